/*
 * Lets the user pick one channel and returns it to the calling activity. It builds the same
 * centred toolbar header and search field as ChannelFragment, but hosts ChannelListFragment in
 * select mode. Text changes and the delete icon drive listFragment.search. When a row is chosen,
 * the list fragment posts the channel on the bus with code 122, and onNotify puts it in the
 * activity result under SELECTED_CHANNEL with RESULT_OK before going back.
 */
package com.gx.tjyc.ui.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.marketing.bean.Channel;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;

public class ChannelSelectFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.et_search_input)
    EditText mEtSearchInput;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;

    private ChannelListFragment listFragment;

    @Override
    protected String getName() {
        return "我的专属渠道";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        setupToolbar(toolbar);
        setupListFragment();
    }

    /**
     * The header is added to the toolbar with CENTER gravity, and its back icon simply calls the
     * activity's onBackPressed.
     */
    private void setupToolbar(Toolbar toolbar) {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) headerView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(headerView, layoutParams);

        TextView title = (TextView) headerView.findViewById(R.id.title);
        title.setText(getName());

        ImageView ivBack = (ImageView) headerView.findViewById(R.id.back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @OnClick({R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Emptying the field triggers searchWatcher too, which hides this icon and
                // searches with an empty key.
                mEtSearchInput.setText("");
                if (listFragment != null) {
                    listFragment.search("");
                }
                break;
            default:
                break;
        }
    }

    private void setupListFragment() {
        // true switches the list to select mode, so row choices come back here through onNotify.
        listFragment = ChannelListFragment.newInstance(true);
        mEtSearchInput.addTextChangedListener(searchWatcher);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_container, listFragment);
        ft.commit();
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, clearing included, sends the whole current text as the keyword,
            // resetting the list to page 1.
            String key = s.toString();
            if (StringUtils.isEmpty(key)) {
                mIvDelete.setVisibility(View.GONE);
            } else {
                mIvDelete.setVisibility(View.VISIBLE);
            }
            if (listFragment != null) {
                listFragment.search(key);
            }
        }
    };

    /**
     * Receives bus events; only code 122, posted by ChannelListFragment.onSelectChannel, is
     * handled, and any other code is ignored.
     */
    @Subscribe
    @Override
    public void onNotify(TaggedValue taggedValue) {
        switch (taggedValue.getCode()) {
            case 122:
                Channel channel = (Channel) taggedValue.getValue();
                // A null value shows a prompt and keeps the screen open instead of returning an
                // empty result.
                if (channel == null) {
                    ToastUtils.showMessage("请选择渠道");
                } else {
                    Intent data = new Intent();
                    data.putExtra("SELECTED_CHANNEL", channel);
                    // The result is set before going back, so it is already stored if going back
                    // finishes the activity.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().onBackPressed();
                }
                break;
        }
    }
}
