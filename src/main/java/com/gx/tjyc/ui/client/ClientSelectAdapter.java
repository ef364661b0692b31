/*
 * Shows customers with a checkbox per row and computes alphabetic sticky-header callbacks from the
 * first pinyin letter of each name. It reads the customers and selectedCustomers lists passed in
 * by the caller and never changes them itself. A row tap reports the row position to the
 * SelectListener and then redraws every row, so the caller must update selectedCustomers inside
 * onSelect for a checkbox to change. Selection is matched by custid, not by object identity.
 * getHeaderId groups rows, and bindHeaderHolder turns that id back into a letter.
 */
package com.gx.tjyc.ui.client;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.pinyin.PinyinUtils;
import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.StickyHeaderCallbacks;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.view.CusImageView;

import java.util.List;

public class ClientSelectAdapter extends RecyclerView.Adapter implements StickyHeaderCallbacks {
    private List<Client.Customer> customers;
    private List<Client.Customer> selectedCustomers;
    private Fragment fragment;
    private SelectListener listener;

    public ClientSelectAdapter(Fragment fragment, List<Client.Customer> customers, List<Client.Customer> selectedCustomers, SelectListener listener) {
        this.fragment = fragment;
        this.customers = customers;
        this.selectedCustomers = selectedCustomers;
        this.listener = listener;
    }

    /**
     * A null list or null customer counts as not selected. Otherwise it scans the list comparing
     * custid with equals, so a distinct object with the same custid counts as selected.
     */
    private boolean containsCustomer(List<Client.Customer> list, Client.Customer c) {
        if (list == null || c == null) {
            return false;
        }
        for (Client.Customer customer : list) {
            if (customer.getCustid().equals(c.getCustid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single row type: viewType is ignored and every row is a customer row, which
        // the cast in onBindViewHolder relies on.
        return createClientHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClientHolder((ClientHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public boolean isHeaderPosition(int position) {
        // No list row is itself a header; headers are drawn separately from getHeaderId and the
        // header callbacks.
        return false;
    }

    // 1-based index of the name's first pinyin letter in the alphabet, 0 if it is not there
    @Override
    public long getHeaderId(int position) {
        // For example, a name whose pinyin starts with "C" gives index 2 and id 3. Any first
        // letter outside this string gives 0, so all such rows share one group id.
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        int index = letters.indexOf(PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(customers.get(position).getCustname()).toUpperCase()));
        return (index != -1) ? index + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((HeaderHolder) holder, position);
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_header, parent, false);
        HeaderHolder headerHolder = new HeaderHolder(view);
        return headerHolder;
    }

    public void bindHeaderHolder(HeaderHolder headerHolder, int position) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        // Undoes the +1 from getHeaderId. Id 3 becomes 2 and shows "C", id 27 becomes 26 and shows
        // "#", and id 0 becomes -1 and falls through to the star.
        long headerId = getHeaderId(position) - 1;
        if (headerId >= 0 && headerId < letters.length()) {
            headerHolder.tvHeader.setText(letters.substring((int) headerId, (int) headerId + 1));
        } else {
            headerHolder.tvHeader.setText("★");
        }
    }

    public ClientHolder createClientHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_select, parent, false);
        ClientHolder holder = new ClientHolder(view);
        return holder;
    }

    public void bindClientHolder(ClientHolder holder, final int position) {
        final Client.Customer customer = customers.get(position);
        holder.mTvName.setText(customer.getCustname());
        holder.mTvLabel.setText(customer.getTagname());
        // The checkbox is set on every bind in both branches, so a recycled row never keeps the
        // previous customer's state.
        if (containsCustomer(selectedCustomers, customer)) {
            holder.mIvCheckbox.setImageResource(R.drawable.ic_checkbox_checked);
        } else {
            holder.mIvCheckbox.setImageResource(R.drawable.ic_checkbox_normal);
        }
        holder.mIvAvatar.setText(customer.getCustname());
        // Avatar images are only set on Lollipop and later; on older versions the avatar keeps
        // whatever image the layout or a recycled row left.
        // Sex "1" gets the male background and every other value, null included, the female one.
        if ("1".equals(customer.getSex())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.mIvAvatar.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_male));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.mIvAvatar.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_female));
            }
        }
        // position is captured when the row is bound. notifyDataSetChanged after the callback
        // rebinds all rows, so the checkboxes show whatever the listener changed and each row's
        // captured position is renewed.
        holder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(position);
                }
                notifyDataSetChanged();
            }
        });

    }

    public static class ClientHolder extends RecyclerView.ViewHolder {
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

        public ClientHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder at creation; binding later only sets their
            // content.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_header)
        TextView tvHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface SelectListener {
        void onSelect(int position);
    }
}
