/*
 * Test screen for picking photos through AlbumFragment in three ways, single pick, crop and multi
 * pick, each sent with its own request code (100, 101, 102). Buttons wired by the view binder
 * start these flows, and the grid adapter can also reopen multi pick through onPhotosSelected.
 * onActivityResult shows a single or cropped result in mImageView, or copies a multi-pick result
 * into selectedResources and refreshes the three-column grid, toggling which of the two views is
 * visible.
 */
package com.gx.tjyc.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

import java.util.ArrayList;

public class TestSelectPhotoFragment extends BaseOssCaptchaFragment implements TestSelectPhotoAdapter.OnPhotoSelectListener {

    @Bind(R.id.rv_recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.iv_imageView)
    ImageView mImageView;

    @Bind(R.id.ll_imageLayout)
    LinearLayout mLlImageLayout;

    /**
     * The same list object is handed to the grid adapter and to multi pick; results are copied
     * into it with clear and addAll rather than by reassigning the field.
     */
    private ArrayList<Resource> selectedResources = new ArrayList<>();

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // Three columns with 10dp gaps converted to pixels; the adapter is given a cap of 9
        // photos.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(),10.0F),true));
        mRecyclerView.setAdapter(new TestSelectPhotoAdapter(this,selectedResources,9));
    }

    private void addToolbarHeader(Toolbar toolbar) {
        // Inflating against the toolbar without attaching gives the header Toolbar.LayoutParams,
        // which the next line casts and centres.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) header.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(header, layoutParams);

        TextView textView = (TextView) header.findViewById(R.id.title);
        textView.setText(getName());

        ImageView imageView = (ImageView) header.findViewById(R.id.back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 单选
     */
    private void startSingleSelect() {
        Bundle bundle = new Bundle();
        // Mode 0 with a limit of 1; the result comes back under request code 100 as a single
        // Resource.
        bundle.putInt("select_count_mode", 0);
        bundle.putBoolean("show_camera", true);        //是否显示拍摄图片
        bundle.putInt("max_select_count", 1);       //最大可选择图片数量
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                this, AlbumFragment.class, bundle, 100);
    }

    /**
     * 多选
     */
    private void startMultiSelect(int mMaxCount,ArrayList<Resource> selectedResources) {
        Bundle bundle = new Bundle();
        // Mode 1 with the caller's limit; the result arrives under code 102 as a list of Resource.
        bundle.putInt("select_count_mode", 1);//多选
        bundle.putBoolean("show_camera", true);        //是否显示拍摄图片
        bundle.putInt("max_select_count", mMaxCount);       //最大可选择图片数量
        bundle.putSerializable("default_result", selectedResources);  //当前已选中的图片集合
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                this, AlbumFragment.class, bundle, 102);
    }

    /**
     * 裁剪
     */
    private void startCrop() {
        Bundle bundle = new Bundle();
        // Mode 2 asks for a single image cropped to a 400 by 400 output; its result uses code 101.
        bundle.putInt("select_count_mode", 2);
        bundle.putInt("max_select_count",1);       //最大选择图片数量
        bundle.putInt("crop_outputx",400);
        bundle.putInt("crop_outputy",400);
        bundle.putBoolean("show_camera", true);        //是否显示拍摄图片
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                this, AlbumFragment.class, bundle, 101);
    }

    @Override
    protected String getName() {
        return "选照片测试类";
    }

    @Override
    public void onCountChanged(int totalCount) {

    }

    @Override
    public void onPhotosSelected(int mMaxSelectCount, ArrayList<Resource> selectedResources) {
        // Called by the grid adapter with its own limit and list, reopening multi pick from the
        // current selection.
        startMultiSelect(mMaxSelectCount,selectedResources);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing; codes 100 and 101 expect one Resource and
        // 102 a list, all under the select_result key.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 100:
                    Resource selectResource = (Resource) data.getExtras().getSerializable("select_result");
                    if (selectResource!=null){
                        mImageView.setVisibility(View.VISIBLE);
                        mLlImageLayout.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(selectResource.getFilePath())
                                .into(mImageView);
                    }
                    break;
                case 101:
                    Resource cropResource = (Resource) data.getExtras().getSerializable("select_result");
                    if (cropResource!=null){
                        mImageView.setVisibility(View.VISIBLE);
                        mLlImageLayout.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(cropResource.getFilePath())
                                .into(mImageView);
                    }
                    break;
                case 102:
                    if (data!=null){
                        ArrayList<Resource> multiResources = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                        // An empty or missing list keeps the previous selection, but the grid is
                        // still refreshed below.
                        if (multiResources!=null&&multiResources.size()>0){
                            mImageView.setVisibility(View.GONE);
                            mLlImageLayout.setVisibility(View.VISIBLE);
                            selectedResources.clear();
                            selectedResources.addAll(multiResources);
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.tv_select,R.id.tv_select_crop,R.id.tv_select_multi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                startSingleSelect();
                break;
            case R.id.tv_select_crop:
                startCrop();
                break;
            case R.id.tv_select_multi:
                // Fixed limit of 9, matching the cap given to the grid adapter.
                startMultiSelect(9,selectedResources);
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_test_select_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header takes its title from getName, then the grid is set up on the bound
        // RecyclerView.
        addToolbarHeader(getToolBar());
        setupRecyclerView();
    }
}
