/*
 * Shows one category's business entries in a vertical RecyclerView with 1dp dividers. newInstance
 * stores the list and a type number in the arguments, and onCreate reads them back into fields.
 * onViewCreated then builds the list from those fields, so the arguments must be set before the
 * fragment is created. The type is handed to BusinessAdapter unchanged.
 */
package com.gx.tjyc.ui.client;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.base.view.recyclerView.decoration.DividerItemDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.BusinessData;

import java.io.Serializable;
import java.util.List;

public class BusinessInfoDetailFragment extends BaseOssCaptchaFragment {
  private List<BusinessData.BusinessInfo> dataList;
  /**
   * Stays 0 when the fragment has no arguments, and getInt also yields 0 when the key is absent.
   */
  private int dataType;

  @Bind(R.id.list) RecyclerView mList;

  private void setupList() {
    mList.setLayoutManager(new LinearLayoutManager(getActivity()));
    mList.addItemDecoration(
        new DividerItemDecoration(new DividerItemDecoration.DividerProvider() {
          @Override public Drawable getDividerDrawable(int position, RecyclerView parent) {
            // The drawable is looked up again for every divider drawn.
            return getActivity().getResources().getDrawable(R.drawable.divider);
          }

          // no divider above the first item
          @Override public int getDividerSize(int position, RecyclerView parent) {
            return position == 0 ? 0 : DensityUtil.dip2px(getContext(), 1.0F);
          }
        }));
    mList.setAdapter(new BusinessAdapter(getActivity(), dataList, dataType));
  }

  public static BusinessInfoDetailFragment newInstance(List<BusinessData.BusinessInfo> dataList,
      int type) {
    BusinessInfoDetailFragment fragment = new BusinessInfoDetailFragment();
    Bundle bundle = new Bundle();
    // The cast needs the given list to be Serializable at runtime; any other list type throws
    // ClassCastException here. A null list passes and reaches the adapter as null.
    bundle.putSerializable("DATA", (Serializable) dataList);
    bundle.putInt("DATA_TYPE", type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected String getName() {
    return null;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (null != bundle) {
      // Unchecked cast: the list comes back as whatever newInstance stored under "DATA".
      dataList = (List<BusinessData.BusinessInfo>) bundle.getSerializable("DATA");
      dataType = bundle.getInt("DATA_TYPE");
    }
  }

  @Override protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_business_list, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupList();
  }
}
