/*
 * A search screen with five modes, chosen by the KEY_SEARCH_TYPE argument: 0 searches users and
 * customers together, 1 and 2 list more users or more customers for a keyword, 3 lists customers
 * for one user id, and 4 pages through boards. onViewCreated reads the arguments, builds the
 * search header in the toolbar, and then sets up the list with a mode-specific adapter. Each query
 * change goes through performSearch. performSearch cancels the previous request and calls
 * onLoadStart, which calls the mode's endpoint. onLoadSuccess refills the shared lists in place
 * and notifies the adapter.
 */
package com.gx.tjyc.ui.quanceng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.gx.tjyc.App;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.LoadMoreScrollListener;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.DensityUtil2;
import com.gx.tjyc.util2.EditTextUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util.SwipeRefreshHelper;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.ui.quanceng.bean.Board;
import com.gx.tjyc.ui.quanceng.bean.Customer;
import com.gx.tjyc.ui.quanceng.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 搜索界面
 */

public class SearchFragment  extends BaseListFragment<PhpBaseModel> {

    /**
     * The toolbar's SearchView; its query listener is the starting point of every search.
     */
    private SearchView searchView;
    /**
     * The SearchView's inner text field, looked up in setupToolbar and later read by initViews and
     * onResume.
     */
    private EditText searchEditText;



    /**
     * Pull-to-refresh container; it is enabled only in mode 4.
     */
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mRslRefreshLayout;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * These three lists are created once in updateStateView and handed to the adapters. Later
     * loads clear and refill the same instances, so the adapters always see current data.
     */
    private List<User> userList;
    private List<Customer> customerList;
    private List<Board> boardList;
    /**
     * A mutable buffer shared with the adapters; it is rewritten in place with setLength(0) and
     * append, so the adapters' reference stays current.
     */
    private StringBuffer keyword ;
    /**
     * Mode 0 to 4, as read from KEY_SEARCH_TYPE; it selects the endpoint, the adapter, the list
     * used for hasContent and the toolbar behaviour.
     */
    private int searchType = 0;//默认
    private String userName;
    private String userId;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;




    /**
     * The most recent request, unsubscribed by performSearch before a new one starts.
     */
    private Subscription subscription;



    /**
     * The next board page to request in mode 4. It is reset to 1 for a new query or a refresh and
     * goes up by one after each successful board response.
     */
    private int pageNum;//页码  1 代表第一页
    /**
     * The page number the server reported in the last board response.
     */
    private int serverPage;//根据服务器的数据返回刷新


    /**
     * Needs searchType to be set already, because the clear button and the editability of the
     * field depend on it.
     */
    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_search_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(view, params);

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        searchView = (SearchView) view.findViewById(R.id.search);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true replaces SearchView's default close handling, so the view is not
                // collapsed or cleared.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning true marks the submit as handled by this listener.
                performSearch(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change runs a search, so each keystroke cancels the request in flight
                // and starts a new one.
                performSearch(s);
                return false;
            }
        });
        // Keeps the search field expanded instead of showing it as an icon.
        searchView.setIconifiedByDefault(false);
        // The search button is hidden; the magnifier icon below stays visible, set to 25 by 26 dp
        // and centred vertically.
        ImageView imageView = (ImageView) searchView.findViewById(R.id.search_button);
        imageView.setImageResource(R.drawable.ic_quan_search);
        imageView.setVisibility(View.GONE);

        imageView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        imageView.setImageResource(R.drawable.ic_quan_search);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 25.0F),
                DensityUtil2.dp2px(getContext(), 26.0F));
          params2.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params2);


        imageView = (ImageView) searchView.findViewById(R.id.search_close_btn);
        imageView.setImageResource(R.drawable.ic_quan_search_close);
        // In modes 1 to 3 the query comes from the previous screen, and tapping clear goes back
        // instead of clearing the text.
        if (searchType != 0 && searchType != 4){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }

        searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        searchEditText.setTextColor(Color.parseColor("#ccffffff"));
        searchEditText.setHintTextColor(Color.parseColor("#4cffffff"));
        searchEditText.setHint("查找关键字");
        EditTextUtil.tintCursor(searchEditText, Color.parseColor("#80ffffff"));

        // In modes 1 to 3 the field is disabled and not focusable, so the query stays fixed to the
        // keyword that was passed in.
        if (searchType != 0 && searchType != 4){
            searchEditText.setEnabled(false);
            searchEditText.setFocusable(false);
        }else {
            searchEditText.setEnabled(true);
        }
    }

    /**
     * Called for every query change. onLoadStart returns early while isLoading() is true, so the
     * old request is unsubscribed and stopLoading is called before a new load starts.
     */
    private void performSearch(String keywordString){
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        stopLoading();
        // An empty query sends no request. It empties the keyword, and once the adapter exists it
        // clears all three lists, redraws and shows the empty state.
        if (keywordString == null || keywordString.length() == 0) {
            keyword.setLength(0);
            keyword.append("");
            if ((userList != null)&&(customerList != null)) {
                if (adapter != null) {
                    userList.clear();
                    customerList.clear();
                    boardList.clear();
                    adapter.notifyDataSetChanged();
                    showEmpty();
                }
            }
            return;
        }
        // A non-empty query replaces the keyword in place and starts again from page 1 as a new
        // load.
        keyword.setLength(0);
        keyword.append(keywordString);
        pageNum =1;
        onLoadStart(LoadType.New);


    }


    /**
     * Must run before setupToolbar and initViews, which read the mode, the keyword and the lists.
     * Missing arguments fall back to mode 0 and empty strings, but getArguments() must return a
     * Bundle.
     */
    private void updateStateView() {
        userList = new ArrayList<>();
        customerList = new ArrayList<>();
        boardList = new ArrayList<>();
        searchType = getArguments().getInt("KEY_SEARCH_TYPE",0);
        keyword = new StringBuffer(getArguments().getString("KEY_SEARCH_KEY_WORD",""));
        userName = getArguments().getString("KEY_SEARCH_USER_NAME", "");
        userId = getArguments().getString("KEY_SEARCH_USER_ID", "");
        pageNum = 1;

    }


    /**
     * Needs searchEditText, so it runs after setupToolbar.
     */
    private void initViews(){
        mRslRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRslRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only mode 4 reloads on pull-to-refresh, starting again from page 1; the layout
                // is disabled in the other modes.
                if (searchType ==4){
                    pageNum =1;
                    onLoadStart(LoadType.Refresh);
                }

            }
        });

        mRvList.setHasFixedSize(true);

        layoutManager = new SnappingLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        // Only the board mode gets pull-to-refresh and load-more scrolling.
        if (searchType == 4){
            mRslRefreshLayout.setEnabled(true);
            mRvList.addOnScrollListener(new LoadMoreScrollListener(this));
        }else {
            mRslRefreshLayout.setEnabled(false);
        }

        if (searchType == 4){
            // A board tap opens BoardDetailFragment with the board id and origin 4.
            adapter = new BoardAdapter(this, keyword, boardList, new BoardAdapter.OnBoardClickListener() {
                @Override
                public void onBoardClick(Board board) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_BOARD_ID", board.getId());
                    bundle.putInt("KEY_BOARD_ORIGIN", 4);
                    FragmentNavigator.startFragmentWithArgs(getActivity(), BoardDetailFragment.class, bundle);

                }
            });
        }else {
            // These callbacks open another SearchFragment with the current keyword: mode 1 for
            // more users, mode 2 for more customers, and mode 3 for a chosen user, which also
            // passes the user's name and id.
            adapter = new SearchAdapter(this, keyword, searchType, userName,userList, customerList, new SearchAdapter.OnSearchListener() {
                @Override
                public void onMoreUsersClick() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SEARCH_TYPE",1);
                    bundle.putString("KEY_SEARCH_KEY_WORD",keyword.toString());
                    FragmentNavigator.startFragmentWithArgs(getActivity(), SearchFragment.class, bundle);
                }

                @Override
                public void onCustomerClick(Customer customer) {
                    // The URL is followRecordUrl followed by the customer ID, then "&token=" and
                    // the app token. For ID 12 it ends in "12&token=" plus the token. The customer
                    // name goes along as an extra.
                    String str = Constants.followRecordUrl + customer.getCustomerID() + "&token=" + App.getApp().getToken();
                    Intent intent= new Intent(getActivity(), QuanWebviewActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("url",str);
                    intent.putExtra("customer_name",customer.getName());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }

                @Override
                public void onUserClick(User user) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SEARCH_TYPE",3);
                    bundle.putString("KEY_SEARCH_KEY_WORD",keyword.toString());
                    bundle.putString("KEY_SEARCH_USER_NAME",user.getUser_name());
                    bundle.putString("KEY_SEARCH_USER_ID", user.getUser_id());
                    FragmentNavigator.startFragmentWithArgs(getActivity(), SearchFragment.class, bundle);
                }

                @Override
                public void onMoreCustomersClick() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SEARCH_TYPE",2);
                    bundle.putString("KEY_SEARCH_KEY_WORD",keyword.toString());
                    FragmentNavigator.startFragmentWithArgs(getActivity(), SearchFragment.class, bundle);
                }
            });
        }

        mRvList.setAdapter(adapter);
        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView parent) {
                // Adds 1 dp above every row except the first; positions outside the item count get
                // no spacing.
                if (position > 0 && position < adapter.getItemCount()) {
                    return DensityUtil.dip2px(getContext(), 1.0F);
                } else {
                    return 0;
                }
            }
        }));

        // In modes 1 to 3 the fixed keyword is shown. A text change in SearchView reaches
        // onQueryTextChange and so performSearch. Modes 0 and 4 start with an empty field.
        if (searchType != 0 && searchType != 4) {
            searchEditText.setText(keyword);
        } else {
            searchEditText.setText("");
        }
    }

    @Override
    protected String getName() {
        return "搜索";
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // No request is sent while one is loading or while the keyword is empty. This also applies
        // to mode 3, which does not send the keyword.
        if (isLoading()|| StringUtils.isEmpty(keyword.toString())) {
            return;
        }
        super.onLoadStart(loadType);
        // Each mode calls its own endpoint. Every request runs on the io scheduler, delivers
        // results on the fragment's handler, retries through TimeoutRetryFunc and tags the result
        // with loadType before onLoadSuccess.
        switch (searchType){
            case 0:
                subscription = ApiFactory.createQuanCengApi().searchCustomers(keyword.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .subscribe(new Action1<QuanCengApi.SearchModel>() {
                            @Override
                            public void call(QuanCengApi.SearchModel searchModel) {
                                searchModel.setLoadType(loadType);
                                onLoadSuccess(searchModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                Logger.debug(throwable.getMessage());
                                throwable.printStackTrace();
                                onLoadError(throwable);
                            }
                        });

                break;

            case 1:
                subscription = ApiFactory.createQuanCengApi().searchMoreUsers(keyword.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .subscribe(new Action1<QuanCengApi.UserSearchModel>() {
                            @Override
                            public void call(QuanCengApi.UserSearchModel searchModel) {
                                searchModel.setLoadType(loadType);
                                onLoadSuccess(searchModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.debug(throwable.getMessage());
                                throwable.printStackTrace();
                                onLoadError(throwable);
                            }
                        });

                break;
            case 2:
                subscription = ApiFactory.createQuanCengApi().searchMoreCustomers(keyword.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .subscribe(new Action1<QuanCengApi.CustomerSearchModel>() {
                            @Override
                            public void call(QuanCengApi.CustomerSearchModel searchModel) {
                                searchModel.setLoadType(loadType);
                                onLoadSuccess(searchModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.debug(throwable.getMessage());
                                throwable.printStackTrace();
                                onLoadError(throwable);
                            }
                        });

                break;
            case 3:
                // Mode 3 queries by the chosen user's id, not by the keyword.
                subscription = ApiFactory.createQuanCengApi().searchUserInput(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .subscribe(new Action1<QuanCengApi.CustomerSearchModel>() {
                            @Override
                            public void call(QuanCengApi.CustomerSearchModel searchModel) {
                                searchModel.setLoadType(loadType);
                                onLoadSuccess(searchModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.debug(throwable.getMessage());
                                throwable.printStackTrace();
                                onLoadError(throwable);
                            }
                        });

                break;

            case 4:
                // Boards are fetched by keyword and the current pageNum.
                subscription = ApiFactory.createQuanCengApi().fetchBoardList(keyword.toString(),pageNum,"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .retry(TimeoutRetryFunc.createRetryFunc())
                        .subscribe(new Action1<QuanCengApi.BoardListModel>() {
                            @Override
                            public void call(QuanCengApi.BoardListModel boardListModel) {
                                boardListModel.setLoadType(loadType);
                                onLoadSuccess(boardListModel);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.debug(throwable.getMessage());
                                onLoadError(throwable);
                            }
                        });

                break;


        }
        // The request is also registered with the base class.
        addSubscription(subscription);



    }

    /**
     * For each mode, a successful response with data replaces the mode's list contents in place
     * and notifies the adapter. A response the server marks as failed shows its message as a
     * toast. Either way the base class runs last.
     */
    @Override
    protected void onLoadSuccess(PhpBaseModel searchModelS) {
        switch (searchType) {
            case 0:
                QuanCengApi.SearchModel searchModel = (QuanCengApi.SearchModel)searchModelS;
                    if (searchModel.isSuccess()) {
                        if (searchModel.getData() != null) {
                            // Mode 0 replaces both lists, each left empty when the response lacks
                            // it.
                            userList.clear();
                            if (searchModel.getData().getUser_list()!=null) {
                                if (searchModel.getData().getUser_list().size() != 0) {
                                    userList.addAll(searchModel.getData().getUser_list());
                                }
                            }
                            customerList.clear();
                            if (searchModel.getData().getCustomer_list()!=null){
                                if (searchModel.getData().getCustomer_list().size() != 0){
                                    customerList.addAll(searchModel.getData().getCustomer_list());
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showMessage(searchModel.getMessage());

                    }
                break;

            case 1:

                QuanCengApi.UserSearchModel userSearchModel = (QuanCengApi.UserSearchModel)searchModelS;
                    if (userSearchModel.isSuccess()) {
                        if (userSearchModel.getData() != null) {
                            // Modes 1 to 3 empty both lists and then fill only the one their
                            // response carries.
                            userList.clear();
                            customerList.clear();
                            if (userSearchModel.getData() != null){
                                if (userSearchModel.getData().size() != 0){
                                    userList.addAll(userSearchModel.getData());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showMessage(userSearchModel.getMessage());

                    }
                break;
            case 2:

                QuanCengApi.CustomerSearchModel customerSearchModel =(QuanCengApi.CustomerSearchModel)searchModelS;

                    if (customerSearchModel.isSuccess()) {
                        if (customerSearchModel.getData() != null) {
                        userList.clear();
                        customerList.clear();

                        if (customerSearchModel.getData() != null){
                            if (customerSearchModel.getData().size() != 0){
                                customerList.addAll(customerSearchModel.getData());
                            }
                        }

                        adapter.notifyDataSetChanged();

                        }
                    } else {
                        ToastUtils.showMessage(customerSearchModel.getMessage());

                    }
                break;


            case 3:

                QuanCengApi.CustomerSearchModel customerSearchModel3 = (QuanCengApi.CustomerSearchModel)searchModelS;
                    if (customerSearchModel3.isSuccess()) {
                        if (customerSearchModel3.getData() != null) {
                            userList.clear();
                            customerList.clear();
                            if (customerSearchModel3.getData() != null){
                                if (customerSearchModel3.getData().size() != 0){
                                    customerList.addAll(customerSearchModel3.getData());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showMessage(customerSearchModel3.getMessage());

                    }
                break;

            case 4:
                QuanCengApi.BoardListModel listModel = (QuanCengApi.BoardListModel)searchModelS;
                    if (listModel.isSuccess()) {
                        if (listModel.getData() != null) {
                            // If page 2 was requested and the server reports page 2, refreshing
                            // becomes false and pageNum becomes 3. A differing page sets
                            // refreshing to true.
                            serverPage = listModel.getData().getPage();
                            refreshing = pageNum != serverPage;
                            pageNum++;
                            // When isMore() is true the page is appended; otherwise boardList is
                            // replaced by this page.
                            if (listModel.isMore()){
                                boardList.addAll(listModel.getData().getList());
                            }else {
                                boardList.clear();
                                boardList.addAll(listModel.getData().getList());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showMessage(listModel.getMessage());

                    }
                break;


        }
        // Runs for every mode after the lists are updated, including responses the server marked
        // as failed.
        super.onLoadSuccess(searchModelS);

    }

    @Override
    public void showEmpty(boolean animate) {

        super.showEmpty(animate);
    }

    @Override
    protected void onLoadError(Throwable t) {
        // Shows a network error toast for every failed request before the base class handles the
        // error.
        ToastUtils.showNetworkError();
        super.onLoadError(t);
    }

    @Override
    public boolean isPagingEnabled() {
        // Load-more paging is allowed only while no pull-to-refresh is running.
        return !SwipeRefreshHelper.isRefreshing(mRslRefreshLayout);
    }

    @Override
    protected boolean hasContent() {
        // Counts only the lists the current mode shows. Mode 0 needs users or customers, mode 1
        // needs users, modes 2 and 3 need customers, mode 4 needs boards, and any other value
        // gives false.
        boolean hasContent = false;
        switch (searchType){
            case 0:
                if ((userList != null && userList.size() > 0) || (customerList != null && customerList.size() > 0)) {
                    hasContent = true;
                }
                break;

            case 1:
                if ((userList != null && userList.size() > 0)) {
                    hasContent = true;
                }
                break;

            case 2:
                if ((customerList != null && customerList.size() > 0)) {
                    hasContent = true;
                }
                break;

            case 3:
                if ((customerList != null && customerList.size() > 0)) {
                    hasContent = true;
                }
                break;
            case 4:
                if ((boardList != null && boardList.size() > 0)) {
                    hasContent = true;
                }
                break;
        }

        return hasContent;
    }

    @Override
    protected void updateView() {
        super.updateView();

        // Stops the refresh spinner once no load is in progress; the value passed is always false
        // here.
        if (!isLoading()) {
            mRslRefreshLayout.setRefreshing(isLoading());
        }

        // Redraws the list after each base update.
        mRvList.getAdapter().notifyDataSetChanged();
    }



    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quan_search, container, false);

    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses.
        DensityUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // In modes 0 and 4, after 500 ms on the fragment's handler, the field takes focus and the
        // keyboard opens. The null check covers a field that was never looked up. The other modes
        // open the keyboard at once without requesting focus.
        if (searchType == 0 || searchType == 4) {
            /**
             * 延迟加载搜索框的获取焦点事件
             */
            Observable.timer(500, TimeUnit.MILLISECONDS, HandlerScheduler.from(getHandler()))
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            if (searchEditText != null){
                                searchEditText.requestFocus();
                                DensityUtil.showSoftInput(getActivity(), searchEditText);
                            }
                            return null;
                        }
                    }).subscribe();
        }else{
            DensityUtil.showSoftInput((Context) getActivity(), (View) searchEditText);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: updateStateView sets the mode, keyword and lists, setupToolbar
        // creates searchEditText, and initViews uses all of them.
        super.onViewCreated(view, savedInstanceState);
        updateStateView();
        setupToolbar(getToolBar());
        initViews();
    }



}
