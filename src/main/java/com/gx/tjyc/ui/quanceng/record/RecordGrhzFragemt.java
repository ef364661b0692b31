/*
 * Collects a follow-up record (time, topics, contact mode, whether a demand landed with its
 * details, and pictures) and submits it. onCreate starts loadRecordData, whose result arrives in
 * onRecordDataLoaded to fill the mode choices and prefill fields from edit data; setupViews sets
 * defaults and listeners. onClick opens pickers whose results come back through onActivityResult
 * and update topics, the demand title or the picture selections. onSaveClicked validates, builds
 * remark and demandDoneFlag, uploads pictures only for a new record and calls addFollowUpProcess.
 * For an existing record, picture changes are saved at once via saveRecord("2"), after which
 * onSaveSucceeded reloads the picture list from the server.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.GridSpacingDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.quanceng.ImageChooseAdapter;
import com.gx.tjyc.ui.quanceng.QuanCengApi;
import com.gx.tjyc.ui.quanceng.QuanWebviewActivity;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.ui.view.CustomRadioGroup;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 个人合作
 */
public class RecordGrhzFragemt extends RecordBaseFragment {
	@Bind(R.id.tv_real_time)
	TextView mTvRealTime;
	@Bind(R.id.tv_topic)
	TextView mTvTopic;
	@Bind(R.id.group_mode)
	CustomRadioGroup mGroupMode;

	@Bind(R.id.rb_done_true)
	RadioButton mRbDoneTrue;
	@Bind(R.id.rb_done_false)
	RadioButton mRbDomeFalse;
	@Bind(R.id.rg_demand_done)
	RadioGroup mRgDemandDone;
	@Bind(R.id.tv_demand_title)
	TextView mTvDemandTitle;
	@Bind(R.id.et_numbers)
	EditText mEtNumbers;
	@Bind(R.id.ll_choosen_true)
	LinearLayout mLlChoosenTrue;
	@Bind(R.id.detailTv)
	EditText mDetailTv;
	@Bind(R.id.addLabel)
	RelativeLayout mAddLabel;
	@Bind(R.id.recyclerView)
	RecyclerView mRecyclerView;

	/**
	 * Comma-joined topic ids rebuilt by refreshTopics, e.g. ids 3 and 7 give "3,7"; sent as the
	 * topic argument of addFollowUpProcess.
	 */
	private String topicIds = "";
	private List<DataItem> topics = new ArrayList<>();
	private List<DataItem> modes = new ArrayList<>();

	/**
	 * Set in onSaveClicked just before the request: "1" when the landed radio is checked,
	 * otherwise "0".
	 */
	private String demandDoneFlag = "0";
	/**
	 * Built in onSaveClicked: "title|count|detail" when the demand landed, otherwise the detail
	 * text alone.
	 */
	private String remark;

	private ImageChooseAdapter imageAdapter;
	/**
	 * Set by the mode radio listener or from edit data; while empty, onSaveClicked refuses to
	 * save.
	 */
	private DataItem selectedMode;

	private SlideDateTimeListener timePickerListener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// Milliseconds since the epoch; sent as a decimal string when saving.
			createTime = date.getTime();
			mTvRealTime.setText(DateUtil.minuteFormat.format(date));
		}

		@Override
		public void onCancel() {

		}
	};

	@Override
	protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_add_record_personal, viewGroup, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setupViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts here in onCreate; its result is handled in onRecordDataLoaded, which
		// writes into the bound views.
		loadRecordData();
	}

	private void setupViews() {
		// Defaults to the current time; onRecordDataLoaded overwrites it when edit data carries a
		// real_time.
		mTvRealTime.setText(DateUtil.minuteFormat.format(new Date()));
		createTime = new Date().getTime();

		// Three-column grid with 10dp spacing; the adapter gets the shared pictures list and 9,
		// the same count onClick passes to showPictureChooser.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));
		imageAdapter = new ImageChooseAdapter(this, pictures, 9);
		mRecyclerView.setAdapter(imageAdapter);

		mGroupMode.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedListener() {
			@Override
			public void onRadioChecked(CustomRadioGroup group, int checkId) {
				// The checked child's tag is read as the DataItem it stands for, so selectedMode
				// holds the item, not the view id.
				selectedMode = (DataItem) group.findViewById(checkId).getTag();
			}
		});
		mRgDemandDone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The block for a landed demand (title, customer count) is visible only while the
				// yes button is checked.
				if (checkedId == mRbDoneTrue.getId()) {
					mLlChoosenTrue.setVisibility(View.VISIBLE);
				} else {
					mLlChoosenTrue.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Appends to the current topicIds rather than starting from empty, so onActivityResult clears
	 * it before calling this.
	 */
	private void refreshTopics() {
		if (!StringUtils.isEmpty(topics)) {
			StringBuffer sb = new StringBuffer();
			for (DataItem model : topics) {
				try {
					// Each topic adds "id," and "name,"; the trailing comma is cut after the loop,
					// e.g. names A and B give "A,B," then "A,B".
					topicIds += model.getId() + ",";
					sb.append(model.getName()).append(",");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (!StringUtils.isEmpty(sb)) {
				mTvTopic.setText(sb.toString().substring(0, sb.length() - 1));
			}
			if (!StringUtils.isEmpty(topicIds)) {
				topicIds = topicIds.substring(0, topicIds.length() - 1);
			}
		} else {
			// An empty topic list clears both the label and the ids.
			mTvTopic.setText("");
			topicIds = "";
		}
	}

	@Override
	protected void onRecordDataLoaded(QuanCengApi.RecordDataInitModel.RecordDataInit init) {
		// A null init changes nothing. Modes are filled first so that a mode from edit data can
		// then be checked among them.
		if (init != null) {
			if (!StringUtils.isEmpty(init.getMode())) {
				modes = init.getMode();
				RadioGroupHelper.fillRadioGroup(mGroupMode, modes, selectedMode);
			}

			QuanCengApi.RecordDataInitModel.EditData data = init.getEdit_data();
			if (data != null) {
				if (!StringUtils.isEmpty(data.getReal_time())) {
					String realTime = data.getReal_time();
					if (!StringUtils.isEmpty(realTime)) {
						// real_time arrives as seconds, so it is scaled to milliseconds, e.g.
						// "1500000000" becomes 1500000000000.
						createTime = Long.parseLong(realTime) * 1000L;
						mTvRealTime.setText(DateUtil.minuteFormat.format(createTime));
					}
				}

				if (!StringUtils.isEmpty(data.getThemes())) {
					topics = data.getThemes();
					refreshTopics();
				}

				if (!StringUtils.isEmpty(data.getMode())) {
					selectedMode = data.getMode();
					RadioGroupHelper.fillRadioGroup(mGroupMode, modes, selectedMode);
				}

				List<DataItem> details = data.getDetail_record();
				// The layout of details depends on the flag: landed gives [title, customer count,
				// other notes], not landed gives [other notes] only, matching how onSaveClicked
				// builds remark.
				if(data.getDemand_landing() == 1){//demand_landing 是否落地(0:不 1:是)
					mRbDoneTrue.setChecked(true);
					mRbDomeFalse.setChecked(false);
					if(!StringUtils.isEmpty(details)){
						if(details.size() > 0)
							mTvDemandTitle.setText(details.get(0).getName());// 需求
						if(details.size() > 1)
							mEtNumbers.setText(details.get(1).getName());// 客户数
						if(details.size() > 2)
							mDetailTv.setText(details.get(2).getName());// 其他说明
					}
				}else{
					mRbDoneTrue.setChecked(false);
					mRbDomeFalse.setChecked(true);
					if(!StringUtils.isEmpty(details)){
						if(details.size() > 0)
							mDetailTv.setText(details.get(0).getName());// 其他说明
					}
				}
				
			}

			// pictures is shared with the base fragment; when it holds items, the grid replaces
			// the add label.
			if (!StringUtils.isEmpty(pictures)) {
				mAddLabel.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onSaveClicked() {
		// Checks run in order (mode, then the fields for the chosen landing state); each failure
		// shows a toast and returns before any dialog or request.
		if (StringUtils.isEmpty(selectedMode)) {
			ToastUtils.showMessage("方式不能为空");
			return;
		} else {
			if (mRgDemandDone.getCheckedRadioButtonId() == mRbDoneTrue.getId()) {
				demandDoneFlag = "1";
				if (StringUtils.isEmpty(mTvDemandTitle.getText())) {
					ToastUtils.showMessage("需求标题不能为空");
					return;
				}
				if (StringUtils.isEmpty(mEtNumbers.getText())) {
					ToastUtils.showMessage("对方贡献客户数量不能为空");
					return;
				}
				if (StringUtils.isEmpty(mDetailTv.getText())) {
					ToastUtils.showMessage("其他资源不能为空");
					return;
				}
				// Parts are joined with "|", e.g. title "Loan", count "12", notes "ok" give
				// "Loan|12|ok".
				remark = mTvDemandTitle.getText().toString();
				remark = remark + "|" + mEtNumbers.getText().toString();
				remark = remark + "|" + mDetailTv.getText().toString();

			} else {
				demandDoneFlag = "0";
				if (StringUtils.isEmpty(mDetailTv.getText())) {
					ToastUtils.showMessage("其他说明不能为空");
					return;
				} else {
					remark = mDetailTv.getText().toString();
				}
			}
		}
		// Blocking progress dialog; cancelling it dismisses the dialog and goes back.
		final DialogPlus dialog = BlockDialog.show(getActivity(), new OnCancelListener() {
			@Override
			public void onCancel(DialogPlus dialog) {
				dialog.dismiss();
				getActivity().onBackPressed();
			}
		}).setContent("正在保存...").show().getDialog();

		// Captured into a final local so the background chain can use it.
		final String modeId = selectedMode == null ? null : selectedMode.getId();

		// subscribeOn(io) runs both the upload and the API call off the main thread. A retry
		// resubscribes from just(), so the upload runs again too. Results are delivered on the
		// fragment's handler thread.
		addSubscription(Observable.just(selectedResources).map(new Func1<ArrayList<Resource>, String>() {
			@Override
			public String call(ArrayList<Resource> resources) {
				// Only a new record (empty recordId) uploads local resources here; an existing
				// record sends "" because its pictures are saved separately through
				// saveRecord("2").
				return StringUtils.isEmpty(recordId) ? uploadResources(resources) : "";
			}
		}).flatMap(new Func1<String, Observable<QuanCengApi.AddRequirementModel>>() {
			@Override
			public Observable<QuanCengApi.AddRequirementModel> call(String pictureIds) {
				Observable<QuanCengApi.AddRequirementModel> obServable = ApiFactory.createQuanCengApi().addFollowUpProcess(recordId, quanId, customerId,
						createTime + "", topicIds, null, modeId, demandDoneFlag, remark, pictureIds);
				return obServable;
			}
		}).subscribeOn(Schedulers.io()).retry(TimeoutRetryFunc.createRetryFunc()).observeOn(HandlerScheduler.from(getHandler()))
				.subscribe(new Action1<QuanCengApi.AddRequirementModel>() {
					@Override
					public void call(QuanCengApi.AddRequirementModel model) {
						Logger.debug(model.toString());
						dialog.dismiss();
						// A non-success reply leaves the screen open and shows the server message.
						if (model.isSuccess()) {
							CenterDialog.show(RecordGrhzFragemt.this.getActivity(), null, "保存成功!", null, null, "知道了", new OnClickListener() {
								@Override
								public void onClick(DialogPlus dialog, View view) {
									dialog.dismiss();
									// Editing an existing record opens the web view for the
									// customer's follow record with CLEAR_TOP and posts tag 106; a
									// new record only posts 105. Both paths then set RESULT_OK and
									// finish.
									if (!StringUtils.isEmpty(recordId)) {
										String url = Constants.followRecordUrl + customerId + "&token=" + App.getToken();
										Intent intent = new Intent(getActivity(), QuanWebviewActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("url", url);
										startActivity(intent);
										BusProvider.getBus().post(new TaggedValue(106));
									} else {
										BusProvider.getBus().post(new TaggedValue(105));
									}
									RecordGrhzFragemt.this.getActivity().setResult(Activity.RESULT_OK);
									RecordGrhzFragemt.this.getActivity().finish();
								}
							}).show();
						} else {
							ToastUtils.showMessage(model.getMessage());
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Errors, including those left after retries, dismiss the dialog and show
						// the throwable's message.
						dialog.dismiss();
						Logger.debug(throwable.getMessage());
						ToastUtils.showMessage(throwable.getMessage());
					}
				}));
	}

	@Override
	protected void onSaveSucceeded(String recordId) {
		final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("加载中...").show().getDialog();
		ApiFactory.createQuanCengApi().fetchPictureList(customerId, this.recordId, recordId).subscribeOn(Schedulers.io())
				.observeOn(HandlerScheduler.from(getHandler())).retry(TimeoutRetryFunc.createRetryFunc())
				.subscribe(new Action1<QuanCengApi.PictureListMode>() {
					@Override
					public void call(QuanCengApi.PictureListMode pictureListMode) {
						dialog.dismiss();
						if (pictureListMode.isSuccess()) {
							List<QuanCengApi.PictureListMode.Picture> pictures = pictureListMode.getData();
							if (!StringUtils.isEmpty(pictures)) {
								// Only a non-empty server list replaces both the pending local
								// selections and the displayed pictures, each entry marked as a
								// network picture.
								selectedResources.clear();
								RecordGrhzFragemt.this.pictures.clear();
								for (QuanCengApi.PictureListMode.Picture each : pictures) {
									Resource resource = new Resource();
									resource.setId(each.getId());
									resource.setNetPic(true);
									resource.setFilePath(each.getImg_url());
									RecordGrhzFragemt.this.pictures.add(resource);
								}
								imageAdapter.notifyDataSetChanged();
								BusProvider.getBus().post(new TaggedValue(105));
							}
						} else {
							// A non-success reply or any error closes the activity.
							RecordGrhzFragemt.this.getActivity().finish();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dialog.dismiss();
						Logger.debug(throwable.getMessage());
						throwable.printStackTrace();
						ToastUtils.showMessage(throwable.getMessage());
						RecordGrhzFragemt.this.getActivity().finish();
					}
				});
	}

	@Override
	protected void onSaveFailed() {
		selectedResources.clear();
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void removeLocalResource(String path) {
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
		for (Iterator<Resource> iterator = pictures.iterator(); iterator.hasNext(); ) {
			Resource resource = iterator.next();
			if (id.equals(resource.getId())) {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; codes 100 and 103 match the requests started in
		// onClick.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100: // topic selection
				// Cleared first because refreshTopics appends to it.
				topicIds = "";
				if (data != null) {
					topics = (List<DataItem>) data.getSerializableExtra("return_list");
					refreshTopics();
				}
				break;
			case 101: // pictures picked from the gallery
				if (data != null) {
					Bundle bundle = data.getExtras();
					ArrayList<Resource> result = (ArrayList<Resource>) bundle.getSerializable("select_result");
					if (result != null && result.size() > 0) {
						mAddLabel.setVisibility(View.GONE);
						mRecyclerView.setVisibility(View.VISIBLE);

						// A gallery result replaces the selection, while a camera result (102)
						// appends to it.
						selectedResources.clear();
						selectedResources.addAll(result);

						// An existing record saves the pictures at once; a new record only shows
						// them until the whole record is saved.
						if (!StringUtils.isEmpty(recordId)) {
							saveRecord("2");
						} else {
							imageAdapter.clearItems();
							imageAdapter.addItems(selectedResources);
							imageAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 102: // picture taken with the camera
				Bundle bundle = data.getExtras();
				ArrayList<Resource> result = (ArrayList<Resource>) bundle.getSerializable("select_result");
				if (result != null && result.size() > 0) {
					selectedResources.addAll(result);
					mAddLabel.setVisibility(View.GONE);
					mRecyclerView.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(recordId)) {
						saveRecord("2");
					} else {
						imageAdapter.clearItems();
						imageAdapter.addItems(selectedResources);
						imageAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 103: // demand title selection
				Bundle extras = data.getExtras();
				String demandTitle = extras.getString("tag_title");
				// Only a non-empty returned title replaces the current text.
				if(!StringUtils.isEmpty(demandTitle)){
					mTvDemandTitle.setText(demandTitle);
				}
				break;
			}
		}

	}

	@OnClick({ R.id.tv_demand_title, R.id.rl_topic, R.id.rl_real_time, R.id.iv_addPic })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_demand_title:
			FragmentNavigator.startFragmentFromFragmentForResult(this, DemandTitleSelect.class,
					103);
			break;
		case R.id.rl_topic:
			Bundle topicBundle = new Bundle();
			topicBundle.putString("local", quanId);
			topicBundle.putString("type", recordType);
			// The current topics are passed so the theme screen can show them as chosen; its
			// result comes back under 100.
			topicBundle.putSerializable("chosen_topic", (Serializable) topics);
			FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, RecordThemeFragment.class,
					topicBundle, 100);
			break;
		case R.id.rl_real_time:
			// The picker starts at the current time rather than the stored createTime and uses a
			// 24-hour clock; the choice arrives in timePickerListener.
			new SlideDateTimePicker.Builder(getFragmentManager()).setListener(timePickerListener).setInitialDate(new Date())
					.setIs24HourTime(true).build().show();
			break;
		case R.id.iv_addPic:
			showPictureChooser(9);
			break;
		}
	}

}
