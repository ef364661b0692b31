/*
 * Collects a time period, one resource and one cooperation type from server-supplied lists, a
 * detail text and pictures, and sends them in one addRequirement request. loadRecordData, started
 * in onCreate, delivers the lists and, when editing, the stored values; onRecordDataLoaded copies
 * these into the views, the selected items and selectedIds. The two choice dialogs and
 * onSaveClicked share selectedIds, and the type dialog opens only after a resource is chosen.
 * Pictures use two inherited lists: pictures, which the grid adapter is built on, and
 * selectedResources for local picks. With a recordId, a pick is saved at once through saveRecord;
 * without one, picks are uploaded during onSaveClicked.
 */
package com.gx.tjyc.ui.quanceng.record;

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
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnCancelListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fields such as recordId, quanId, customerId, createTime, updateTime, pictures and
 * selectedResources are inherited. An empty recordId means a new record; a non-empty one means an
 * existing record is being edited.
 */
public class DemandGrhzFragment extends RecordBaseFragment {

    @Bind(R.id.tv_begin_time)
    TextView mTvBeginTime;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.tv_resource)
    TextView mTvResource;
    @Bind(R.id.tv_coop_type)
    TextView mTvCoopType;
    @Bind(R.id.detailTv)
    EditText mDetailTv;
    @Bind(R.id.addLabel)
    RelativeLayout mAddLabel;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts empty so showResourceDialog does nothing before the server lists arrive;
     * onRecordDataLoaded replaces it with the server list.
     */
    private List<DataItem> resourceList = new ArrayList<>();
    /**
     * The position checked when the resource dialog opens. -1 means no item is checked, which is
     * what AlertDialog shows until a choice is made or the stored resource is found.
     */
    private int resourceIndex = -1;

    /**
     * Stays null until onRecordDataLoaded; showCoopTypeDialog checks it with StringUtils.isEmpty
     * before use.
     */
    private List<DataItem> coopTypeList;
    private int coopTypeIndex = -1;

    private ImageChooseAdapter imageAdapter;
    // ids joined with "|": resource, cooperation type and, on save, the detail text
    private String selectedIds;
    /**
     * A non-null value marks that a resource has been chosen; showCoopTypeDialog refuses to open
     * until it is set.
     */
    private DataItem selectedResource;
    private DataItem selectedCoopType;

    /**
     * Sets a default period from now to three months ahead, both on screen and as millisecond
     * values in createTime and updateTime. It also sets up a three-column picture grid with 10dp
     * spacing converted to pixels. The 9 given to the adapter matches the 9 passed to
     * showPictureChooser.
     */
    private void initViews() {

        mTvBeginTime.setText(DateUtil.dashDate.format(new Date()));
        mTvEndTime.setText(DateUtil.formatMonthsFromNow(DateUtil.dashDate, 3));
        createTime = new Date().getTime();
        updateTime = DateUtil.monthsFromNow(3).getTime();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));
        imageAdapter = new ImageChooseAdapter(this, pictures, 9);
        mRecyclerView.setAdapter(imageAdapter);

    }

    /**
     * Picker callbacks keep the millisecond value that is sent to the server in step with the
     * dash-formatted text the user sees; cancelling leaves both unchanged.
     */
    private SlideDateTimeListener startTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            createTime = date.getTime();
            mTvBeginTime.setText(DateUtil.dashDate.format(date));
        }

        @Override
        public void onCancel() {
        }
    };

    private SlideDateTimeListener endTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            updateTime = date.getTime();
            mTvEndTime.setText(DateUtil.dashDate.format(date));
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Lists the resource names in server order, so a tapped position indexes resourceList
     * directly. If the list is empty, no dialog opens.
     */
    private void showResourceDialog() {
        if (!StringUtils.isEmpty(resourceList)) {
            String[] items = new String[resourceList.size()];
            for (int i = 0; i < resourceList.size(); i++) {
                items[i] = resourceList.get(i).getName();
            }

            new AlertDialog.Builder(getActivity()).setTitle("资源说明")
                    .setSingleChoiceItems(items, resourceIndex,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Guards against a position outside the list; any tap still
                                    // dismisses the dialog, so one tap both picks and closes.
                                    if (which >= 0 && which < resourceList.size()) {
                                        resourceIndex = which;
                                        mTvResource.setText(resourceList.get(which).getName());
                                        selectedResource = resourceList.get(which);
                                        // Clearing the type text forces a new type choice for the
                                        // new resource, because onSaveClicked rejects an empty
                                        // type text.
                                        mTvCoopType.setText("");
                                    }

                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * Opens only after a resource is chosen, because the chosen type's id is appended after the
     * resource id in selectedIds.
     */
    private void showCoopTypeDialog() {
        if (StringUtils.isEmpty(selectedResource)) {
            ToastUtils.showMessage("请先选择资源说明");
        } else {
            if (!StringUtils.isEmpty(coopTypeList)) {
                if (!StringUtils.isEmpty(coopTypeList)) {
                    String[] items = new String[coopTypeList.size()];
                    for (int i = 0; i < coopTypeList.size(); i++) {
                        items[i] = coopTypeList.get(i).getName();
                    }
                    new AlertDialog.Builder(getActivity()).setTitle("合作类型")
                            .setSingleChoiceItems(items, coopTypeIndex,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which >= 0 && which < coopTypeList.size()) {
                                                mTvCoopType.setText(coopTypeList.get(which).getName());
                                                // Example: resource id "7" and type id "3" give
                                                // "7|3"; onSaveClicked later appends the detail
                                                // text.
                                                selectedIds = selectedResource.getId() + "|" + coopTypeList.get(which).getId();
                                            }
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        }
    }

    /**
     * Runs with the server's choice lists and, for an existing record, its stored values.
     * detail_record is read by position: index 0 is the resource, 1 the cooperation type, and 2
     * holds the detail text in its name.
     */
    @Override
    protected void onRecordDataLoaded(QuanCengApi.RecordDataInitModel.RecordDataInit recordData) {
        if (recordData != null) {

            resourceList = recordData.getSource();
            coopTypeList = recordData.getMode();

            QuanCengApi.RecordDataInitModel.EditData edit_data = recordData.getEdit_data();
            if (edit_data != null) {
                showStoredPeriod(edit_data, mTvBeginTime, mTvEndTime);
                List<DataItem> detail_record = edit_data.getDetail_record();
                if (!StringUtils.isEmpty(detail_record)) {

                    // The stored items are matched to the list entries by id so the dialogs open
                    // with them checked; an id not in the list leaves the index at -1.
                    selectedResource = detail_record.get(0);
                    for (int i = 0; i < resourceList.size(); i++) {
                        if (resourceList.get(i).getId().equals(selectedResource.getId())) {
                            resourceIndex = i;
                            break;
                        }
                    }

                    mTvResource.setText(selectedResource.getName());

                    // Rebuilt from the stored items as "resourceId" or "resourceId|typeId", the
                    // same form the type dialog produces, so saving unchanged data sends the same
                    // ids.
                    selectedIds = selectedResource.getId();

                    if (detail_record.size() > 1) {
                        selectedCoopType = detail_record.get(1);
                        mTvCoopType.setText(selectedCoopType.getName());
                        selectedIds += "|" + selectedCoopType.getId();

                        for (int i = 0; i < coopTypeList.size(); i++) {
                            if (coopTypeList.get(i).getId().equals(selectedCoopType.getId())) {
                                coopTypeIndex = i;
                                break;
                            }
                        }
                    }

                    if (detail_record.size() > 2) {
                        mDetailTv.setText(detail_record.get(2).getName());
                    }
                }
            }

            // Swaps the add label for the grid only when stored pictures exist, then refreshes the
            // adapter built on that same list.
            if (!StringUtils.isEmpty(pictures)) {

                mAddLabel.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks the three texts in order and shows a toast for the first empty one. Otherwise it
     * appends the detail text to the ids and sends the record. Example: ids "7|3" with detail
     * "abc" send "7|3|abc".
     */
    @Override
    protected void onSaveClicked() {

        if (StringUtils.isEmpty(mTvResource.getText())) {
            ToastUtils.showMessage("资源说明不能为空");
        } else if (StringUtils.isEmpty(mTvCoopType.getText())) {
            ToastUtils.showMessage("合作形式不能为空");
        } else if (StringUtils.isEmpty(mDetailTv.getText())) {
            ToastUtils.showMessage("其他说明不能为空");
        } else {
            // This is always true after the checks above. The detail goes on a copy, so a failed
            // save followed by a retry sends it once.
            String detailIds = selectedIds;
            if (!StringUtils.isEmpty(mDetailTv.getText())) {
                detailIds += "|" + mDetailTv.getText();
            }
            final String requirementIds = detailIds;

            // A blocking progress dialog covers the request; cancelling it also leaves the screen
            // through onBackPressed.
            final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {
                @Override
                public void onCancel(DialogPlus dialog) {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }
            }).setContent("正在保存...").show().getDialog();

            // The whole chain runs on the io scheduler, so the picture upload and the request stay
            // off the main thread. retry re-subscribes from Observable.just, so after a timeout
            // the upload in map runs again as well.
            addSubscription(Observable.just(selectedResources).map(new Func1<ArrayList<Resource>, String>() {
                @Override
                public String call(ArrayList<Resource> rs) {
                    // Only a new record uploads the local picks here; uploadResources returns the
                    // ids string passed on as the last request argument. When editing, picks were
                    // already handled through saveRecord, so an empty string is sent.
                    if (StringUtils.isEmpty(recordId)) {
                        return uploadResources(rs);
                    }

                    return "";
                }
            }).flatMap(new Func1<String, Observable<QuanCengApi.AddRequirementModel>>() {
                @Override
                public Observable<QuanCengApi.AddRequirementModel> call(
                        String ids) {
                    // Start and end go as decimal strings of milliseconds; requirementIds holds
                    // the pipe-joined selection and detail.
                    return ApiFactory.createQuanCengApi().addRequirement(
                            recordId, quanId,
                            customerId,
                            "" + createTime,
                            "" + updateTime,
                            null,
                            requirementIds,
                            ids);
                }
            }).subscribeOn(Schedulers.io()).retry(TimeoutRetryFunc.createRetryFunc()).observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<QuanCengApi.AddRequirementModel>() {
                        @Override
                        public void call(final QuanCengApi.AddRequirementModel model) {

                            // Results arrive on the handler's thread through observeOn, so views
                            // and dialogs can be changed here.
                            Logger.debug(model.toString());

                            dialog.dismiss();

                            if (model.isSuccess()) {
                                // Editing returns RESULT_OK and closes at once. A new record first
                                // shows a confirmation, and its button opens DemandPublishFragment
                                // with the new id from the response and the customer id before
                                // closing.
                                if (!StringUtils.isEmpty(recordId)) {
                                    ToastUtils.showMessage("保存成功！");
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                } else {
                                    CenterDialog.show(getActivity(), null,
                                            "保存成功!", null, null,
                                            "知道了", new OnClickListener() {
                                                @Override
                                                public void onClick(DialogPlus dialog, View view) {
                                                    dialog.dismiss();

                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("demand_id", model.getData().getId());
                                                    bundle.putString("tag_customer_id", customerId);
                                                    FragmentNavigator.startFragmentFromFragmentWithArgs(
                                                            DemandGrhzFragment.this,
                                                            DemandPublishFragment.class,
                                                            bundle);

                                                    getActivity().setResult(Activity.RESULT_OK);
                                                    getActivity().finish();
                                                }
                                            }).show();
                                }
                            } else {
                                // A response without success keeps the screen open, with the
                                // entered data, and shows the server's message.
                                ToastUtils.showMessage(model.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error that remains after retries dismisses the progress dialog
                            // and shows the exception text, leaving the form as it was.
                            dialog.dismiss();
                            Logger.debug(throwable.getMessage());
                            ToastUtils.showMessage(throwable.getMessage());
                        }
                    }));
        }
    }

    /**
     * The parameter is a different id from the recordId field; both are passed to
     * fetchPictureList, the field first. It reloads the record's stored pictures after a save.
     */
    @Override
    protected void onSaveSucceeded(String recordId) {

        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("加载中...").show().getDialog();

        ApiFactory.createQuanCengApi().fetchPictureList(customerId, this.recordId, recordId).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>() {
                    @Override
                    public void call(QuanCengApi.PictureListMode pictureListMode) {
                        dialog.dismiss();

                        // A response without success, and any error, closes the activity; success
                        // with an empty list changes nothing.
                        if (pictureListMode.isSuccess()) {
                            List<QuanCengApi.PictureListMode.Picture> data = pictureListMode.getData();
                            if (!StringUtils.isEmpty(data)) {

                                // The fetched list replaces both lists: the local picks are now on
                                // the server, so only server pictures are kept, each marked as a
                                // net picture whose file path is its image URL.
                                selectedResources.clear();
                                pictures.clear();

                                for (QuanCengApi.PictureListMode.Picture onePicture : data) {
                                    Resource resource = new Resource();
                                    resource.setId(onePicture.getId());
                                    resource.setNetPic(true);
                                    resource.setFilePath(onePicture.getImg_url());
                                    pictures.add(resource);
                                }

                                imageAdapter.notifyDataSetChanged();

                                // Posts the same tagged event that onResourceDeleted posts after
                                // the picture list changes.
                                BusProvider.getBus().post(new TaggedValue(105));
                            }
                        } else {
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                        getActivity().finish();
                    }
                });
    }

    /**
     * Drops the local picks that were not stored, so the next save does not send them again, and
     * redraws the grid.
     */
    @Override
    protected void onSaveFailed() {
        selectedResources.clear();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Removes every local pick with this path, duplicates included. Iterator.remove avoids the
     * ConcurrentModificationException that removing from the list inside the loop would throw.
     * filePath must not be null.
     */
    @Override
    protected void removeLocalResource(String filePath) {
        for (Iterator<Resource> iterator = selectedResources.iterator(); iterator.hasNext(); ) {
            if (filePath.equals(iterator.next().getFilePath())) {
                iterator.remove();
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Same removal by id on the stored pictures, followed by the event that onSaveSucceeded also
     * posts.
     */
    @Override
    protected void onResourceDeleted(String id) {
        for (Iterator<Resource> iterator = pictures.iterator(); iterator.hasNext(); ) {
            if (id.equals(iterator.next().getId())) {
                iterator.remove();
            }
        }
        imageAdapter.notifyDataSetChanged();
        BusProvider.getBus().post(new TaggedValue(105));
    }

    @Override
    protected String getName() {
        return "添加记录";
    }

    /**
     * Only RESULT_OK is handled. Request 101 replaces the local picks with the returned list,
     * while 102 appends to them. Both then either save at once when editing or show the picks in
     * the grid for a new record.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101: {
                    if (data != null) {
                        ArrayList<Resource> list;
                        // The picker returns its choice as a serializable ArrayList of Resource
                        // under "select_result"; the cast is unchecked.
                        list = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                        if (list != null && list.size() > 0) {

                            mAddLabel.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            selectedResources.clear();
                            selectedResources.addAll(list);
                            // With a recordId the picks are saved at once through saveRecord; for
                            // a new record they stay local until onSaveClicked uploads them.
                            if (!StringUtils.isEmpty(recordId)) {
                                saveRecord("1");
                            } else {
                                imageAdapter.clearItems();
                                imageAdapter.addItems(selectedResources);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                }
                case 102: {
                    ArrayList<Resource> list;
                    list = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (list != null && list.size() > 0) {
                        selectedResources.addAll(list);

                        mAddLabel.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        if (!StringUtils.isEmpty(recordId)) {
                            saveRecord("1");
                        } else {
                            imageAdapter.clearItems();
                            imageAdapter.addItems(selectedResources);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * One handler serves all five views bound in the ViewBinder and branches on the clicked id.
     */
    @OnClick({
            R.id.rl_begin_time, R.id.rl_end_time, R.id.rl_resource, R.id.rl_coop_type,
            R.id.iv_addPic
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_begin_time:
                // The start picker always opens at the current time, and the end picker three
                // months ahead, whatever dates are currently shown; both use a 24-hour clock.
                new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(startTimeListener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .build()
                        .show();
                break;

            case R.id.rl_end_time:
                new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(endTimeListener)
                        .setInitialDate(DateUtil.monthsFromNow(3))
                        .setIs24HourTime(true)
                        .build()
                        .show();
                break;

            case R.id.rl_resource:
                showResourceDialog();
                break;

            case R.id.rl_coop_type:
                showCoopTypeDialog();
                break;

            // Passes the same 9 that initViews gives the image adapter.
            case R.id.iv_addPic:
                showPictureChooser(9);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading the choice lists and stored values before the view exists; the result is
        // delivered to onRecordDataLoaded.
        loadRecordData();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_demand_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the new view, and sets the default period and the
        // picture grid.
        initViews();
    }
}
