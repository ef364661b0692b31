/*
 * Feeds a RecyclerView with one row per customer, plus a load-more row at the end while the
 * superclass callback reports more data. The item count and view type both come from
 * callback.hasMore(). Creation and binding then branch on type 0 or 1. Tapping a customer row
 * opens QuanWebviewActivity with a follow-record URL and the customer's name.
 */
package com.gx.tjyc.ui.quanceng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreViewHolder;
import com.gx.tjyc.ui.quanceng.bean.Customer;

import java.util.List;

public class QuanZiAdapter extends ListenerRecyclerAdapter<Customer, RecyclerView.ViewHolder> {
    private QuanClientFragment clientFragment;
    private LayoutInflater inflater;
    private List<Customer> customers;
    /**
     * Keeps its own reference to the same list handed to the superclass, so the row count reflects
     * later changes to that list.
     */
    public QuanZiAdapter(QuanClientFragment clientFragment, List<Customer> customers) {
        super(clientFragment.getActivity(), customers, clientFragment);
        this.clientFragment = clientFragment;
        this.customers = customers;
        inflater = clientFragment.getActivity().getLayoutInflater();
    }
    private void bindItem(DatalHolder holder, int position) {
        final Customer customer = customers.get(position);
        // A null entry binds nothing, so the holder's views and click listener are left as they
        // were.
        if (customer != null) {
            holder.mTvClientName.setText(customer.getName());
            holder.mTvClientQuan.setText(customer.getLocal());
            holder.mTvClientArea.setText(customer.getRegion());
            String count = customer.getCount();
            // The record count is shown only when it is present and greater than one as a string.
            // For example, "5" is visible, while "0", "1" and null are hidden.
            if (count == null || count.equals("0") || count.equals("1")) {
                holder.mTvClientRecord.setVisibility(View.GONE);
            } else {
                holder.mTvClientRecord.setVisibility(View.VISIBLE);
            }
            holder.mTvClientRecord.setText(count);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(clientFragment.getActivity(), QuanWebviewActivity.class);
                                                Bundle bundle = new Bundle();
                                                // The URL is Constants.followRecordUrl followed by
                                                // the customer id, then "&token=" and the current
                                                // app token, so followRecordUrl must end where an id
                                                // value belongs.
                                                bundle.putString("url", Constants.followRecordUrl + customer.getCustomerID() + "&token=" + App.getToken());
                                                bundle.putString("customer_name", customer.getName());
                                                intent.putExtras(bundle);
                                                clientFragment.getActivity().startActivity(intent);
                                            }
                                        }
            );
        }
    }
    @Override
    public int getItemCount() {
        // For example, 10 customers with more available gives 11 rows. A null list with more
        // available gives a single load-more row.
        return (customers != null ? customers.size() : 0)
                + (callback.hasMore() ? 1 : 0);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindItem((DatalHolder)holder, position);
                break;
            case 1:
                bindListener(holder);
                break;
        }
    }
    // 0: customer row, 1: trailing load-more row
    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the load-more row, and only while hasMore is true. With 10
        // customers and more pending, position 10 is type 1 and positions 0 to 9 are type 0.
        return (callback.hasMore() && position == getItemCount() - 1) ? 1 : 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new DatalHolder(inflater.inflate(R.layout.item_quan_client, parent, false));
                break;
            case 1:
                // The load-more holder gets the same callback that decides whether this row
                // exists.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), callback);
                break;
        }
        return holder;
    }
    static class DatalHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_client_name)
        TextView mTvClientName;
        @Bind(R.id.tv_client_quan)
        TextView mTvClientQuan;
        @Bind(R.id.tv_client_area)
        TextView mTvClientArea;
        @Bind(R.id.tv_client_record)
        TextView mTvClientRecord;

        public DatalHolder(View itemView) {
            super(itemView);
            // Fills the four fields through the generated QuanZiAdapter$DatalHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
