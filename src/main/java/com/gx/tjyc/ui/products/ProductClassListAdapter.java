/*
 * Feeds an expandable list with groups of products from two parallel lists: group i is titled
 * groupNames[i] and holds the products in productGroups[i]. Group rows show the name and an arrow
 * matching the expanded state; child rows show a product's fields, and tapping the net value opens
 * ProductDetailFragment. Rows passed in for reuse are rebound rather than reinflated, each time
 * through a freshly bound holder. All ids are 0 and hasStableIds is false.
 */
package com.gx.tjyc.ui.products;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.products.bean.Product;

import java.util.List;

public class ProductClassListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private BaseOssCaptchaFragment fragment;
    /**
     * Group titles by position; needs an entry for each group in productGroups, since getGroupView
     * indexes it with the same position.
     */
    private List<String> groupNames;
    /**
     * Products per group; its size is the group count, and a null list gives zero groups. Each
     * entry must be a non-null list, as the child methods call into it directly.
     */
    private List<List<Product>> productGroups;

    /**
     * The inflater comes from the fragment's activity, so the fragment must be attached when the
     * adapter is built.
     */
    public ProductClassListAdapter(BaseOssCaptchaFragment fragment, List<String> groupNames, List<List<Product>> productGroups) {
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.fragment = fragment;
        this.groupNames = groupNames;
        this.productGroups = productGroups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The position pair indexes productGroups directly; out-of-range positions throw from
        // List.get.
        return productGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View child, ViewGroup viewGroup) {
        if(child == null){
            child = inflater.inflate(R.layout.item_product_child, null);
        }
        // A holder is made on each call rather than kept on the view, so the id lookups run every
        // time.
        ChildDataHolder holder = new ChildDataHolder(child);
        final Product product = productGroups.get(groupPosition).get(childPosition);
        holder.mTvProductName.setText(product.getName());
        holder.mTvProductStatus.setText(product.getPrdSaleStatusDes());
        holder.mTvProductType.setText(product.getPrdTypeDes());
        long openDate = product.getOpenDate();
        // A zero open date is taken as missing; the date text is then cleared, so a recycled view
        // does not show the old date.
        if(openDate != 0){
            holder.mTvProductDate.setText(DateUtil.dashDate.format(openDate));
        } else {
            holder.mTvProductDate.setText("");
        }
        holder.mTvProductOperator.setText(product.getOperator());

        String netValue = product.getNetValue();
        // With an empty net value the text is cleared and the click listener removed, so a
        // recycled view does not keep an earlier product's value and listener.
        if(!StringUtils.isEmpty(netValue)) {
            holder.mTvProductValue.setText(netValue);
            // The listener captures this row's product, so a tap opens the detail screen for the
            // product now shown, passed under key "PRODUCT".
            holder.mTvProductValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putSerializable("PRODUCT", product);
                    FragmentNavigator.startFragmentFromFragmentWithArgs(fragment, ProductDetailFragment.class, args);
                }
            });
        } else {
            holder.mTvProductValue.setText("");
            holder.mTvProductValue.setOnClickListener(null);
        }

        return child;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return productGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's product list, not its name.
        return productGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return productGroups == null ? 0 : productGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View group, ViewGroup viewGroup) {
        if(group == null){
            group  = inflater.inflate(R.layout.item_product_group, null);
        }
        GroupDataHolder holder = new GroupDataHolder(group);
        holder.mGroupName.setText(groupNames.get(groupPosition));
        if(isExpand) {
            Drawable drawable = fragment.getActivity().getResources().getDrawable(R.drawable.bg_arrow_expand);
            holder.mGroupIndicator.setImageDrawable(drawable);
        }else{
            Drawable drawable = fragment.getActivity().getResources().getDrawable(R.drawable.bg_arrow_collapse);
            holder.mGroupIndicator.setImageDrawable(drawable);
        }
        return group;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child can be selected, which lets the list report child clicks.
        return true;
    }

    /**
     * Holds the group row's arrow and name views, filled by ButterKnife.bind in the constructor.
     */
    static class GroupDataHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_group_indicator)
        ImageView mGroupIndicator;
        @Bind(R.id.tv_group_name)
        TextView mGroupName;
        public GroupDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the six text views of a product row, filled by ButterKnife.bind in the constructor.
     */
    static class ChildDataHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_product_name)
        TextView mTvProductName;
        @Bind(R.id.tv_product_status)
        TextView mTvProductStatus;
        @Bind(R.id.tv_product_type)
        TextView mTvProductType;
        @Bind(R.id.tv_product_value)
        TextView mTvProductValue;
        @Bind(R.id.tv_product_date)
        TextView mTvProductDate;
        @Bind(R.id.tv_product_operator)
        TextView mTvProductOperator;
        public ChildDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
