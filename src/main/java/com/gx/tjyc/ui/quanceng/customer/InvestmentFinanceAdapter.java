/*
 * Adapter for editable rows, each made of two subject names and a detail text, followed by a
 * trailing add row. Row i reads items.get(i) as a list whose entries 0 and 1 are the subjects and
 * entry 2 is the detail; any missing entry shows as empty. The adapter never changes items itself:
 * subject taps, deletes, adds and detail edits all go to ItemActionListener with the bound
 * position, and the owner updates the list and notifies. One layout serves both row kinds by
 * switching which section is visible.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.quanceng.bean.DataItem;

import java.util.List;

public class InvestmentFinanceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<List<DataItem>> items;
    private ItemActionListener listener;
    private LayoutInflater inflater;

    public InvestmentFinanceAdapter(Context context, List<List<DataItem>> items, ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Data rows plus the add row; null or empty data still shows one blank row, so 3 items
        // give 4 rows and none give 2.
        return (items == null || items.size() == 0) ? 2 : items.size() + 1;
    }

    public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_investment_finance, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    public void bindItemView(final ItemViewHolder holder, final int position) {
        // The last position is always the add row.
        if (position != getItemCount() - 1) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            String firstSubject;
            // The catch turns a null list, a missing row or a short inner list into an empty
            // subject, which keeps the blank row from the empty case bindable.
            try {
                firstSubject = items.get(position).get(0).getName();
            } catch (Exception e) {
                e.printStackTrace();
                firstSubject = "";
            }
            holder.firstSubjectText.setText(firstSubject);
            String secondSubject;
            try {
                secondSubject = items.get(position).get(1).getName();
            } catch (Exception e) {
                e.printStackTrace();
                secondSubject = "";
            }
            holder.secondSubjectText.setText(secondSubject);

            holder.firstSubjectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFirstSubjectClick(position);
                    }
                }
            });
            holder.secondSubjectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSecondSubjectClick(position);
                    }
                }
            });

            // A recycled holder still carries the watcher of its previous row, which would report
            // edits under that row's position, so it is removed first.
            if (holder.textWatcher != null) {
                holder.detailInput.removeTextChangedListener(holder.textWatcher);
                holder.textWatcher = null;
            }
            // The new watcher is attached before setText, so binding itself calls onDetailChanged
            // with the bound detail for this position.
            ItemTextWatcher watcher = new ItemTextWatcher(position);
            holder.detailInput.addTextChangedListener(watcher);
            holder.textWatcher = watcher;
            String detail;
            try {
                detail = items.get(position).get(2).getName();
            } catch (Exception e) {
                e.printStackTrace();
                detail = "";
            }
            holder.detailInput.setText(detail);

            // Row 0 has no delete icon, so at least one row always remains.
            if (position != 0) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDeleteClick(position);
                        }
                    }
                });
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        } else {
            holder.itemLayout.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    /**
     * Single holder type for both item and add rows; textWatcher remembers the watcher currently
     * attached to detailInput so rebinding can detach it.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView firstSubjectText;
        TextView secondSubjectText;
        EditText detailInput;
        ImageView deleteIcon;

        RelativeLayout addLayout;

        ItemTextWatcher textWatcher;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            firstSubjectText = (TextView) itemView.findViewById(R.id.tv_first_subject);
            secondSubjectText = (TextView) itemView.findViewById(R.id.tv_two_subject);
            detailInput = (EditText) itemView.findViewById(R.id.et_detail);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);

            addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_add);
        }
    }

    /**
     * Positions passed here are the adapter positions at bind time.
     */
    public interface ItemActionListener {
        void onFirstSubjectClick(int position);

        void onSecondSubjectClick(int position);

        void onDeleteClick(int position);

        void onAddClick();

        void onDetailChanged(int position, String detail);
    }

    /**
     * Captures the row position when bound and forwards each finished edit to the adapter's
     * listener, read at the moment of the change.
     */
    public class ItemTextWatcher implements TextWatcher {
        private int position;

        public ItemTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (listener != null) {
                listener.onDetailChanged(position, editable.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }
}
