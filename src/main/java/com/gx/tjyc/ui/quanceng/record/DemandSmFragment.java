/*
 * Entry form for a demand record with a start date, an end date, chosen topics, a detail text and
 * a picture grid. onCreate asks for existing record data when recordId is set, and onViewCreated
 * puts in default dates (today and three months ahead) and builds the three-column image grid.
 * Choices come back through onActivityResult (topics on request 100, pictures on 101 and 102), and
 * onSaveClicked uploads new pictures before sending everything to addRequirement. The methods
 * share createTime, updateTime, topicIds, pictures and selectedResources, and onRecordDataLoaded
 * uses imageAdapter, which exists only after onViewCreated.
 */
package com.gx.tjyc.ui.quanceng.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.BusProvider;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnCancelListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DemandSmFragment extends RecordBaseFragment {

    @Bind(R.id.tv_begin_time)
    TextView mTvBeginTime;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.tv_topic)
    TextView mTvTopic;
    @Bind(R.id.detailTv)
    EditText mDetailTv;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.addLabel)
    RelativeLayout mAddLabel;
    /**
     * Shows the inherited pictures list, with room for at most 9 items, the same limit passed to
     * showPictureChooser.
     */
    private ImageChooseAdapter imageAdapter;

    /**
     * Replaced as a whole by server data or by the theme chooser's result; refreshTopics turns it
     * into the shown names and into topicIds.
     */
    private List<DataItem> topics = new ArrayList<>();
    /**
     * Comma-separated topic ids sent with the save, for example "4,7" for two topics with ids 4
     * and 7.
     */
    private String topicIds = "";

    @Override
    protected String getName() {
        return "添加记录";
    }

    /**
     * Sets the form defaults rather than showing a dialog: start is now, end is three months
     * later, both kept in milliseconds for saving.
     */
    private void showExitDialog() {
        mTvBeginTime.setText(DateUtil.dashDate.format(new Date()));
        mTvEndTime.setText(DateUtil.formatMonthsFromNow(DateUtil.dashDate, 3));
        createTime = new Date().getTime();
        updateTime = DateUtil.monthsFromNow(3).getTime();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Three columns with 10dp gaps, converted to pixels for the screen density; the last
        // argument also puts the gap on the outer edges.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));

        imageAdapter = new ImageChooseAdapter(this, pictures, 9);
        mRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Joins topic names and ids with commas and drops the trailing comma: topics (4, "A") and (7,
     * "B") give the text "A,B" and the ids "4,7". Ids are appended to the current topicIds, so it
     * must be empty first; request 100 clears it before calling this.
     */
    private void refreshTopics() {
        if (!StringUtils.isEmpty(topics)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (DataItem topic : topics) {
                // A topic that throws is logged and skipped, and the loop goes on with the rest.
                try {
                    topicIds += topic.getId() + ",";
                    stringBuffer.append(topic.getName()).append(",");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(stringBuffer)) {
                mTvTopic.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
            }
            if (!StringUtils.isEmpty(topicIds)) {
                topicIds = topicIds.substring(0, topicIds.length() - 1);
            }
        } else {
            mTvTopic.setText("");
            topicIds = "";
        }
    }

    /**
     * Fills the form from server data when editing an existing record. The server times are in
     * seconds and are multiplied by 1000; the form shows them and keeps them as createTime and
     * updateTime, which save sends.
     */
    @Override
    protected void onRecordDataLoaded(QuanCengApi.RecordDataInitModel.RecordDataInit data) {
        if (data == null) {
            return;
        }
        QuanCengApi.RecordDataInitModel.EditData editData = data.getEdit_data();
        if (editData != null) {
            // The base class puts the stored period into the two date views.
            showStoredPeriod(editData, mTvBeginTime, mTvEndTime);
            if (!StringUtils.isEmpty(editData.getThemes())) {
                topics = editData.getThemes();
                refreshTopics();
            }
            if (!StringUtils.isEmpty(editData.getDetail_record())) {
                // Only the first detail entry's name is shown in the text box.
                mDetailTv.setText(editData.getDetail_record().get(0).getName());
            }
        }

        // Pictures that came with the record replace the add-label with the grid.
        if (!StringUtils.isEmpty(pictures)) {
            mAddLabel.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_demand_sm, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an existing record, marked by a non-empty recordId, is loaded from the server; a
        // new record keeps the defaults.
        if (!StringUtils.isEmpty(recordId)) {
            loadRecordData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results are handled, so a cancelled chooser leaves the form as it
            // was.
            switch (requestCode) {
                case 100:
                    // Cleared first because refreshTopics appends to topicIds.
                    topicIds = "";
                    if (data != null) {
                        topics = (List<DataItem>) data.getSerializableExtra("return_list");
                        refreshTopics();
                    }
                    break;
                case 101:

                    if (data != null) {
                        Bundle extras = data.getExtras();
                        ArrayList<Resource> resources = (ArrayList<Resource>) extras.getSerializable("select_result");
                        if (resources != null && resources.size() > 0) {
                            mAddLabel.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            // Request 101 replaces the pending picks, whereas request 102 below
                            // adds to them.
                            selectedResources.clear();
                            selectedResources.addAll(resources);
                            // While editing, picks are saved to the server at once through
                            // saveRecord, and onSaveSucceeded then reloads the grid; a new record
                            // only shows them locally until save.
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
                case 102:
                    ArrayList<Resource> resources = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (resources != null && resources.size() > 0) {
                        selectedResources.addAll(resources);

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
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.rl_begin_time, R.id.rl_end_time, R.id.rl_topic, R.id.iv_addPic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_begin_time:
                // The start picker always opens on the current time, whatever was picked before,
                // in 24-hour mode.
                new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(beginTimeListener)
                        .setInitialDate(new Date()).setIs24HourTime(true).build().show();
                break;
            case R.id.rl_end_time:
                new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(endTimeListener)
                        .setInitialDate(DateUtil.monthsFromNow(3)).setIs24HourTime(true).build().show();
                break;
            case R.id.rl_topic:
                Bundle argument = new Bundle();
                // The theme chooser gets the circle id, the record type and the current topics,
                // and returns its list under "return_list" to request 100.
                argument.putString("local", quanId);
                argument.putString("type", recordType);
                argument.putSerializable("chosen_topic", (Serializable) topics);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, RecordThemeFragment.class, argument, 100);
                break;
            case R.id.iv_addPic:
                // Lets the user pick up to 9 pictures, the adapter's limit.
                showPictureChooser(9);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveClicked() {
        // A save needs a detail text; otherwise only a toast is shown.
        if (!StringUtils.isEmpty(mDetailTv.getText())) {
            final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {
                @Override
                public void onCancel(DialogPlus dialog) {
                    dialog.dismiss();
                    // Cancelling the blocking dialog also leaves the page, though the request may
                    // still finish.
                    getActivity().onBackPressed();
                }
            }).setContent("正在保存...").show().getDialog();

            // The map step runs on the io thread; only a new record uploads its pending pictures
            // here, because while editing they were saved when picked. The retry resubscribes the
            // whole chain, so a retried save uploads again.
            addSubscription(Observable.just(selectedResources).map(new Func1<ArrayList<Resource>, String>() {
                @Override
                public String call(ArrayList<Resource> resources) {
                    if (StringUtils.isEmpty(recordId)) {
                        return uploadResources(resources);
                    } else {
                        return "";
                    }
                }
            }).flatMap(new Func1<String, Observable<QuanCengApi.AddRequirementModel>>() {
                @Override
                public Observable<QuanCengApi.AddRequirementModel> call(String picture) {
                    // Dates go out as millisecond counts turned into text; picture is the upload
                    // result, or "" while editing.
                    return ApiFactory.createQuanCengApi().addRequirement(recordId, quanId, customerId, createTime + "", updateTime + "", topicIds, mDetailTv.getText().toString(), picture);
                }
            }).subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<QuanCengApi.AddRequirementModel>() {
                                   @Override
                                   public void call(final QuanCengApi.AddRequirementModel model) {
                                       Logger.debug(model.toString());
                                       dialog.dismiss();
                                       if (model.isSuccess()) {
                                           // Editing ends with a toast and RESULT_OK; a new record
                                           // instead opens DemandPublishFragment with the new id
                                           // and customer before finishing.
                                           if (!StringUtils.isEmpty(recordId)) {
                                               ToastUtils.showMessage("保存成功！");
                                               getActivity().setResult(Activity.RESULT_OK);
                                               getActivity().finish();
                                           } else {
                                               CenterDialog.show(getActivity(), null, "保存成功!", null, null, "知道了", new
                                                       OnClickListener() {
                                                           @Override
                                                           public void onClick(DialogPlus dialog, View button) {
                                                               dialog.dismiss();
                                                               Bundle bundle = new Bundle();
                                                               bundle.putString("demand_id", model.getData().getId());
                                                               bundle.putString("tag_customer_id", customerId);
                                                               FragmentNavigator.startFragmentFromFragmentWithArgs(DemandSmFragment.this, DemandPublishFragment.class, bundle);
                                                               getActivity().setResult(Activity.RESULT_OK);
                                                               getActivity().finish();
                                                           }
                                                       }).show();
                                           }
                                       } else {
                                           // On a server refusal the dialog is already closed and
                                           // the form stays filled so the user can retry.
                                           ToastUtils.showMessage(model.getMessage());
                                       }
                                   }
                               },

                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Network failures close the dialog and are only logged, with
                                    // no message to the user.
                                    dialog.dismiss();
                                    Logger.debug(throwable.getMessage());
                                }
                            }));
        } else {
            ToastUtils.showMessage("详细信息不能为空");
        }
    }

    @Override
    protected void onSaveSucceeded(final String demandId) {
        // Called after pictures are saved; fetches the record's server picture list so the grid
        // shows stored images instead of local files.
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("加载中...").show().getDialog();
        ApiFactory.createQuanCengApi()
                .fetchPictureList(customerId, recordId, demandId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>() {
                               @Override
                               public void call(QuanCengApi.PictureListMode photoMode) {
                                   dialog.dismiss();
                                   if (photoMode.isSuccess()) {
                                       List<QuanCengApi.PictureListMode.Picture> list = photoMode.getData();
                                       if (!StringUtils.isEmpty(list)) {
                                           // Local picks are now on the server, so they are
                                           // dropped and pictures is rebuilt from the list as
                                           // network images with id and URL. An empty list leaves
                                           // both lists as they were.
                                           selectedResources.clear();
                                           pictures.clear();
                                           for (QuanCengApi.PictureListMode.Picture picture : list) {
                                               Resource resource = new Resource();
                                               resource.setId(picture.getId());
                                               resource.setNetPic(true);
                                               resource.setFilePath(picture.getImg_url());
                                               pictures.add(resource);
                                           }
                                           imageAdapter.notifyDataSetChanged();
                                           // Tag 105 goes out on the bus each time the server
                                           // picture list changes, here and after a delete.
                                           BusProvider.getBus().post(new TaggedValue(105));
                                       }
                                   } else {
                                       // A refused reload, or any error below, closes the page.
                                       getActivity().finish();
                                   }
                               }
                           },

                        new Action1<Throwable>() {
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

    @Override
    protected void onSaveFailed() {
        // Pending local picks are thrown away so the grid holds no unsaved images.
        selectedResources.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void removeLocalResource(String path) {
        // Removes every pending pick with this file path, not just the first; path must not be
        // null.
        for (Iterator<Resource> iterator = selectedResources.iterator(); iterator.hasNext(); ) {
            Resource resource = iterator.next();
            if (path.equals(resource.getFilePath())) {
                iterator.remove();
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResourceDeleted(String id) {
        // Drops every server picture with this id, then refreshes the grid and posts tag 105.
        for (Iterator<Resource> iterator = pictures.iterator(); iterator.hasNext(); ) {
            Resource picture = iterator.next();
            if (id.equals(picture.getId())) {
                iterator.remove();
            }
        }
        imageAdapter.notifyDataSetChanged();
        BusProvider.getBus().post(new TaggedValue(105));
    }

    /**
     * The chosen start time goes into createTime in milliseconds and the start text shows it;
     * cancelling keeps the previous value.
     */
    private SlideDateTimeListener beginTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            createTime = date.getTime();
            mTvBeginTime.setText(DateUtil.dashDate.format(date));
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Same for the end date, which is kept in updateTime.
     */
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
}
