/*
 * Lists clients for a search or selection screen and adds a load-more footer row while the
 * callback reports more data. Each row shows a name, a tag and an avatar. In mode 1, a checkbox
 * shows whether the client is in the selected list, matched by client id. A row tap passes the
 * client to the listener and redraws every row, so the checkboxes follow whatever the listener
 * changed in the selected list.
 */
package com.gx.tjyc.ui.client;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.client.bean.Client.Customer;
import com.gx.tjyc.ui.view.CusImageView;

import java.util.List;

public class ClientSearchAdapter extends ListenerRecyclerAdapter<Client.Customer, RecyclerView.ViewHolder> {
    private CustomerSelectListener listener;
    /*
    模式 0-搜索 1-选择
     */
    private byte mode = 0;

    private BaseListFragment fragment;
    private List<Customer> customers;
    private List<Customer> selectedCustomers;
    private LayoutInflater inflater;

    public ClientSearchAdapter(BaseListFragment fragment, List<Client.Customer> customers, List<Customer> selectedCustomers, CustomerSelectListener listener, byte mode) {
        super(fragment.getActivity(), customers, fragment);
        this.fragment = fragment;
        this.customers = customers;
        this.selectedCustomers = selectedCustomers;
        inflater = fragment.getActivity().getLayoutInflater();
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the footer when more data is available; for example, 5
        // clients with more pending give 6 items. A null list counts as zero.
        return (callback.hasMore() ? 1 : 0) + (customers != null ? customers.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindCustomer((DatalHolder) holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
            default:
                break;
        }
    }

    // 0: customer item, 1: load-more footer
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only while more data exists. With 5 clients
        // and more pending, position 5 is type 1 and positions 0 through 4 are type 0.
        boolean isLast = callback.hasMore() && position == getItemCount() - 1;
        return isLast ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 yields a null holder; getItemViewType returns only those
        // two values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DatalHolder(inflater.inflate(R.layout.item_client_select, parent, false));
                break;
            case 1:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
            default:
                break;
        }
        return holder;
    }


    private void bindCustomer(DatalHolder holder, int position) {
        // position indexes customers directly, which works because the footer is always the last
        // row.
        final Customer customer = customers.get(position);
        holder.mTvName.setText(customer.getCustname());
        holder.mTvLabel.setText(customer.getTagname());
        holder.mIvAvatar.setText(customer.getCustname());

        // Any sex value other than "1", null included, gets the female background.
        if ("1".equals(customer.getSex())) {
            // Avatar images are set only from Lollipop on, so older devices keep
            // whatever image the recycled view had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.mIvAvatar.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_male));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.mIvAvatar.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_female));
        }

        // Mode 0 hides the checkbox but keeps its space. Mode 1 shows it checked or unchecked. Any
        // other mode leaves it as the recycled view had it.
        switch (mode) {
            case 0:
                holder.mIvCheckbox.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.mIvCheckbox.setVisibility(View.VISIBLE);
                if (containsCustomer(selectedCustomers, customer)) {
                    holder.mIvCheckbox.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    holder.mIvCheckbox.setImageResource(R.drawable.ic_checkbox_normal);
                }
                break;
            default:
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSelect(customer);
                    // Every row is redrawn so the checkboxes reflect the selection after the
                    // listener runs. Without a listener, the tap does nothing.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Scans the list and compares client ids with equals, so a different object with the same id
     * counts as selected. A null list or a null client gives false.
     */
    private boolean containsCustomer(List<Customer> customerList, Customer customer) {
        if (null == customerList || null == customer) return false;
        for (Customer customer1 : customerList) {
            if (customer1.getCustid().equals(customer.getCustid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holder for one client row; the binder fills its views in the constructor.
     */
    static class DatalHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        CusImageView mIvAvatar;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_label)
        TextView mTvLabel;
        @Bind(R.id.iv_checkbox)
        ImageView mIvCheckbox;
        @Bind(R.id.ll_item)
        LinearLayout mLlItem;

        public DatalHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Receives each tapped client; what selecting means is left to the implementer.
     */
    public interface CustomerSelectListener {
        void onSelect(Customer customer);
    }
}
