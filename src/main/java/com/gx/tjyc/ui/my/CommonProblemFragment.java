/*
 * Lists common problems from the server in pages, with pull-to-refresh, more pages on scroll, and
 * a search box whose every change replaces the list with that keyword's results. onCreate asks for
 * the first page before any view exists, and onViewCreated then builds the toolbar and wires the
 * search watcher, refresh listener and RecyclerView. Paged loads go through onLoadStart,
 * onLoadSuccess or onLoadError and the base class, while searches skip that path and set the list
 * directly. Both kinds of response are observed on the fragment's handler, and both write the
 * shared problems list that the adapter and hasContent read.
 */
package com.gx.tjyc.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.ListenerRecyclerAdapter;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.my.bean.CommonProblem;
import com.gx.tjyc.ui.webview.WebviewFragment;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommonProblemFragment extends BaseListFragment<MyApi.CommonProblemListModel> {
    @Bind(R.id.et_search_input) EditText mEtSearchInput;
    @Bind(R.id.iv_delete) ImageView mIvDelete;
    @Bind(R.id.rl_search) RelativeLayout mRlSearch;
    @Bind(R.id.rv_common_problem) RecyclerView mRvCommonProblem;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;

    /**
     * This is the one list behind the adapter. Paged loads clear it or append to it, while a
     * search swaps in a new list, which the adapter still sees because it reads this field.
     */
    private List<CommonProblem> problems = new ArrayList<>();

    /**
     * The last page merged into problems; it is reset to 1 on a new load or refresh and advanced
     * only after a "more" page arrives.
     */
    private int currentPage = 1;
    /**
     * The page count from the latest paged response; a search leaves it untouched.
     */
    private int totalPages = 1;

    private CommonProblemListAdapter listAdapter;

    @Override protected String getName() {
        return "常见问题";
    }

    @Override
    protected void updateView() {
        super.updateView();

        // The pull-to-refresh spinner is stopped only once no load is running, so a refresh stays
        // visible until its response is handled; the list is redrawn either way.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(isLoading());
        }
        mRvCommonProblem.getAdapter().notifyDataSetChanged();
    }

    @OnClick({R.id.iv_delete})
    public void onClick(View view){
        // Clearing the box fires the search watcher, which hides this icon, re-enables
        // pull-to-refresh and searches with an empty keyword.
        switch (view.getId()){
            case R.id.iv_delete:
                mEtSearchInput.setText("");
                break;
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested here, so loading starts before the views are bound in
        // onViewCreated.
        onLoadStart(LoadType.New);
    }

    @Nullable
    @Override protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_problem, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        updateStateView();
    }

    @Override
    public void showEmpty(boolean show) {
        // Runs after the base class shows or hides the empty container, and gives that container
        // this screen's icon and text.
        super.showEmpty(show);
        ((ImageView) mEmptyContainer.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView)mEmptyContainer.findViewById(R.id.tips)).setText("暂无相关内容");
    }

    private void setupToolbar(Toolbar toolbar) {
        // The header is inflated against the toolbar without attaching, so its layout params are
        // Toolbar.LayoutParams and the cast below holds.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lps = (Toolbar.LayoutParams) headerView.getLayoutParams();
        lps.gravity = Gravity.CENTER;
        toolbar.addView(headerView,lps);

        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) headerView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        ImageView more = (ImageView) headerView.findViewById(R.id.menu);
        // INVISIBLE, unlike GONE, keeps the menu's space in the header layout.
        more.setVisibility(View.INVISIBLE);
    }

    /**
     * Every text change, including clearing the box, sends a search request; the delete icon is
     * shown, and pull-to-refresh is off, only while there is text.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override public void afterTextChanged(Editable s) {
            String text = s.toString();
            if(StringUtils.isEmpty(text)){
                mIvDelete.setVisibility(View.GONE);
            }else{
                mIvDelete.setVisibility(View.VISIBLE);
            }
            // The paged list can't be pulled over the results of a keyword.
            mRefreshLayout.setEnabled(StringUtils.isEmpty(text));
            search(text);
        }
        // The latest search request, null until the first text change; search uses it to cancel
        // the request before.
        private Subscription searchSubscription;

        protected void search(String keyWord) {
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }
            Subscription subscription = ApiFactory.createMyApi().searchCommonProblem(keyWord)
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.CommonProblemList2Model>() {
                        @Override
                        public void call(MyApi.CommonProblemList2Model commonProblemList2Model) {
                            // This replaces problems with a new list rather than filling the old
                            // one in place, and later paged loads then clear and append to this
                            // new list.
                            problems = commonProblemList2Model.getData().getIssuelist();
                            // The results are one list, so no page of the general list follows
                            // them on a scroll.
                            refreshing = false;
                            listAdapter.notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed search is only logged, so the list keeps whatever it showed
                            // before.
                            throwable.printStackTrace();
                            Logger.debug(throwable.getMessage());
                        }
                    });
            // Each keystroke adds another subscription; the previous search is cancelled, so only
            // the latest keyword's response is shown.
            searchSubscription = subscription;
            addSubscription(subscription);
        }
    };

    private void updateStateView() {
        // The watcher is added here, after binding, because it touches mIvDelete and
        // mRefreshLayout.
        mEtSearchInput.addTextChangedListener(searchWatcher);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks for page 1 again, and onLoadStart ignores it if a load is already
                // running.
                onLoadStart(LoadType.Refresh);
            }
        });

        mRvCommonProblem.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment itself is passed as the scroll listener's callback, and below it is passed
        // as the adapter's DecorationCallback.
        mRvCommonProblem.addOnScrollListener(new LoadMoreScrollListener(this));
        listAdapter = new CommonProblemListAdapter(getActivity(), problems, this);
        mRvCommonProblem.setAdapter(listAdapter);
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Only one paged load runs at a time. A refresh or scroll request that arrives during a
        // load is dropped, not queued.
        if (!isLoading()) {
            super.onLoadStart(loadType);
            // A new load or refresh asks for page 1, a "more" load for the page after the last one.
            int page = loadType == LoadType.More ? currentPage + 1 : 1;
            // currentPage is not changed here; it moves only in onLoadSuccess. So a failed "more"
            // load asks for the same page next time, e.g. page 3 again while currentPage stays 2.
            Subscription subscription = ApiFactory.createMyApi().getCommonProblemList(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<MyApi.CommonProblemListModel>() {
                        @Override
                        public void call(MyApi.CommonProblemListModel commonProblemListModel) {
                            // The load type is attached to the result so onLoadSuccess can tell
                            // whether to replace or append.
                            commonProblemListModel.setLoadType(loadType);
                            onLoadSuccess(commonProblemListModel);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            Logger.debug(throwable.getMessage());
                            // onLoadError shows a network toast and then hands the error to the
                            // base class.
                            onLoadError(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

    @Override
    protected void onLoadSuccess(MyApi.CommonProblemListModel data) {
        // A response flagged unsuccessful, or one without data, keeps the list as it was and shows
        // the server's message.
        if(data.isSuccess() && data.getData() != null){
            if(data.getData() != null){
                totalPages = data.getData().getPager().getTotalPage();

                // New and Refresh both restart from page 1 and drop the old rows. Any other type
                // counts as the next page, e.g. currentPage 2 becomes 3 and its rows are appended.
                if (data.getLoadType() == LoadType.New || data.getLoadType() == LoadType.Refresh) {
                    currentPage = 1;
                    problems.clear();
                } else {
                    currentPage ++;
                }
                problems.addAll(data.getData().getPager().getLl());
                // More pages are taken to remain while the loaded page differs from the server's
                // total, e.g. page 2 of 5 leaves more, page 5 of 5 does not.
                refreshing = (currentPage != totalPages);
            }
        }else{
            ToastUtils.showMessage(data.getMessage());
        }
        // Reached whether or not the response succeeded, so the base class's handling runs after
        // every paged response.
        super.onLoadSuccess(data);
    }

    @Override
    protected void onLoadError(Throwable e) {
        // Every paged-load failure gets the same network toast, whatever the throwable was.
        ToastUtils.showNetworkError();
        super.onLoadError(e);
    }

    @Override
    public boolean isPagingEnabled() {
        // Reports paging off for as long as SwipeRefreshHelper finds the swipe layout refreshing.
        return !SwipeRefreshHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // A null or empty list counts as no content, and any row, including a search result,
        // counts as content.
        if (problems == null || problems.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Adapter for the rows of problems: each row opens the problem's page in WebviewFragment and
     * draws its dividers by position.
     */
    class CommonProblemListAdapter extends ListenerRecyclerAdapter<CommonProblem, RecyclerView.ViewHolder> {

        public CommonProblemListAdapter(Activity context, List<CommonProblem> list, LoadMoreScrollListener.DecorationCallback decorationCallback) {
            super(context, list, decorationCallback);
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's problems field, not the list given to the constructor, and
            // treats null as empty.
            return problems == null? 0:problems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getActivity(), R.layout.item_common_problem, null);
            return new CommonProblemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CommonProblemViewHolder viewHolder = (CommonProblemViewHolder) holder;
            // A null item gets no title or click listener, but it still gets the dividers set
            // below.
            if(problems.get(position) != null){
                final CommonProblem problem = problems.get(position);

                viewHolder.mTvProblemTitle.setText(problem.getTitle());

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        Bundle args = new Bundle();

                        args.putString("title", "常见问题");
                        // The URL is Constants.baseUrl with the problem's id as the id query
                        // parameter, e.g. id 42 gives baseUrl + "?id=42"; WebviewFragment receives
                        // it along with the title.
                        args.putString("url", Constants.baseUrl + "?id=" + problem.getId());
                        FragmentNavigator.startFragmentFromFragmentWithArgs(CommonProblemFragment.this, WebviewFragment.class, args);
                    }
                });
            }


            if(position == 0){//第一项
                viewHolder.mLineTop.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mLineTop.setVisibility(View.GONE);
            }
            if(position == problems.size() -1){//最后一项
                viewHolder.mLineBottom1.setVisibility(View.GONE);
                viewHolder.mLineBottom2.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mLineBottom1.setVisibility(View.VISIBLE);
                viewHolder.mLineBottom2.setVisibility(View.GONE);
            }

        }

        class CommonProblemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_problem_title) TextView mTvProblemTitle;
            @Bind(R.id.line_top) View mLineTop;
            @Bind(R.id.line_bottom_1) View mLineBottom1;
            @Bind(R.id.line_bottom_2) View mLineBottom2;

            public CommonProblemViewHolder(View itemView) {
                super(itemView);
                // Fills the four fields through the generated holder binder, so they are ready
                // before onBindViewHolder uses them.
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
