/*
 * Runs the product search screen. Typing in the input box drives a live quick-search list, and
 * empty input shows common keywords and the user's search history. All three lists are loaded from
 * the product API over RxJava, with retry on timeout and results delivered through the fragment's
 * handler. Each list is a field that its adapter keeps by reference, so responses refill the list
 * in place and notify the adapter. showQuickSearch switches between the quick-search view and the
 * keyword and history views. Every selection path ends in openProductList, which opens
 * ProductResultFragment with the keyword and a flag for saving it to history.
 */
package com.gx.tjyc.ui.products;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.products.bean.Product;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索商品
 */
public class ProductSearchFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.et_search_input)
    EditText mEtSearchInput;
    @Bind(R.id.rcv_common)
    RecyclerView mRcvCommon;
    @Bind(R.id.tv_clear)
    TextView mTvClear;
    @Bind(R.id.rcv_history)
    RecyclerView mRcvHistory;
    @Bind(R.id.rcv_quick_search)
    RecyclerView mRcvQuickSearch;
    @Bind(R.id.tv_common)
    TextView mTvCommon;
    @Bind(R.id.rl_history)
    RelativeLayout mRlHistory;

    /**
     * The adapters set up in initViews hold these exact list objects, so the lists are cleared and
     * refilled but must never be reassigned.
     */
    private List<Product.ProductHistory> commonKeywords = new ArrayList<>();
    private List<Product.ProductHistory> historyKeywords = new ArrayList<>();
    private List<Product> quickSearchResults = new ArrayList<>();

    /**
     * Holds the latest quick search so that a newer keyword, or a cleared box, can cancel a
     * request still in flight.
     */
    private Subscription searchSubscription;

    /**
     * Kept as a field because the text watcher passes each keyword to it through setKeyword.
     */
    private ProductFilterAdapter quickSearchAdapter;

    @Override
    protected String getName() {
        return null;
    }

    @OnClick({R.id.iv_delete, R.id.tv_quit, R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the text also fires searchTextWatcher, which hides the delete icon; the
                // calls below then show the keyword views and reload history.
                mEtSearchInput.setText("");
                showQuickSearch(false);
                loadHistory();
                break;
            case R.id.tv_quit:
                getActivity().onBackPressed();
                break;
            // The local list and views are emptied before the server call, so the screen changes
            // at once; a failed request is only logged.
            case R.id.tv_clear:
                // 清空搜索历史
                historyKeywords.clear();
                mRcvHistory.setVisibility(View.GONE);
                mTvClear.setVisibility(View.GONE);
                clearSearchHistory();
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_search, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // History reloads only when the box is empty. Coming back from the result screen then
        // refreshes history, while a typed keyword keeps the quick-search list on screen.
        String keyword = mEtSearchInput.getText().toString();
        if (StringUtils.isEmpty(keyword)) {
            loadHistory();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapters must exist before loadCommonKeywords, because its response calls
        // mRcvCommon.getAdapter().
        initViews();
        loadCommonKeywords();
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank input hides the delete icon and returns to the keyword views. Any other input
            // starts a quick search on each change: typing a then b sends "a" and then "ab", and
            // the second request cancels the first.
            String keyword = s.toString();
            if (StringUtils2.isBlank(keyword)) {
                mIvDelete.setVisibility(View.GONE);
                showQuickSearch(false);
            } else {
                mIvDelete.setVisibility(View.VISIBLE);
                quickSearchAdapter.setKeyword(keyword);
                searchProducts(keyword);
            }
        }
    };

    /**
     * Cancels any pending quick search before starting a new one, so only the newest keyword's
     * results can reach the list. The request runs on the io scheduler, is retried by
     * TimeoutRetryFunc, and is delivered through HandlerScheduler on the fragment's handler. There
     * it replaces quickSearchResults and shows the quick-search list. Errors are logged and leave
     * the list as it was.
     */
    protected void searchProducts(String keyword) {
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = ApiFactory.createProductApi().searchProducts(keyword)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<DataModel<List<Product>>>() {
                    @Override
                    public void call(DataModel<List<Product>> dataModel) {
                        quickSearchResults.clear();
                        quickSearchResults.addAll(dataModel.getData());
                        mRcvQuickSearch.getAdapter().notifyDataSetChanged();
                        showQuickSearch(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.debug(e.getMessage());
                    }
                });
        addSubscription(searchSubscription);
    }

    /**
     * true shows only the quick-search list. false hides it, restores the common and history
     * views, and also cancels any pending search, so a late response cannot bring the quick list
     * back after the box is cleared.
     */
    private void showQuickSearch(boolean isShow) {
        if (isShow) {
            mRcvQuickSearch.setVisibility(View.VISIBLE);
            mTvCommon.setVisibility(View.GONE);
            mRcvCommon.setVisibility(View.GONE);
            mRlHistory.setVisibility(View.GONE);
            mRcvHistory.setVisibility(View.GONE);
        } else {
            if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                searchSubscription.unsubscribe();
            }
            mRcvQuickSearch.setVisibility(View.GONE);
            mTvCommon.setVisibility(View.VISIBLE);
            mRcvCommon.setVisibility(View.VISIBLE);
            mRlHistory.setVisibility(View.VISIBLE);
            mRcvHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enter is consumed on both key down and key up, so the field never handles it. Only key up
     * hides the keyboard and opens results, so one press opens one result screen. The typed text
     * is passed as it is, even when empty, and is marked for saving to history (flag 1).
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    DensityUtil.hideSoftInput(getActivity());
                    String text = mEtSearchInput.getText().toString();
                    openProductList(text, 1);
                }
                handled = true;
            }
            return handled;
        }
    };

    private void initViews() {
        mEtSearchInput.addTextChangedListener(searchTextWatcher);
        mEtSearchInput.setOnKeyListener(enterKeyListener);
        // Common keywords show in a 4-column grid and open results without saving to history (flag
        // 0). History items and quick-search products open with flag 1, and quick-search rows use
        // the product name as the keyword.
        mRcvCommon.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRcvCommon.setAdapter(new ProductFilterAdapter<Product.ProductHistory>(this,
                R.layout.item_keyword, commonKeywords, new ProductFilterAdapter.SelectListener() {
            @Override
            public void onSelect(Object item) {
                if (item instanceof Product.ProductHistory) {
                    openProductList(((Product.ProductHistory) item).getSearchLabel(), 0);
                }
            }
        }));
        mRcvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcvHistory.setAdapter(new ProductFilterAdapter<Product.ProductHistory>(this,
                R.layout.item_keyword_left, historyKeywords, new ProductFilterAdapter.SelectListener() {
            @Override
            public void onSelect(Object item) {
                if (item instanceof Product.ProductHistory) {
                    openProductList(((Product.ProductHistory) item).getSearchLabel(), 1);
                }
            }
        }));
        mRcvQuickSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        quickSearchAdapter = new ProductFilterAdapter<Product>(this,
                R.layout.item_keyword_left, quickSearchResults, new ProductFilterAdapter.SelectListener() {
            @Override
            public void onSelect(Object item) {
                if (item instanceof Product) {
                    openProductList(((Product) item).getName(), 1);
                }
            }
        });
        mRcvQuickSearch.setAdapter(quickSearchAdapter);
    }

    /**
     * save travels as PRODUCT_ADD_2_HISTORY; ProductResultFragment hands it to its list fragment
     * and reads the absent PRODUCT_STATUS as 0.
     */
    private void openProductList(String keyword, int save) {
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT_KEYWORD", keyword);
        bundle.putInt("PRODUCT_ADD_2_HISTORY", save);
        FragmentNavigator.startFragmentFromFragmentWithArgs(this, ProductResultFragment.class, bundle);
    }

    private void clearSearchHistory() {
        // The success body is not inspected, because onClick has already cleared the local history
        // before this call.
        addSubscription(ApiFactory.createProductApi().clearSearchHistory()
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.debug(e.getMessage());
                    }
                }));
    }

    protected void loadHistory() {
        // Called from onResume and after the delete icon clears the box. An empty result hides the
        // clear button but leaves the history list's own visibility unchanged, and a non-empty
        // result shows both. Errors are only logged, so the previous list stays.
        addSubscription(ApiFactory.createProductApi().searchHistory("")
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<DataModel<List<Product.ProductHistory>>>() {
                    @Override
                    public void call(DataModel<List<Product.ProductHistory>> dataModel) {
                        historyKeywords.clear();
                        historyKeywords.addAll(dataModel.getData());
                        mRcvHistory.getAdapter().notifyDataSetChanged();
                        if (historyKeywords.size() > 0) {
                            mTvClear.setVisibility(View.VISIBLE);
                            mRcvHistory.setVisibility(View.VISIBLE);
                        } else {
                            mTvClear.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.debug(e.getMessage());
                    }
                }));
    }

    protected void loadCommonKeywords() {
        // Loaded once per view creation from onViewCreated. The response replaces commonKeywords
        // in place and refreshes the grid, and a failure leaves the list as it was.
        addSubscription(ApiFactory.createProductApi().getCommonSearchHistory()
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<DataModel<List<Product.ProductHistory>>>() {
                    @Override
                    public void call(DataModel<List<Product.ProductHistory>> dataModel) {
                        commonKeywords.clear();
                        commonKeywords.addAll(dataModel.getData());
                        mRcvCommon.getAdapter().notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.debug(e.getMessage());
                    }
                }));
    }
}
