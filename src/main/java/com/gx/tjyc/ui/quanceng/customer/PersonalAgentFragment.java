/*
 * Form for adding or editing a personal channel customer, on top of BaseAddCustomerFragment, which
 * holds customerData, customerId and the two picture lists. onCreate resets the selection state
 * and calls loadCustomerPage; showCustomerData then builds three CustomerTypeAdapter grids (type,
 * yes/no cooperation, theme) and restores saved choices from the edit data. Dialogs and a date
 * picker write the chosen index and id into shared fields such as subtypeId, regionId and
 * fallTime, and submitCustomer validates those fields in order. A valid form is sent through
 * addPersonal on an IO thread, and the reply is handled on the handler's thread. onSaved reloads
 * the picture list for customerId.
 */
package com.gx.tjyc.ui.quanceng.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonalAgentFragment extends BaseAddCustomerFragment {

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
    @Bind(R.id.rv_cooperation)
    RecyclerView mRvCooperation;
    @Bind(R.id.rv_theme)
    RecyclerView mRvTheme;
    @Bind(R.id.et_theme_name)
    EditText mEtThemeName;
    @Bind(R.id.tv_mode)
    TextView mTvMode;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.et_count)
    EditText mEtCount;
    @Bind(R.id.et_source)
    EditText mEtSource;
    @Bind(R.id.ll_cooperation)
    LinearLayout mLlCooperation;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.tv_count)
    TextView mTvCount;
    @Bind(R.id.rl_add)
    RelativeLayout mRlAdd;
    @Bind(R.id.rv_photo)
    RecyclerView mRvPhoto;
    /**
     * Created in refreshPictures; the remove, save-failure and activity-result handlers call it
     * without a null check.
     */
    private ImageChooseAdapter photoAdapter;

    /**
     * Runs from onCreate, before any view exists. Each index is set to -1, which the single-choice
     * dialogs take as "no row checked", so nothing is preselected until the user or the edit data
     * picks something.
     */
    private void initDefaults() {
        // Fixed for this form and passed as the quanId argument of every addPersonal call.
        quanId = "10004";

        this.typeIndex = -1;
        this.subtypeIndex = -1;
        this.regionIndex = -1;
        this.cooperateIndex = -1;
        this.themeIndex = -1;
        this.cooperationModeIndex = -1;

        loadCustomerPage();
    }

    private void showSubtypeDialog() {

        // Refreshes typeId from the type grid's current selection, because the grid's listener
        // only clears the subtype and never stores the new type id. The bounds check keeps a stale
        // position from indexing past p_type.
        if (typeAdapter != null && typeAdapter.getSelectedPosition() >= 0 && typeAdapter.getSelectedPosition() < customerData.getP_type().size()) {
            typeId = customerData.getP_type().get(typeAdapter.getSelectedPosition()).getId();
        }
        if (StringUtils.isEmpty(typeId)) {
            ToastUtils.showMessage("请先选择渠道大类");
        }
        // Subtypes are looked up by type id. When that type has no entry, there is nothing to
        // offer, so the dialog does not open.
        if (StringUtils.isEmpty(customerData) || StringUtils.isEmpty(customerData.getP_subtype()) || StringUtils.isEmpty(customerData.getP_subtype().get(typeId))) {
            Logger.warn("type type is null");
            return;
        }

        // Final so the click listener can read it. It is the subtype list of the type that was
        // selected when the dialog opened.
        final List<DataItem> list = customerData.getP_subtype().get(typeId);
        String items[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
        }
        // subtypeIndex marks the checked row. After a type change it is -1, so no row is checked.
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("渠道细分")
                .setSingleChoiceItems(items, subtypeIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                // Only a valid row updates the three linked values together: the
                                // index for the next opening, the shown name, and subtypeId for
                                // submit. Example: tapping row 2 sets subtypeIndex to 2 and
                                // subtypeId to list.get(2).getId().
                                if (i >= 0 && i < list.size()) {
                                    subtypeIndex = i;
                                    mTvTypeSub.setText(list.get(i).getName());
                                    subtypeId = list.get(i).getId();
                                }
                                // The dialog has no buttons, so it closes on any tap.
                                dialogInterface.dismiss();
                            }
                        }).show();
    }

    /**
     * Works like the subtype dialog but over the flat region list. regionIndex, the label and
     * regionId are updated together.
     */
    private void showRegionDialog() {

        if (StringUtils.isEmpty(customerData) || StringUtils.isEmpty(customerData.getRegion())) {
            Logger.warn("region type is null");
            return;
        }

        String items[] = new String[customerData.getRegion().size()];
        for (int i = 0; i < customerData.getRegion().size(); i++) {
            items[i] = customerData.getRegion().get(i).getName();
        }
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("所在地区")
                .setSingleChoiceItems(items, regionIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                // The listener reads customerData again instead of a captured
                                // list, so it uses whatever region list customerData holds at the
                                // time of the tap.
                                if (i >= 0 && i < customerData.getRegion().size()) {
                                    regionIndex = i;
                                    mTvRegion.setText(customerData.getRegion().get(i).getName());
                                    regionId = customerData.getRegion().get(i).getId();
                                }
                                dialogInterface.dismiss();
                            }
                        }).show();
    }

    /**
     * Lists the cooperation modes and stores the pick in cooperationModeIndex, mTvMode and
     * cooperationModeId. Submit requires cooperationModeId only when the cooperation flag is "1".
     */
    private void showCooperationModeDialog() {

        if (StringUtils.isEmpty(customerData) || StringUtils.isEmpty(customerData.getCooperation_mode())) {
            Logger.warn("mode type is null");
            return;
        }

        String items[] = new String[customerData.getCooperation_mode().size()];
        for (int i = 0; i < customerData.getCooperation_mode().size(); i++) {
            items[i] = customerData.getCooperation_mode().get(i).getName();
        }
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("合作模式")
                .setSingleChoiceItems(items, cooperationModeIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                if (i >= 0 && i < customerData.getCooperation_mode().size()) {
                                    cooperationModeIndex = i;
                                    mTvMode.setText(customerData.getCooperation_mode().get(i).getName());
                                    cooperationModeId = customerData.getCooperation_mode().get(i).getId();

                                }
                                dialogInterface.dismiss();
                            }
                        }).show();
    }

    /**
     * Opens a 24-hour date-time picker. A chosen date is kept as epoch milliseconds in fallTime
     * and shown through DateUtil.timeFormat. Cancelling leaves fallTime unchanged.
     */
    private void showTimePicker() {
        new SlideDateTimePicker.Builder(getFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDateTimeSet(Date date) {
                        fallTime = date.getTime();
                        mTvTime.setText(DateUtil.timeFormat.format(date));
                    }
                })
                .setInitialDate(new Date(fallTime != 0 ? fallTime : System.currentTimeMillis()))
                .setIs24HourTime(true)
                .build()
                .show();
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first missing one, then stops.
     * The cooperation-only fields are checked only when cooperateFlag is "1". When everything
     * passes, it blocks the screen, uploads pictures for a new customer, calls addPersonal and
     * dismisses the block on either outcome.
     */
    private void submitCustomer() {
        // typeId and cooperateFlag are first re-read from the grids' selections, so any tap made
        // since the form loaded is what gets validated.
        if (typeAdapter != null && typeAdapter.getSelectedPosition() >= 0 && typeAdapter.getSelectedPosition() < customerData.getP_type().size()) {
            typeId = customerData.getP_type().get(typeAdapter.getSelectedPosition()).getId();
        }
        // cooperationItems holds id "1" at position 0 and id "0" at position 1, so position 0
        // gives the flag "1" and position 1 gives "0".
        if (cooperationAdapter != null && cooperationAdapter.getSelectedPosition() >= 0 && cooperationAdapter.getSelectedPosition() < cooperationAdapter.getItemCount()) {
            cooperateFlag = cooperationItems.get(cooperationAdapter.getSelectedPosition()).getId();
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

        } else if (StringUtils.isEmpty(mEtRemark.getText().toString())) {
            ToastUtils.showMessage("请输入意向合作的业务领域");

        } else if (StringUtils.isEmpty(cooperateFlag)) {
            ToastUtils.showMessage("请选择是否已经落地过合作");

        } else {
            // Both flags are reset on every submit, so an earlier attempt cannot leave them set.
            // The request uses them to blank out the cooperation fields.
            isCooperating = false;
            isOtherTheme = false;
            // Only the flag "1" requires theme, mode, time, count and source. Any other value
            // submits with those fields blanked.
            if (cooperateFlag.equals("1")) {
                isCooperating = true;

                if (StringUtils.isEmpty(themeId)) {
                    ToastUtils.showMessage("请选择已举办活动主题");
                    return;
                }

                // The free-text theme name is required only when the chosen theme is named "其他",
                // which matches the visibility rule in the theme grid's listener.
                if (!StringUtils.isEmpty(themeName) && themeName.equals("其他")) {
                    isOtherTheme = true;
                    if (StringUtils.isEmpty(mEtThemeName.getText().toString())) {
                        ToastUtils.showMessage("请输入主办活动主题");
                        return;
                    }
                }
                if (StringUtils.isEmpty(cooperationModeId)) {
                    ToastUtils.showMessage("请选择合作形式");
                    return;
                }
                // A fallTime of 0 means no time has been picked or loaded.
                if (StringUtils.isEmpty(fallTime) || fallTime == 0) {
                    ToastUtils.showMessage("请选择落地时间");
                    return;
                }
                if (StringUtils.isEmpty(mEtCount.getText().toString())) {
                    ToastUtils.showMessage("请填写对方贡献客户数量");
                    return;
                }
                if (StringUtils.isEmpty(mEtSource.getText().toString())) {
                    ToastUtils.showMessage("请填写对方贡献资源");
                    return;
                }
            }

            // Kept final so both the result callback and the error callback can dismiss it.
            final DialogPlus dialog = BlockDialog.show(getActivity())
                    .setContent("保存中...")
                    .show()
                    .getDialog();

            // selectedPictures is emitted as a single item. Because subscribeOn applies to the
            // whole chain above it, both map and flatMap run on the IO scheduler, including the
            // picture upload.
            addSubscription(Observable.just(selectedPictures)
                    .map(new Func1<ArrayList<Resource>, String>() {
                        @Override
                        public String call(ArrayList<Resource> resources) {
                            // For a new customer, the selected pictures are uploaded first and the
                            // returned string goes with the request. An existing customer sends an
                            // empty string instead.
                            if (StringUtils.isEmpty(customerId)) {
                                return uploadPictures(resources);
                            }
                            return "";
                        }
                    })
                    .flatMap(new Func1<String, Observable<QuanCengApi.AddCustomerModel>>() {
                        @Override
                        public Observable<QuanCengApi.AddCustomerModel> call(String pictureUrls) {
                            // Cooperation fields are sent as empty strings when not cooperating,
                            // so values left in the hidden section are not submitted. The theme
                            // name is sent only for the "其他" theme, and fallTime goes as a decimal
                            // string of milliseconds.
                            return ApiFactory.createQuanCengApi().addPersonal(customerName, "", customerId,
                                    quanId,
                                    mEtContact.getText().toString(),
                                    mEtPosition.getText().toString(),
                                    mEtPhone.getText().toString(),
                                    typeId, subtypeId, regionId, mEtRemark.getText().toString(),
                                    isCooperating ? "1" : "0",
                                    isCooperating ? themeId : "",
                                    isOtherTheme ? mEtThemeName.getText().toString() : "",
                                    isCooperating ? cooperationModeId : "",
                                    isCooperating ? fallTime + "" : "",
                                    isCooperating ? mEtCount.getText().toString() : "",
                                    isCooperating ? mEtSource.getText().toString() : "",
                                    pictureUrls);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<QuanCengApi.AddCustomerModel>() {
                        @Override
                        public void call(QuanCengApi.AddCustomerModel addCustomerModel) {
                            // Dismissed before the result is examined, so the screen is unblocked
                            // on every outcome.
                            dialog.dismiss();
                            if (addCustomerModel.isSuccess()) {
                                // A success response without a customer id is treated as a
                                // failure, because showAddRecordPrompt needs that id.
                                if (!StringUtils.isEmpty(addCustomerModel.getData()) && !StringUtils.isEmpty(addCustomerModel.getData().getCustomerID())) {
                                    showAddRecordPrompt(addCustomerModel.getData().getCustomerID());
                                } else {
                                    ToastUtils.showMessage("无效的客户ID");
                                }
                            } else {
                                // A failure reported by the server shows the server's own message.
                                ToastUtils.showMessage(addCustomerModel.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            // Errors from the upload or the request arrive here, including
                            // exceptions thrown inside map. The block is dismissed, and the
                            // message is logged and shown.
                            dialog.dismiss();
                            Logger.error(t.getMessage());
                            t.printStackTrace();
                            ToastUtils.showMessage(t.getMessage());
                        }
                    }));
        }
    }

    /**
     * Builds the form once customerData is loaded. Each grid section fills its choices first;
     * then, if edit data is present, it finds the saved entry by id and restores the index, the id
     * and the selection. The three grids use two columns with nested scrolling turned off.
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
        // A new list holding p_type's items, so the adapter does not hold p_type itself. A missing
        // p_type gives an empty grid.
        typeItems = new ArrayList<>();
        if (!StringUtils.isEmpty(customerData.getP_type())) {
            typeItems.addAll(customerData.getP_type());
        }
        // A different type makes the subtype invalid, so the listener clears its index, label and
        // id. The new typeId is read from the adapter later.
        typeAdapter = new CustomerTypeAdapter(getActivity(), typeItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int pos) {
                subtypeIndex = -1;
                mTvTypeSub.setText("");
                subtypeId = "";
            }
        });
        // The edit data names its type by id. Selecting the matching position keeps the grid and
        // typeId in agreement; if no id matches, nothing is selected.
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
        mRvType.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvType.setHasFixedSize(true);
        mRvType.setNestedScrollingEnabled(false);

        // The cooperation grid has two fixed rows: "是" with id "1" at position 0 and "否" with id
        // "0" at position 1. Submit and the restore code below depend on this order.
        cooperationItems = new ArrayList<>();
        DataItem dataItem = new DataItem();
        dataItem.setId("1");
        dataItem.setName("是");
        cooperationItems.add(dataItem);
        dataItem = new DataItem();
        dataItem.setId("0");
        dataItem.setName("否");
        cooperationItems.add(dataItem);

        // Tapping a row shows the cooperation section for id "1" and hides it for id "0".
        // cooperateFlag itself is read from the selection at submit time.
        cooperationAdapter = new CustomerTypeAdapter(getActivity(), cooperationItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int pos) {
                DataItem item = cooperationItems.get(pos);
                if (item.getId().equals("1")) {
                    mLlCooperation.setVisibility(View.VISIBLE);
                } else if (item.getId().equals("0")) {
                    mLlCooperation.setVisibility(View.GONE);
                }
            }
        });
        // is_cooperate 1 maps to position 0 and 0 maps to position 1, because of the row order
        // above. Any other value leaves nothing selected and keeps the section's visibility as it
        // was.
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getIs_cooperate())) {
            if (customerData.getEdit_data().getIs_cooperate() == 1) {
                cooperateIndex = 0;
                cooperateFlag = "1";
                cooperationAdapter.setSelectedPosition(0);
                mLlCooperation.setVisibility(View.VISIBLE);
            } else if (customerData.getEdit_data().getIs_cooperate() == 0) {
                cooperateIndex = 1;
                cooperateFlag = "0";
                cooperationAdapter.setSelectedPosition(1);
                mLlCooperation.setVisibility(View.GONE);
            }
        }
        mRvCooperation.setAdapter(cooperationAdapter);
        mRvCooperation.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvCooperation.setHasFixedSize(true);
        mRvCooperation.setNestedScrollingEnabled(false);

        themeItems = new ArrayList<>();
        if (!StringUtils.isEmpty(customerData.getActivity_theme())) {
            themeItems.addAll(customerData.getActivity_theme());
        }
        // Unlike the type grid, this listener stores the theme's index, id and name immediately.
        // It shows the free-text field only for the "其他" theme.
        themeAdapter = new CustomerTypeAdapter(getActivity(), themeItems, new CustomerTypeAdapter.OnEntTypeSelectListener() {
            @Override
            public void onEntTypeSelected(int pos) {
                DataItem item = customerData.getActivity_theme().get(pos);
                themeIndex = pos;
                themeId = item.getId();
                themeName = item.getName();
                if (themeName.equals("其他")) {
                    mEtThemeName.setVisibility(View.VISIBLE);
                } else {
                    mEtThemeName.setVisibility(View.GONE);
                }
            }
        });
        // Restores the saved theme by id and applies the same visibility rule as the listener.
        if (!StringUtils.isEmpty(customerData.getEdit_data()) && !StringUtils.isEmpty(customerData.getEdit_data().getActivity_theme())) {
            for (int i = 0; i < customerData.getActivity_theme().size(); i++) {
                if (customerData.getActivity_theme().get(i).getId().equals(customerData.getEdit_data().getActivity_theme().getId())) {
                    themeIndex = i;
                    themeId = customerData.getEdit_data().getActivity_theme().getId();
                    themeName = customerData.getEdit_data().getActivity_theme().getName();
                    themeAdapter.setSelectedPosition(i);
                    if (themeName.equals("其他")) {
                        mEtThemeName.setVisibility(View.VISIBLE);
                    } else {
                        mEtThemeName.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
        mRvTheme.setAdapter(themeAdapter);
        mRvTheme.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvTheme.setHasFixedSize(true);
        mRvTheme.setNestedScrollingEnabled(false);

        // The dialog-backed fields are restored last. Each saved label is shown directly, and then
        // the matching index is looked up so the dialog opens with that row checked.
        if (!StringUtils.isEmpty(customerData.getEdit_data())) {

            if (!StringUtils.isEmpty(customerData.getEdit_data().getP_subtype())) {
                subtypeId = customerData.getEdit_data().getP_subtype().getId();
                mTvTypeSub.setText(customerData.getEdit_data().getP_subtype().getName());
                // Uses the typeId restored above, so an index is found only when the saved type
                // matched a p_type entry. The label and subtypeId are set either way.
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

            if (!StringUtils.isEmpty(customerData.getEdit_data().getCooperation_mode())) {
                mTvMode.setText(customerData.getEdit_data().getCooperation_mode().getName());
                for (int i = 0; i < customerData.getCooperation_mode().size(); i++) {
                    if (customerData.getCooperation_mode().get(i).getId().equals(customerData.getEdit_data().getCooperation_mode().getId())) {
                        cooperationModeIndex = i;
                        cooperationModeId = customerData.getEdit_data().getCooperation_mode().getId();
                        break;
                    }
                }
            }

            if (!StringUtils.isEmpty(customerData.getEdit_data().getTheme_name())) {
                mEtThemeName.setText(customerData.getEdit_data().getTheme_name());
            }
            if (!StringUtils.isEmpty(customerData.getEdit_data().getTime())) {
                // The time arrives as a numeric string; parseLong throws on anything else.
                fallTime = Long.parseLong(customerData.getEdit_data().getTime());
                // a 10-digit timestamp is in seconds
                if (customerData.getEdit_data().getTime().length() == 10) {
                    // Example: "1500000000" becomes 1500000000000 ms. A 13-digit value is used as
                    // it is.
                    fallTime *= 1000;
                }
                mTvTime.setText(DateUtil.timeFormat.format(new Date(fallTime)));
            }
            if (!StringUtils.isEmpty(customerData.getEdit_data().getCount())) {
                mEtCount.setText(customerData.getEdit_data().getCount());
            }
            if (!StringUtils.isEmpty(customerData.getEdit_data().getSource())) {
                mEtSource.setText(customerData.getEdit_data().getSource());
            }
            if (!StringUtils.isEmpty(customerData.getEdit_data().getRemark())) {
                mEtRemark.setText(customerData.getEdit_data().getRemark());
            }
        }

    }

    /**
     * Created in showCustomerData. submitCustomer and showSubtypeDialog check typeAdapter and
     * cooperationAdapter for null before use.
     */
    private CustomerTypeAdapter typeAdapter, cooperationAdapter, themeAdapter;
    private ArrayList<DataItem> typeItems, cooperationItems, themeItems;
    /**
     * Chosen ids sent on submit; empty means not chosen, which submit rejects. themeName is used
     * only to detect the "其他" theme.
     */
    private String typeId, subtypeId, regionId, cooperateFlag, cooperationModeId, themeId, themeName;
    /**
     * Positions of the current choices, -1 when nothing is chosen. The dialog-backed ones are
     * passed as the checked row.
     */
    private int typeIndex, subtypeIndex, regionIndex, cooperateIndex, themeIndex, cooperationModeIndex;
    /**
     * Set during validation in submitCustomer and read by the request built right after it.
     */
    private boolean isCooperating, isOtherTheme;
    /**
     * Time in epoch milliseconds, 0 when unset.
     */
    private long fallTime;

    /**
     * Removes every selected local picture whose path equals dir, using the iterator's remove so
     * the list can change during the loop, then redraws the grid.
     */
    @Override
    protected void removeLocalPicture(String dir) {
        for (Iterator<Resource> iterator = selectedPictures.iterator(); iterator.hasNext(); ) {
            Resource value = iterator.next();
            if (dir.equals(value.getFilePath())) {
                iterator.remove();
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the photo grid with three columns and a new ImageChooseAdapter over netPictures.
     * When netPictures has items, the add placeholder is hidden and the grid is shown; otherwise
     * both keep their current visibility.
     */
    @Override
    protected void refreshPictures() {
        mRvPhoto.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvPhoto.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));
        photoAdapter = new ImageChooseAdapter(this, netPictures, 9);
        mRvPhoto.setAdapter(photoAdapter);
        if (!StringUtils.isEmpty(netPictures)) {
            mRlAdd.setVisibility(View.GONE);
            mRvPhoto.setVisibility(View.VISIBLE);
            mRvPhoto.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Removes each server picture with this id from netPictures, redraws the grid and posts
     * TaggedValue(105) on the bus.
     */
    @Override
    protected void removePictureRecord(String pictureId) {
        for (Iterator<Resource> iterator = netPictures.iterator(); iterator.hasNext(); ) {
            Resource value = iterator.next();
            if (pictureId.equals(value.getId())) {
                iterator.remove();
            }
        }
        photoAdapter.notifyDataSetChanged();
        BusProvider.getBus().post(new TaggedValue(105));
    }

    /**
     * The save hook runs the full validation and submit path.
     */
    @Override
    protected void onSave() {
        submitCustomer();
    }

    /**
     * Discards the pending local pictures so that a failed save does not leave them queued.
     */
    @Override
    protected void onSaveFailed() {
        selectedPictures.clear();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * After a save, fetches the picture list for customerId and rebuilds the grid. A non-success
     * reply or an error finishes the activity.
     */
    @Override
    protected void onSaved() {
        final DialogPlus dialog = BlockDialog.show(getActivity())
                .setContent("加载中...")
                .show()
                .getDialog();

        addSubscription(ApiFactory.createQuanCengApi()
                .fetchPictureList(customerId, "", "3")
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>() {
                    @Override
                    public void call(QuanCengApi.PictureListMode pictureListModel) {
                        dialog.dismiss();
                        if (pictureListModel.isSuccess()) {
                            List<QuanCengApi.PictureListMode.Picture> list = pictureListModel.getData();
                            // An empty list leaves the current pictures as they are, but
                            // refreshPictures still runs.
                            if (!StringUtils.isEmpty(list)) {
                                // Both lists are cleared, so the server's list replaces the local
                                // selection as well as the old server pictures.
                                selectedPictures.clear();
                                netPictures.clear();
                                for (QuanCengApi.PictureListMode.Picture item : list) {
                                    Resource resource = new Resource();
                                    resource.setId(item.getId());
                                    // Server pictures are marked as network pictures and carry
                                    // their URL in the file path.
                                    resource.setNetPic(true);
                                    resource.setFilePath(item.getImg_url());
                                    netPictures.add(resource);
                                }
                                photoAdapter.notifyDataSetChanged();
                                BusProvider.getBus().post(new TaggedValue(105));
                            }
                            refreshPictures();
                        } else {
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        dialog.dismiss();
                        Logger.error(t.getMessage());
                        t.printStackTrace();
                        ToastUtils.showMessage(t.getMessage());
                        getActivity().finish();
                    }
                }));
    }

    @Override
    protected String getName() {
        return "添加客户";
    }

    /**
     * Handles results from the picture chooser. Request 101 replaces the selection and 102 appends
     * to it. For an existing customer either one calls save(); otherwise the adapter is refilled
     * from selectedPictures so the pictures show before submit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101: {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The chooser returns its pictures as a serializable ArrayList under
                        // "select_result". An absent or empty list changes nothing.
                        final ArrayList<Resource> list = (ArrayList<Resource>) bundle.getSerializable("select_result");
                        if (list != null && list.size() > 0) {
                            mRlAdd.setVisibility(View.GONE);
                            mRvPhoto.setVisibility(View.VISIBLE);

                            selectedPictures.clear();
                            selectedPictures.addAll(list);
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
                }
                case 102: {
                    Bundle bundle = data.getExtras();
                    final ArrayList<Resource> list = (ArrayList<Resource>) bundle.getSerializable("select_result");
                    if (list != null && list.size() > 0) {
                        mRlAdd.setVisibility(View.GONE);
                        mRvPhoto.setVisibility(View.VISIBLE);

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

    @OnClick({R.id.tv_type_sub, R.id.tv_region, R.id.tv_mode, R.id.tv_time, R.id.iv_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_sub:
                showSubtypeDialog();
                break;
            case R.id.tv_region:
                showRegionDialog();
                break;
            case R.id.tv_mode:
                showCooperationModeDialog();
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
            case R.id.iv_add:
                // The same 9 is passed to the photo adapter in refreshPictures.
                showPictureChooser(9);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is created, so initDefaults must not touch bound views.
        initDefaults();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflates without attaching, because the caller attaches the returned view.
        return inflater.inflate(R.layout.fragment_personal_agent, group, false);
    }
}
