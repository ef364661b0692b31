/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): FuncLayout, the panels under
 * the input bar (emoticons, media, search), one shown at a time by its key.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FuncLayout extends LinearLayout {
    /** Told when the shown panel changes (Integer.MIN_VALUE: none). */
    public interface a {
        void b(int key);
    }

    public static final int DEF_KEY = Integer.MIN_VALUE;

    private final SparseArray<View> panels = new SparseArray<>();
    private int currentKey = DEF_KEY;
    private a listener;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Adds the panel of a key (hidden). */
    public void a(int key, View view) {
        if (panels.get(key) != null) {
            return;
        }
        panels.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    /** Shows the panel of key, or hides it when it is shown (the soft keyboard comes back then). */
    public void a(int key, boolean isSoftKeyboardPop, EditText editText) {
        if (currentKey == key && getVisibility() == VISIBLE) {
            a();
            sj.keyboard.utils.a.a(editText);
            return;
        }
        if (isSoftKeyboardPop) {
            sj.keyboard.utils.a.a((View) editText);
        }
        for (int i = 0; i < panels.size(); i++) {
            panels.valueAt(i).setVisibility(panels.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentKey = key;
        setVisibility(true);
        if (listener != null) {
            listener.b(key);
        }
    }

    /** Hides every panel. */
    public void a() {
        for (int i = 0; i < panels.size(); i++) {
            panels.valueAt(i).setVisibility(GONE);
        }
        currentKey = DEF_KEY;
        setVisibility(false);
        if (listener != null) {
            listener.b(DEF_KEY);
        }
    }

    /** Whether no panel is shown (only the soft keyboard is). */
    public boolean b() {
        return currentKey == DEF_KEY;
    }

    /** The panels' height. */
    public void b(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public int getCurrentFuncKey() {
        return currentKey;
    }

    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnFuncChangeListener(a listener) {
        this.listener = listener;
    }
}
