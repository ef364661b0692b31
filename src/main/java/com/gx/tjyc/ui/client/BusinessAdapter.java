/*
 * Lists businesses by name, each row labelled with a status text and colour. The status comes from
 * the adapter-wide type given to the constructor, not from the items, so every row of one adapter
 * shows the same label. onCreateViewHolder always builds a DataHolder from item_business, and
 * onBindViewHolder fills it from the inherited item list.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.BaseRecyclerAdapter;
import com.gx.tjyc.ui.client.bean.BusinessData;

import java.util.List;

public class BusinessAdapter extends BaseRecyclerAdapter {

    /**
     * 0 shows not opened, 1 opened and 2 not yet eligible. Any other value leaves the label as the
     * layout defines it.
     */
    private int type;

    public BusinessAdapter(Activity activity, List<BusinessData.BusinessInfo> businesses, int type) {
        super(activity, businesses);
        this.type = type;
    }

    /**
     * The type argument is not used; every row has the same layout.
     */
    public DataHolder createDataHolder(ViewGroup parent, int type) {
        return new DataHolder(layoutInflater.inflate(R.layout.item_business, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((DataHolder) holder, position);
    }

    public void bindData(DataHolder holder, int position) {
        // getItem returns the raw element, which is cast back to the BusinessInfo type the
        // constructor accepted.
        BusinessData.BusinessInfo business = (BusinessData.BusinessInfo) getItem(position);
        holder.mTvName.setText(business.getName());
        switch (type) {
            case 0:
                holder.mTvOpen.setText("未开通");
                holder.mTvOpen.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));
                break;
            case 1:
                holder.mTvOpen.setText("已开通");
                holder.mTvOpen.setTextColor(activity.getResources().getColor(R.color.yikaitong));
                break;
            case 2:
                holder.mTvOpen.setText("未达开通资格");
                holder.mTvOpen.setTextColor(activity.getResources().getColor(R.color.textColorRed));
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDataHolder(parent, viewType);
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_open)
        TextView mTvOpen;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
