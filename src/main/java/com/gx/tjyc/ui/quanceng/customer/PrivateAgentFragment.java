/*
 * Collects contact details, a channel type and subtype, a region, a remark and photos for a
 * customer, and sends them through addPrivateCooperation. onCreate resets the selection indices
 * and starts loading. showCustomerData then fills the form and the type grid from customerData,
 * and two click-driven dialogs pick a subtype from the chosen type's list and a region. onSave
 * runs submit, which validates the fields, uploads pictures when needed and posts the record on an
 * io thread, handling the result on the fragment's handler. Pictures live in two inherited lists,
 * selectedPictures for local picks and netPictures for server images, and every change is pushed
 * to photoAdapter.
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
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.quanceng.CustomerTypeAdapter;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrivateAgentFragment extends BaseAddCustomerFragment {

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
     * Checked positions for the region and subtype dialogs; -1 means no row is preselected, as set
     * in confirmExit and after a type change.
     */
    private int regionIndex;
    private int typeIndex;
    private int subtypeIndex;
    /**
     * Ids sent by submit; each stays empty until a dialog choice or restored edit data sets it,
     * and submit rejects the form while any is empty.
     */
    private String regionId;
    private String typeId;
    private String subtypeId;
    /**
     * Copy of customerData's type list that backs typeAdapter; showCustomerData rebuilds it on
     * each call.
     */
    private ArrayList<DataItem> typeList;
    private CustomerTypeAdapter typeAdapter;
    /**
     * Recreated by every refreshPictures call, so later notify calls target the adapter most
     * recently set on mRvPhoto.
     */
    private ImageChooseAdapter photoAdapter;

    /**
     * 设置类型编号，重置各选中下标并加载数据
     */
    private void confirmExit() {
        // quanId is inherited and passed to addPrivateCooperation in submit.
        quanId = "10003";
        typeIndex = -1;
        subtypeIndex = -1;
        regionIndex = -1;
        loadCustomerPage();
    }

    /**
     * Opens the subtype picker. Subtypes are looked up by typeId, so the grid's selection is read
     * first. A position outside 0..size-1, for example -1 when nothing is tapped, leaves the
     * earlier typeId in place.
     */
    private void openAddRecord() {
        if (typeAdapter != null && typeAdapter.getSelectedPosition() >= 0 && typeAdapter.getSelectedPosition() < customerData.getP_type().size()) {
            typeId = customerData.getP_type().get(typeAdapter.getSelectedPosition()).getId();
        }
        if (StringUtils.isEmpty(typeId)) {
            ToastUtils.showMessage("请先选择渠道大类");
        }
        // Without loaded data or a subtype list for this type there is nothing to show, so the
        // method logs and returns without opening a dialog.
        if (StringUtils.isEmpty(customerData) || StringUtils.isEmpty(customerData.getP_subtype()) || StringUtils.isEmpty(customerData.getP_subtype().get(typeId))) {
            Logger.debug("type type is null");
            return;
        }

        final List<DataItem> subtypes = customerData.getP_subtype().get(typeId);

        // Names are copied in list order, so a dialog index maps straight back to
        // subtypes.get(which).
        String[] subStrings = new String[subtypes.size()];
        for (int i = 0; i < subtypes.size(); i++) {
            subStrings[i] = subtypes.get(i).getName();
        }

        // subtypeIndex preselects the last choice; at -1 no row is checked.
        new AlertDialog.Builder(getActivity()).setTitle("渠道细分").setSingleChoiceItems(subStrings, subtypeIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bounds check keeps which a valid index before index, label and id are
                // updated together; the dialog closes on any tap.
                if (which >= 0 && which < subtypes.size()) {
                    subtypeIndex = which;
                    mTvTypeSub.setText(subtypes.get(which).getName());
                    subtypeId = subtypes.get(which).getId();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Opens the region picker built from customerData's region list, returning early when the data
     * or the list is missing.
     */
    private void openQuanWebview() {
        if (StringUtils.isEmpty(customerData) || StringUtils.isEmpty(customerData.getRegion())) {
            Logger.debug("region type is null");
            return;
        }

        // Same order as the region list, so one index addresses both.
        String[] regionStrings = new String[customerData.getRegion().size()];

        for (int i = 0; i < customerData.getRegion().size(); i++) {
            regionStrings[i] = customerData.getRegion().get(i).getName();
        }

        new AlertDialog.Builder(getActivity())
                .setTitle("所在地区")
                .setSingleChoiceItems(regionStrings, regionIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index, label and regionId change together, so submit and the next
                        // opening of this dialog agree.
                        if (which >= 0 && which < customerData.getRegion().size()) {
                            regionIndex = which;
                            mTvRegion.setText(customerData.getRegion().get(which).getName());
                            regionId = customerData.getRegion().get(which).getId();
                        }
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Validates the form and, if it is complete, saves it. Only the first missing field is
     * reported, in the order contact, position, phone, type, subtype, region; remark and pictures
     * are optional.
     */
    private void submit() {
        // Re-reads the type from the grid because a tap there changes only the adapter's
        // selection, never typeId itself.
        if (typeAdapter != null && typeAdapter.getSelectedPosition() >= 0 && typeAdapter.getSelectedPosition() < customerData.getP_type().size()) {
            typeId = customerData.getP_type().get(typeAdapter.getSelectedPosition()).getId();
        }
        if (StringUtils.isEmpty(mEtContact.getText().toString())) {
            ToastUtils.showMessage("请填写联系人姓名");
        } else if (StringUtils.isEmpty(mEtPosition.getText().toString())) {
            ToastUtils.showMessage("请填写联系人职位");
        } else if (StringUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastUtils.showMessage("请填写联系人电话");
        } else if (StringUtils.isEmpty(typeId)) {
            ToastUtils.showMessage("请选择渠道大类");
        } else if (StringUtils.isEmpty(subtypeId)) {
            ToastUtils.showMessage("请选择渠道细分");
        } else if (StringUtils.isEmpty(regionId)) {
            ToastUtils.showMessage("请选择所在地区");
        } else {
            // The blocking dialog stays up until one of the two subscriber callbacks dismisses it.
            final DialogPlus dialog = BlockDialog.show(getActivity())
                    .setContent("保存中...")
                    .show()
                    .getDialog();
            // With subscribeOn(io) the map and flatMap steps run off the main thread; observeOn
            // moves the result back to the fragment's handler before the UI is touched.
            addSubscription(Observable.just(selectedPictures)
                    .map(new Func1<ArrayList<Resource>, String>() {
                        @Override
                        public String call(ArrayList<Resource> pictures) {
                            // Pictures are uploaded here only for a new customer (customerId
                            // empty); for an existing one the picture argument is an empty string.
                            if (StringUtils.isEmpty(customerId)) {
                                return uploadPictures(pictures);
                            }
                            return "";
                        }
                    })
                    .flatMap(new Func1<String, Observable<QuanCengApi.AddCustomerModel>>() {
                        @Override
                        public Observable<QuanCengApi.AddCustomerModel> call(String customerPic) {
                            return ApiFactory.createQuanCengApi().addPrivateCooperation(
                                    customerName,
                                    "",
                                    customerId,
                                    quanId,
                                    mEtContact.getText().toString(),
                                    mEtPosition.getText().toString(),
                                    mEtPhone.getText().toString(),
                                    typeId,
                                    subtypeId,
                                    regionId,
                                    mEtRemark.getText().toString(),
                                    customerPic);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<QuanCengApi.AddCustomerModel>() {
                        @Override
                        public void call(QuanCengApi.AddCustomerModel response) {
                            dialog.dismiss();
                            // A success response is accepted only with a non-empty customer id,
                            // which goes to showAddRecordPrompt; otherwise a message is shown and
                            // the form stays as it is.
                            if (response.isSuccess()) {
                                if (!StringUtils.isEmpty(response.getData()) && !StringUtils.isEmpty(response.getData().getCustomerID())) {
                                    showAddRecordPrompt(response.getData().getCustomerID());
                                } else {
                                    ToastUtils.showMessage("无效的客户ID");
                                }
                            } else {
                                ToastUtils.showMessage(response.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors also dismiss the dialog and show the throwable's message; no
                            // field is changed, so the user can submit again.
                            dialog.dismiss();
                            Logger.error(throwable.getMessage());
                            throwable.printStackTrace();
                            ToastUtils.showMessage(throwable.getMessage());
                        }
                    })
            );
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached and the container adds it.
        return inflater.inflate(R.layout.fragment_private_agent, container, false);
    }

    /**
     * Reloads the server pictures for customerId and rebuilds the photo grid from them.
     */
    @Override
    protected void onSaved() {

        final DialogPlus dialog = BlockDialog.show(getActivity())
                .setContent("加载中...")
                .show()
                .getDialog();
        // TimeoutRetryFunc decides whether a failure resubscribes to the request before the error
        // callback runs.
        addSubscription(ApiFactory.createQuanCengApi().fetchPictureList(customerId, "", "3")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>() {
                    @Override
                    public void call(QuanCengApi.PictureListMode response) {
                        dialog.dismiss();
                        // An unsuccessful response, like an error below, closes the whole
                        // activity.
                        if (!response.isSuccess()) {
                            getActivity().finish();
                        } else {
                            List<QuanCengApi.PictureListMode.Picture> pictureList = response.getData();
                            // Only a non-empty list replaces the pictures: both lists are cleared,
                            // and each server picture becomes a Resource flagged as a net picture
                            // with its id and image url.
                            if (!StringUtils.isEmpty(pictureList)) {
                                selectedPictures.clear();
                                netPictures.clear();
                                for (QuanCengApi.PictureListMode.Picture item : pictureList) {
                                    Resource resource = new Resource();
                                    resource.setId(item.getId());
                                    resource.setNetPic(true);
                                    resource.setFilePath(item.getImg_url());
                                    netPictures.add(resource);
                                }
                                photoAdapter.notifyDataSetChanged();
                                BusProvider.getBus().post(new TaggedValue(105));
                            }
                            // Runs even when the list is empty, so the grid is rebuilt from
                            // whatever netPictures then holds.
                            refreshPictures();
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
                }));

    }

    /**
     * Fills the form from customerData. Each field is set only where edit data has a non-empty
     * value; otherwise the input is left as it is.
     */
    @Override
    protected void showCustomerData() {
        if (StringUtils.isEmpty(customerData)) {
            return;
        }
        if (!StringUtils.isEmpty(customerData.getEdit_data())) {
            if (!StringUtils.isEmpty(customerData.getEdit_data().getContact())) {
                mEtContact.setText(customerData.getEdit_data().getContact());
            }
            if (!StringUtils.isEmpty(customerData.getEdit_data().getPosition())) {
                mEtPosition.setText(customerData.getEdit_data().getPosition());
            }
            if (!StringUtils.isEmpty(customerData.getEdit_data().getPhone())) {
                mEtPhone.setText(customerData.getEdit_data().getPhone());
            }
        }
        // A fresh list on each call; a missing type list gives an empty grid rather than an error.
        typeList = new ArrayList<>();
        if (!StringUtils.isEmpty(customerData.getP_type())) {
            typeList.addAll(customerData.getP_type());
        }
        typeAdapter = new CustomerTypeAdapter(getActivity(), typeList, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int adapterIndex) {
                subtypeIndex = -1;
                mTvTypeSub.setText("");
                subtypeId = "";
            }
        });
        // Matches the saved type by id to select its grid cell. With no match nothing is selected
        // and typeId keeps its earlier value.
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
        // Two columns; nested scrolling is off so the grid does not scroll separately from its
        // parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvType.setLayoutManager(gridLayoutManager);
        mRvType.setHasFixedSize(true);
        mRvType.setNestedScrollingEnabled(false);
        if (!StringUtils.isEmpty(customerData.getEdit_data())) {
            if (!StringUtils.isEmpty(customerData.getEdit_data().getP_subtype())) {
                // The saved subtype's name and id are shown even if it is absent from the current
                // type's list; a match there also sets subtypeIndex so the dialog preselects it.
                subtypeId = customerData.getEdit_data().getP_subtype().getId();
                mTvTypeSub.setText(customerData.getEdit_data().getP_subtype().getName());
                // Uses the typeId restored just above to find the subtype list.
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
            // The region label comes straight from edit data; index and id are set only when the
            // id is found in the region list, for example a match at item 2 gives regionIndex 2.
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
            if (!StringUtils.isEmpty(customerData.getEdit_data().getRemark())) {
                mEtRemark.setText(customerData.getEdit_data().getRemark());
            }
        }
    }

    @Override
    protected void refreshPictures() {
        // Three-column grid with 10 dp spacing converted to pixels for the screen density.
        mRvPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvPhoto.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));

        // The adapter is recreated over netPictures; 9 is the same count passed to
        // showPictureChooser.
        photoAdapter = new ImageChooseAdapter(this, netPictures, 9);
        mRvPhoto.setAdapter(photoAdapter);
        // With server pictures present the add placeholder is hidden and the grid shown; with
        // none, visibility is left unchanged.
        if (!StringUtils.isEmpty(netPictures)) {
            mRlAdd.setVisibility(View.GONE);
            mRvPhoto.setVisibility(View.VISIBLE);
            mRvPhoto.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void removePictureRecord(String pictureId) {
        // Removes every entry whose id equals pictureId, duplicates included, so pictureId must
        // not be null. The adapter is refreshed and TaggedValue(105) posted, as in onSaved.
        Iterator<Resource> iterator = netPictures.iterator();
        while (iterator.hasNext()) {
            if (pictureId.equals(iterator.next().getId())) {
                iterator.remove();
            }
        }
        photoAdapter.notifyDataSetChanged();
        BusProvider.getBus().post(new TaggedValue(105));
    }

    @Override
    protected void removeLocalPicture(String filePath) {
        // Same pattern on selectedPictures, keyed by file path; no bus event is posted here.
        Iterator<Resource> iterator = selectedPictures.iterator();
        while (iterator.hasNext()) {
            if (filePath.equals(iterator.next().getFilePath())) {
                iterator.remove();
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveFailed() {
        // Drops the local picks after a failed save, so a later submit does not include them.
        selectedPictures.clear();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSave() {
        // Saving the form means running submit's validation and request.
        submit();
    }

    @OnClick({R.id.tv_type_sub, R.id.tv_region, R.id.iv_add})
    public void onClick(View v) {
        // Routes the three clickable views to the subtype dialog, the region dialog and the
        // picture chooser.
        switch (v.getId()) {
            case R.id.tv_type_sub:
                openAddRecord();
                break;
            case R.id.tv_region:
                openQuanWebview();
                break;
            case R.id.iv_add:
                showPictureChooser(9);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super, and before the view exists, so both dialogs start with nothing
        // checked.
        confirmExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 101 replaces the local picks with the returned list; request 102 below
                // appends to them.
                case 101:
                    if (data != null) {
                        ArrayList<Resource> list = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                        // An empty or missing list leaves the pictures and the views unchanged.
                        if (list != null && list.size() > 0) {
                            mRlAdd.setVisibility(View.GONE);
                            mRvPhoto.setVisibility(View.VISIBLE);
                            selectedPictures.clear();
                            selectedPictures.addAll(list);
                            // For an existing customer the picks are saved at once through save();
                            // for a new one they are only shown, and submit uploads them later.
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
                    ArrayList<Resource> list = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (list != null && list.size() > 0) {
                        mRlAdd.setVisibility(View.GONE);
                        mRvPhoto.setVisibility(View.VISIBLE);
                        // Appends to the current picks, so 2 pictures followed by a result of 3
                        // gives 5 in selectedPictures.
                        selectedPictures.addAll(list);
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
