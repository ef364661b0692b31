/*
 * Radio group that arranges buttons added through addButton into horizontal rows of at most two,
 * stacked in an inner vertical container. A single checked id is tracked across all rows. The
 * container is created lazily by addButton but is only placed in the group by attachRowContainer,
 * so at least one addButton call must come before it. Every button shares one
 * CheckedChangeListener, which unchecks the previously recorded button and reports the new id to
 * OnCheckedListener. The suppressCheckEvents flag silences that listener while the group changes
 * check states itself. A hierarchy listener installed in init attaches the check listener to any
 * subtree added directly to the group.
 */
package com.gx.tjyc.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gx.tjyc.util2.DensityUtil;

/**
 * @DESC : 可以自适应换行的radiogroup
 */
public class CustomRadioGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = -1;
    // tracks children radio buttons checked state
    private CheckedChangeListener checkedChangeListener;
    // when true, checkedChangeListener discards events
    private boolean suppressCheckEvents = false;
    // the child container
    private LinearLayout rowContainer;
    // internal hierarchy change listener
    private HierarchyListener hierarchyListener;
    // user registered checked change listener
    private OnCheckedListener checkedListener;

    public CustomRadioGroup(Context context) {
        super(context);
        init();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * findViewById searches the whole subtree, so this reaches buttons nested inside rows. Ids
     * that are missing or not CompoundButtons are ignored.
     */
    private void setChildChecked(int checkedId, boolean checked) {
        View check = findViewById(checkedId);
        if (check != null && check instanceof CompoundButton) {
            ((CompoundButton) check).setChecked(checked);
        }
    }

    /**
     * A row with zero or one child still has room. For example, a row holding one button takes the
     * next button, and a row holding two forces a new row.
     */
    private boolean isRowSparse(LinearLayout row) {
        return row.getChildCount() <= 1;
    }

    /**
     * Depth-first search that returns only the first CompoundButton found, or null if the subtree
     * has none.
     */
    private static CompoundButton findCompoundButton(View v) {
        if (v instanceof CompoundButton) {
            return (CompoundButton) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                CompoundButton btn = findCompoundButton(g.getChildAt(i));
                if (btn != null) {
                    return btn;
                }
            }
        }
        return null;
    }

    private void init() {
        checkedId = -1;
        checkedChangeListener = new CheckedChangeListener();
        hierarchyListener = new HierarchyListener();
        // This calls the superclass setter directly because this class's own
        // setOnHierarchyChangeListener only stores a delegate.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    private void addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each row is a fixed 40dp high, converted to pixels by DensityUtil.dip2px, and spans the
        // container's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 40.0F));
        rowContainer.addView(row, params);
    }

    private void attachCheckListener(View v) {
        if (v instanceof CompoundButton) {
            // Ids are assigned so that checkedId can later find the button through findViewById.
            // On API levels below 17 a button with no id keeps View.NO_ID.
            if (v.getId() == View.NO_ID && Build.VERSION.SDK_INT >= 17) {
                v.setId(View.generateViewId());
            }
            ((CompoundButton) v).setOnCheckedChangeListener(checkedChangeListener);
        }

        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                attachCheckListener(g.getChildAt(i));
            }
        }
    }

    /**
     * The single place that notifies the registered OnCheckedListener.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedListener != null)
            checkedListener.onRadioChecked(this, checkedId);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used for XML-declared children, so they receive this class's LayoutParams with the
        // lenient width and height defaults.
        return new LayoutParams(getContext(), attrs);
    }

    public void attachRowContainer() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // rowContainer must already exist here, so call this only after addButton has created it.
        // Adding it as a direct child fires HierarchyListener, which walks every button already in
        // the rows.
        addView(rowContainer, params);
    }

    public void addButton(RadioButton btn, boolean checked) {
        // While the flag is set, btn.setChecked cannot reach CheckedChangeListener, which would
        // otherwise uncheck the current selection and notify OnCheckedListener.
        suppressCheckEvents = true;
        if (btn.getId() == View.NO_ID && Build.VERSION.SDK_INT >= 17) {
            btn.setId(View.generateViewId());
        }
        btn.setOnCheckedChangeListener(checkedChangeListener);
        if (checked) {
            btn.setChecked(checked);
            // The id is recorded directly rather than through setCheckedId, so OnCheckedListener
            // is not called for buttons added already checked.
            checkedId = btn.getId();
        }
            if (rowContainer == null) {
                rowContainer = new LinearLayout(getContext());
                rowContainer.setOrientation(LinearLayout.VERTICAL);
            }
            //三层嵌套
            if (rowContainer.getChildCount() <= 0) {
                addRow();
            }

            // The last row is chosen, and a new one is appended only when that row already holds
            // two buttons.
            LinearLayout row = (LinearLayout) rowContainer.getChildAt(rowContainer.getChildCount() - 1);
            if (!isRowSparse(row)) {
                addRow();
            }

            row = (LinearLayout) rowContainer.getChildAt(rowContainer.getChildCount() - 1);
            // Zero width with weight 1 splits the row evenly: two buttons each get half. A lone
            // button in the last row takes the full width, because it holds all of the weight.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.gravity=Gravity.CENTER_VERTICAL;
            row.addView(btn, params);

        suppressCheckEvents = false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup passes parameters that fail this check through generateLayoutParams before
        // adding the child.
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height falls back to WRAP_CONTENT instead of
            // requiring the attribute.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != -1) {
            suppressCheckEvents = true;
            setChildChecked(checkedId, true);
            suppressCheckEvents = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedListener listener) {
        checkedListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeAllViews() {
        // Dropping the container and selection makes the next addButton build a fresh container,
        // which must then be attached again with attachRowContainer.
        super.removeAllViews();
        rowContainer = null;
        checkedId = -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.delegate = listener;
    }

    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows the layout to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    private class HierarchyListener implements OnHierarchyChangeListener {
        /**
         * Caller-supplied listener, set through setOnHierarchyChangeListener; null when none is
         * registered.
         */
        private OnHierarchyChangeListener delegate;

        /**
         * {@inheritDoc}
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are handled here. Buttons that addButton later places into
            // existing rows do not pass through this path, which is why addButton sets the
            // listener itself.
            if (parent == CustomRadioGroup.this) {
                attachCheckListener(child);
            }

            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == CustomRadioGroup.this) {
                // Only the first CompoundButton in the removed subtree has its listener cleared.
                CompoundButton btn = CustomRadioGroup.findCompoundButton(child);
                if (btn != null) {
                    btn.setOnCheckedChangeListener(null);
                }
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * <p>Unchecks the previously checked button and records the newly
     * checked one.</p>
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            // Both check and uncheck events arrive here, because isChecked is not consulted.
            if (suppressCheckEvents) {
                return;
            }

            suppressCheckEvents = true;

            // Unchecking the old button fires this listener again, and the flag set just above
            // makes that nested call return at once.
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            suppressCheckEvents = false;

            int id = btn.getId();
            setCheckedId(id);
        }
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface OnCheckedListener {
        /**
         * <p>Called when the checked radio button has changed.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onRadioChecked(CustomRadioGroup group, int checkedId);
    }
}
