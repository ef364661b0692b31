/*
 * Backs the home module grid with the platform list given to setPlats. Each entry gets one
 * item_plat cell showing its name, an icon loaded by Glide and a VPN badge. The badge depends on
 * HomeFragment.vpnConnected, so it changes only when cells are rebound. Taps pass through a
 * throttled RxView stream into ModuleView.onClick, which turns the holder's current adapter
 * position into a Plat for the OnPlatClickListener.
 */
package com.gx.tjyc.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gx.tjyc.R;
import com.gx.tjyc.bean.LoginVerify.Plat;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PlatAdapter extends RecyclerView.Adapter{

    /**
     * HomeFragment implements this and receives the tapped Plat.
     */
    interface OnPlatClickListener {
        void onPlatClick(Plat module);
    }

    private List<Plat> platList;

    private OnPlatClickListener clickListener;

    private Context context;

    public PlatAdapter(Context context, OnPlatClickListener listener){
        this.clickListener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return platList == null ? 0 : platList.size();
    }

    public ModuleView createModuleView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_plat, parent, false);
        return new ModuleView(itemView);
    }

    public void bindModuleView(ModuleView holder, int position) {

        // A null entry is skipped, leaving the cell's views untouched.
        if (this.platList != null && this.platList.get(position) != null) {
            holder.mTvModuleTitle.setText(platList.get(position).getName());

            Glide.with(context)
                    .load(platList.get(position).getIcon())
                    .into(holder.mIvModuleIcon);

            // The badge shows only when vpn_flag is exactly 1 and no VPN is logged in.
            if(platList.get(position).getVpn_flag() == 1 && !HomeFragment.vpnConnected) {
                holder.mIvVpnNeed.setVisibility(View.VISIBLE);
            } else {
                holder.mIvVpnNeed.setVisibility(View.GONE);
            }
        }
    }

    public void setPlats(List<Plat> list) {
        // Stores the list reference without notifying, so callers set it before attaching the
        // adapter or refresh it themselves.
        this.platList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createModuleView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindModuleView((ModuleView)viewHolder, position);
    }

    public class ModuleView extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.iv_module_icon)
        ImageView mIvModuleIcon;

        @Bind(R.id.tv_module_title)
        TextView mTvModuleTitle;

        @Bind(R.id.iv_vpn_need)
        ImageView mIvVpnNeed;

        public ModuleView(final View v) {
            super(v);

            ButterKnife.bind(this, v);
            // throttleFirst passes the first tap and drops further taps for the next 500 ms, so a
            // quick double tap opens a module once.
            RxView.clicks(v)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onModuleClick(aVoid);
                        }

                        private void onModuleClick(Void aVoid) {
                            onClick(v);
                        }
                    });

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder no longer maps to an item, for example while it is
            // being removed, so the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Plat module = PlatAdapter.this.platList.get(position);
            if(clickListener != null) {
                clickListener.onPlatClick(module);
            }
        }
    }
}
