/*
 * Lets the user fill in and submit a customer form: contact, position, phone, a channel type grid,
 * sub-type and region pickers, a remark and a photo grid. onCreate runs initState, which resets
 * the selection indexes and calls loadCustomerPage. The showCustomerData override then fills the
 * fields from customerData and resolves stored ids to list positions. Each choice is kept as an
 * index/id pair: the index pre-checks the dialog item and the id is what gets submitted. Photos
 * live in two inherited lists, selectedPictures for local picks and netPictures for server
 * pictures; onSaved reloads netPictures from the server and rebuilds the grid.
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
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.quanceng.CustomerTypeAdapter;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 渠道代理商
 */
public class EntAgentFragment extends BaseAddCustomerFragment {

    /**
     * These fields must not be private, because EntAgentFragment$$ViewBinder assigns them directly
     * and clears them on unbind.
     */
    @Bind(R.id.et_contact)
    EditText mEtContact;
    @Bind(R.id.et_position)
    EditText mEtPosition;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.rv_type)
    RecyclerView mRvType;
    @Bind(R.id.tv_type_sub)
    TextView mTvTypeSub;
    @Bind(R.id.tv_region)
    TextView mTvRegion;
    @Bind(R.id.et_remark)
    EditText mEtRemark;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.tv_count)
    TextView mTvCount;
    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;

    /**
     * The adapter's selected position is read at sub-type and submit time to work out typeId, so
     * the grid selection wins over the prefilled value.
     */
    private CustomerTypeAdapter typeAdapter;
    private ArrayList<DataItem> typeList;
    /**
     * -1 means no type was matched. It is set only in showCustomerData.
     */
    private int typeIndex;
    private String typeId;

    /**
     * subtypeIndex is the checked item passed to the sub-type dialog, where -1 means nothing is
     * checked. subtypeId is the value submitted.
     */
    private int subtypeIndex;
    private String subtypeId;

    /**
     * Same index/id pairing as the sub-type, used by the region dialog and by submitCustomer.
     */
    private int regionIndex;
    private String regionId;

    /**
     * Created anew by refreshPictures each time it runs. The methods below that notify it depend
     * on refreshPictures having run first.
     */
    private ImageChooseAdapter photoAdapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ent_agent, container, false);
    }

    @Override
    protected void onSave() {
        // Saving is just the validated submission below. Success and failure come back through
        // onSaved and onSaveFailed.
        submitCustomer();
    }

    @Override
    protected void onSaved() {
        //获取该客户下的图片列表
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("加载中...").show().getDialog();
        // Runs on the io scheduler and delivers on the fragment's handler, retrying according to
        // TimeoutRetryFunc. The blocking dialog is dismissed in both the result and the error
        // callback.
        addSubscription(ApiFactory.createQuanCengApi().fetchPictureList(customerId, "", "3")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>() {
                               @Override
                               public void call(QuanCengApi.PictureListMode result) {
                                   dialog.dismiss();
                                   if (result.isSuccess()) {
                                       List<QuanCengApi.PictureListMode.Picture> tempData = result.getData();
                                       // Only a non-empty server list replaces the local state.
                                       // Each server picture becomes a Resource with netPic set,
                                       // carrying its id and image URL. An empty list leaves both
                                       // lists untouched, but refreshPictures below still rebuilds
                                       // the grid.
                                       if (!StringUtils.isEmpty(tempData)) {
                                           selectedPictures.clear();       //  首先清除选择图片列表，网络图片列表刷新
                                           netPictures.clear();
                                           for (QuanCengApi.PictureListMode.Picture pic : tempData) {
                                               Resource resource = new Resource();
                                               resource.setId(pic.getId());
                                               resource.setNetPic(true);
                                               resource.setFilePath(pic.getImg_url());
                                               netPictures.add(resource);
                                           }
                                           photoAdapter.notifyDataSetChanged();
                                           // This posts the same TaggedValue(105) event as
                                           // removePictureRecord, each time after netPictures
                                           // changes.
                                           BusProvider.getBus().post(new TaggedValue(105));
                                       }
                                       refreshPictures();
                                   } else {
                                       // Both an unsuccessful response and a thrown error close
                                       // the host activity instead of leaving a stale form.
                                       getActivity().finish();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   dialog.dismiss();
                                   Logger.error(throwable.getMessage());
                                   throwable.printStackTrace();
                                   ToastUtils.showMessage(throwable.getMessage());
                                   getActivity().finish();
                               }
                           }
                ));
    }

    @Override
    protected void onSaveFailed() {
        // Local picks that did not save are dropped, so the grid no longer lists them.
        selectedPictures.clear();
        photoAdapter.notifyDataSetChanged();
    }

    private void initState() {
        // quanId is fixed here and sent as an argument to addEntCooperation.
        quanId = "10001";
        // All three indexes start at -1 before loadCustomerPage, so no type is matched and no
        // dialog item is checked until the customer data is resolved.
        typeIndex = -1;
        subtypeIndex = -1;
        regionIndex = -1;

        loadCustomerPage();
    }

    @Override
    protected void showCustomerData() {
        if (!StringUtils.isEmpty(customerData)) {

            // Text fields are only filled from edit data when a value is present. Otherwise they
            // keep whatever the layout gives them.
            if (!StringUtils.isEmpty(customerData.getEdit_data())) {
                if (!StringUtils.isEmpty(customerData.getEdit_data().getContact()))
                    mEtContact.setText(customerData.getEdit_data().getContact());

                if (!StringUtils.isEmpty(customerData.getEdit_data().getPosition()))
                    mEtPosition.setText(customerData.getEdit_data().getPosition());

                if (!StringUtils.isEmpty(customerData.getEdit_data().getPhone()))
                    mEtPhone.setText(customerData.getEdit_data().getPhone());
            }

            // A fresh list is built on every call. The listener clears the sub-type whenever the
            // user picks another type, because sub-types are keyed by type id and the old one may
            // not belong to the new type.
            typeList = new ArrayList<>();

            if (!StringUtils.isEmpty(customerData.getP_type())) {
                typeList.addAll(customerData.getP_type());
            }

            typeAdapter = new CustomerTypeAdapter(getActivity(), typeList, new CustomerTypeAdapter.OnEntTypeSelectListener() {
                @Override
                public void onEntTypeSelected(int position) {
                    subtypeIndex = -1;
                    mTvTypeSub.setText("");
                    subtypeId = "";
                }
            });

            // Finds the stored type in p_type by id, and the first match wins. For example, ids
            // [a, b, c] with a stored type of b give typeIndex 1, typeId b and a preselected grid
            // position 1. No match leaves typeIndex at -1.
            if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getP_type())) {
                for (int i = 0; i < customerData.getP_type().size(); i++) {
                    if (customerData.getP_type().get(i).getId().equals(customerData.getEdit_data().getP_type().getId())) {
                        typeIndex = i;
                        typeId = customerData.getEdit_data().getP_type().getId();
                        typeAdapter.setSelectedPosition(i);
                        break;
                    }
                }
            }
            mRvType.setAdapter(typeAdapter);
            // A two-column grid. Nested scrolling is turned off so the grid scrolls with the
            // surrounding page rather than on its own.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            mRvType.setLayoutManager(layoutManager);
            mRvType.setHasFixedSize(true);
            mRvType.setNestedScrollingEnabled(false);

            if (!StringUtils.isEmpty(customerData.getEdit_data())) {
                // The stored sub-type id and name are shown even if the id is not found. The index
                // lookup searches the p_subtype list for the typeId resolved just above, so that
                // it can pre-check the dialog.
                if (!StringUtils.isEmpty(customerData.getEdit_data().getP_subtype())) {
                    subtypeId = customerData.getEdit_data().getP_subtype().getId();
                    mTvTypeSub.setText(customerData.getEdit_data().getP_subtype().getName());

                    if (!StringUtils.isEmpty(customerData.getP_subtype().get(typeId))) {
                        for (int i = 0; i < customerData.getP_subtype().get(typeId).size(); i++) {
                            if (customerData.getP_subtype().get(typeId).get(i).getId().equals(customerData.getEdit_data().getP_subtype().getId())) {
                                subtypeIndex = i;
                                subtypeId = customerData.getEdit_data().getP_subtype().getId();
                                break;
                            }
                        }
                    }
                }

                // The stored region name is shown, and its position in the region list is found by
                // id so the region dialog opens with it checked.
                if (!StringUtils.isEmpty(customerData.getEdit_data().getRegion())) {
                    mTvRegion.setText(customerData.getEdit_data().getRegion().getName());

                    for (int i = 0; i < customerData.getRegion().size(); i++) {
                        if (customerData.getRegion().get(i).getId().equals(customerData.getEdit_data().getRegion().getId())) {
                            regionIndex = i;
                            regionId = customerData.getEdit_data().getRegion().getId();
                            break;
                        }
                    }
                }

                if (!StringUtils.isEmpty(customerData.getEdit_data().getRemark()))
                    mEtRemark.setText(customerData.getEdit_data().getRemark());
            }
        }
    }

    private void showSubtypeDialog() {
        // Re-reads the type from the grid, since the user may have changed it after the prefill.
        // Positions outside p_type are ignored and keep the earlier typeId.
        if (typeAdapter != null && typeAdapter.getSelectedPosition() >= 0 && typeAdapter.getSelectedPosition() < customerData.getP_type().size()) {
            typeId = customerData.getP_type().get(typeAdapter.getSelectedPosition()).getId();
        }

        // Shows a hint and carries on. The dialog below only opens when a sub-type list exists for
        // typeId.
        if (StringUtils.isEmpty(typeId)) {
            ToastUtils.showMessage("请先选择渠道大类");
        }

        if (!StringUtils.isEmpty(customerData) && !StringUtils.isEmpty(customerData.getP_subtype()) &&
                !StringUtils.isEmpty(customerData.getP_subtype().get(typeId))) {
            // The names array parallels subtypes, so the dialog's which indexes both of them. The
            // list is captured as final for the listener.
            final List<DataItem> subtypes = customerData.getP_subtype().get(typeId);
            String[] showTypes = new String[subtypes.size()];
            for (int i = 0; i < subtypes.size(); i++) {
                showTypes[i] = subtypes.get(i).getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("渠道细分").setSingleChoiceItems(showTypes, subtypeIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any click closes the dialog, but only an in-range choice updates the
                            // index, the label and the id.
                            if (which >= 0 && which < subtypes.size()) {
                                subtypeIndex = which;
                                mTvTypeSub.setText(subtypes.get(which).getName());
                                subtypeId = subtypes.get(which).getId();
                            }
                            dialog.dismiss();
                        }
                    }
            ).show();
        } else {
            Logger.warn("type type is null");
        }
    }

    private void showRegionDialog() {
        if (!StringUtils.isEmpty(customerData) && !StringUtils.isEmpty(customerData.getRegion())) {
            String[] regions = new String[customerData.getRegion().size()];
            for (int i = 0; i < customerData.getRegion().size(); i++) {
                regions[i] = customerData.getRegion().get(i).getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The listener reads customerData.getRegion() at click time and relies on it being the
            // same list the names were built from.
            builder.setTitle("所在地区").setSingleChoiceItems(regions, regionIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which >= 0 && which < customerData.getRegion().size()) {
                        regionIndex = which;
                        mTvRegion.setText(customerData.getRegion().get(which).getName());
                        regionId = customerData.getRegion().get(which).getId();
                    }
                    dialog.dismiss();
                }
            }).show();
        } else {
            Logger.warn("region type is null");
        }
    }

    private void submitCustomer() {
        // Same grid re-read as in showSubtypeDialog, so the submitted typeId matches the visible
        // selection.
        if (typeAdapter != null && typeAdapter.getSelectedPosition() >= 0 && typeAdapter.getSelectedPosition() < customerData.getP_type().size()) {
            typeId = customerData.getP_type().get(typeAdapter.getSelectedPosition()).getId();
        }

        // Checks run in a fixed order: contact, position, phone, type, sub-type, region. The first
        // one missing shows its message and stops the submit. Remark and photos are optional.
        if (StringUtils.isEmpty(mEtContact.getText().toString())) {
            ToastUtils.showMessage("请填写联系人姓名");
            return;
        }

        if (StringUtils.isEmpty(mEtPosition.getText().toString())) {
            ToastUtils.showMessage("请填写联系人职位");
            return;
        }

        if (StringUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastUtils.showMessage("请填写联系人电话");
            return;
        }

        if (StringUtils.isEmpty(typeId)) {
            ToastUtils.showMessage("请选择渠道大类");
            return;
        }

        if (StringUtils.isEmpty(subtypeId)) {
            ToastUtils.showMessage("请选择渠道细分");
            return;
        }

        if (StringUtils.isEmpty(regionId)) {
            ToastUtils.showMessage("请选择所在地区");
            return;
        }

        //  保存
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("保存中...").show().getDialog();
        // With subscribeOn(io), the map and the request run off the main thread. Photos are
        // uploaded only when customerId is empty, and that string goes to addEntCooperation; with
        // a customerId an empty string is sent. For example, a new customer with two picks uploads
        // both, while an edit sends "". Unlike onSaved's fetch, this chain has no retry.
        addSubscription(Observable.just(selectedPictures)
                .map(new Func1<ArrayList<Resource>, String>() {
                    @Override
                    public String call(ArrayList<Resource> resources) {
                        return StringUtils.isEmpty(customerId) ? uploadPictures(resources) : "";
                    }
                }).flatMap(new Func1<String, Observable<QuanCengApi.AddCustomerModel>>() {
                    @Override
                    public Observable<QuanCengApi.AddCustomerModel> call(String picturesString) {
                        return ApiFactory.createQuanCengApi()
                                .addEntCooperation(customerName, "", customerId, quanId, mEtContact.getText().toString(),
                                        mEtPosition.getText().toString(), mEtPhone.getText().toString(), typeId, subtypeId, regionId, mEtRemark.getText().toString(), picturesString);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.AddCustomerModel>() {
                    @Override
                    public void call(QuanCengApi.AddCustomerModel addCustomerModel) {
                        dialog.dismiss();
                        if (addCustomerModel.isSuccess()) {
                            // A successful response without a customer id counts as unusable. It
                            // shows a message and no follow-up prompt.
                            if (StringUtils.isEmpty(addCustomerModel.getData()) || StringUtils.isEmpty(addCustomerModel.getData().getCustomerID())) {
                                ToastUtils.showMessage("无效的客户ID");
                                return;
                            }
                            showAddRecordPrompt(addCustomerModel.getData().getCustomerID());
                        } else {
                            ToastUtils.showMessage(addCustomerModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.error(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));
    }

    @Override
    protected void refreshPictures() {
        //  图片九宫格
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRvPhoto.setLayoutManager(layoutManager);
        mRvPhoto.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));

        photoAdapter = new ImageChooseAdapter(this, netPictures, 9);
        mRvPhoto.setAdapter(photoAdapter);
        // The add placeholder is hidden only when there are server pictures. With none, the
        // visibility is left as it was.
        if (!StringUtils.isEmpty(netPictures)) {
            mRlAdd.setVisibility(View.GONE);
            mRvPhoto.setVisibility(View.VISIBLE);
            mRvPhoto.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void removeLocalPicture(String imgUrl) {
        // Iterator removal drops every local pick whose file path equals imgUrl, duplicates
        // included, without a ConcurrentModificationException.
        Iterator<Resource> iterator = selectedPictures.iterator();
        while (iterator.hasNext()) {
            Resource res = iterator.next();
            if (imgUrl.equals(res.getFilePath())) {
                iterator.remove();
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void removePictureRecord(String pictureId) {
        // Removes every server picture with this id, then refreshes the grid and posts the bus
        // event, the same as after a reload in onSaved.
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

    @OnClick({R.id.tv_type_sub, R.id.tv_region, R.id.iv_add})
    public void onClick(View view) {
        // One handler serves the three views that the binder wires to onClick. Any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_type_sub:
                showSubtypeDialog();
                break;
            case R.id.tv_region:
                showRegionDialog();
                break;
            case R.id.iv_add:
                showPictureChooser(9); //  默认选择九张
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initState runs after super.onCreate and before any view exists, so it only resets state
        // and starts the load.
        initState();
    }

    @Override
    protected String getName() {
        return "添加客户";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. 101 replaces selectedPictures with the returned list
        // and 102 appends to it. For example, picks [p1] and a 102 result of [p2] give [p1, p2],
        // while a 101 result of [p3] gives [p3].
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        Bundle b = data.getExtras();
                        // The chooser returns a serializable ArrayList<Resource> under
                        // "select_result". A missing or empty list changes nothing.
                        ArrayList<Resource> backList = (ArrayList<Resource>) b.getSerializable("select_result");
                        if (null != backList && backList.size() > 0) {
                            mRlAdd.setVisibility(View.GONE);
                            mRvPhoto.setVisibility(View.VISIBLE);

                            selectedPictures.clear();
                            selectedPictures.addAll(backList);
                            // An existing customer saves the new picks straight away. For a new
                            // customer, the grid's items are replaced by the local picks as a
                            // preview, and they are uploaded later by submitCustomer.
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
                    Bundle b = data.getExtras();
                    ArrayList<Resource> backList = (ArrayList<Resource>) b.getSerializable("select_result");
                    if (null != backList && backList.size() > 0) {
                        mRlAdd.setVisibility(View.GONE);
                        mRvPhoto.setVisibility(View.VISIBLE);

                        selectedPictures.addAll(backList);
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

}
