/*
 * Searches customers by keyword and lists them, either opening a tapped customer's details or
 * collecting a multi-selection that is handed back to the calling activity. onViewCreated reads
 * the mode argument, builds the toolbar header and wires the list. After that, every edit of the
 * search box stores the keyword and starts a refresh through onLoadStart. onLoadStart cancels any
 * pending query, runs the new one on an IO thread and delivers the reply on the fragment's handler
 * to onLoadSuccess or onLoadError, which update the customers list that the adapter shows.
 */
package com.gx.tjyc.ui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.LoadType;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.recyclerView.stickyHeader.SnappingLinearLayoutManager;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseListFragment;
import com.gx.tjyc.ui.client.bean.Client;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ClientSearchFragment extends BaseListFragment<ClientApi.ClientModel> {
    /**
     * Latest query, kept so that a new keystroke can cancel the one still in flight.
     */
    private Subscription subscription;
    /**
     * Owned here and shared with the adapter. onLoadSuccess changes it in place, so it must not be
     * reassigned after initViews or the adapter would keep showing the old list.
     */
    private List<Client.Customer> customers;
    /**
     * Also shared with the adapter. It is toggled by toggleSelection and sent back by the confirm
     * button; it is an ArrayList, which is why the Serializable cast in that handler holds.
     */
    private List<Client.Customer> selectedCustomers;
    /**
     * Null until the first edit of the search box, and passed as it is to the query.
     */
    private String keyword;
    // 0: open the customer's details, 1: select customers
    private byte mode;
    private ClientSearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    @Bind(R.id.search_input)
    EditText mSearchInput;
    @Bind(R.id.rl_search)
    FrameLayout mRlSearch;
    @Bind(R.id.rv_list)
    RecyclerView mRvList;
    @Bind(R.id.ll_content)
    LinearLayout mLlContent;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout mSrlRefreshLayout;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every change, even a single character or clearing the box, replaces the keyword and
            // restarts the load from scratch.
            keyword = editable.toString();
            onLoadStart(LoadType.Refresh);
        }
    };

    @Override
    protected boolean hasContent() {
        return true;
    }


    @Override
    protected String getName() {
        return "搜索";
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupHeader and initViews because both read mode. With no arguments or
        // no "MODE" key, mode stays 0, the details mode.
        loadArguments();
        setupHeader(getToolBar());
        initViews();
    }

    private void setupHeader(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(view, lp);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(getName());

        ImageView backView = (ImageView) view.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Only selection mode shows the confirm item; in mode 0 the tv_menu view keeps the
        // visibility its layout gives it.
        if (mode == 1) {
            TextView confirmView = (TextView) view.findViewById(R.id.tv_menu);
            confirmView.setVisibility(View.VISIBLE);
            confirmView.setText("确定");
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    // The result travels under "SELECT_RESULT" with RESULT_OK. Leaving through the
                    // back button sends no such result.
                    data.putExtra("SELECT_RESULT", (Serializable) selectedCustomers);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Adds the customer if absent and removes it if present, using List.contains and remove and
     * therefore Customer's equals. Tapping the same row twice leaves the list as it was.
     */
    private void toggleSelection(Client.Customer customer) {
        if (selectedCustomers.contains(customer)) {
            selectedCustomers.remove(customer);
        } else {
            selectedCustomers.add(customer);
        }
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getByte("MODE");
        }
    }

    private void initViews() {
        // Pull-to-refresh is turned off, so the spinner is driven only from code here.
        mSrlRefreshLayout.setEnabled(false);
        layoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setItemAnimator(new DefaultItemAnimator());
        customers = new ArrayList<>();
        selectedCustomers = new ArrayList<>();
        // In mode 0 a tap opens ClientDetailFragment with the tapped customer under "customer"; in
        // mode 1 it toggles the customer in selectedCustomers. The adapter also receives mode and
        // both shared lists.
        adapter = new ClientSearchAdapter(this, customers, selectedCustomers, new ClientSearchAdapter.CustomerSelectListener() {
            @Override
            public void onSelect(Client.Customer c) {
                if (mode == 0) {
                    Bundle data = new Bundle();
                    data.putSerializable("customer", c);
                    FragmentNavigator.startFragmentFromFragmentWithArgs(ClientSearchFragment.this, ClientDetailFragment.class, data);
                } else if (mode == 1) {
                    toggleSelection(c);
                }
            }
        }, mode);
        mRvList.setAdapter(adapter);
        // Attached last, after the lists and adapter exist, because each edit leads to
        // onLoadSuccess filling customers and notifying the adapter.
        mSearchInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onLoadStart(final LoadType loadType) {
        // Cancelling first means only the reply for the latest keyword reaches onLoadSuccess.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onLoadStart(loadType);
        // subscribeOn moves the network call onto an IO thread. observeOn brings both callbacks
        // back onto the fragment's handler, so list changes and view updates happen on that
        // handler's thread. Failed attempts are retried through the shared retry function before
        // the error callback runs.
        subscription = ApiFactory.createClientApi().queryByKeyValue(keyword)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.ClientModel>() {
                    @Override
                    public void call(ClientApi.ClientModel model) {
                        // Tags the reply with the kind of load that requested it before the base
                        // class handles it.
                        model.setLoadType(loadType);

                        onLoadSuccess(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.debug(throwable.getMessage());

                        onLoadError(throwable);
                    }
                });
        // Hands the subscription to the base class as well as keeping it in the field for
        // cancellation.
        addSubscription(subscription);
    }

    @Override
    protected void onLoadSuccess(ClientApi.ClientModel data) {

        // A null or failed reply leaves customers untouched but still goes to the base class. With
        // isMore the page is appended, otherwise the list is replaced: for example, 3 shown plus 5
        // returned gives 8 with isMore and 5 without.
        if (data != null && data.isSuccess()) {
            List<Client.Customer> result = data.getData().getCustList();
            if (result != null) {
                if (data.isMore()) {
                    customers.addAll(result);
                } else {
                    customers.clear();
                    customers.addAll(result);
                }
            }
        }
        super.onLoadSuccess(data);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        super.onLoadError(throwable);
        // Stops the spinner on failure, whatever the base class did with the error.
        mSrlRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Only ever sets refreshing to false; while loading, the spinner is left as it is.
        if (!isLoading()) {
            mSrlRefreshLayout.setRefreshing(isLoading());
        }
        // Redraws the whole list, since onLoadSuccess may have cleared and refilled it.
        adapter.notifyDataSetChanged();
    }

    @Override
    @Subscribe
    public void onNotify(TaggedValue value) {
        value.getCode();
    }
}
