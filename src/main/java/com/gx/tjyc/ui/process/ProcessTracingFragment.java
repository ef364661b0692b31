/*
 * Shows the approval path of one process: a header with its title, initiator and start date, above
 * a RecyclerView of ProcessTracing entries. onCreate reads processfrom and the serialized
 * processmodel from the arguments and starts the list request at once; onViewCreated then builds
 * the toolbar, attaches the adapter and fills the header. The list request runs on the io
 * scheduler and is delivered on the fragment's handler, where onLoadSuccess replaces tracingList
 * and refreshes the adapter, which reads that field directly. processFrom chooses both the list
 * endpoint and whether the header is shown.
 */
package com.gx.tjyc.ui.process;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.process.bean.ProcessDetailChuchai;
import com.gx.tjyc.ui.process.bean.ProcessDetailQingjia;
import com.gx.tjyc.ui.process.bean.ProcessDetailSign;
import com.gx.tjyc.ui.process.bean.ProcessDetailTravel;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.ui.process.bean.ProcessTracing;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Overrides the load hooks of BaseListFragment and chains each one to super after its own work.
 */
public class ProcessTracingFragment extends BaseListFragment<ProcessApi.ProcessTracingModel> {
	@Bind(R.id.tv_process_title)
	TextView mProcessTitle;
	@Bind(R.id.rl_process_time)
	RelativeLayout mRlProcessTime;
	@Bind(R.id.tv_creator)
	TextView mCreator;
	@Bind(R.id.tv_time)
	TextView mTime;
	@Bind(R.id.tracing_list)
	RecyclerView mRecyclerView;
	/**
	 * The adapter reads this field on every call, so reassigning it and calling
	 * notifyDataSetChanged is enough to redraw; the adapter and hasContent both tolerate null.
	 */
	protected List<ProcessTracing> tracingList = new ArrayList<>();
	private ProcessTracingAdapter adapter;
	private ProcessModel processModel;
	/**
	 * Values 1, 2 and 3 hide the header; 2 also switches the list request to the leave flow; any
	 * other value, including the default 0, shows the header and loads approval history.
	 */
	public int processFrom = 0;// 进入来源，由参数 processfrom 传入

	/**
	 * Adds the shared header to the toolbar, centred, titled with getName() and with a back button
	 * that forwards to the activity; a second call would add a second header.
	 */
	private void setupToolbarHeader(Toolbar toolbar) {
		final View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
		final Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) headerView.getLayoutParams();
		layoutParams.gravity = Gravity.CENTER;
		toolbar.addView(headerView, layoutParams);
		final TextView title = ((TextView) headerView.findViewById(R.id.title));
		title.setText(getName());
		final ImageView back = ((ImageView) headerView.findViewById(R.id.back));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
	}

	/**
	 * When processModel has a module code, the header comes straight from it; otherwise
	 * processCode picks one of four detail endpoints and the form in the response supplies the
	 * same title, creator and date. A processCode outside those four leaves the header visible but
	 * unset.
	 */
	private void updateStateView() {
		if (processFrom == 1 || processFrom == 2 ||processFrom==3) {
			mProcessTitle.setVisibility(View.GONE);
			mRlProcessTime.setVisibility(View.GONE);
		} else {
			mProcessTitle.setVisibility(View.VISIBLE);
			mRlProcessTime.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(processModel.getModuleCode())) {
				String processCode = processModel.getProcessCode();
				if (processCode.equals("10001")) {//出差
					// Each detail request runs on io and is delivered on the fragment handler, so
					// the TextViews are written on that thread; a failure only logs and toasts,
					// leaving the header empty, and unlike the list request it is not retried.
					addSubscription(ApiFactory
									.createProcessApi()
									.getAwayOnBizDetail(processModel.getId())
									.subscribeOn(Schedulers.io())
									.observeOn(HandlerScheduler.from(getHandler()))
									.subscribe(new Action1<ProcessApi.ProcessDetailChuchaiModel>() {
										@Override
										public void call(ProcessApi.ProcessDetailChuchaiModel model) {
											ProcessDetailChuchai.ProcessDetailChuchaiForm form = model.getData().getForm();
											mProcessTitle.setText(form.getName());
											mCreator.setText("发起人：" + form.getCreatorName());
											mTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", form.getCtime()));
										}
									}, new Action1<Throwable>() {
										@Override
										public void call(Throwable throwable) {
											Logger.debug(throwable.getMessage());
											ToastUtils.showNetworkError();
										}
									}));
				} else if (processCode.equals("10002")) {//请假
					addSubscription(ApiFactory
									.createProcessApi()
									.getLeaveDetail(processModel.getId())
									.subscribeOn(Schedulers.io())
									.observeOn(HandlerScheduler.from(getHandler()))
									.subscribe(new Action1<ProcessApi.ProcessDetailQingjiaModel>() {
										@Override
										public void call(ProcessApi.ProcessDetailQingjiaModel model) {
											ProcessDetailQingjia data = model.getData();
											mProcessTitle.setText(data.getForm().getName());
											mCreator.setText("发起人：" + data.getForm().getCreatorName());
											mTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", data.getForm().getCtime()));
										}
									}, new Action1<Throwable>() {
										@Override
										public void call(Throwable throwable) {
											Logger.debug(throwable.getMessage());
											ToastUtils.showNetworkError();
										}
									}));
				} else if (processCode.equals("10003")) {
					addSubscription(ApiFactory
									.createProcessApi()
									.getSignInAppealDetail(processModel.getId())
									.subscribeOn(Schedulers.io())
									.observeOn(HandlerScheduler.from(getHandler()))
									.subscribe(new Action1<ProcessApi.ProcessDetailSignModel>() {
										@Override
										public void call(ProcessApi.ProcessDetailSignModel model) {
											ProcessDetailSign data = model.getData();
											mProcessTitle.setText(data.getForm().getName());
											mCreator.setText("发起人：" + data.getForm().getCreatorName());
											mTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", data.getForm().getCtime()));
										}
									}, new Action1<Throwable>() {
										@Override
										public void call(Throwable throwable) {
											Logger.debug(throwable.getMessage());
											ToastUtils.showNetworkError();
										}
									}));
				} else if (processCode.equals("10004")) {// 因公出行
					addSubscription(ApiFactory.createProcessApi()
									.getBizTripDetail(processModel.getId())
									.subscribeOn(Schedulers.io())
									.observeOn(HandlerScheduler.from(getHandler()))
									.subscribe(new Action1<ProcessApi.ProcessDetailTravelModel>() {
										@Override
										public void call(ProcessApi.ProcessDetailTravelModel model) {
											ProcessDetailTravel data = model.getData();
											mProcessTitle.setText(data.getForm().getName());
											mCreator.setText("发起人：" + data.getForm().getCreatorName());
											mTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", data.getForm().getCtime()));
										}
									}, new Action1<Throwable>() {
										@Override
										public void call(Throwable throwable) {
											Logger.debug(throwable.getMessage());
											ToastUtils.showNetworkError();
										}
									}));
				}
			} else {
				// No request is made here; name, creator and ctime are read from the passed
				// processModel itself.
				mProcessTitle.setText(processModel.getName());
				mCreator.setText("发起人：" + processModel.getCreatorName());
				mTime.setText("发起时间：" + DateUtil.formatTimestamp("yyyy-MM-dd", processModel.getCtime()));
			}
		}
	}

	@Override
	protected void onLoadStart(final LoadType loadType) {
		// While isLoading() is true the call returns before super.onLoadStart, so no second
		// request starts.
		if (isLoading()) {
			return;
		}
		super.onLoadStart(loadType);
		Observable<ProcessApi.ProcessTracingModel> observable;
		// Source 2 fetches a leave flow from the leaveday argument and the model's leave type;
		// every other source asks for the approval history by process id and code.
		if (processFrom == 2) {
			String leaveday = getArguments().getString("leaveday");
			observable = ApiFactory.createProcessApi().getTodoSubmitLeaveFlow(leaveday,
							processModel.getLeaveType());
		} else {
			observable = ApiFactory.createProcessApi().getApprovalHistory(
							processModel.getId(), processModel.getProcessCode());
		}
		addSubscription(observable.subscribeOn(Schedulers.io())
						.retry(TimeoutRetryFunc.createRetryFunc())
						.observeOn(HandlerScheduler.from(getHandler()))
						.subscribe(new Action1<ProcessApi.ProcessTracingModel>() {
							@Override
							public void call(ProcessApi.ProcessTracingModel model) {
								model.setLoadType(loadType);
								onLoadSuccess(model);
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								Logger.debug(throwable.getMessage());
								onLoadError(throwable);
							}
						}));
	}

	@Override
	protected void onLoadSuccess(final ProcessApi.ProcessTracingModel model) {
		// Only statusCode 0 replaces tracingList; any other code keeps the previous entries on
		// screen, yet super.onLoadSuccess runs in both cases.
		if (model.getStatusCode() == 0) {
			tracingList = model.getData().getList();
			adapter.notifyDataSetChanged();
		}
		super.onLoadSuccess(model);
	}

	@Override
	protected void onLoadError(Throwable throwable) {
		// The network toast appears for every failure that gets past the retry, before the base
		// class handles it.
		ToastUtils.showNetworkError();
		super.onLoadError(throwable);
	}

	@Override
	protected boolean hasContent() {
		return (tracingList != null && tracingList.size() > 0);
	}

	@Override
	protected String getName() {
		return "流程路径";
	}

	/**
	 * fragment生命周期开始
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required here, and the first load starts in this method before any view
		// exists. Bundle.getInt returns 0 for a missing processfrom, which selects the
		// header-visible, approval-history path.
		processFrom = getArguments().getInt("processfrom");
		processModel = (ProcessModel) getArguments().getSerializable("processmodel");
		onLoadStart(LoadType.New);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_process_tracing, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupToolbarHeader(getToolBar());
		adapter = new ProcessTracingAdapter();
		// Because the adapter reads tracingList directly, attaching it shows whatever list is
		// current at this point.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(adapter);
		// Runs after the views are bound, because it writes to the title, time row and text views.
		updateStateView();
	}

	/**
	 * 流程路径条目适配器
	 */
	class ProcessTracingAdapter extends RecyclerView.Adapter {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// viewType is ignored, so every row uses item_process_tracing with a
			// TracingItemHolder.
			View v = getActivity().getLayoutInflater().inflate(R.layout.item_process_tracing, parent, false);
				return new TracingItemHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			TracingItemHolder acitonHlder = (TracingItemHolder) holder;
			// A null entry is skipped, so the recycled holder keeps showing whatever it last
			// bound.
			if ((tracingList != null) && tracingList.get(position) != null) {
				acitonHlder.bind(tracingList.get(position));
			}
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows, matching hasContent.
			return tracingList == null ? 0 : tracingList.size();
		}

	}

}
