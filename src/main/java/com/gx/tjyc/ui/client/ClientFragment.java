/*
 * Shows clients as a list grouped by the first pinyin letter of each name, with a letter side bar
 * for jumping, pull to refresh and a search entry. onCreate either restores the list, letters and
 * letter-to-index map saved earlier on the same day for the same user, or starts a network load.
 * onLoadSuccess sorts and groups the result, refills the shared lists that the adapter and side
 * bar read, and saves them when no filter is set. The canRefresh flag and isLoading together
 * decide when updateView may hide the refresh spinner. setSearchFilter must be called before a
 * load for its values to be sent.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.gx.pinyin.PinyinUtils;
import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.decoration.SpaceItemDecoration;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.StickyHeaderDecoration;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.gx.tjyc.util.PaperStore;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 客户管理
 */
public class ClientFragment extends BaseListFragment<ClientApi.ClientModel> implements OnQuickSideBarTouchListener {

    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.qsb_quick_tips)
    QuickSideBarTipsView mQsbQuickTips;
    @Bind(R.id.qsb_quick_view)
    QuickSideBarView mQsbQuickView;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;

    private ClientAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * customers holds the sorted clients, letters holds each distinct first letter in list order,
     * and letterIndexMap maps a letter to the index of its first client in customers; for example,
     * letters A, A, B give A=0 and B=2.
     */
    private List<Client.Customer> customers;
    private List<String> letters;
    private HashMap<String, Integer> letterIndexMap;

    /**
     * canRefresh is false while a grouped result is being applied. filtered is true when any
     * search value is set, and it then keeps that result out of the cache.
     */
    private boolean canRefresh = true, filtered = false;
    /**
     * These query values are sent with each load; when all of them are null, the full list is
     * requested.
     */
    private String keyword, tag, region, category, source;

    @Bind(R.id.search_input) TextView mSearchInput;

    @Bind(R.id.rl_search) FrameLayout mRlSearch;

    @Bind(R.id.ll_content) LinearLayout mLlContent;

    @OnClick(R.id.rl_search)
    public void onClick() {
        Bundle bundle = new Bundle();
        bundle.putByte("MODE", (byte) 0);
        FragmentNavigator.startFragmentFromFragmentWithArgs(this, ClientSearchFragment.class, bundle);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customers = new ArrayList<>();
        letters = new ArrayList<>();
        letterIndexMap = new HashMap<>();

        // Only the day of the month is stored and compared, for example "15". The cache is reused
        // only when the saved day equals today's and the saved user id equals the current user's
        // uuid.
        String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String lastSaveDate = (String) PaperStore.load("customer_save_date");
        String savedUserId = (String) PaperStore.load("user_id_of_customer_list");
        // This starts as a mismatch, so a missing saved user id forces a fresh load.
        int dontMatchUser = 1;
        if (null != savedUserId) {
            dontMatchUser = savedUserId.equals(App.getUserInfo().getBase().getUuid()) ? 0 : 1;
        }
        if (!today.equals(lastSaveDate) || dontMatchUser == 1) {
            // Clears any filter so the load fetches the full list, which onLoadSuccess then
            // caches.
            setSearchFilter(null, null, null, null ,null);
            onLoadStart(LoadType.New);
        } else {
            // Reassigning customers here works only because the adapter is created later in
            // initViews, and it then shares this restored list.
            customers =(List<Client.Customer>) PaperStore.load("customer_list");
            if (customers == null || customers.size() == 0) {
                setSearchFilter(null, null, null, null ,null);
                onLoadStart(LoadType.New);
            } else {
                // letters and the map come from the same save as the list, so the indices in the
                // map match positions in it.
                letters = (List<String>) PaperStore.load("customer_first_spell");
                letterIndexMap = (HashMap<String, Integer>) PaperStore.load("customer_first_spell_map");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        mSrlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSrlRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 24));
        // The spinner shows while a load is running; it is cleared when a load finishes or fails.
        mSrlRefreshLayout.setRefreshing(isLoading());
        mSrlRefreshLayout.setNestedScrollingEnabled(true);
        mSrlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads with the current filter; onLoadStart drops it if a load
                // is already running.
                onLoadStart(LoadType.Refresh);
            }
        });
        //list
        mRvList.setHasFixedSize(true);
        layoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same list instance that onLoadSuccess clears and refills, so
        // customers must never be reassigned after this point.
        adapter = new ClientAdapter(this, customers, new ClientAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openCustomerDetail(customers.get(position));
            }
        });
        adapter.setHeaderLayout(R.layout.item_client_header_label, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator.startFragmentFromFragment(ClientFragment.this, LabelsFragment.class);
            }
        });
        mRvList.setAdapter(adapter);
        mRvList.addItemDecoration(new com.gx.tjyc.base.view.recyclerView.stickyHeader.StickyHeaderDecoration(adapter));
        // Sets the gap above each row. The first row gets none, rows in the same letter group get
        // 1dp, a row that starts a new group gets none, and any position past the adapter's items
        // gets 6dp. For example, rows with header ids A, A, B get 0, 1dp and 0.
        mRvList.addItemDecoration(new SpaceItemDecoration(new SpaceItemDecoration.SpacingProvider() {
            @Override
            public int getSpacing(int position, RecyclerView recyclerView) {
                if (position > 0) {
                    if (position >= adapter.getItemCount()) {
                        return DensityUtil.dip2px(getActivity(), 6);
                    } else {
                        if (adapter.getHeaderId(position) == adapter.getHeaderId(position - 1)) {
                            return DensityUtil.dip2px(getActivity(), 1);
                        }
                    }
                }
                return 0;
            }
        }));

        //qsb
        mQsbQuickView.setLetters(letters);
        // Letter touches on the side bar arrive in onLetterChanged and onLetterTouching.
        mQsbQuickView.setOnQuickSideBarTouchListener(this);
    }

    private void openCustomerDetail(Client.Customer customer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", customer);
        FragmentNavigator.startFragmentFromFragmentWithArgs(this, ClientDetailFragment.class, bundle);
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Only one request runs at a time. A second call while loading, such as a pull during the
        // first load, is dropped without queuing.
        if (isLoading()) return;
        super.onLoadStart(loadType);
        if (mSrlRefreshLayout != null) {
            mSrlRefreshLayout.setRefreshing(true);
        }
        // The request runs on an io thread and is retried by TimeoutRetryFunc. Its result or error
        // is delivered on the fragment's handler, and the subscription is kept through
        // addSubscription.
        addSubscription(ApiFactory.createClientApi()
                .queryClients(source, keyword, tag, region, category, "1")
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.ClientModel>() {
                    @Override
                    public void call(ClientApi.ClientModel model) {
                        // The load type is stored on the model, so code that receives the model
                        // can tell a new load from a refresh.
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

    /**
     * 储存客户列表，分组建立索引
     */
    @Override
    protected void onLoadSuccess(ClientApi.ClientModel model) {
        // A null or unsuccessful model skips the regrouping and goes straight to the base class.
        if (model != null && model.isSuccess()) {
            // Blocks updateView from hiding the spinner until the grouped list below is shown.
            canRefresh = false;
            // With no subscribeOn, map runs at once on the calling thread, so the lists are
            // regrouped before the super call below. observeOn then posts the view refresh to the
            // handler.
            Observable.just(model)
                    .map(new Func1<ClientApi.ClientModel, List<Client.Customer>>() {
                        @Override
                        public List<Client.Customer> call(ClientApi.ClientModel model) {
                            Client client = model.getData();
                            // With no data, map returns null and nothing is cleared; the
                            // subscriber still redraws the views and resets canRefresh.
                            if (null == client) return null;
                            List<Client.Customer> customerList = client.getCustList();
                            // A missing result is taken as an empty list, so the current list,
                            // letters and map are cleared.
                            if (customerList == null)
                                customerList = new ArrayList<Client.Customer>();
                            // The lists are cleared in place rather than replaced, because the
                            // adapter holds this same customers instance.
                            customers.clear();
                            letters.clear();
                            letterIndexMap.clear();
                            // 将list排序，并进行分组
                            Collections.sort(customerList, new Comparator<Client.Customer>() {
                                @Override
                                public int compare(Client.Customer o1, Client.Customer o2) {
                                    return PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(o1.getCustname().trim()))
                                            .toUpperCase()
                                            .compareTo(PinyinUtils.getFirstLetter(
                                                    PinyinUtils.toPinyin(o2.getCustname().trim())
                                            ).toUpperCase());
                                }
                            });
                            // i counts positions in customers, so each letter maps to the index of
                            // its first client. For example, sorted letters A, A, B, D give
                            // letters [A, B, D] and the map {A=0, B=2, D=3}.
                            int i = 0;
                            for (Client.Customer customer : customerList) {
                                String firstLetter = PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(customer.getCustname().trim()))
                                        .toUpperCase();
                                if (!letterIndexMap.containsKey(firstLetter)) {
                                    letters.add(firstLetter);     // 索引首字母
                                    letterIndexMap.put(firstLetter, i);   // 索引首字母在customers中的位置
                                }
                                customers.add(customer);
                                ++i;
                            }
                            // Filtered results are not cached, so a search never replaces the full
                            // list that onCreate restores.
                            if (!filtered) {
                                List<Client.Customer> save;
                                // The list and letters are saved as new copies, while the map is
                                // passed as the live instance.
                                save = new ArrayList<Client.Customer>();
                                save.addAll(customers);
                                List<String> letterSave = new ArrayList<String>();
                                letterSave.addAll(letters);
                                PaperStore.save("customer_list", save);
                                PaperStore.save("customer_first_spell", letterSave);
                                PaperStore.save("customer_first_spell_map", letterIndexMap);
                                // The day and user id are saved with the list so that onCreate can
                                // decide whether the cache still applies.
                                PaperStore.save("customer_save_date", "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                                PaperStore.save("user_id_of_customer_list", App.getUserInfo().getBase().getUuid());
                            }
                            return customers;
                        }
                    })
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<List<Client.Customer>>() {
                        @Override
                        public void call(List<Client.Customer> model) {
                            // Runs on the handler after regrouping. It redraws the rows, hands the
                            // new letters to the side bar and hides the spinner, and setting
                            // canRefresh back lets updateView control the spinner again.
                            adapter.notifyDataSetChanged();
                            mQsbQuickView.setLetters(letters);
                            mQsbQuickView.requestLayout();
                            canRefresh = true;
                            mSrlRefreshLayout.setRefreshing(false);
                        }
                    });
        }
        // The list was regrouped above on the main thread, where the adapter reads it; updateView
        // tells the adapter at once.
        super.onLoadSuccess(model);
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        mQsbQuickTips.setText(letter, position, y);
        // position is the letter's slot in the side bar, and it is checked against the adapter's
        // item count before scrolling.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            // The map gives the index of the letter's first client in customers, and one is added
            // before scrolling; for example, letter B at index 2 scrolls to position 3.
            mRvList.smoothScrollToPosition(letterIndexMap.get(letter) + 1);
        }
    }

    public void setSearchFilter(String keyword, String tag, String region, String category, String source) {
        // Any non-null value marks the load as filtered, so setting only a tag still counts. All
        // nulls mark the full list, which may be cached.
        filtered = !(null == keyword && null == tag && null == region && null == category && null == source);
        this.keyword = keyword;
        this.tag = tag;
        this.region = region;
        this.category = category;
        this.source = source;
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        super.onLoadError(throwable);
        // Stops the spinner after the base class has handled the error.
        mSrlRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The letter bubble is hidden whatever the touching value is.
        mQsbQuickTips.setVisibility(View.GONE);
    }

    /**
     * 订阅下列消息
     */
    @Subscribe
    @Override
    public void onNotify(TaggedValue tag) {
        // A tagged event with code 114 starts a new load; every other code is ignored.
        switch (tag.getCode()) {
            case 114:
                onLoadStart(LoadType.New);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean hasContent() {
        // Reports content as present even when the list is empty.
        return true;
    }

    @Override
    protected String getName() {
        return "客户";
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Does not hide the spinner before onLoadSuccess has shown the grouped list.
        if (!isLoading() && canRefresh) {
            mSrlRefreshLayout.setRefreshing(isLoading());
        }
        // The adapter is notified on every update, whether a load is running or not.
        adapter.notifyDataSetChanged();
    }

    public void updateStateView() {
        if (mRvList != null) {
            // Makes the sticky headers and the row spacing be recomputed on the next layout.
            mRvList.invalidateItemDecorations();
        }
    }
}
