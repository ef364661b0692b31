/*
 * Shows one customer's contact details, note and tags, and lets the user edit the tags or the note
 * in separate screens. onCreate reads the customer from the arguments, and onViewCreated copies
 * its fields into the text views. A click on the tag or note row starts an editor fragment for a
 * result. onActivityResult writes the returned text back into the customer object and the view,
 * then posts an event on the bus.
 */
package com.gx.tjyc.ui.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.client.bean.Client;

/**
 * 名称：客户基本信息
 */

public class ClientBaseInfoSubFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.tv_custname)
    TextView mTvCustname;
    @Bind(R.id.tv_idcard)
    TextView mTvIdcard;
    @Bind(R.id.tv_telephone)
    TextView mTvTelephone;
    @Bind(R.id.tv_email)
    TextView mTvEmail;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_mark)
    TextView mTvMark;
    @Bind(R.id.tv_label)
    TextView mTvLabel;
    @Bind(R.id.ll_label)
    LinearLayout mLlLabel;
    @Bind(R.id.ll_mark)
    LinearLayout mLlMark;
    private Client.Customer customer;

    /**
     * The given bundle becomes the arguments as is; ClientBaseInfoFragment passes this same bundle
     * to all its tabs.
     */
    public static ClientBaseInfoSubFragment newInstance(Bundle bundle) {
        ClientBaseInfoSubFragment fragment = new ClientBaseInfoSubFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 填充数据
     */
    private void fillCustomerInfo() {
        // With no customer the views keep their layout text.
        if (customer != null) {
            mTvCustname.setText(customer.getCustname());
            mTvIdcard.setText(customer.getIdno());
            mTvTelephone.setText(customer.getMobileno());
            mTvEmail.setText(customer.getEmail());
            mTvAddress.setText(customer.getHomeaddr());
            mTvMark.setText(customer.getNote());
            mTvLabel.setText(customer.getTagname());
        }
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 101 are the ones passed in onViewClicked. Any other code, or a
        // null result Intent, leaves everything unchanged.
        switch (requestCode) {
            case 100://标签
                if (data != null) {
                    String changeText = data.getStringExtra("CUSTOMER_GROUP");
                    // Stores the new tags on the customer, so reopening the tag editor, which
                    // receives the customer object, starts from them.
                    customer.setTagname(changeText);
                    mTvLabel.setText(changeText);
                    //发送事件通知
                    BusProvider.getBus().post(new TaggedValue(114));
                }
                break;
            case 101://备注
                if (data != null) {
                    String changeText = data.getStringExtra("note");
                    // The note is also stored on the customer, though the note editor is started
                    // from the text shown in mTvMark.
                    customer.setNote(changeText);
                    mTvMark.setText(changeText);
                    //发送事件通知
                    BusProvider.getBus().post(new TaggedValue(114));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customer = (Client.Customer) bundle.getSerializable("customer");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillCustomerInfo();
    }

    @OnClick({R.id.ll_label, R.id.ll_mark})
    public void onViewClicked(View view) {
        // Builds a fresh bundle per click. The tag editor receives the whole customer under
        // "CUSTOMER"; the note editor receives only the current note text and the customer id.
        // Request codes 100 and 101 route the results in onActivityResult.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_label://标签
                bundle.putSerializable("CUSTOMER", customer);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, ChangeLabelFragment.class, bundle, 100);
                break;
            case R.id.ll_mark://备注
                bundle.putSerializable("note", mTvMark.getText().toString());
                bundle.putSerializable("custid", customer.getCustid());
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, ChangeNoteFragment.class, bundle, 101);
                break;
        }
    }
}
