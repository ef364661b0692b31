/*
 * Shows a customer's account details, read-only. newInstance stores the given bundle as arguments,
 * onCreate reads the customer and asset info from it, and onViewCreated copies their values into
 * five text views. No network call is made, so the screen shows only what the caller passed in.
 */
package com.gx.tjyc.ui.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;

/**
 * 股东账户信息
 */
public class ClientAccountInfoFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_custid)
    TextView mTvCustid;
    @Bind(R.id.tv_holder_sz)
    TextView mTvHolderSz;
    @Bind(R.id.tv_holder_sh)
    TextView mTvHolderSh;
    @Bind(R.id.tv_yjfl)
    TextView mTvYjfl;
    @Bind(R.id.tv_open_time)
    TextView mTvOpenTime;

    private Client.Customer customer;
    private Client.ZichanInfo zichanInfo;

    public static ClientAccountInfoFragment newInstance(Bundle args){
        ClientAccountInfoFragment clientAccountInfoFragment = new ClientAccountInfoFragment();
        clientAccountInfoFragment.setArguments(args);
        return clientAccountInfoFragment;
    }

    public ClientAccountInfoFragment() {
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The keys here are lowercase "customer" and "customer_zichan", unlike the "CUSTOMER" key
        // that ChangeLabelFragment reads.
        if(args != null){
            customer = (Client.Customer) args.getSerializable("customer");
            zichanInfo = (Client.ZichanInfo) args.getSerializable("customer_zichan");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_account_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fillAccountInfo();
    }

    private void fillAccountInfo(){
        // Nothing is filled when the asset info is absent. When it is present, the open date is
        // taken from customer, so both must be supplied together.
        if(zichanInfo != null) {
            mTvCustid.setText(zichanInfo.getCustid());
            mTvHolderSz.setText(zichanInfo.getSzadm());
            mTvHolderSh.setText(zichanInfo.getShadm());
            mTvYjfl.setText(zichanInfo.getYjfl());
            mTvOpenTime.setText(customer.getOpendate());
        }
    }
}
