/*
 * Shows and submits the form for a private-fund customer. The form has contact fields,
 * single-choice grids (main type, sub-type, product count, total size, adviser qualification, team
 * size), a two-option multi-choice join grid, a region picker and a photo list. onCreate sets
 * defaults and calls loadCustomerPage. showCustomerData builds every grid from customerData and
 * pre-selects the values saved in its edit data. submit reads the grids back into id fields,
 * checks the required inputs and sends one addPersonalCustomer request. Picture changes flow
 * through the selectedPictures and netPictures lists of the base class, with photoAdapter redrawn
 * after each change.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.quanceng.CustomerTypeAdapter;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.MultiSelectAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrivateCustomerFragment extends BaseAddCustomerFragment {

    // 联系人
    @Bind(R.id.et_contact)
    EditText mEtContact;
    // 职位
    @Bind(R.id.et_position)
    EditText mEtPosition;
    // 电话
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    // 微信
    @Bind(R.id.et_wechat)
    EditText mEtWechat;
    // 私募大类
    @Bind(R.id.rv_type)
    RecyclerView mRvType;
    // 细分类型
    @Bind(R.id.rv_subtype)
    RecyclerView mRvSubType;
    // 所在地区
    @Bind(R.id.tv_region)
    TextView mTvRegion;
    // 产品数量
    @Bind(R.id.rv_amount)
    RecyclerView mRvAmount;
    // 总规模
    @Bind(R.id.rv_total)
    RecyclerView mRvTotal;
    // 投顾资格
    @Bind(R.id.rv_right)
    RecyclerView mRvRight;
    // 投研团队人数
    @Bind(R.id.rv_people)
    RecyclerView mRvPeople;
    // 参加
    @Bind(R.id.rv_join)
    RecyclerView mRvJoin;
    // 备注
    @Bind(R.id.et_remark)
    EditText mEtRemark;
    // 添加图片
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    // 图片数量
    @Bind(R.id.tv_count)
    TextView mTvCount;
    // 点击添加图片的区域
    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;
    // 展示图片列表
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;

    // 私募大类
    private ArrayList<DataItem> typeItems;
    private CustomerTypeAdapter typeAdapter;
    /**
     * typeId holds the chosen main type's id. It is also the key that submit uses to find the
     * sub-type list in customerData.
     */
    private String typeId;
    private int typeIndex;

    // 细分类型
    private ArrayList<DataItem> subTypeItems;
    private CustomerTypeAdapter subTypeAdapter;
    private String subTypeId;
    private int subTypeIndex;
    /**
     * Sub-type lists keyed by main-type id, read again from customerData each time a main type is
     * selected.
     */
    private Map<String, List<DataItem>> subTypeMap;

    // 所在地区
    private String regionId;
    /**
     * Row checked when the region dialog opens; -1 leaves no row checked.
     */
    private int regionIndex;

    //产品数量
    private ArrayList<DataItem> amountItems;
    private CustomerTypeAdapter amountAdapter;
    private String amountId;
    private int amountIndex;

    // 总规模
    private ArrayList<DataItem> totalItems;
    private CustomerTypeAdapter totalAdapter;
    /**
     * Holds the id chosen in the total-size grid, not the product-count grid.
     */
    private String amountTotalId;
    private int totalIndex;

    // 投顾资格
    private ArrayList<DataItem> rightItems;
    private CustomerTypeAdapter rightAdapter;
    private String rightId;
    private int rightIndex;

    // 投研团队人数
    private ArrayList<DataItem> peopleItems;
    private CustomerTypeAdapter peopleAdapter;
    private String peopleId;
    private int peopleIndex;

    // 参加
    private ArrayList<DataItem> joinItems;
    private MultiSelectAdapter joinAdapter;
    /**
     * Encodes the two join choices as "0" to "3"; submit builds it and showCustomerData decodes
     * it.
     */
    private String joinType;

    // 上传图片
    private ImageChooseAdapter photoAdapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned without being added to
        // container.
        return inflater.inflate(R.layout.fragment_private_customer, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults are set here, before any view exists, so the -1 indices are in place before
        // showCustomerData restores saved choices.
        initDefaults();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the views from customerData as soon as they exist; if the data is not loaded yet,
        // this call does nothing.
        showCustomerData();
    }

    /**
     * 初始化数据
     */
    private void initDefaults() {
        // quanId is assigned before loadCustomerPage runs, so that call already sees it. The -1
        // values mark that no type, sub-type or region is chosen.
        quanId = "10002";
        typeIndex = -1;
        subTypeIndex = -1;
        regionIndex = -1;
        loadCustomerPage();
    }

    @Override
    protected void showCustomerData() {
        // Without customerData nothing is set up at all, not even the adapters; submit then finds
        // no selections.
        if (StringUtils.isEmpty(customerData)) {
            return;
        }
        // 联系人
        if (!StringUtils.isEmpty(customerData.getEdit_data())) {
            // Each saved text is copied only when non-empty, so a blank saved value leaves the
            // EditText as it was.
            if (!StringUtils.isEmpty(customerData.getEdit_data().getContact())) {
                mEtContact.setText(customerData.getEdit_data().getContact());
            }
            // 职位
            if (!StringUtils.isEmpty(customerData.getEdit_data().getPosition())) {
                mEtPosition.setText(customerData.getEdit_data().getPosition());
            }
            // 电话
            if (!StringUtils.isEmpty(customerData.getEdit_data().getPhone())) {
                mEtPhone.setText(customerData.getEdit_data().getPhone());
            }
        }
        // 细分类型
        mRvSubType.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvSubType.setHasFixedSize(true);
        mRvSubType.setNestedScrollingEnabled(false);
        // 私募大类
        typeItems = new ArrayList<>();
        if (!StringUtils.isEmpty(customerData.getP_type())) {
            typeItems.addAll(customerData.getP_type());
        }
        // Runs for a chosen main-type row. It looks up that type's sub-types by id: for example,
        // row 1 with id "7" loads the list at key "7", using an empty list when there is none. It
        // then builds a new subTypeAdapter and attaches it. If customerData has no sub-type map,
        // only subTypeIndex and subTypeId are reset.
        final CustomerTypeAdapter.OnEntTypeSelectListener typeListener = new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int position) {
                subTypeMap = customerData.getP_subtype();
                subTypeIndex = -1;
                subTypeId = null;
                if (subTypeMap != null) {
                    subTypeItems = (ArrayList<DataItem>) subTypeMap.get(typeItems.get(position).getId());
                    if (subTypeItems == null) {
                        subTypeItems = new ArrayList<>();
                    }
                    // Sub-type rows get a no-op listener; submit reads their choice later through
                    // getSelectedPosition.
                    subTypeAdapter = new CustomerTypeAdapter(getActivity(), subTypeItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
                        @Override
                        public void onEntTypeSelected(int position) {

                        }
                    });
                    // The saved sub-type is only pre-selected when it belongs to the type just
                    // chosen. Picking another type clears subTypeIndex and subTypeId.
                    if (!StringUtils.isEmpty(customerData.getEdit_data())
                            && !StringUtils.isEmpty(customerData.getEdit_data().getP_subtype())
                            && !StringUtils.isEmpty(customerData.getP_subtype().get(typeItems.get(position).getId()))) {
                        // Matches by id rather than by position in the list.
                        for (int i = 0; i < customerData.getP_subtype().get(typeItems.get(position).getId()).size(); i++) {
                            if (customerData.getP_subtype().get(typeItems.get(position).getId()).get(i).getId().equals(customerData.getEdit_data().getP_subtype().getId())) {
                                subTypeIndex = i;
                                subTypeId = customerData.getEdit_data().getP_subtype().getId();
                                subTypeAdapter.setSelectedPosition(i);
                                break;
                            }
                        }
                    }
                    mRvSubType.setAdapter(subTypeAdapter);
                }
            }
        };
        // typeItems is filled from getP_type in the same order, so adapter positions match the
        // getP_type indices used in the loop below and in submit.
        typeAdapter = new CustomerTypeAdapter(getActivity(), typeItems, typeListener);
        // This restores the saved main type by id. It highlights the row in typeAdapter and
        // runs the type listener, so the sub-type adapter is built with the saved sub-type.
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getP_type())) {
            for (int i = 0; i < customerData.getP_type().size(); i++) {
                if (customerData.getP_type().get(i).getId().equals(customerData.getEdit_data().getP_type().getId())) {
                    typeIndex = i;
                    typeId = customerData.getEdit_data().getP_type().getId();
                    typeAdapter.setSelectedPosition(i);
                    typeListener.onEntTypeSelected(i);
                    break;
                }
            }
        }
        // Every option grid in this method gets the same setup: two columns, fixed size and nested
        // scrolling turned off.
        mRvType.setAdapter(typeAdapter);
        mRvType.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvType.setHasFixedSize(true);
        mRvType.setNestedScrollingEnabled(false);

        // 产品数量
        amountItems = new ArrayList<>();
        // Same pattern as the main type: copy the server list, attach a no-op listener, then
        // restore the saved choice by matching ids. amountIndex, totalIndex and peopleIndex stay 0
        // when nothing is restored, so only the id fields show whether a choice exists.
        if (!StringUtils.isEmpty(customerData.getAmount())) {
            amountItems.addAll(customerData.getAmount());
        }
        amountAdapter = new CustomerTypeAdapter(getActivity(), amountItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int position) {

            }
        });
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getAmount())) {
            for (int i = 0; i < customerData.getAmount().size(); i++) {
                if (customerData.getAmount().get(i).getId().equals(customerData.getEdit_data().getAmount().getId())) {
                    amountIndex = i;
                    amountId = customerData.getEdit_data().getAmount().getId();
                    amountAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        mRvAmount.setAdapter(amountAdapter);
        mRvAmount.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvAmount.setHasFixedSize(true);
        mRvAmount.setNestedScrollingEnabled(false);

        // 总规模
        totalItems = new ArrayList<>();
        if (!StringUtils.isEmpty(customerData.getTotal())) {
            totalItems.addAll(customerData.getTotal());
        }
        totalAdapter = new CustomerTypeAdapter(getActivity(), totalItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int position) {

            }
        });
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getTotal())) {
            for (int i = 0; i < customerData.getTotal().size(); i++) {
                if (customerData.getTotal().get(i).getId().equals(customerData.getEdit_data().getTotal().getId())) {
                    totalIndex = i;
                    // The total-size choice goes into amountTotalId; amountId belongs to the
                    // product-count grid above.
                    amountTotalId = customerData.getEdit_data().getTotal().getId();
                    totalAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        mRvTotal.setAdapter(totalAdapter);
        mRvTotal.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvTotal.setHasFixedSize(true);
        mRvTotal.setNestedScrollingEnabled(false);

        // 投顾资格
        rightItems = new ArrayList<>();
        // Qualification options are built here, not taken from customerData. Id "1" is 有 (yes) and
        // "0" is 无 (no), in that order, so row 0 means yes.
        DataItem dataItemIn = new DataItem();
        dataItemIn.setId("1");
        dataItemIn.setName("有");
        rightItems.add(dataItemIn);
        dataItemIn = new DataItem();
        dataItemIn.setId("0");
        dataItemIn.setName("无");
        rightItems.add(dataItemIn);
        rightAdapter = new CustomerTypeAdapter(getActivity(), rightItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int position) {

            }
        });
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getRight())) {
            // The saved id is matched against these two local entries only, so any other id
            // selects nothing.
            for (int i = 0; i < rightItems.size(); i++) {
                if (rightItems.get(i).getId().equals(customerData.getEdit_data().getRight().getId())) {
                    rightIndex = i;
                    rightId = customerData.getEdit_data().getRight().getId();
                    rightAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        mRvRight.setAdapter(rightAdapter);
        mRvRight.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvRight.setHasFixedSize(true);
        mRvRight.setNestedScrollingEnabled(false);

        // 投研团队人数
        peopleItems = new ArrayList<>();
        if (!StringUtils.isEmpty(customerData.getPeople())) {
            peopleItems.addAll(customerData.getPeople());
        }
        peopleAdapter = new CustomerTypeAdapter(getActivity(), peopleItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int position) {

            }
        });
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getPeople())) {
            for (int i = 0; i < customerData.getPeople().size(); i++) {
                if (customerData.getPeople().get(i).getId().equals(customerData.getEdit_data().getPeople().getId())) {
                    peopleIndex = i;
                    peopleId = customerData.getEdit_data().getPeople().getId();
                    peopleAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        mRvPeople.setAdapter(peopleAdapter);
        mRvPeople.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvPeople.setHasFixedSize(true);
        mRvPeople.setNestedScrollingEnabled(false);

        // 参加
        joinItems = new ArrayList<>();
        if (!StringUtils.isEmpty(customerData.getJoin())) {
            joinItems.addAll(customerData.getJoin());
        }
        // Join rows are checked independently; the listener is empty and submit reads
        // getSelectedPositions instead.
        joinAdapter = new MultiSelectAdapter(getActivity(), joinItems, new MultiSelectAdapter.OnItemCheckListener() {
            @Override
            public void onCheckChanged(int position, boolean isChecked) {

            }
        });
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getJoin())
                && !StringUtils.isEmpty(customerData.getEdit_data().getJoin().getId())) {
            // The saved id is a two-bit code over the first two rows: "1" checks row 0, "2" checks
            // row 1, "3" checks both and "0" checks neither. clearSelection runs first, so an
            // unknown id leaves every row unchecked.
            joinAdapter.clearSelection();
            switch (customerData.getEdit_data().getJoin().getId()) {
                case "0":
                    joinAdapter.setChecked(0, false);
                    joinAdapter.setChecked(1, false);
                    break;
                case "1":
                    joinAdapter.setChecked(0, true);
                    joinAdapter.setChecked(1, false);
                    break;
                case "2":
                    joinAdapter.setChecked(0, false);
                    joinAdapter.setChecked(1, true);
                    break;
                case "3":
                    joinAdapter.setChecked(0, true);
                    joinAdapter.setChecked(1, true);
                    break;
            }
        }
        mRvJoin.setAdapter(joinAdapter);
        mRvJoin.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvJoin.setHasFixedSize(true);
        mRvJoin.setNestedScrollingEnabled(false);

        // 所在地区
        if (!StringUtils.isEmpty(customerData.getEdit_data())) {
            if (!StringUtils.isEmpty(customerData.getEdit_data().getRegion())) {
                // The label shows the saved name directly. The loop finds its position in
                // customerData.getRegion() so the picker opens with that row checked. regionId is
                // set only when the id is found in that list.
                mTvRegion.setText(customerData.getEdit_data().getRegion().getName());
                for (int i = 0; i < customerData.getRegion().size(); i++) {
                    if (customerData.getRegion().get(i).getId().equals(customerData.getEdit_data().getRegion().getId())) {
                        regionIndex = i;
                        regionId = customerData.getEdit_data().getRegion().getId();
                        break;
                    }
                }
            }
            // 微信
            if (!StringUtils.isEmpty(customerData.getEdit_data().getWechat())) {
                mEtWechat.setText(customerData.getEdit_data().getWechat());
            }
            // 备注
            if (!StringUtils.isEmpty(customerData.getEdit_data().getRemark())) {
                mEtRemark.setText(customerData.getEdit_data().getRemark());
            }
        }
    }

    @Override
    protected void removeLocalPicture(String picturePath) {
        // Removes every local picture whose path equals picturePath, duplicates included. Going
        // through the iterator's remove avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw. photoAdapter must already have been created by
        // refreshPictures.
        Iterator<Resource> iterator = selectedPictures.iterator();
        while (iterator.hasNext()) {
            Resource res = iterator.next();
            if (picturePath.equals(res.getFilePath())) {
                iterator.remove();
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshPictures() {
        // Sets up a three-column grid with 10dp spacing and a new ImageChooseAdapter over
        // netPictures.
        mRvPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvPhoto.addItemDecoration(new GridSpacingDecoration(3,
                DensityUtil.dip2px(getActivity(), 10.0F), true));
        photoAdapter = new ImageChooseAdapter(this, netPictures, 9);
        mRvPhoto.setAdapter(photoAdapter);
        // The add area is hidden only when server pictures exist; with none, visibility is left as
        // it was.
        if (!StringUtils.isEmpty(netPictures)) {
            mRlAdd.setVisibility(View.GONE);
            mRvPhoto.setVisibility(View.VISIBLE);
            mRvPhoto.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void removePictureRecord(String pictureId) {
        // Matches by server id rather than by path, removing every match. It then redraws and
        // posts TaggedValue(105) on the shared bus.
        Iterator<Resource> iterator = netPictures.iterator();
        while (iterator.hasNext()) {
            Resource res = iterator.next();
            if (pictureId.equals(res.getId())) {
                iterator.remove();
            }
        }
        photoAdapter.notifyDataSetChanged();
        BusProvider.getBus().post(new TaggedValue(105));
    }

    @Override
    protected void onSave() {
        // Saving this form goes through the full submit path, including validation.
        submit();
    }

    @Override
    protected void onSaveFailed() {
        // Only the local picks are dropped on failure; netPictures is kept.
        selectedPictures.clear();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaved() {
        // A blocking dialog covers the reload; both result paths dismiss it before doing anything
        // else.
        final DialogPlus dialog = BlockDialog.show(getActivity())
                .setContent("加载中...").show().getDialog();
        // The picture list for customerId is fetched on the io scheduler and delivered on the
        // fragment's handler. Failures are retried through TimeoutRetryFunc.
        addSubscription(ApiFactory.createQuanCengApi()
                .fetchPictureList(customerId, "", "3")
                .subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(
                        new Action1<QuanCengApi.PictureListMode>() {
                            @Override
                            public void call(QuanCengApi.PictureListMode result) {
                                dialog.dismiss();
                                if (result.isSuccess()) {
                                    List<QuanCengApi.PictureListMode.Picture> datas = result.getData();
                                    // An empty list changes nothing here, but refreshPictures
                                    // still runs below. A non-empty list replaces both lists:
                                    // local picks are cleared, and each server picture becomes a
                                    // Resource marked as a net picture, with its image URL in
                                    // filePath.
                                    if (!StringUtils.isEmpty(datas)) {
                                        selectedPictures.clear();
                                        netPictures.clear();
                                        for (QuanCengApi.PictureListMode.Picture picture:datas) {
                                            Resource resource = new Resource();
                                            resource.setId(picture.getId());
                                            resource.setNetPic(true);
                                            resource.setFilePath(picture.getImg_url());
                                            netPictures.add(resource);
                                        }
                                        photoAdapter.notifyDataSetChanged();
                                        BusProvider.getBus().post(new TaggedValue(105));
                                    }
                                    refreshPictures();
                                } else {
                                    // A result that is not successful closes the whole activity,
                                    // as does an error below.
                                    getActivity().finish();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                Logger.error(throwable.getMessage());
                                throwable.printStackTrace();
                                ToastUtils.showMessage(throwable.getMessage());
                                getActivity().finish();
                            }
                        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. Request 101 replaces selectedPictures with the
        // returned list, while 102 appends to it. An empty or missing list changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Resource> selectedPics = (ArrayList<Resource>) data
                                .getExtras().getSerializable("select_result");
                        if (selectedPics != null && selectedPics.size() > 0) {
                            mRlAdd.setVisibility(View.GONE);
                            mRvPhoto.setVisibility(View.VISIBLE);
                            selectedPictures.clear();
                            selectedPictures.addAll(selectedPics);
                            // With a customerId, the picks go out through save(). Otherwise they
                            // are only shown in photoAdapter, and submit uploads them later with
                            // the new customer.
                            if (!StringUtils.isEmpty(customerId)) {
                                save();
                            } else {
                                photoAdapter.clearItems();
                                photoAdapter.addItems(selectedPictures);
                                photoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 102:
                    @SuppressWarnings("unchecked")
                    ArrayList<Resource> selectedCameraPics = (ArrayList<Resource>) data
                            .getExtras().getSerializable("select_result");
                    if (selectedCameraPics != null && selectedCameraPics.size() > 0) {
                        mRlAdd.setVisibility(View.GONE);
                        mRvPhoto.setVisibility(View.VISIBLE);
                        selectedPictures.addAll(selectedCameraPics);
                        if (!StringUtils.isEmpty(customerId)) {
                            save();
                        } else {
                            photoAdapter.clearItems();
                            photoAdapter.addItems(selectedPictures);
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.tv_region, R.id.iv_add})
    public void onClick(View view) {
        // Dispatches the two views that the binder wired to this method.
        switch (view.getId()) {
            case R.id.tv_region:
                showRegionPicker();
                break;
            case R.id.iv_add:
                showPictureChooser(9);
                break;
        }
    }

    /**
     * 选择地区
     */
    private void showRegionPicker() {
        // Without loaded region data, no dialog opens. The names array follows getRegion() order,
        // so a dialog index is also an index into that list.
        if (StringUtils.isEmpty(customerData) || StringUtils.isEmpty(customerData.getRegion())) {
            Logger.warn("region type is null");
            return;
        }
        String[] regions = new String[customerData.getRegion().size()];
        for (int i = 0; i < customerData.getRegion().size(); i++) {
            regions[i] = customerData.getRegion().get(i).getName();
        }
        // regionIndex becomes the initially checked row; the -1 from initDefaults shows none
        // checked. Tapping a row applies it at once and closes the dialog, with no confirm button.
        new AlertDialog.Builder(getActivity()).setTitle("所在地区").setSingleChoiceItems(regions, regionIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is range-checked before it is stored; the dialog closes either way.
                if (which >= 0 && which < customerData.getRegion().size()) {
                    regionIndex = which;
                    mTvRegion.setText(customerData.getRegion().get(regionIndex).getName());
                    regionId = customerData.getRegion().get(which).getId();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * First copies each grid's current selection into its id field, then validates, then sends. A
     * grid with no selection (position below 0) keeps whatever id was restored earlier.
     */
    private void submit() {
        // 私募大类
        if (typeAdapter != null && typeAdapter.getSelectedPosition() >= 0 && typeAdapter.getSelectedPosition() < customerData.getP_type().size()) {
            typeId = customerData.getP_type().get(typeAdapter.getSelectedPosition()).getId();
        }
        // 细分类型
        if (subTypeAdapter != null && subTypeAdapter.getSelectedPosition() >= 0 &&
                subTypeAdapter.getSelectedPosition() < customerData.getP_subtype().get(typeId).size()) {
            subTypeId = customerData.getP_subtype().get(typeId).get(subTypeAdapter.getSelectedPosition()).getId();
        }
        // 产品数量
        if (amountAdapter != null && amountAdapter.getSelectedPosition() >= 0 && amountAdapter.getSelectedPosition() < customerData.getAmount().size()) {
            amountId = customerData.getAmount().get(amountAdapter.getSelectedPosition()).getId();
        }
        // 总规模
        if (totalAdapter != null && totalAdapter.getSelectedPosition() >= 0 && totalAdapter.getSelectedPosition() < customerData.getTotal().size()) {
            amountTotalId = customerData.getTotal().get(totalAdapter.getSelectedPosition()).getId();
        }
        // 投顾资格
        if (rightAdapter != null && rightAdapter.getSelectedPosition() >= 0 && rightAdapter.getSelectedPosition() < rightItems.size()) {
            rightId = rightItems.get(rightAdapter.getSelectedPosition()).getId();
        }
        // 投研团队人数
        if (peopleAdapter != null && peopleAdapter.getSelectedPosition() >= 0 && peopleAdapter.getSelectedPosition() < customerData.getPeople().size()) {
            peopleId = customerData.getPeople().get(peopleAdapter.getSelectedPosition()).getId();
        }
        // 参加
        joinType = "0";
        boolean selectIfa = false;
        boolean selectInvest = false;
        List<String> joinSelections = joinAdapter != null ? joinAdapter.getSelectedPositions() : null;
        if (joinSelections != null) {
            for (String index:joinSelections) {
                try {
                    int position = Integer.parseInt(index);
                    if (position == 0) {
                        selectIfa = true;
                    }
                    if (position == 1) {
                        selectInvest = true;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Both flags give "3"; row 0 alone gives "1" and row 1 alone gives "2". For example,
        // selections ["0","1"] give "3" and ["1"] gives "2". These are the codes that
        // showCustomerData decodes.
        if (selectIfa && selectInvest) {
            joinType = "3";
        } else {
            if (selectIfa) {
                joinType = "1";
            }
            if (selectInvest) {
                joinType = "2";
            }
        }

        // 联系人
        if (StringUtils.isEmpty(mEtContact.getText().toString())) {
            // This check and the ones below stop at the first empty required input and show a
            // toast. The order is contact, position, phone, WeChat, type, region, product count,
            // total, qualification, team size. Sub-type, join and remark are not required.
            ToastUtils.showMessage("请填写联系人姓名");
            return;
        }

        // 职位
        if (StringUtils.isEmpty(mEtPosition.getText().toString())) {
            ToastUtils.showMessage("请填写联系人职位");
            return;
        }

        // 电话
        if (StringUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastUtils.showMessage("请填写联系人电话");
            return;
        }

        // 微信
        if (StringUtils.isEmpty(mEtWechat.getText().toString())) {
            ToastUtils.showMessage("请输入联系人微信");
            return;
        }

        // 私募大类
        if (StringUtils.isEmpty(typeId)) {
            ToastUtils.showMessage("请选择私募大类");
            return;
        }

        // 所在地区
        if (StringUtils.isEmpty(regionId)) {
            ToastUtils.showMessage("请选择所在地区");
            return;
        }

        // 产品数量
        if (StringUtils.isEmpty(amountId)) {
            ToastUtils.showMessage("请选择产品数量");
            return;
        }

        // 总规模
        if (StringUtils.isEmpty(amountTotalId)) {
            ToastUtils.showMessage("请选择总规模");
            return;
        }

        // 投顾资格
        if (StringUtils.isEmpty(rightId)) {
            ToastUtils.showMessage("请选择投顾资格");
            return;
        }

        // 投研团队人数
        if (StringUtils.isEmpty(peopleId)) {
            ToastUtils.showMessage("请选择投研团队人数");
            return;
        }

        // From here the save runs off the main thread. Because of subscribeOn(io), both
        // uploadPictures and the request run on the io scheduler, and results come back on the
        // handler.
        final DialogPlus dialog = BlockDialog.show(getActivity())
                .setContent("保存中...").show().getDialog();
        addSubscription(Observable.just(selectedPictures).map(new Func1<ArrayList<Resource>, String>() {
            @Override
            public String call(ArrayList<Resource> newPics) {
                // A new customer (no customerId) uploads its local pictures first and sends the
                // returned string. An existing customer sends an empty string, since its picks
                // were passed to save() in onActivityResult.
                if (StringUtils.isEmpty(customerId)) {
                    return uploadPictures(newPics);
                } else {
                    return "";
                }
            }
        }).flatMap(new Func1<String, Observable<QuanCengApi.AddCustomerModel>>() {
            @Override
            public Observable<QuanCengApi.AddCustomerModel> call(String resFilePaths) {
                // Every id field is sent as it stands, so subTypeId is null when no sub-type was
                // chosen.
                return ApiFactory.createQuanCengApi().addPersonalCustomer(customerName, "",
                        customerId, quanId, mEtContact.getText().toString(), mEtPosition.getText().toString(),
                        mEtPhone.getText().toString(), mEtWechat.getText().toString(), typeId, subTypeId,
                        regionId, amountId, amountTotalId, rightId, peopleId, joinType,
                        mEtRemark.getText().toString(), resFilePaths);
            }
        }).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.from(getHandler())).subscribe(new Action1<QuanCengApi.AddCustomerModel>() {
                    @Override
                    public void call(QuanCengApi.AddCustomerModel result) {
                        dialog.dismiss();
                        // A success moves on to showAddRecordPrompt only when the response carries
                        // a customer id; without one, it shows a toast instead. A failed result
                        // shows the server message.
                        if (result.isSuccess()) {
                            if (!StringUtils.isEmpty(result.getData()) && !StringUtils.isEmpty(result.getData().getCustomerID())) {
                                showAddRecordPrompt(result.getData().getCustomerID());
                            } else {
                                ToastUtils.showMessage("无效的客户ID");
                            }
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike onSaved, an error here keeps the activity open.
                        dialog.dismiss();
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }
        ));
    }
}
