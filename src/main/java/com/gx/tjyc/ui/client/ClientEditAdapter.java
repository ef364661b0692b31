/*
 * Feeds a RecyclerView with one tile per customer followed by two fixed tiles, an add tile and a
 * delete tile, all inflated from the same item layout. bindHolder decides per position which of
 * the holder's image, add icon, delete badge and name to show. It reads the deleteMode flag, which
 * the delete tile turns on and which setDeleteMode and bindHolder itself can also change. In
 * delete mode tapping a customer tile removes it from the list given to setCustomers; otherwise
 * the tap opens ClientDetailFragment through FragmentNavigator. The add tile forwards taps to the
 * listener set with setAddListener.
 */
package com.gx.tjyc.ui.client;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.ui.view.CusImageView;

import java.util.List;

public class ClientEditAdapter extends RecyclerView.Adapter{
    private List<Client.Customer> customers;
    private OnAddClickListener addListener;
    /**
     * Read at every bind and inside the click listeners; changing it through setDeleteMode does
     * not redraw, so the caller must notify the adapter.
     */
    private boolean deleteMode = false;
    /**
     * Host fragment that supplies the Activity for drawables and resources and is the starting
     * point when navigating to the detail screen.
     */
    private Fragment fragment;

    interface OnAddClickListener {
        void onAddClick();
    }

    public ClientEditAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Two extra positions follow the customers: index size is the add tile and size + 1 is the
        // delete tile. For example, 3 customers give 5 items, and an unset list gives 2.
        return customers == null ? 2 : customers.size() + 2;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout; tiles differ only in which children bindHolder
        // makes visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_edit, null, false);
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder)holder, position);
    }

    public void bindHolder(ViewHolder holder, int position) {
        int size;
        if(customers == null) size = 0;
        else size = customers.size();
        // This first block sets visibility for the two trailing tiles; the if/else chain further
        // down fills in customer data or the button image and click handler.
        if (deleteMode) {
            holder.mIvDeleteTag.setVisibility(View.VISIBLE);

            // With an empty list there is nothing to delete, so binding position 0 leaves delete
            // mode. Because deleteMode is false from here on, the position == size branch below
            // draws the add tile at 0 and the delete tile at 1 as usual.
            if (size == 0 && position == 0) {
                holder.mIvImage.setVisibility(View.GONE);
                holder.mIvDeleteTag.setVisibility(View.GONE);
                holder.mName.setText("");
                holder.mIvAdd.setVisibility(View.VISIBLE);
                deleteMode = false;
            }
            else if (position == size || position == size + 1) {
                holder.mIvImage.setVisibility(View.GONE);
                holder.mIvAdd.setVisibility(View.GONE);
                holder.mIvDeleteTag.setVisibility(View.GONE);
                holder.mName.setText("");
            }
        }
        else {
            holder.mIvDeleteTag.setVisibility(View.GONE);
            if (position == size || position == size+1) {
                holder.mIvImage.setVisibility(View.GONE);
                holder.mIvDeleteTag.setVisibility(View.GONE);
                holder.mIvAdd.setVisibility(View.VISIBLE);
            }
        }

        // Customer tiles keep the badge visibility chosen above, so the badge shows only in delete
        // mode.
        if(position < size) {
            final Client.Customer customer = customers.get(position);
            holder.mIvAdd.setVisibility(View.GONE);
            holder.mIvImage.setVisibility(View.VISIBLE);
            if (customer != null) {
                holder.mName.setText(customer.getCustname());
                holder.mIvImage.setText(customer.getCustname());

                // The image and the badge share the same action; listeners are set again on every
                // bind, so a recycled holder acts on the customer it currently shows.
                holder.mIvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deleteMode) {
                            // Removes the customer from the list passed to setCustomers. The full
                            // refresh that follows shifts positions, so the add and delete tiles
                            // move up by one.
                            customers.remove(customer);
                            ClientEditAdapter.this.notifyDataSetChanged();
                        }
                        else openCustomerDetail(customer);
                    }
                });
                holder.mIvDeleteTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deleteMode) {
                            customers.remove(customer);
                            ClientEditAdapter.this.notifyDataSetChanged();
                        }
                        else openCustomerDetail(customer);
                    }
                });

                // Sex code "1" gets the male background, and anything else, including null, gets
                // the female one. Activity.getDrawable(int) exists only from API 21, so older
                // devices skip the change.
                if ("1".equals(customer.getSex())) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.mIvImage.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_male));
                }
                else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        holder.mIvImage.setImageDrawable(fragment.getActivity().getDrawable(R.drawable.bg_female));
                }
            }
        }
        else if (position == size && !deleteMode) {
            holder.mIvImage.setVisibility(View.GONE);
            holder.mIvAdd.setVisibility(View.VISIBLE);
            holder.mIvAdd.setImageBitmap(BitmapFactory.decodeResource(fragment.getActivity().getResources(), R.drawable.ic_add_btn));
            holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addListener != null) addListener.onAddClick();
                }
            });
            holder.mIvDeleteTag.setVisibility(View.GONE);
            holder.mName.setText("");
        }
        else if (position == size+1 && !deleteMode) {
            holder.mIvImage.setVisibility(View.GONE);
            holder.mIvAdd.setVisibility(View.VISIBLE);
            holder.mIvAdd.setImageBitmap(BitmapFactory.decodeResource(fragment.getActivity().getResources(), R.drawable.ic_delete_btn));
            holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteMode = true;
                    notifyDataSetChanged();
                }
            });
            holder.mIvDeleteTag.setVisibility(View.GONE);
            holder.mName.setText("");
        }
    }

    /**
     * Puts the customer, as a Serializable under the key "customer", into the arguments of the
     * ClientDetailFragment being opened.
     */
    private void openCustomerDetail(Client.Customer customer) {
        Bundle args = new Bundle();
        args.putSerializable("customer", customer);
        FragmentNavigator.startFragment(fragment, ClientDetailFragment.class, args);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_image)
        CusImageView mIvImage;
        @Bind(R.id.iv_add)
        ImageView mIvAdd;
        @Bind(R.id.iv_delete_tag)
        ImageView mIvDeleteTag;
        @Bind(R.id.name)
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields through ButterKnife, so they are usable as soon as
            // the holder is constructed.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setAddListener(OnAddClickListener listner) {
        this.addListener = listner;
    }

    /**
     * Keeps the reference itself, so removals in delete mode change the caller's list; this does
     * not notify the adapter.
     */
    public void setCustomers(List<Client.Customer> customers) {
        this.customers = customers;
    }

    /**
     * Only sets the flag; the visible tiles update on the next bind or notify.
     */
    public void setDeleteMode(boolean delete) {
        this.deleteMode = delete;
    }

    public boolean getDeleteMode() {
        return deleteMode;
    }
}
