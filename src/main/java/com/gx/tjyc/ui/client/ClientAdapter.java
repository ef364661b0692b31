/*
 * Feeds a RecyclerView list of customers, with an optional leading custom row and sticky letter
 * headers. setHeaderLayout turns the leading row on; once it is set, position 0 is that row and
 * every customer moves one position later, so each method subtracts the same offset. getHeaderId
 * groups customers by the first pinyin letter of their name. bindHeader turns that id back into a
 * letter on the header view that the sticky header callbacks create. Clicks on a customer row
 * report the customer's index in the list, not the adapter position.
 */
package com.gx.tjyc.ui.client;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderCallbacks {

    /**
     * Used to reach the activity for avatar drawables and the resources for the transparent
     * colour.
     */
    private Fragment fragment;
    /**
     * Held by reference, not copied; getItemCount reads its size on every call, so later changes
     * appear after a notify.
     */
    private List<Client.Customer> customers;
    private ItemClickListener itemClickListener;

    /**
     * 0 means there is no leading custom row; any other value is the layout inflated for position
     * 0, and it is the switch every offset check reads.
     */
    private int headerLayoutId = 0;
    /**
     * Set on the custom row's itemView each time that row is bound.
     */
    private View.OnClickListener headerClickListener = null;

    public ClientAdapter(Fragment fragment, List<Client.Customer> customers, ItemClickListener itemClickListener) {
        this.fragment = fragment;
        this.customers = customers;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: 10 customers with a header layout give 11 rows; with headerLayoutId 0 they give
        // 10.
        return (headerLayoutId == 0 ? 0 : 1) + customers.size();
    }

    /*for sticky header: 1-based index of the name's first pinyin letter, 0 if none*/

    @Override
    public long getHeaderId(int position) {
        long id;
        int offset = headerLayoutId == 0 ? 0 : 1;
        // With an offset of 1, position 0 is the custom row, which has no customer; it gets id 0,
        // the same group as names whose letter is not in the alphabet string.
        if ((position - offset) < 0)
            id = 0;
        else {
            // The name's pinyin is uppercased and its first letter, as PinyinUtils.getFirstLetter
            // returns it, is searched in the 27-character string: "C" gives index 2 and id 3, and
            // "#" gives index 26 and id 27.
            int returnIdx = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(PinyinUtils
                    .getFirstLetter(PinyinUtils.toPinyin(customers.get(
                            position - offset).getCustname())
                            .toUpperCase()));
            // A letter that is not found (-1) maps to 0, so it never collides with a real letter
            // id, which starts at 1.
            if (returnIdx != -1)
                id = returnIdx + 1;
            else
                id = 0;
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // All sticky headers share the item_client_header layout, through createHeaderHolder.
        return createHeaderHolder(parent);
    }

    /**
     * Only stores the values and sends no notify, so call it before the list is shown or follow it
     * with notifyDataSetChanged.
     */
    public void setHeaderLayout(int headerLayoutId, View.OnClickListener listener) {
        this.headerLayoutId = headerLayoutId;
        headerClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The custom row carries no customer data; it only gets the header click listener.
        if (holder instanceof CustomHolder) {
            CustomHolder customHolder = (CustomHolder) holder;
            customHolder.itemView.setOnClickListener(headerClickListener);
            return;
        }
        if (holder instanceof ClientHolder) {
            // The offset is recomputed on each bind, so it follows the current headerLayoutId.
            final int offset = headerLayoutId == 0 ? 0 : 1;
            ((ClientHolder) holder).mLlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps on a row do nothing.
                    if (itemClickListener != null) {
                        // Reports the customer index: with a custom row, tapping adapter position
                        // 3 reports 2. The position is captured when the row is bound.
                        itemClickListener.onItemClick(position - offset);
                    }
                }
            });
            // Uses the same shift as the click handler: customer index = position - offset.
            Client.Customer customer = customers.get(position - offset);
            ((ClientHolder) holder).mTvName.setText(customer.getCustname());
            ((ClientHolder) holder).mTvLabel.setText(customer.getTagname());
            ((ClientHolder) holder).mIvAvatar.setText(customer.getCustname());
            // Sex "1" selects the male avatar background, any other value, null included, the
            // female one.
            if ("1".equals(customer.getSex())) {
                // Context.getDrawable(int) needs API 21, so on older devices the avatar keeps
                // whatever drawable it already had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((ClientHolder) holder).mIvAvatar.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_male));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((ClientHolder) holder).mIvAvatar.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_female));
                }
            }
        }

    }

    /**
     * For the custom row, only the background is set to transparent and the text is left
     * unchanged; every other position shows its group letter, or a star.
     */
    public void bindHeader(HeaderHolder holder, final int pos) {
        if (headerLayoutId != 0 && pos == 0) {
            holder.itemView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
        } else {
            // Undoes the +1 from getHeaderId, giving the alphabet index; id 0 becomes -1 and shows
            // the star.
            long id = getHeaderId(pos) - 1;
            // The upper bound also rejects ids past the 27 characters; example: id 3 - 1 = 2 shows
            // "C".
            if (id < 0 || id >= ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#").length())
                holder.tvHeader.setText("★");
            else
                holder.tvHeader.setText(("ABCDEFGHIJKLMNOPQRSTUVWXYZ#").substring((int) id, (int) id + 1));
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateHeaderViewHolder returns createHeaderHolder's
        // HeaderHolder.
        bindHeader((HeaderHolder) holder, pos);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the custom row and type 1 a customer row; onCreateViewHolder switches on these
        // same values.
        return headerLayoutId != 0 && position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Reached only when headerLayoutId is nonzero, because getItemViewType returns 0 only
            // then.
            View view = LayoutInflater.from(parent.getContext()).inflate(headerLayoutId, parent, false);
            holder = new CustomHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client, parent, false);
            holder = new ClientHolder(view);
        }
        return holder;
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public boolean isHeaderPosition(int itemPosition) {
        // Same test as getItemViewType's type 0: only position 0 with a header layout set counts.
        return headerLayoutId != 0 && itemPosition == 0;
    }

    /**
     * Receives indexes into the constructor's customer list, already shifted past the custom row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for the row inflated from headerLayoutId; it binds no child views.
     */
    public static class CustomHolder extends RecyclerView.ViewHolder {
        public CustomHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ClientHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        CusImageView mIvAvatar;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_label)
        TextView mTvLabel;
        @Bind(R.id.ll_item)
        LinearLayout mLlItem;

        public ClientHolder(View view) {
            super(view);
            // Fills the @Bind fields from the row view; until this runs they are null.
            ButterKnife.bind(this, view);
        }

    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_header)
        TextView tvHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            // Fills tvHeader from the item_client_header view.
            ButterKnife.bind(this, itemView);
        }
    }

}
