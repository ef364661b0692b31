/*
 * Lists business items as toggleable filter chips backed by the selectedIds list the caller passes
 * in. Binding marks a row selected when its id is in that list. A click flips the row and adds or
 * removes its id in that same list, so the caller reads the choice from it. At most nine rows show
 * until setExpanded(true).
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

public class FilterAdapter extends BaseRecyclerAdapter<BusinessData.BusinessItem, RecyclerView.ViewHolder> {

  private List<String> selectedIds;

  private boolean expanded = false;

  public FilterAdapter(Activity mActivity, List<BusinessData.BusinessItem> mData, List<String> selectedIds) {
    super(mActivity, mData);
    this.selectedIds = selectedIds;
  }

  /**
   * A linear scan by id; a null item or a null list counts as unselected, and item ids must be
   * non-null.
   */
  private boolean isSelected(BusinessData.BusinessItem item) {
    if (item == null || selectedIds == null) {
      return false;
    }

    for (String id : selectedIds) {
      if (item.getId().equals(id)) {
        return true;
      }
    }
    return false;
  }

  // collapsed list shows at most 9 items
  @Override
  public int getItemCount() {
    // Example: 12 items show 9 rows collapsed and 12 expanded; 5 items show 5 either way.
    int count = items.size();
    if (!expanded && count >= 9) {
      return 9;
    }
    return count;
  }

  public DataHolder createDataHolder(ViewGroup parent, int viewType) {
    return new DataHolder(layoutInflater.inflate(R.layout.item_client_filter, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only creates DataHolder.
    bindItem((DataHolder) holder, position);
  }

  public void bindItem(final DataHolder holder, int position) {
    final BusinessData.BusinessItem item = getItem(position);
    holder.mTvFilter.setText(item.getName());
    holder.mTvFilter.setSelected(isSelected(item));

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The view's selected state mirrors the list because binding set it from isSelected, so
        // this toggle keeps both in step; selectedIds must be non-null here.
        if (holder.mTvFilter.isSelected()) {
          holder.mTvFilter.setSelected(false);
          selectedIds.remove(item.getId());
        }else{
          holder.mTvFilter.setSelected(true);
          selectedIds.add(item.getId());
        }
      }
    });
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createDataHolder(parent, viewType);
  }

  static class DataHolder extends RecyclerView.ViewHolder{
    @Bind(R.id.tv_filter) TextView mTvFilter;

    public DataHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
