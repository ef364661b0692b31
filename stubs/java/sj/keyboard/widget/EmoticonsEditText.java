/*
 * Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard, not served): EmoticonsEditText, the input
 * box; it reports the back key pressed while the soft keyboard is open.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EmoticonsEditText extends EditText {
    /** Back key listener. */
    public interface a {
        void n();
    }

    private a backKeyListener;

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackKeyClickListener(a listener) {
        backKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backKeyListener != null) {
            backKeyListener.n();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
