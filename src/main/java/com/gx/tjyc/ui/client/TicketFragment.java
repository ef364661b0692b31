/*
 * Shows the ticket list for one activity and one customer. onCreate reads the customer id and the
 * activity from the fragment arguments. onViewCreated adds a centered title with a back button to
 * the toolbar, starts the ticket request, and tries to set up the list. The request runs on an io
 * thread and delivers its result on the fragment's handler. A successful response stores the
 * TicketData and builds a TicketAdapter from it, while errors are only logged.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.util2.CryptoUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.ActivityData;
import com.gx.tjyc.ui.client.bean.TicketData;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TicketFragment extends BaseOssCaptchaFragment {


    /**
     * Customer id read from the "custid" argument. It is sent to the ticket request only after
     * hashing.
     */
    private String           custId;
    private ActivityData.ActvityInfo activity;
    /**
     * Stays null until a successful response arrives, and setupRecycler does nothing while it is
     * null.
     */
    private TicketData       ticketData;
    private TicketAdapter    adapter;
    @Bind(R.id.rv_list)
    RecyclerView             mRvList;

    @Override
    protected String getName() {
        return "活动票券";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            custId = args.getString("custid");
            activity = (ActivityData.ActvityInfo) args.getSerializable("activity");
        }

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is added to the toolbar before any data loads, so it appears even if the
        // request fails.
        addHeader(getToolBar());
        loadTicket();
        // On first creation ticketData is still null here, because the result arrives later
        // through the handler. The list is therefore actually built in the success callback, which
        // calls setupRecycler again.
        setupRecycler();
    }

    private void setupRecycler() {
        if (ticketData != null) {
            mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new TicketAdapter(ticketData);
            mRvList.setAdapter(adapter);
        }
    }


    private void addHeader(Toolbar toolbar) {
        // 把标题放在一个layout文件中，通过动态设置Toolbar的LayoutParams.gravity属性，让标题出现在中间
        View headerView =
                getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar,
                        false);
        // The cast works because the view was inflated with the toolbar as its parent, which gives
        // it Toolbar.LayoutParams. Setting the gravity to CENTER then centers the title.
        Toolbar.LayoutParams headerLp = (Toolbar.LayoutParams) headerView.getLayoutParams();
        headerLp.gravity = Gravity.CENTER;
        toolbar.addView(headerView, headerLp);

        TextView mTextTitle = (TextView) headerView.findViewById(R.id.title);
        mTextTitle.setText(getName());
        ImageView backButton = (ImageView) headerView.findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void loadTicket() {
        // The id is sent as the MD5 digest of a fixed prefix joined with custId, so it is never
        // sent as plain text.
        String encryptedCustId = CryptoUtil.md5("SALT_PLACEHOLDER" + custId);
        // The activity id is widened to long for the request. The subscription is registered
        // through addSubscription from the base fragment.
        addSubscription(ApiFactory.createSecondaryClientApi()
                .getTickets((long) activity.getId(), encryptedCustId)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ClientApi.TicketModel>() {
                    @Override
                    public void call(ClientApi.TicketModel ticketData) {
                        // An unsuccessful response leaves ticketData and the list untouched and
                        // shows no message.
                        if (ticketData.isSuccess()) {
                            TicketFragment.this.ticketData = ticketData.getData();
                            setupRecycler();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, so the list stays empty.
                        Logger.error(throwable.getMessage());
                    }
                }));
    }
}
