/*
 * Drives a form for adding or editing a follow-up record. Status and mode radio groups and any
 * existing values are filled from the data passed to onRecordDataLoaded; the user picks a time,
 * topics and up to nine pictures, and on save the input is checked and posted through QuanCengApi.
 * Three values from the base class are shared across all steps: createTime holds the chosen time
 * in milliseconds, pictures holds images already on the server, and selectedResources holds newly
 * picked local files. An empty recordId marks a new record, whose pictures are uploaded during
 * save; with a recordId, picked pictures go to saveRecord at once.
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
import com.gx.tjyc.ui.quanceng.QuanWebviewActivity;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.ui.view.CustomRadioGroup;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnCancelListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddRecordCommonFragment extends RecordBaseFragment {

	@Bind(R.id.tv_real_time)
	TextView mTvRealTime;
	@Bind(R.id.tv_topic)
	TextView mTvTopic;
	@Bind(R.id.ll_status)
	LinearLayout mLlStatus;
	@Bind(R.id.group_status)
	CustomRadioGroup mGroupStatus;
	@Bind(R.id.group_mode)
	CustomRadioGroup mGroupMode;
	@Bind(R.id.detailTv)
	EditText mDetailTv;
	@Bind(R.id.addLabel)
	RelativeLayout mAddLabel;
	@Bind(R.id.recyclerView)
	RecyclerView mRecyclerView;

	private ImageChooseAdapter imageAdapter;

	/**
	 * Comma-joined ids of the chosen themes, sent as-is on save; refreshTopics appends to it, so
	 * it must be emptied before a rebuild.
	 */
	private String topicIds = "";
	private List<DataItem> themes = new ArrayList<>();
	private List<DataItem> statusList = new ArrayList<>();
	private List<DataItem> modeList = new ArrayList<>();
	/**
	 * Null until the user checks a radio button or edit data supplies one; on save it is required
	 * only when showStatus is set.
	 */
	private DataItem selectedStatus;
	private DataItem selectedMode;

	/**
	 * Replaces createTime with the picked moment in milliseconds and shows it formatted to the
	 * minute.
	 */
	private SlideDateTimeListener dateListener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			// createTime is in milliseconds and is sent so; the server hands real_time back in
			// seconds.
			createTime = date.getTime();
			mTvRealTime.setText(DateUtil.minuteFormat.format(date));
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Runs from onViewCreated, once the bound views exist. It defaults the time to now and lays
	 * the picture grid out in three columns with 10dp spacing. The adapter is built over the
	 * shared pictures list, so later changes to that list only need a notify. The status row is
	 * hidden when showStatus is false.
	 */
	private void showExitDialog() {
		mTvRealTime.setText(DateUtil.minuteFormat.format(new Date()));
		createTime = new Date().getTime();
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dip2px(getActivity(), 10.0F), true));
		imageAdapter = new ImageChooseAdapter(this, pictures, 9);
		mRecyclerView.setAdapter(imageAdapter);

		if (showStatus) {
			mLlStatus.setVisibility(View.VISIBLE);
		} else {
			mLlStatus.setVisibility(View.GONE);
		}

		mGroupStatus.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedListener() {
			@Override
			public void onRadioChecked(CustomRadioGroup customRadioGroup, int checkedId) {
				// The checked button's tag holds the DataItem for that option, so the selection is
				// the item itself, not its text.
				selectedStatus = (DataItem) customRadioGroup.findViewById(checkedId).getTag();
			}
		});
		mGroupMode.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedListener() {
			@Override
			public void onRadioChecked(CustomRadioGroup customRadioGroup, int checkedId) {
				selectedMode = (DataItem) customRadioGroup.findViewById(checkedId).getTag();
			}
		});

	}

	/**
	 * Joins the themes into a display string of names and into topicIds, trimming the trailing
	 * comma from each. For example, items (3, "A") and (7, "B") give the label "A,B" and topicIds
	 * "3,7", provided topicIds was empty on entry. An empty themes list clears both.
	 */
	private void refreshTopics() {
		if (!StringUtils.isEmpty(themes)) {
			StringBuffer buffer = new StringBuffer();
			for (DataItem item : themes) {
				try {
					topicIds = topicIds + item.getId() + ",";
					buffer.append(item.getName()).append(",");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!StringUtils.isEmpty(buffer)) {
				// Drops the comma left after the last name.
				mTvTopic.setText(buffer.toString().substring(0, buffer.length() - 1));
			}
			if (!StringUtils.isEmpty(topicIds)) {
				topicIds = topicIds.substring(0, topicIds.length() - 1);
			}
		} else {
			mTvTopic.setText("");
			topicIds = "";
		}
	}

	@Override
	protected void onRecordDataLoaded(final QuanCengApi.RecordDataInitModel.RecordDataInit recordDataInit) {

		// Options are filled first so that the edit values set further down can be re-applied
		// against them and shown as checked.
		if (recordDataInit != null) {
			if (!StringUtils.isEmpty(recordDataInit.getStatus())) {
				statusList = recordDataInit.getStatus();
				// The current selection is passed so that a choice made before the data arrived
				// stays checked.
				RadioGroupHelper.fillRadioGroup(mGroupStatus, statusList, selectedStatus);
			}
			if (!StringUtils.isEmpty(recordDataInit.getMode())) {
				modeList = recordDataInit.getMode();
				RadioGroupHelper.fillRadioGroup(mGroupMode, modeList, selectedMode);
			}

			QuanCengApi.RecordDataInitModel.EditData editData = recordDataInit.getEdit_data();

			if (editData != null) {
				if (!StringUtils.isEmpty(editData.getReal_time())) {
					String time = editData.getReal_time();
					if (!StringUtils.isEmpty(time)) {
						// the server sends seconds
						createTime = Long.parseLong(time) * 1000;
						mTvRealTime.setText(DateUtil.minuteFormat.format(createTime));
					}
				}
				if (!StringUtils.isEmpty(editData.getThemes())) {
					themes = editData.getThemes();
					refreshTopics();
				}
				if (!StringUtils.isEmpty(editData.getMode())) {
					selectedMode = editData.getMode();
					// Refilled so the saved mode shows as checked among the options loaded above.
					RadioGroupHelper.fillRadioGroup(mGroupMode, modeList, selectedMode);
				}
				if (!StringUtils.isEmpty(editData.getStatus())) {
					selectedStatus = editData.getStatus();
					RadioGroupHelper.fillRadioGroup(mGroupStatus, statusList, selectedStatus);
				}
				// Only the first detail item's name fills the text box.
				if (!StringUtils.isEmpty(editData.getDetail_record()))
					mDetailTv.setText(((DataItem) editData.getDetail_record().get(0)).getName());
			}
			// When pictures are present, the grid replaces the add-picture label.
			if (!StringUtils.isEmpty(pictures)) {
				mAddLabel.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
				imageAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Validates in order (status when shown, then mode, then detail), stopping at the first gap
	 * with a toast. It then shows a blocking dialog and runs the upload and the request on the io
	 * scheduler, delivering the result on the fragment's handler.
	 */
	@Override
	protected void onSaveClicked() {
		if (showStatus) {
			if (StringUtils.isEmpty(selectedStatus)) {
				ToastUtils.showMessage("状态不能为空");
				return;
			}
		}
		if (StringUtils.isEmpty(selectedMode)) {
			ToastUtils.showMessage("方式不能为空");
			return;
		}
		if (StringUtils.isEmpty(mDetailTv.getText())) {
			ToastUtils.showMessage("详细信息不能为空");
			return;
		}
		// Cancelling the blocking dialog leaves the screen, not just the dialog.
		final DialogPlus dialogPlus = BlockDialog.show(getActivity(), new OnCancelListener() {
			@Override
			public void onCancel(DialogPlus dialog) {
				dialog.dismiss();
				getActivity().onBackPressed();
			}
		}).setContent("正在保存...").show().getDialog();

		// Status stays null when the status row is hidden and nothing was chosen.
		String status = selectedStatus == null ? null : selectedStatus.getId();
		String mode = selectedMode == null ? null : selectedMode.getId();

		final String statusArg = status;
		final String modeArg = mode;

		// Because retry resubscribes from Observable.just, a timeout retry repeats the upload as
		// well as the request.
		Subscription s = Observable.just(selectedResources).map(new Func1<ArrayList<Resource>, String>() {
			@Override
			public String call(ArrayList<Resource> resources) {
				// Only a new record uploads its local files here and sends their result; an
				// existing record sends an empty file string, because its pictures were saved when
				// they were picked.
				return StringUtils.isEmpty(recordId) ? uploadResources(resources) : "";
			}
		}).flatMap(new Func1<String, Observable<QuanCengApi.AddRequirementModel>>() {
			@Override
			public Observable<QuanCengApi.AddRequirementModel> call(String filesStr) {
				// createTime goes out as a millisecond string.
				return ApiFactory.createQuanCengApi().addFollowUpProcess(recordId, quanId, customerId,
						createTime + "", topicIds, statusArg, modeArg, null, mDetailTv.getText().toString(),
						filesStr);
			}
		}).subscribeOn(Schedulers.io())
				.retry(TimeoutRetryFunc.createRetryFunc())
				.observeOn(HandlerScheduler.from(getHandler()))
				.subscribe(new Action1<QuanCengApi.AddRequirementModel>() {
					@Override
					public void call(final QuanCengApi.AddRequirementModel model) {
						Logger.debug(model.toString());
						dialogPlus.dismiss();
						// On failure, the server's message is shown and the form stays open for
						// another try.
						if (model.isSuccess()) {

							CenterDialog.show(getActivity(), null, "保存成功!", null, null, "知道了", new OnClickListener() {
								@Override
								public void onClick(DialogPlus o, View view) {
									o.dismiss();
									// Editing an existing record reopens the follow-up web page
									// for this customer with the app token and posts tag 106. A
									// new record posts tag 105 instead. Both then finish with
									// RESULT_OK.
									if (!StringUtils.isEmpty(recordId)) {

										String cUrl = Constants.followRecordUrl + customerId + "&token=" + App.getToken();
										Intent intent = new Intent(getActivity(), QuanWebviewActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("url", cUrl);
										startActivity(intent);
										BusProvider.getBus().post(new TaggedValue(106));
									} else {
										BusProvider.getBus().post(new TaggedValue(105));
									}

									getActivity().setResult(Activity.RESULT_OK);
									getActivity().finish();
								}
							}).show();

						} else {
							ToastUtils.showMessage(model.getMessage());
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dialogPlus.dismiss();
						Logger.debug(throwable.getMessage());
						ToastUtils.showMessage(throwable.getMessage());

					}
				});
		addSubscription(s);
	}

	/**
	 * Reloads the record's pictures from the server using the save result and rebuilds pictures
	 * from that list as network images, clearing the local selection. A non-success reply or an
	 * error finishes the activity.
	 */
	@Override
	protected void onSaveSucceeded(String result) {
		final DialogPlus dialogPlusAll = BlockDialog.show(getActivity()).setContent("加载中...").show().getDialog();
		ApiFactory.createQuanCengApi().fetchPictureList(customerId, recordId, result).subscribeOn(Schedulers.io())//
				.observeOn(HandlerScheduler.from(getHandler()))//
				.retry(TimeoutRetryFunc.createRetryFunc())//
				.subscribe(new Action1<QuanCengApi.PictureListMode>() {
					@Override
					public void call(QuanCengApi.PictureListMode pictureListMode) {
						dialogPlusAll.dismiss();
						if (pictureListMode.isSuccess()) {
							// 重新加载图片列表
							List<QuanCengApi.PictureListMode.Picture> pictureList = pictureListMode.getData();
							// An empty list leaves both pictures and selectedResources as they
							// were.
							if (!StringUtils.isEmpty(pictureList)) {
								selectedResources.clear();
								pictures.clear();
								for (QuanCengApi.PictureListMode.Picture item : pictureList) {
									Resource resource = new Resource();
									resource.setId(item.getId());
									resource.setNetPic(true);
									resource.setFilePath(item.getImg_url());
									pictures.add(resource);
								}
								imageAdapter.notifyDataSetChanged();

								BusProvider.getBus().post(new TaggedValue(105));
							}
						} else {
							getActivity().finish();
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dialogPlusAll.dismiss();
						Logger.debug(throwable.getMessage());
						throwable.printStackTrace();
						ToastUtils.showMessage(throwable.getMessage());
						getActivity().finish();
					}
				});
	}

	/**
	 * Drops the local selection so the failed files are not kept.
	 */
	@Override
	protected void onSaveFailed() {
		selectedResources.clear();
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes every selected local file whose path matches, duplicates included.
	 */
	@Override
	protected void removeLocalResource(String localPath) {
		Iterator<Resource> iterator = selectedResources.iterator();
		while (iterator.hasNext()) {
			Resource resource = iterator.next();
			if (localPath.equals(resource.getFilePath())) {
				iterator.remove();
			}
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes every server picture with this id and posts tag 105.
	 */
	@Override
	protected void onResourceDeleted(String resourceId) {
		Iterator<Resource> iterator = pictures.iterator();
		while (iterator.hasNext()) {
			Resource resource = iterator.next();
			if (resourceId.equals(resource.getId())) {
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
	 * Code 100 returns chosen themes, 101 replaces the local selection with new pictures, and 102
	 * adds to it. Results other than RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 101:
					if (data != null) {
						ArrayList<Resource> selectResult = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
						if (selectResult != null && selectResult.size() > 0) {
							mAddLabel.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							selectedResources.clear();
							selectedResources.addAll(selectResult);
							// An existing record saves the pictures at once; a new one only shows
							// them until save.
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
				case 102:
					ArrayList<Resource> selectList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
					if (selectList != null && selectList.size() > 0) {
						// Unlike code 101, this appends to the current selection instead of
						// replacing it.
						selectedResources.addAll(selectList);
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
				case 100:
					// Cleared first because refreshTopics appends ids.
					topicIds = "";
					if (data != null) {
						themes = (List<DataItem>) data.getSerializableExtra("return_list");
						refreshTopics();
					}
					break;
			}
		}
	}

	@OnClick({
			R.id.rl_real_time,
			R.id.rl_topic,
			R.id.iv_addPic
	})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_real_time:
				// The picker always opens at the present moment, not at the current createTime.
				new SlideDateTimePicker.Builder(getFragmentManager())//
						.setListener(dateListener)//
						.setInitialDate(new Date())//
						.setIs24HourTime(true)//
						.build()//
						.show();
				break;
			case R.id.rl_topic:
				Bundle bundle = new Bundle();
				bundle.putString("local", quanId);
				bundle.putString("type", recordType);
				// The current themes are passed so the chooser can show them as chosen; its result
				// comes back under code 100.
				bundle.putSerializable("chosen_topic", (Serializable) themes);
				FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, RecordThemeFragment.class, bundle,
						100);

				break;
			case R.id.iv_addPic:
				// Nine matches the limit the image adapter was built with.
				showPictureChooser(9);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadRecordData();
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_record_common, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showExitDialog();
	}

}
