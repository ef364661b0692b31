/*
 * Shows the user's messages as a paged list that can be filtered to all, unread or read, refreshed
 * by pulling down, extended by scrolling and grouped under date headers, and sends a tapped
 * message to the screen that its type and JSON payload choose. Every load goes through
 * onLoadStart, which picks the request from filterType and pageIndex and delivers the reply on the
 * fragment's handler to onLoadSuccess or onLoadError. Those two update the shared messages list,
 * advance or restore pageIndex, rebuild the headers and start any New load queued while a load was
 * running. Mark-read replies update the list and the main activity's message count, and the first
 * page of unread messages is cached so it can be shown at start.
 */
package com.gx.tjyc.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.garsadex.GarsadexVpnManager;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.util2.DateUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.MainActivity;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.home.HomeFragment;
import com.gx.tjyc.ui.login.LoginVpnActivity;
import com.gx.tjyc.ui.message.bean.Message;
import com.gx.tjyc.ui.process.AskForSignDetailFragment;
import com.gx.tjyc.ui.process.BingjiaDetailFragment;
import com.gx.tjyc.ui.process.BusinessGoOutDetailFragment;
import com.gx.tjyc.ui.process.HunjiaDetailFragment;
import com.gx.tjyc.ui.process.NianjiaDetailFragment;
import com.gx.tjyc.ui.process.ProcessTracingFragment;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.ui.process.travel.TravelDetailFragment;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.PopupMenuHelper;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageFragment extends BaseListFragment<MessageApi.MessageListModel> {

	@Bind(R.id.rv_messageList)
	RecyclerView mRvMessageList;

	@Bind(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;

	/**
	 * Backing list handed to the MessageAdapter in initViews, so the adapter sees every change
	 * made here once notifyDataSetChanged runs.
	 */
	private List<Message> messages = new ArrayList<>();

	/**
	 * Taken from the msg_isread_key argument in onCreate, and 0 when that key is absent. At 0, a
	 * tap marks the message read and the unread cache is shown at start; the value is also passed
	 * on to RunServerFragment and ProcessTracingFragment.
	 */
	private int readFlag;

	/**
	 * 0 lists all messages, 1 unread and 2 read. It is set from the filter menu and read by
	 * onLoadStart to pick the request and by getName to pick the title.
	 */
	private int filterType;

	/**
	 * Page the next request asks for, starting at 1. onLoadSuccess increments it after each
	 * successful page, and a New load resets it to 1.
	 */
	private int pageIndex = 1;

	/**
	 * The next page as it was before a pull-to-refresh reset it, so a failed refresh can put it back.
	 */
	private int pageIndexBeforeRefresh = 1;

	/**
	 * Page count from the latest successful response, compared with pageIndex to set refreshing.
	 */
	private int totalPage = 1;

	// Set when a New load is asked for while another load runs; that load starts it when it ends.
	private boolean pendingReload;

	/**
	 * Date key of the last message given a header. It is cleared at the start of each pass, since
	 * every pass walks the whole list.
	 */
	private String lastDate = "";

	/**
	 * Message tapped last, kept so onActivityResult can replay the tap once the VPN login screen
	 * returns.
	 */
	private Message selectedMessage;

	/**
	 * Blocking dialog opened by the filter menu. It is null until then and is closed by
	 * onLoadSuccess or onLoadError.
	 */
	private DialogPlus loadingDialog;

	private TextView titleView;

	/**
	 * Header label that shows the VPN login state; tapping it opens the VPN login screen when not
	 * connected.
	 */
	private TextView backView;

	/**
	 * With isSetFlag true, sets the main tab's count to msgCount; with false, decrements it by one
	 * and ignores msgCount. Does nothing when the host is not a MainActivity.
	 */
	private void refreshMainTab(int msgCount, boolean isSetFlag) {
		FragmentActivity activity = getActivity();
		
		if (activity instanceof MainActivity) {
			if (isSetFlag) {
				((MainActivity) activity).setMsgCount(msgCount);
			} else {
				((MainActivity) activity).decrementMsgCount();
			}
			
		}
	}

	private void markMessageRead(final long msgId, String srcType) {
		// Sends the mark-read request on the io scheduler and handles the reply on the fragment's
		// handler, so onMessageRead can touch the list and the adapter. An unsuccessful reply
		// changes nothing locally, and an error shows its message as a toast.
		addSubscription(ApiFactory.createDefaultMessageApi().markMessageRead(msgId,srcType)
				.subscribeOn(Schedulers.io())
				.observeOn(HandlerScheduler.from(getHandler()))
				.subscribe(new Action1<BaseModel>() {
					@Override
					public void call(BaseModel baseModel) {

						if (baseModel.isSuccess()) {
							MessageFragment.this.onMessageRead(msgId);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.debug(throwable.getMessage());
						ToastUtils.showMessage(throwable.getMessage());
					}
				}));
	}

	private void initToolbar(Toolbar toolbar) {
		// Inflates the shared header into the toolbar, centered, then wires up the title, the VPN
		// label and the filter icon.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.layout_main_header, toolbar, false);
		Toolbar.LayoutParams params = (Toolbar.LayoutParams) view
				.getLayoutParams();
		params.gravity = Gravity.CENTER;
		toolbar.addView(view, params);

		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(getName());

		backView = (TextView) view.findViewById(R.id.tv_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the static flag that updateStateView refreshes on each resume; when
				// already connected, the tap does nothing.
				if (!HomeFragment.vpnConnected) {
					Intent intent = new Intent(getActivity(),
							LoginVpnActivity.class);
					startActivity(intent);
				}
				
			}
		});
		ImageView menuIcon = (ImageView) view.findViewById(R.id.menu);
		menuIcon.setVisibility(View.VISIBLE);
		menuIcon.setImageResource(R.drawable.ic_msg_filter);
		menuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFilterMenu(view);
			}
		});

	}
	private void showFilterMenu(View anchor) {
		// Menu positions are 0 all, 1 unread, 2 read and 3 mark all read. onItemSelected switches
		// on these indexes, so the list order must stay in step with it.
		List<String> data = new ArrayList<>();
		data.add("全部消息");
		data.add("未读消息");
		data.add("已读消息");
		data.add("全部已读");

		PopupMenuHelper.show(getActivity(), anchor, data,
				new PopupMenuHelper.ItemSelectListener() {
					@Override
					public void onItemSelected(int position) {
						// Shown for every choice and dismissed only when a load ends in
						// onLoadSuccess or onLoadError.
						loadingDialog = BlockDialog.show(getActivity())
								.setContent("加载中...").show().getDialog();

						switch (position) {
						case 0: // 全部

							filterType = 0;
							titleView.setText("消息");
							break;
						case 1: // 未读
							filterType = 1;
							titleView.setText("未读消息");
							break;
						case 2: // 已读
							filterType = 2;
							titleView.setText("已读消息");
							break;
						case 3: // 全部已读
							// Leaves filterType unchanged, so the reload lists the same filter.
							// markAllRead starts its own New load when the server confirms.
							titleView.setText("消息");
							markAllRead();
							break;
						}
						
						// A New load resets pageIndex to 1 and clears the header state. If a load
						// is already running, it is queued through pendingReload instead.
						onLoadStart(LoadType.New);
						mRvMessageList.scrollToPosition(0);
					}
				});
	}

	private void updateStateView() {

		// Asks the VPN manager for its login state on a new thread and stores it in the static
		// HomeFragment.vpnConnected that other taps read. The label is then updated on the main
		// thread from that static value.
		Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				HomeFragment.vpnConnected = GarsadexVpnManager.getInstance().isLoggedIn();
				subscriber.onNext(HomeFragment.vpnConnected);
			}
		})
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean connected) {
				if (HomeFragment.vpnConnected) {
					backView.setText("已登录VPN");
					backView.setTextColor(0xFFFFF576);
				} else {
					backView.setText("未登录VPN");
					backView.setTextColor(0xAFFFFFFF);
				}
			}
		});

	}
	private void initViews() {
		// 初始化Toolbar
		final Toolbar toolbar = getToolBar();
		initToolbar(toolbar);
		// 初始化下拉控件
		mRefreshLayout.setColorSchemeColors(getResources().getColor(
				R.color.main_color_normal));
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets paging and header state before a pull-to-refresh that no running load
				// blocks. onLoadStart only resets these for LoadType.New.
				if (!isLoading()) {
					pageIndexBeforeRefresh = pageIndex;
					pageIndex = 1;
					lastDate = "";
				}
				MessageFragment.this.onLoadStart(LoadType.Refresh);
			}
		});
		// 初始化消息列表
		mRvMessageList
				.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRvMessageList
				.addOnScrollListener(new LoadMoreScrollListener(MessageFragment.this));
		// The adapter holds this same messages list object, so later edits need only a
		// notifyDataSetChanged.
		mRvMessageList.setAdapter(new MessageAdapter(MessageFragment.this,
				messages));

		// 显示缓存
		if (readFlag == 0) {
			// The unread cache is read only when readFlag is 0; it is the copy that onLoadSuccess
			// saves for the first unread page.
			List<Message> cache = (List<Message>) PaperStore
					.load("message_unread_data");
			// Applied only while the list is still empty, so it never replaces loaded data;
			// headers are rebuilt for it just as for a loaded page.
			if (!StringUtils.isEmpty(cache) && messages.size() == 0) {
				messages.addAll(cache);
				updateDateHeaders();
				mRvMessageList.getAdapter().notifyDataSetChanged();
			}
		}

	}

	/**
	 * Shows a date header on the first message of each run of equal dates. With dates 3-1, 3-1,
	 * 3-2 the flags become true, false, true.
	 */
	private void updateDateHeaders() {
		// Clearing every flag first means the isShowDate test below always sees false, so each
		// header depends only on whether the date key equals the previous message's key.
		for (Message message : messages) {
			message.setShowDate(false);
		}

		// Reset so that the first message always gets a header.
		lastDate = "";
		for (Message message : messages) {
			// Messages are compared by their creation time formatted with DateUtil.dashDate, so
			// two times with the same formatted date share one header.
			String key = DateUtil.dashDate
					.format(new Date(message.getCreateTime()));
			if (!TextUtils.isEmpty(lastDate) && key.equals(lastDate)
					|| message.isShowDate()) {
				message.setShowDate(false);
			} else {
				message.setShowDate(true);
			}

			lastDate = key;
		}
	}

	@Override
	protected void onLoadSuccess(MessageApi.MessageListModel data) {

		// Closes any filter-menu dialog, even when the response reports failure.
		dismissLoadingDialog();

		if (data.isSuccess() && data.getData() != null) {

			if (data.getData() != null) {
				totalPage = data.getData().getPager().getTotalPage();
				// Sets the inherited refreshing flag to whether the page just loaded is not the
				// last page. For example, pageIndex 2 with totalPage 3 gives true, and pageIndex 3
				// with totalPage 3 gives false. This is checked before pageIndex moves on.
				refreshing = pageIndex != totalPage;

				// Advances only after a successful page, so a failed request asks for the same
				// page again.
				pageIndex++;
				// The response's count replaces the main tab's count outright.
				refreshMainTab(data.getData().getMsgCount().getMsgCount(),true);

				// 更新数据
				if (data.isMore()) {
					messages.addAll(data.getData().getPager().getLl());
				} else {
					messages.clear();
					messages.addAll(data.getData().getPager().getLl());
					// The first page of unread messages is what the list shows from cache at start.
					if (filterType == 1) {
						// Saves a new list holding this page, so later appends to messages do not
						// alter the object handed to PaperStore.
						PaperStore.save("message_unread_data", new ArrayList<>(messages));
					}
				}

				// Rebuilt over the whole list after either an append or a replace.
				updateDateHeaders();
			}
		} else {
			// A failed response keeps the current list and pageIndex and shows the server's
			// message.
			ToastUtils.showMessage(data.getMessage());
		}

		// The base class runs after the list is updated, and then any New load queued while this
		// one ran is started.
		super.onLoadSuccess(data);
		runPendingReload();
	}

	/**
	 * Routes a tapped message. A source type "1" needs the VPN first; otherwise msgType 0 opens
	 * MessageDetailFragment, 2 opens RunServerFragment, and any other value is routed by the JSON
	 * held in the message's url.
	 */
	public void onMessageClick(Message message) {

		Bundle bundle;
		selectedMessage = message;

		String scrtype=message.getSrcType();
		// Opens the VPN login activity with request code 100; onActivityResult replays this tap
		// when it returns RESULT_OK.
		if("1".equals(scrtype)&&!HomeFragment.vpnConnected){

			// 未登录VPN时先打开VPN登录页面
			Intent tpFragment= new Intent(getActivity(),LoginVpnActivity.class);
			FragmentNavigator.startActivityFromFragmentForResult(this, tpFragment, 100);
		}else {
			int srcType = message.getMsgType();

			// 将消息标示为已读
			if (readFlag == 0) {
				// Sent before navigation and without waiting for the reply; the list's copy is
				// updated only when the server confirms.
				this.markMessageRead(message.getId(),scrtype);
			}

			bundle = new Bundle();
			if (srcType == 0) {

				bundle.putLong("KEY_MSG_ID", message.getId());
				bundle.putString("id_src_type", message.getSrcType());

				FragmentNavigator.startFragmentFromFragmentWithArgs(
						MessageFragment.this, MessageDetailFragment.class, bundle);
			} else if (srcType == 2) {

				bundle.putLong("KEY_MSG_ID", message.getId());
				bundle.putInt("msg_isread_key", readFlag);
				bundle.putString("id_src_type", message.getSrcType());
				FragmentNavigator.startFragmentFromFragmentWithArgs(
						MessageFragment.this, RunServerFragment.class, bundle);
			} else {

				String url = message.getUrl();

				JSONObject obj = null;

				try {
					// The url field carries a JSON payload. When it does not parse, obj stays null
					// and no screen opens, though the mark-read request has already been sent.
					obj = new JSONObject(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (obj != null) {
					// optInt gives 0 when "type" is absent, so such a payload opens
					// MessageDetailFragment; types other than 0 and 1 open nothing.
					int type = obj.optInt("type");

					switch (type) {

						case 0: // 直接打开

							bundle.putLong("KEY_MSG_ID", message.getId());
							bundle.putString("id_src_type", message.getSrcType());

							FragmentNavigator.startFragmentFromFragmentWithArgs(
									MessageFragment.this, MessageDetailFragment.class, bundle);
							break;
						case 1: // 跳转
							// optString gives an empty string when "system" is absent, so the
							// comparisons below cannot throw and neither branch runs.
							String system = obj.optString("system");
							if (system.equals("process")) { // 流程应用消息



								int module = 0;
								int processType = 0;
								String id = "";
								String processCode = "";
								String leaveType = "";
								JSONObject params = obj.optJSONObject("params");
								if (params != null) {

								    module = params.optInt("module");

									id = params.optString("recordId");
									processCode = params.optString("processCode");
									leaveType = params.optString("leaveType");

									// Module 1 maps to processType 0, 2 to 1 and 3 to 3; any other
									// module, including 4, leaves processType at 0.
									switch (module) {
										case 1:
											processType = 0;
										break;
										case 2:
											processType = 1;
										break;
										case 3:
											processType = 3;
										break;
									}
								}

								ProcessModel proessModel = new ProcessModel();
								proessModel.setId(id);
								proessModel.setProcessCode(processCode);

								// 流程监控
								if (module==4) {
									// Module 4 goes to ProcessTracingFragment with the model under
									// "processmodel"; every other module goes through the
									// processCode routing below.
									bundle.putSerializable("processmodel", proessModel);
									bundle.putInt("msg_isread_key", readFlag);
									FragmentNavigator.startFragmentFromFragmentWithArgs(
											MessageFragment.this, ProcessTracingFragment.class, bundle);


								} else {
									int type2 = -1;

									// The detail screens receive the mapped processType and the
									// model under these keys.
									bundle.putInt("PROCESS_TYPE", processType);
									bundle.putSerializable("PROCESS_MODEL", proessModel);

									// Codes 10001 to 10004 map to type2 values 0 to 3; any other
									// code leaves type2 at -1, and no screen opens.
									switch (processCode) {
										case "10001":
											type2 = 0;
											break;
										case "10002":
											type2 = 1;
											break;
										case "10003":
											type2 = 2;
											break;
										case "10004":
											type2 = 3;
											break;
									}

									switch (type2) {
										case 0:
											FragmentNavigator.startFragmentFromFragmentWithArgs(
													MessageFragment.this, BusinessGoOutDetailFragment.class, bundle);
											break;

										case 1:

											int type3 = -1;

											// Leave type "02" opens HunjiaDetailFragment and "15"
											// opens NianjiaDetailFragment; any other value,
											// including an empty one, opens BingjiaDetailFragment.
											switch (leaveType) {
												case "02":
													type3 = 0;
													break;
												case "15":
													type3 = 1;
													break;
											}

											switch (type3) {
												case 0:
													FragmentNavigator.startFragmentFromFragmentWithArgs(
															MessageFragment.this, HunjiaDetailFragment.class, bundle);
													break;
												case 1:
													FragmentNavigator.startFragmentFromFragmentWithArgs(
															MessageFragment.this, NianjiaDetailFragment.class, bundle);
													break;
												default:
													FragmentNavigator.startFragmentFromFragmentWithArgs(
															MessageFragment.this, BingjiaDetailFragment.class, bundle);
													break;
											}
											break;

										case 2:
											FragmentNavigator.startFragmentFromFragmentWithArgs(
													MessageFragment.this, AskForSignDetailFragment.class, bundle);
											break;
										case 3:
											FragmentNavigator.startFragmentFromFragmentWithArgs(
													MessageFragment.this, TravelDetailFragment.class, bundle);
											break;
									}
								}

							} else if (system.equals("firm")) { // 企业应用消息
								// The page to open is the payload's own "url".
								bundle.putString("title", "企业消息");
								bundle.putString("url", obj.optString("url"));
								FragmentNavigator.startFragmentFromFragmentWithArgs(
										MessageFragment.this, WebviewFragment.class, bundle);
							}
						break;
					}
				}
			}
		}

	}

	/**
	 * Marks only the first unread message with this id as read and lowers the main tab count once.
	 * An id that is already read or not in the list leaves both unchanged, though the adapter is
	 * refreshed either way.
	 */
	public void onMessageRead(long msgId) {
		for (Message message : messages) {
			if (message.getId() == msgId && message.getIsRead() == 0) {
				message.setIsRead(1);
				refreshMainTab(0,false);
				break;
			}
		}

		mRvMessageList.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onLoadError(Throwable e) {
		// By the time this runs, a failed Refresh has already put pageIndex back in the error
		// handler in onLoadStart.
		dismissLoadingDialog();
		ToastUtils.showNetworkError();
		super.onLoadError(e);
		runPendingReload();
	}

	/**
	 * Clears the flag before starting, so the queued load runs once; if onLoadStart still finds a
	 * load running, it sets the flag again.
	 */
	private void runPendingReload() {
		if (pendingReload) {
			pendingReload = false;
			onLoadStart(LoadType.New);
		}
	}

	@Override
	public boolean isPagingEnabled() {
		// Reports paging as off while the pull-to-refresh spinner shows.
		return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
	}

	@Override
	protected boolean hasContent() {
		return messages != null && messages.size() > 0;
	}

	@Override
	protected String getName() {
		String name = "消息";
		// Any filterType outside 0 to 2 keeps the default title.
		switch (filterType) {
		case 0:
			name = "消息";
			break;
		case 1:
			name = "未读消息";
			break;
		case 2:
			name = "已读消息";
			break;
		}

		return name;
	}

	@Override
	protected void updateView() {
		super.updateView();

		// This can only set false: it stops the spinner once no load is running and leaves it
		// alone otherwise.
		if (!isLoading()) {
			mRefreshLayout.setRefreshing(isLoading());
		}
		mRvMessageList.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void showEmpty(boolean isEmpty) {
		super.showEmpty(isEmpty);
		// The tip text in the inherited empty container is set on every call, whatever value
		// isEmpty has.
		TextView emptyView=(TextView) this.mEmptyContainer.findViewById(R.id.tips);
		emptyView.setText("暂无消息");
	}

	// 全部标示为已读
	private void markAllRead() {
		// Works like markMessageRead but starts a New load on success. If the load started from
		// the filter menu is still running, this one is queued through pendingReload.
		addSubscription(ApiFactory.createDefaultMessageApi().markAllRead()
				.subscribeOn(Schedulers.io())
				.observeOn(HandlerScheduler.from(getHandler()))
				.subscribe(new Action1<BaseModel>() {
					@Override
					public void call(BaseModel baseModel) {

						if (baseModel.isSuccess()) {
							MessageFragment.this.onLoadStart(LoadType.New);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Logger.debug(throwable.getMessage());
						ToastUtils.showMessage(throwable.getMessage());
					}
				}));
	}

	/**
	 * Ignored while a load is in progress, except that a New load is started once that load ends.
	 */
	@Override
	protected void onLoadStart(final LoadType loadType) {

		// These are reset only for New. Refresh has already reset them in onRefresh, and other
		// load types keep them so they fetch the next page.
		if (!isLoading()) {
			// 初始化数据
			if (loadType == LoadType.New) {
				lastDate = "";
				pageIndex = 1;
			}

			// The base class is told before the request is built; the request retries through
			// TimeoutRetryFunc, and results come back on the fragment's handler.
			super.onLoadStart(loadType);

			Observable<MessageApi.MessageListModel> observable = null;

			// Any filterType outside 0 to 2 leaves observable null, and no request is sent.
			if (filterType == 0) { // 全部
				observable = ApiFactory.createDefaultMessageApi()
						.getMessageList(pageIndex);
			} else if (filterType == 1) { // 未读
				observable = ApiFactory.createDefaultMessageApi()
						.getMessageListByRead(pageIndex, 0);
			} else if (filterType == 2) { // 已读
				observable = ApiFactory.createDefaultMessageApi()
						.getMessageListByRead(pageIndex, 1);
			}

			if (observable != null) {
				addSubscription(observable
					.subscribeOn(Schedulers.io())
					.retry(TimeoutRetryFunc.createRetryFunc())
					.observeOn(HandlerScheduler.from(getHandler()))
					.subscribe(new Action1<MessageApi.MessageListModel>() {
						@Override
						public void call(MessageApi.MessageListModel messageListModel) {
							// Tags the reply with the load type that asked for it before
							// onLoadSuccess reads it.
							messageListModel.setLoadType(loadType);
							MessageFragment.this.onLoadSuccess(messageListModel);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Logger.debug(throwable.getMessage());
							// A failed Refresh puts back the page saved in onRefresh, so paging
							// resumes where it was.
							if (loadType == LoadType.Refresh) {
								pageIndex = pageIndexBeforeRefresh;
							}
							MessageFragment.this.onLoadError(throwable);
						}
					}));
			}
		} else if (loadType == LoadType.New) {
			// Only New is queued while a load is running; Refresh and other load types asked for
			// at that time are dropped.
			pendingReload = true;
		}
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the VPN login started from onMessageClick. On success, this sets the
		// static flag and replays the tap on selectedMessage, which now passes the VPN check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 100:
					HomeFragment.vpnConnected=true;
					MessageFragment.this.onMessageClick(selectedMessage);
					break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// getInt returns 0 when the key is missing, so readFlag defaults to 0.
			readFlag = getArguments().getInt("msg_isread_key");
		}
	}



	@Override
	@Subscribe
	public void onNotify(TaggedValue taggedValue) {
		taggedValue.getCode();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The VPN label is refreshed on every resume, so it reflects a login made elsewhere.
		this.updateStateView();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views and the adapter are set up, and any cache is shown, before the first New load
		// starts.
		super.onViewCreated(view, savedInstanceState);

		// 初始化视图
		initViews();

		// 初始化数据
		onLoadStart(LoadType.New);
	}

	private void dismissLoadingDialog() {
		// loadingDialog is null until the filter menu is first used.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

}
