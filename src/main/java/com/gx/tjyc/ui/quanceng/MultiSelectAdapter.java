/*
 * A RecyclerView adapter that shows one checkbox per DataItem, labelled with the item's name, and
 * keeps the checked rows as a list of position strings. Binding a row reads that list to set the
 * checkbox. A user toggle later updates the list and then calls OnItemCheckListener. setChecked
 * and clearSelection change the list directly and rebind every row. getSelectedPositions returns
 * the list itself, so the caller sees later changes and can alter the adapter's selection.
 */
package com.gx.tjyc.ui.quanceng;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.quanceng.bean.DataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选适配器<br>
 * 注意：<br>
 * 1，使用{@link #setChecked(int, boolean)} 进行设置提前选中的条目<br>
 * 2，使用{@link OnItemCheckListener} 进行数据选中状态的回调，
 * 在选中回调接口里面从{@link #getSelectedPositions()} 中得到已经选中的条目位置
 */
public class MultiSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 点击监听器
     */
    private OnItemCheckListener listener;

    /**
     * 选中的所有条目
     */
    private List<String> selectedPositions;

    /**
     * 字体大小
     */
    private float textSize = 0;

    /**
     * 条目数据
     */
    private List<DataItem> items;

    /**
     * textSize is in sp; a value of 0 keeps the size set by the item layout.
     */
    public MultiSelectAdapter(Context context, List<DataItem> items, float textSize,
            OnItemCheckListener listener) {
        this.context = context;
        this.items = items;
        this.textSize = textSize;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        selectedPositions = new ArrayList<>();
    }

    /**
     * Leaves textSize at 0, so rows keep the text size from the item layout.
     */
    public MultiSelectAdapter(Context context, List<DataItem> items, OnItemCheckListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        selectedPositions = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row has the same layout, so the view type is not used.
        return createCheckViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createCheckViewHolder is the only place holders are created.
        bindCheckViewHolder((CheckViewHolder) viewHolder, i);
    }

    /**
     * 初始化item
     */
    public CheckViewHolder createCheckViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.item_check, parent, false);
        CheckViewHolder holder = new CheckViewHolder(view);
        return holder;
    }

    /**
     * 绑定item数据
     */
    public void bindCheckViewHolder(CheckViewHolder holder, final int position) {
        holder.checkBox.setText(items.get(position).getName());
        if (textSize != 0) {
            holder.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // The state is set before the new listener is attached. The old listener of a recycled
        // holder is detached first, so it does not fire for the old position on this change.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Positions are stored as decimal strings, so position 3 is held as "3" and is found by
        // String equality.
        if (selectedPositions.contains(position + "")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The listener keeps the position from this bind, and that position is what it records and
        // reports.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
                // The Handler uses the looper of the calling thread, which is the UI thread for
                // checkbox callbacks. The list update and the callback therefore run in a later
                // message, not during the checkbox's change dispatch.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checked) {
                            if (!selectedPositions.contains("" + position)) {
                                // The contains check keeps each position in the list at most once.
                                selectedPositions.add(position + "");
                            }
                        } else {
                            if (selectedPositions.contains(position + "")) {
                                // The argument is a String, so remove(Object) runs and deletes by
                                // value, not by index.
                                selectedPositions.remove(position + "");
                            }
                        }
                        if (listener != null) {
                            // The list is updated before this call, so getSelectedPositions
                            // already shows the change when the listener reads it.
                            listener.onCheckChanged(position, checked);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置条目的选中状态
     */
    public void setChecked(int position, boolean isChecked) {
        // Positions outside 0..size-1 are ignored without any signal.
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (isChecked) {
            if (!selectedPositions.contains("" + position)) {
                selectedPositions.add(position + "");
            }
        } else {
            if (selectedPositions.contains("" + position)) {
                selectedPositions.remove(position + "");
            }
        }
        // Rebinds all rows so every checkbox matches the updated list.
        notifyDataSetChanged();
    }

    /**
     * 清空选中缓存
     */
    public void clearSelection() {
        if (selectedPositions != null) {
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 得到所有已选中的条目位置
     */
    public List<String> getSelectedPositions() {
        // Returns the adapter's own list, not a copy.
        return selectedPositions;
    }

    public interface OnItemCheckListener {
        /**
         * 条目选中状态变化回调
         *
         * @param position  条目位置
         * @param isChecked 是否选中
         */
        void onCheckChanged(int position, boolean isChecked);
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox checkBox;

        public CheckViewHolder(View itemView) {
            super(itemView);
            // The item_check layout must hold an AppCompatCheckBox with id cb_multi_select, or
            // this cast fails.
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_multi_select);
        }
    }
}
