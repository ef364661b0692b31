/*
 * Hosts a searchable channel list: a centred title and back button go into the toolbar, a
 * ChannelListFragment in non-select mode goes into the container, and every change to the search
 * field is passed to it as a search. The delete icon shows only while the field has text, and
 * clicking it empties the field and reruns the search with an empty key. The make-channel row
 * opens ChannelComposeMainFragment. listFragment is assigned in onViewCreated, so both callers
 * null-check it before use.
 */
package com.gx.tjyc.ui.marketing;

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
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;

public class ChannelFragment extends BaseOssCaptchaFragment {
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
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        setupToolbar(toolbar);
        setupListFragment();
    }

    /**
     * Inflates the shared header into the toolbar rather than using the toolbar title, and centres
     * it through Toolbar.LayoutParams gravity; the back icon hands off to the activity's back
     * handling.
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

    @OnClick({R.id.iv_delete, R.id.rl_make_channel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Setting empty text also fires searchWatcher, which hides the delete icon and
                // searches with the empty key.
                mEtSearchInput.setText("");
                if (listFragment != null) {
                    listFragment.search("");
                }
                break;
            case R.id.rl_make_channel:
                FragmentNavigator.startFragmentFromFragment(this, ChannelComposeMainFragment.class);
                break;
            default:
                break;
        }
    }

    private void setupListFragment() {
        // false turns off select mode; ChannelSelectFragment passes true for the same list.
        listFragment = ChannelListFragment.newInstance(false);
        // The watcher is attached after listFragment is assigned, so its first search already has
        // a target.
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
            // Each keystroke starts a new search; it cancels a previous load still in flight.
            String key = s.toString();
            // StringUtils.isEmpty only decides the icon's visibility; an empty key is still passed
            // to search, resetting the list to page 1 with no keyword.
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
}
