/*
 * Stand-in for the options picker library com.bigkoo.pickerview (not served by a registry).
 * Only the members that the app calls, written from its callers: one to three columns of
 * options (android.widget.NumberPicker) in a panel at the bottom of the activity, with a cancel
 * and a confirm button. Confirm asks interceptOptionsSelect first: true keeps the picker open,
 * false hands the chosen indexes to onOptionsSelect and closes it.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);

        /** @return true to refuse the choice and keep the picker open */
        boolean interceptOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private final LinearLayout panel;
    private final NumberPicker[] wheels = new NumberPicker[2];
    private List<T> options1;
    private List<T> options2;
    private List<? extends List<T>> linkedOptions2;
    private boolean cyclic = true;
    private int selected1;
    private int selected2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            columns.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkedOptions2 != null) {
                    fill(wheels[1], linkedOptions2.get(newVal), 0);
                }
            }
        });
        panel.addView(columns);
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    public void setPicker(ArrayList<T> options1Items) {
        options1 = options1Items;
        options2 = null;
        linkedOptions2 = null;
    }

    /** Two columns that don't depend on each other. */
    public void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
        linkedOptions2 = null;
    }

    /** Two columns; with linkage the second shows the list that belongs to the first's choice. */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        options1 = options1Items;
        if (linkage) {
            linkedOptions2 = options2Items;
            options2 = null;
        } else {
            linkedOptions2 = null;
            options2 = options2Items.isEmpty() ? null : options2Items.get(0);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fillAll(int option1, int option2) {
        fill(wheels[0], options1, option1);
        List<T> second = linkedOptions2 != null ? linkedOptions2.get(wheels[0].getValue()) : options2;
        fill(wheels[1], second, option2);
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(selected, 0), texts.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private void confirm() {
        int o1 = wheels[0].getValue();
        int o2 = wheels[1].getVisibility() == View.VISIBLE ? wheels[1].getValue() : 0;
        // This stub has only two wheels, so the third index it reports to the listener is always
        // 0. The library's picker can show a third column and reports that column's chosen index.
        if (listener != null && listener.interceptOptionsSelect(o1, o2, 0)) {
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onOptionsSelect(o1, o2, 0);
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        fillAll(selected1, selected2);
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        ViewGroup root = (ViewGroup) ((Activity) c).findViewById(android.R.id.content);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isShowing() {
        return panel.getParent() != null;
    }

    public void dismiss() {
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
