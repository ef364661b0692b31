/*
 * Shows DataItem names as checkboxes of which at most one is checked, with its index kept in
 * selectedPosition. Each bind draws a box from selectedPosition and sets a click listener. A click
 * stores the index, redraws all rows and then calls the listener. getSelectedPosition reads the
 * choice back.
 */
package com.gx.tjyc.ui.quanceng;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.quanceng.bean.DataItem;

import java.util.List;

/**
 * 单选适配器：客户表单里的类型、主题等选项，一次只选中一项。<br>
 * 点击条目时选中它并回调 {@link OnEntTypeSelectListener}；{@link #setSelectedPosition(int)} 只设置回显，不回调。
 */
public class CustomerTypeAdapter extends RecyclerView.Adapter<CustomerTypeAdapter.TypeViewHolder> {

    private LayoutInflater inflater;

    private List<DataItem> items;

    private OnEntTypeSelectListener listener;

    /**
     * 选中的位置，-1 表示未选
     */
    private int selectedPosition = -1;

    public CustomerTypeAdapter(Context context, List<DataItem> items, OnEntTypeSelectListener listener) {
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // items is never null-checked, so the constructor needs a non-null list.
        return items.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(inflater.inflate(R.layout.item_check, parent, false));
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        holder.checkBox.setText(items.get(position).getName());
        // The checked state always comes from selectedPosition, not from the box's own toggle, so
        // recycled rows stay correct; with 2 selected, only row 2 is checked.
        holder.checkBox.setChecked(position == selectedPosition);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because the bound one may be stale;
                // NO_POSITION drops the click.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is stored and redrawn before the listener runs, so the callback
                // can already read it with getSelectedPosition.
                setSelectedPosition(clicked);
                if (listener != null) {
                    listener.onEntTypeSelected(clicked);
                }
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnEntTypeSelectListener {
        /**
         * 条目被点选
         *
         * @param position 条目位置
         */
        void onEntTypeSelected(int position);
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;

        TypeViewHolder(View itemView) {
            super(itemView);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_multi_select);
        }
    }
}
