/*
 * Screen for recording one customer demand. The user picks begin and end dates, a first-level and
 * a second-level subject from server-supplied lists, types detail text and attaches up to nine
 * pictures. Record data is requested in onCreate. onRecordDataLoaded fills the subject lists and,
 * for an existing record, prefills every control. Subject picks build selectedIdPath as
 * "firstId|secondId", and onSaveClicked appends the detail text and submits everything through
 * addRequirement. For an existing record, picked pictures are saved at once through
 * saveRecord("1"), and onSaveSucceeded then reloads the server's picture list into the base-class
 * pictures list that backs the image grid.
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
import com.gx.tjyc.event.TaggedValue;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 需求记录留痕
 */
public class DemandQyFragment extends RecordBaseFragment
{

    @Bind(R.id.tv_begin_time)
    TextView mTvBeginTime;

    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;

    @Bind(R.id.tv_level1)
    TextView mTvLevel1;

    @Bind(R.id.tv_level2)
    TextView mTvLevel2;

    @Bind(R.id.detailTv)
    EditText mDetailTv;

    @Bind(R.id.addLabel)
    RelativeLayout mAddLabel;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts empty rather than null, so showFirstLevelDialog's emptiness check works before data
     * arrives. onRecordDataLoaded replaces it with the server list.
     */
    private List<DataItem> firstLevelSubjects = new ArrayList<>();

    /**
     * Maps a first-level subject id to its second-level subjects. It stays null until record data
     * loads.
     */
    private Map<String, List<DataItem>> twoLevelSubjects;

    private DataItem firstLevelItem;

    private DataItem secondLevelItem;

    /**
     * Ids of the chosen subjects joined by "|". The detail text is appended only when a request is
     * built.
     */
    private String selectedIdPath;

    private ImageChooseAdapter imageAdapter;

    /**
     * -1 means no row is preselected in the single-choice dialog. Otherwise it is the position in
     * firstLevelSubjects.
     */
    private int firstLevelIndex = -1;

    private int secondLevelIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the view exists. onRecordDataLoaded writes to the bound views, so it depends
        // on the result being delivered after onViewCreated.
        loadRecordData();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_demand_qy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Sets the default period and builds the picture grid. It has to run after ButterKnife
     * binding, which happens before onViewCreated is called.
     */
    private void setupViews()
    {
        // The labels and the two timestamps start out in step: begin is now, end is
        // DateUtil.monthsFromNow(3). Both timestamps are epoch milliseconds and are sent to the
        // server as decimal strings.
        mTvBeginTime.setText(DateUtil.dashDate.format(new Date()));
        mTvEndTime.setText(DateUtil.formatMonthsFromNow(DateUtil.dashDate, 3));
        this.createTime = new Date().getTime();
        this.updateTime = DateUtil.monthsFromNow(3).getTime();
        // Three columns with 10dp spacing. The adapter's limit of 9 matches the count passed to
        // showPictureChooser.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));
        imageAdapter = new ImageChooseAdapter(this, pictures, 9);
        mRecyclerView.setAdapter(imageAdapter);

    }

    /**
     * detailRecord is positional: index 0 is the first-level subject, 1 the second-level subject
     * and 2 carries the detail text in its name. Example: [{id "7"}, {id "12"}, {name "more
     * storage"}] gives selectedIdPath "7|12" and fills the detail box with "more storage". The
     * indexes are found by id so the dialogs open with the stored choice checked.
     */
    @Override
    protected void onRecordDataLoaded(QuanCengApi.RecordDataInitModel.RecordDataInit data)
    {
        if (data != null)
        {
            this.firstLevelSubjects = data.getFirst_subjects();
            this.twoLevelSubjects = data.getTwo_subjects();
            QuanCengApi.RecordDataInitModel.EditData editData = data.getEdit_data();
            if (editData != null)
            {
                showStoredPeriod(editData, mTvBeginTime, mTvEndTime);
                List<DataItem> detailRecord = editData.getDetail_record();
                if (!StringUtils.isEmpty(detailRecord))
                {
                    firstLevelItem = detailRecord.get(0);
                    for (int i = 0; i < firstLevelSubjects.size(); i++)
                    {
                        if (firstLevelSubjects.get(i).getId().equals(firstLevelItem.getId()))
                        {
                            // If no id matches, firstLevelIndex stays -1 and the dialog opens with
                            // nothing checked, while the label still shows the stored name.
                            firstLevelIndex = i;
                            break;
                        }
                    }
                    mTvLevel1.setText(firstLevelItem.getName());
                    selectedIdPath = firstLevelItem.getId();
                    if (detailRecord.size() > 1)
                    {
                        secondLevelItem = detailRecord.get(1);
                        mTvLevel2.setText(secondLevelItem.getName());
                        selectedIdPath += "|" + secondLevelItem.getId();
                        // Second-level lists are keyed by the first-level id. The loop guard skips
                        // the search when that key has no list, leaving secondLevelIndex at -1.
                        List<DataItem> twoLevels = twoLevelSubjects.get(firstLevelItem.getId());
                        for (int i = 0; twoLevels != null && i < twoLevels.size(); i++)
                        {
                            if (twoLevels.get(i).getId().equals(secondLevelItem.getId()))
                            {
                                secondLevelIndex = i;
                                break;
                            }
                        }

                    }
                    if (detailRecord.size() > 2)
                    {
                        mDetailTv.setText(detailRecord.get(2).getName());
                    }

                }
            }

            // pictures is filled outside this method. A non-empty list swaps the "add" placeholder
            // for the grid.
            if (!StringUtils.isEmpty(pictures))
            {
                mAddLabel.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Validation reads the label texts, not the item fields, so clearing the second-level label on
     * a new first-level pick forces a new second-level choice before saving.
     */
    @Override
    protected void onSaveClicked()
    {
        if (StringUtils.isEmpty(mTvLevel1.getText()))
        {
            ToastUtils.showMessage("请选择一级科目");
            return;
        }
        if (StringUtils.isEmpty(mTvLevel2.getText()))
        {
            ToastUtils.showMessage("请选择二级科目");
            return;
        }
        if (StringUtils.isEmpty(mDetailTv.getText()))
        {
            ToastUtils.showMessage("需求详情不能为空");
            return;
        }
        // The detail text is appended to a copy so that a retried save does not append it twice
        String idPath = selectedIdPath;
        // Example: selectedIdPath "7|12" with detail "more storage" gives requestIdPath "7|12|more
        // storage".
        if (!StringUtils.isEmpty(mDetailTv.getText()))
        {
            idPath += "|" + mDetailTv.getText();
        }
        final String requestIdPath = idPath;

        // Blocking progress dialog. Cancelling it dismisses the dialog and leaves the screen,
        // although the request subscription is not cancelled here.
        final DialogPlus dialog = BlockDialog.show(getActivity(),
                new OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogPlus dialogPlus)
                    {
                        dialogPlus.dismiss();
                        getActivity().onBackPressed();
                    }
                }).setContent("正在保存...").show().getDialog();

        // Pictures are uploaded only for a new record (empty recordId), and the upload's returned
        // string goes to addRequirement as its last argument. For an existing record an empty
        // string is sent, because pictures are saved separately through saveRecord. retry
        // resubscribes the whole chain, so a timeout repeats both the upload and the request.
        // Results are delivered on the fragment's handler, where views may be touched.
        addSubscription(Observable.just(selectedResources)
                .map(new Func1<ArrayList<Resource>, String>()
                {
                    @Override
                    public String call(ArrayList<Resource> photoList)
                    {
                        if (StringUtils.isEmpty(recordId))
                        {
                            return uploadResources(photoList);
                        }
                        return "";
                    }
                })
                .flatMap(new Func1<String, Observable<QuanCengApi.AddRequirementModel>>()
                {
                    @Override
                    public Observable<QuanCengApi.AddRequirementModel> call(String json)
                    {
                        // createTime and updateTime are the epoch milliseconds set in setupViews
                        // or by the date pickers.
                        return ApiFactory.createQuanCengApi().addRequirement(recordId, quanId, customerId, createTime + "", updateTime + "", null, requestIdPath, json);
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<QuanCengApi.AddRequirementModel>()
                {
                    @Override
                    public void call(final QuanCengApi.AddRequirementModel model)
                    {
                        Logger.debug(model.toString());
                        dialog.dismiss();
                        // Existing record: toast, RESULT_OK and finish straight away. New record:
                        // the user must acknowledge a dialog, which opens DemandPublishFragment
                        // with the id the server returned and the customer id, and only then
                        // finishes this activity.
                        if (model.isSuccess())
                        {
                            if (!StringUtils.isEmpty(recordId))
                            {
                                ToastUtils.showMessage("保存成功！");
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                            else
                            {
                                CenterDialog.show(getActivity(), null, "保存成功!", null, null, "知道了", new OnClickListener()
                                {
                                    @Override
                                    public void onClick(final DialogPlus dialogPlus, View view)
                                    {
                                        dialogPlus.dismiss();
                                        Bundle data = new Bundle();
                                        data.putString("demand_id", model.getData().getId());
                                        data.putString("tag_customer_id", customerId);
                                        FragmentNavigator.startFragmentFromFragmentWithArgs(DemandQyFragment.this, DemandPublishFragment.class, data);
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                }).show();
                            }
                        }
                        else
                        {
                            // The server's message is shown and the screen stays open, so the user
                            // can correct input and save again.
                            ToastUtils.showMessage(model.getMessage());
                        }

                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        dialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        ToastUtils.showMessage(throwable.getMessage());
                    }
                }));

    }

    /**
     * Called after a picture save with the server's result string, which is passed through to
     * fetchPictureList. Any server failure or thrown error closes the activity.
     */
    @Override
    protected void onSaveSucceeded(String result)
    {
        final DialogPlus progressDialog = BlockDialog.show(getActivity())
                .setContent("加载中...")
                .show()
                .getDialog();
        ApiFactory.createQuanCengApi().fetchPictureList(customerId, recordId, result)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<QuanCengApi.PictureListMode>()
                {
                    @Override
                    public void call(QuanCengApi.PictureListMode pictureListMode)
                    {
                        progressDialog.dismiss();
                        if (pictureListMode.isSuccess())
                        {
                            List<QuanCengApi.PictureListMode.Picture> data = pictureListMode.getData();
                            // An empty or null list leaves both lists and the grid untouched.
                            if (!StringUtils.isEmpty(data))
                            {
                                // selectedResources is cleared and pictures is rebuilt entirely
                                // from the server list as network images. The grid therefore shows
                                // only what the server returned. TaggedValue(105) is posted on the
                                // bus for other subscribers.
                                selectedResources.clear();
                                pictures.clear();
                                for (QuanCengApi.PictureListMode.Picture picture : data)
                                {
                                    Resource resource = new Resource();
                                    resource.setId(picture.getId());
                                    resource.setNetPic(true);
                                    resource.setFilePath(picture.getImg_url());
                                    pictures.add(resource);
                                }
                                imageAdapter.notifyDataSetChanged();
                                BusProvider.getBus().post(new TaggedValue(105));
                            }
                        }
                        else
                        {
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        progressDialog.dismiss();
                        Logger.debug(throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showMessage(throwable.getMessage());
                        getActivity().finish();
                    }
                });
    }

    /**
     * Pending local picks are discarded and the grid is redrawn. getAdapter returns the
     * imageAdapter installed in setupViews.
     */
    @Override
    protected void onSaveFailed()
    {
        selectedResources.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Every entry with this file path is removed, including duplicates. The iterator's remove
     * avoids the ConcurrentModificationException that list.remove would raise inside the loop.
     * localFilePath must not be null.
     */
    @Override
    protected void removeLocalResource(String localFilePath)
    {
        Iterator<Resource> iterator = selectedResources.iterator();
        while (iterator.hasNext())
        {
            if (localFilePath.equals(iterator.next().getFilePath()))
            {
                iterator.remove();
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as removeLocalResource, but matching network pictures by id. The grid and the
     * 105 bus subscribers are then told to refresh.
     */
    @Override
    protected void onResourceDeleted(String resourceId)
    {
        Iterator<Resource> iterator = pictures.iterator();
        while (iterator.hasNext())
        {
            if (resourceId.equals(iterator.next().getId()))
            {
                iterator.remove();
            }
        }
        imageAdapter.notifyDataSetChanged();
        BusProvider.getBus().post(new TaggedValue(105));
    }

    @Override
    protected String getName()
    {
        return "添加记录";
    }

    /**
     * Results other than RESULT_OK are ignored. Request 101 replaces the current local selection,
     * and 102 appends to it. Either way, an existing record saves the pictures immediately, while
     * a new record only shows them and uploads them on save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            ArrayList<Resource> list;
            switch (requestCode)
            {
                case 101:
                    if (data != null)
                    {
                        list = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");// 这里就是获取选择的图片列表了
                        if (list != null && list.size() > 0)
                        {
                            mAddLabel.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            selectedResources.clear();
                            selectedResources.addAll(list);
                            if (!StringUtils.isEmpty(this.recordId))
                            {
                                saveRecord("1");
                            }
                            else
                            {
                                // The adapter is refilled from selectedResources, so for a new
                                // record the grid shows exactly the current local picks.
                                imageAdapter.clearItems();
                                imageAdapter.addItems(selectedResources);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

                case 102:
                    // This branch reads data without the null check used for 101.
                    list = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");// 这里就是获取选择的图片列表了
                    if (list != null && list.size() > 0)
                    {
                        selectedResources.addAll(list);
                        mAddLabel.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(this.recordId))
                        {
                            saveRecord("1");
                        }
                        else
                        {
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

    /**
     * The begin picker always opens at the current time and the end picker at three months ahead,
     * whatever was chosen before.
     */
    @OnClick({R.id.rl_begin_time, R.id.rl_end_time,
              R.id.rl_level1, R.id.rl_level2,
              R.id.iv_addPic})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_begin_time:
                new SlideDateTimePicker.Builder(getFragmentManager()).setListener(beginTimeListener)
                                                                     .setInitialDate(new Date())
                                                                     .setIs24HourTime(true)
                                                                     .build()
                                                                     .show();
                break;
            case R.id.rl_end_time:
                new SlideDateTimePicker.Builder(getFragmentManager()).setListener(endTimeListener)
                                                                     .setInitialDate(DateUtil.monthsFromNow(3))
                                                                     .setIs24HourTime(true)
                                                                     .build()
                                                                     .show();
                break;
            case R.id.rl_level1:
                showFirstLevelDialog();
                break;
            case R.id.rl_level2:
                showSecondLevelDialog();
                break;
            case R.id.iv_addPic:
                this.showPictureChooser(9);
                break;
        }
    }

    /**
     * Stores the picked moment in createTime in milliseconds. The label shows only the dashDate
     * format of it. Cancel keeps the previous value.
     */
    private SlideDateTimeListener beginTimeListener = new SlideDateTimeListener()
    {
        @Override
        public void onCancel()
        {
        }

        @Override
        public void onDateTimeSet(Date date)
        {
            DemandQyFragment.this.createTime = date.getTime();
            mTvBeginTime.setText(DateUtil.dashDate.format(date));
        }

    };

    /**
     * Same as beginTimeListener, but for updateTime and the end label.
     */
    private SlideDateTimeListener endTimeListener = new SlideDateTimeListener()
    {
        @Override
        public void onCancel()
        {
        }

        @Override
        public void onDateTimeSet(Date date)
        {
            DemandQyFragment.this.updateTime = date.getTime();
            mTvEndTime.setText(DateUtil.dashDate.format(date));
        }

    };

    /**
     * Does nothing while no first-level subjects have loaded. Names are shown in list order, so a
     * tapped position maps straight back into firstLevelSubjects.
     */
    private void showFirstLevelDialog()
    {
        if (!StringUtils.isEmpty(firstLevelSubjects))
        {
            String[] levels = new String[firstLevelSubjects.size()];
            for (int i = 0; i < firstLevelSubjects.size(); i++)
            {
                levels[i] = firstLevelSubjects.get(i).getName();
            }
            new AlertDialog.Builder(getActivity()).setTitle("一级科目")
                                                  .setSingleChoiceItems(levels, firstLevelIndex, new DialogInterface.OnClickListener()
                                                  {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which)
                                                      {
                                                          if (which >= 0 && which < firstLevelSubjects.size())
                                                          {
                                                              firstLevelIndex = which;
                                                              mTvLevel1.setText(firstLevelSubjects.get(which).getName());
                                                              firstLevelItem = firstLevelSubjects.get(which);
                                                              // Clearing the second-level label means the old
                                                              // second-level choice no longer passes save
                                                              // validation. selectedIdPath is rebuilt only when a
                                                              // second-level subject is picked.
                                                              mTvLevel2.setText("");
                                                          }
                                                          dialog.dismiss();
                                                      }
                                                  })
                                                  .show();

        }
    }

    /**
     * Needs a first-level subject, whether picked or prefilled. It lists only the second-level
     * subjects stored under that subject's id and stays silent if there are none. The checked row
     * comes from secondLevelIndex, which is set only while prefilling.
     */
    private void showSecondLevelDialog()
    {
        if (StringUtils.isEmpty(firstLevelItem))
        {
            ToastUtils.showMessage("请先选择一级科目");
            return;
        }
        if (!StringUtils.isEmpty(twoLevelSubjects))
        {
            final List<DataItem> subjects = twoLevelSubjects.get(firstLevelItem.getId());
            if (!StringUtils.isEmpty(subjects))
            {
                String[] levels = new String[subjects.size()];
                for (int i = 0; i < subjects.size(); i++)
                {
                    levels[i] = subjects.get(i).getName();
                }
                new AlertDialog.Builder(getActivity()).setTitle("二级科目")
                                                      .setSingleChoiceItems(levels, secondLevelIndex, new DialogInterface.OnClickListener()
                                                      {
                                                          @Override
                                                          public void onClick(DialogInterface dialog, int which)
                                                          {
                                                              if (which >= 0 && which < subjects.size())
                                                              {
                                                                  mTvLevel2.setText(subjects.get(which).getName());
                                                                  // The path is rebuilt from scratch, replacing any
                                                                  // prefilled value. Example: first id "7" and picked
                                                                  // second id "12" give "7|12".
                                                                  selectedIdPath = firstLevelItem.getId() + "|" + subjects.get(which).getId();
                                                              }
                                                              dialog.dismiss();
                                                          }
                                                      })
                                                      .show();

            }
        }
    }
}
