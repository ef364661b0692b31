/*
 * Runs a keyword or label search over one of three process lists and shows paged results. The byte
 * SEARCH_TYPE from the arguments (0, 2 or 3) picks the input hint, the label set that loadLabels
 * requests and the request that search makes. Typing calls search through textWatcher, and tapping
 * a label calls it with a label id. Each reply goes through handleSearchResult into processList,
 * and updateView then shows either the result list or the labels. pageIndex, keyword and
 * searchSubscription are shared by these paths, and tapping a result opens a detail fragment
 * picked by its process code and, for leave, its leave type.
 */
package com.gx.tjyc.ui.process;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.FlowLayout;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.process.bean.ProcessModel;
import com.gx.tjyc.ui.process.bean.ProcessSearchLabel;
import com.gx.tjyc.ui.process.travel.TravelDetailFragment;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProcessSearchFragment extends BaseListFragment {
    @Bind(R.id.et_search_input)
    EditText mEtSearchInput;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.quick_search)
    TextView mQuickSearch;
    @Bind(R.id.label_container)
    FlowLayout mLabelContainer;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;
    @Bind(R.id.rv_result)
    RecyclerView mRvResult;
    /**
     * Created in updateStateView with processList and searchType; updateView gives it the current
     * keyword and notifies it of changes.
     */
    private ProcessListAdapter listAdapter;

    /**
     * Stays 0 when there are no arguments. Only 0, 2 and 3 have cases in search, loadLabels and
     * updateStateView; any other value makes search send no request.
     */
    private byte searchType;
    /**
     * Holds the rows handed to listAdapter; handleSearchResult replaces or appends them.
     */
    private List<ProcessModel> processList = new ArrayList<>();
    //当前加载的页数
    private int pageIndex = 1;
    /**
     * Set from the pager of each successful reply and compared with pageIndex to set refreshing.
     */
    private int totalPage = 1;
    /**
     * Text last searched, or the name of the tapped label; updateView hands it to the adapter.
     */
    private String keyword = "";
    /**
     * The request in flight for the current keyword, kept so that a newer keystroke or a cleared
     * field can cancel it.
     */
    private Subscription searchSubscription;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_quick_search, container, false);
    }

    @Override
    protected boolean hasContent() {
        return true;
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // updateStateView runs after the base class setup, because it uses the bound views.
        super.onViewCreated(view, savedInstanceState);
        updateStateView();
    }

    //编辑（搜索）内容变化监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (StringUtils2.isBlank(content)) {
                mIvDelete.setVisibility(View.GONE);
                // Cancelled so that a late reply cannot call updateView and switch back to old
                // results after the field was cleared.
                if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                    searchSubscription.unsubscribe();
                }
                switchContentView(false);
            } else {
                mIvDelete.setVisibility(View.VISIBLE);
                switchContentView(true);
                // Reset before search reads it, so each new keyword asks for the first page.
                pageIndex = 1;
                keyword = content;
                // 取消之前的搜索动作
                if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                    searchSubscription.unsubscribe();
                }
                search(keyword, null);
            }
        }
    };

    /**
     * 发起搜索
     */
    private void search(String keyword, String labelId) {

        // Chooses the request by searchType: 0 calls getMyApproveList with flag 0, 2 calls
        // getDoneList with flag 1, and 3 calls getInformList with no flag; each sends pageIndex,
        // keyword and labelId. The work runs on the io scheduler, timeouts are retried through
        // TimeoutRetryFunc, and replies come back on the fragment's handler so they can touch
        // views.
        switch (searchType) {
            case 0: {
                searchSubscription = ApiFactory.createProcessApi().getMyApproveList(pageIndex, keyword, labelId, 0)
                        .subscribeOn(Schedulers.io()).retry(TimeoutRetryFunc.createRetryFunc())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ProcessApi.ProcessDataModel>() {
                            @Override
                            public void call(ProcessApi.ProcessDataModel processDataModel) {
                                // Replies with isSuccess false are dropped here, so the toast in
                                // handleSearchResult shows only for a successful reply that has no
                                // data.
                                if (processDataModel.isSuccess()) handleSearchResult(processDataModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged; the screen keeps its current state.
                                Logger.error(throwable.getMessage());
                            }
                        });
                break;
            }
            case 2: {
                searchSubscription = ApiFactory.createProcessApi().getDoneList(pageIndex, keyword, labelId, 1)
                        .subscribeOn(Schedulers.io()).retry(TimeoutRetryFunc.createRetryFunc())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ProcessApi.ProcessDataModel>() {
                            @Override
                            public void call(ProcessApi.ProcessDataModel processDataModel) {
                                if (processDataModel.isSuccess()) handleSearchResult(processDataModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.error(throwable.getMessage());
                            }
                        });
                break;
            }
            case 3: {
                searchSubscription = ApiFactory.createProcessApi().getInformList(pageIndex, keyword, labelId)
                        .subscribeOn(Schedulers.io()).retry(TimeoutRetryFunc.createRetryFunc())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<ProcessApi.ProcessDataModel>() {
                            @Override
                            public void call(ProcessApi.ProcessDataModel processDataModel) {
                                if (processDataModel.isSuccess()) handleSearchResult(processDataModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.error(throwable.getMessage());
                            }
                        });
                break;
            }
        }
        // Registers the subscription with the base class after whichever branch ran.
        addSubscription(searchSubscription);
    }

    /**
     * 展示label
     */
    private void showLabels(List<ProcessSearchLabel> labels) {
        // A null list adds nothing. Labels are appended to mLabelContainer and never cleared, and
        // every label view shares one params object with 8-pixel margins.
        if (labels != null) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 8, 8, 8);
            for (final ProcessSearchLabel label : labels) {
                TextView view = new TextView(getActivity());
                view.setText(label.getName());
                view.setTextColor(Color.parseColor("#848484"));
                // setBackground with Activity.getDrawable needs API 21, so older devices keep the
                // default background.
                if (Build.VERSION.SDK_INT >= 21)
                    view.setBackground(getActivity().getDrawable(R.drawable.bg_frame_gray));
                // These padding values are raw pixels, not dp.
                view.setPadding(19, 5, 19, 5);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchContentView(true);
                        pageIndex = 1;
                        keyword = label.getName();
                        search(null, label.getId() + "");
                    }
                });
                mLabelContainer.addView(view, params);
            }
        }
    }

    /**
     * 切换显示内容（搜索结果/label）
     */
    private void switchContentView(boolean isShowResult) {
        // The result list and the label area are shown alternately; mLlContent and the refresh
        // layout are not changed here.
        if (isShowResult) {
            mRvResult.setVisibility(View.VISIBLE);
            mQuickSearch.setVisibility(View.GONE);
            mLabelContainer.setVisibility(View.GONE);
        } else {
            mRvResult.setVisibility(View.GONE);
            mQuickSearch.setVisibility(View.VISIBLE);
            mLabelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化搜索界面
     */
    private void updateStateView() {
        // SEARCH_TYPE is read before anything else, since the hint, the labels and the adapter all
        // depend on it.
        Bundle argument = getArguments();
        if (argument != null) {
            searchType = argument.getByte("SEARCH_TYPE");
        }
        switch (searchType) {
            case 0: {
                mEtSearchInput.setHint("搜索审批");
                break;
            }
            case 2: {
                mEtSearchInput.setHint("搜索发起");
                break;
            }
            case 3: {
                mEtSearchInput.setHint("搜索知会");
                break;
            }
        }
        mEtSearchInput.addTextChangedListener(textWatcher);
        mEtSearchInput.setOnKeyListener(keyListener);
        loadLabels();
        // Pull-to-refresh is turned off; results come only from search.
        mSrlRefreshLayout.setEnabled(false);
        mRvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvResult.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int top, RecyclerView parent) {
                // Every item gets the same 12dp spacing, whatever its position.
                return DensityUtil.dip2px(getContext(), 12);
            }
        }));
        // Detail screens receive PROCESS_TYPE set to searchType and the clicked model as
        // PROCESS_MODEL. Process codes 10001, 10003 and 10004 open their detail fragments
        // directly, 10002 goes through handleLeaveDetail, and any other code does nothing.
        // Switching on a String needs a non-null process code.
        listAdapter = new ProcessListAdapter(this, processList, searchType, new ProcessListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProcessModel item) {
                if (item != null) {
                    String flowCode = item.getProcessCode();
                    Bundle args = new Bundle();
                    args.putByte("PROCESS_TYPE", searchType);
                    args.putSerializable("PROCESS_MODEL", item);
                    switch (flowCode) {
                        case "10001":
                            FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessSearchFragment.this,
                                    BusinessGoOutDetailFragment.class, args);
                            break;
                        case "10002":
                            handleLeaveDetail(item, args);
                            break;
                        case "10003":
                            FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessSearchFragment.this,
                                    AskForSignDetailFragment.class, args);
                            break;
                        case "10004":
                            FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessSearchFragment.this,
                                    TravelDetailFragment.class, args);
                            break;
                    }
                }
            }
        });
        mRvResult.setAdapter(listAdapter);
    }

    /**
     * 加载搜索标签
     */
    private void loadLabels() {
        // Maps searchType to the label type sent to the server: 0 gives 4, 2 gives 5, 3 gives 3,
        // and any other value keeps the default 1.
        int labelsType = 1;
        switch (searchType) {
            case 0: {
                labelsType = 4;
                break;
            }
            case 2: {
                labelsType = 5;
                break;
            }
            case 3: {
                labelsType = 3;
                break;
            }
        }
        Subscription subscription = ApiFactory.createProcessApi().getQuickSearchLabels(labelsType)
                .subscribeOn(Schedulers.io()).retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ProcessApi.ProcessSearchModel>() {
                    @Override
                    public void call(ProcessApi.ProcessSearchModel model) {
                        // Only a successful reply adds labels; on failure the container stays as
                        // it was.
                        if (model.isSuccess())
                            showLabels(model.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    protected void handleSearchResult(ProcessApi.ProcessDataModel model) {
        // A failed or data-less reply shows the server message and leaves processList untouched,
        // so updateView picks the view from the rows already there.
        if (!model.isSuccess() || model.getData() == null) {
            ToastUtils.showMessage(model.getMessage());
        } else {
            if (model.getData() != null) {
                totalPage = model.getData().getPager().getTotalPage();
                // Worked example: with pageIndex 1 and totalPage 3, refreshing becomes true and
                // pageIndex becomes 2. With totalPage 1, refreshing becomes false.
                refreshing = pageIndex != totalPage;
                pageIndex++;
                // When isMore is true the page is appended to the existing rows; otherwise the
                // rows are replaced, as for a new keyword.
                if (model.isMore()) {
                    processList.addAll(model.getData().getPager().getLl());
                } else {
                    processList.clear();
                    processList.addAll(model.getData().getPager().getLl());
                }
            }
        }
        updateView();
    }

    @Override
    protected void updateView() {
        // Example: a reply with zero rows and isMore false empties processList, so the labels come
        // back instead of an empty list.
        if (processList != null && processList.size() > 0) {
            listAdapter.setKeyword(keyword);
            mRvResult.getAdapter().notifyDataSetChanged();
            switchContentView(true);
        } else {
            switchContentView(false);
        }
    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes every Enter key event, both down and up, so the EditText never sees Enter;
            // searching is driven only by text changes.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }
    };

    @OnClick({R.id.iv_delete, R.id.tv_quit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quit:
                getActivity().onBackPressed();
                break;
            case R.id.iv_delete:
                // Clearing the text fires textWatcher with blank content, which cancels the
                // pending search and shows the labels.
                mEtSearchInput.setText("");
                break;
        }
    }

    private void handleLeaveDetail(ProcessModel item, Bundle args) {
        String leaveType = item.getLeaveType();
        // Leave types 02 and 15 have their own detail screens, and every other value falls to
        // BingjiaDetailFragment. A null leave type would throw in this String switch.
        switch (leaveType) {
            case "02":
                FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessSearchFragment.this,
                        HunjiaDetailFragment.class, args);
                break;
            case "15":
                FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessSearchFragment.this,
                        NianjiaDetailFragment.class, args);
                break;
            default:
                FragmentNavigator.startFragmentFromFragmentWithArgs(ProcessSearchFragment.this,
                        BingjiaDetailFragment.class, args);
                break;
        }
    }
}
