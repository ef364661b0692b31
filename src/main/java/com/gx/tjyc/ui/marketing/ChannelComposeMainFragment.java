/*
 * Lets the user search channels, pick some or all of them, and send the codes of the chosen ones
 * to the marketing API's generateQrcode call. It owns the channel list and hands it to an embedded
 * ChannelComposeFragment, which fills it from the server. This fragment reads and sets each
 * channel's selection flag and keeps the select-all icon and compose button in step with those
 * flags. Selection changes arrive as bus events 110 and 111 in onNotify, and a successful compose
 * posts event 112 and goes back. onViewCreated must set up the child before any search can run,
 * because the text watcher and click handlers call into it.
 */
package com.gx.tjyc.ui.marketing;

import android.content.DialogInterface;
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

import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.LoadingDialog;
import com.gx.tjyc.ui.marketing.bean.Channel;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelComposeMainFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.et_search_input)
    EditText mEtSearchInput;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.iv_select)
    ImageView mIvSelect;
    @Bind(R.id.tv_compose)
    TextView mTvCompose;

    /**
     * Created in setupChildFragment. The text watcher and click handlers call it, so they rely on
     * that setup having run.
     */
    private ChannelComposeFragment channelFragment;

    /**
     * The single list shared with the child fragment and its adapter. This class never reassigns
     * it; the child clears and refills it.
     */
    private List<Channel> channels = new ArrayList<>();

    /**
     * Set when a compose starts; the request callbacks use it to show the outcome.
     */
    private LoadingDialog progressDialog = null;

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString();
            // The delete icon is visible only while the field has text.
            if (StringUtils.isEmpty(keyword)) {
                mIvDelete.setVisibility(View.GONE);
            } else {
                mIvDelete.setVisibility(View.VISIBLE);
            }

            // Every edit, including clearing the field, starts a fresh page-1 search. A search
            // that starts while another load is running cancels that load.
            channelFragment.search(keyword);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private void setupChildFragment() {
        mEtSearchInput.addTextChangedListener(searchWatcher);

        // setChannels runs before commit, so the child already holds the list when its onCreate
        // starts the first load.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        channelFragment = ChannelComposeFragment.newInstance();
        channelFragment.setChannels(channels);
        transaction.replace(R.id.fl_container, channelFragment);
        transaction.commit();
    }

    private void setupToolbar(Toolbar toolbar) {
        // Puts the shared header view in the toolbar, centred, with the title from getName and a
        // back arrow that triggers the activity's back handling.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(view, lp);

        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(getName());

        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void composeChannels(String channelCodes){

        // The dialog stays up while the request runs, and its content is then replaced by the
        // result.
        progressDialog = LoadingDialog.create(getActivity()).setContent("正在合成");
        progressDialog.show();

        // Sends the JSON array of codes on the io scheduler, retries with TimeoutRetryFunc, and
        // handles the reply on the fragment's handler.
        addSubscription(ApiFactory.createMarketingApi().generateQrcode(channelCodes)
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(
                        new Action1<PhpBaseModel>() {
                            @Override
                            public void call(PhpBaseModel model) {
                                // The success path and both failure paths each report a statistic
                                // code before updating the dialog.
                                if (model.isSuccess()) {
                                    reportPhpStatistic("11800020001");
                                    if (progressDialog != null) {
                                        progressDialog.showSuccess("合成成功");
                                        // The screen is left only once the success dialog is
                                        // dismissed, and event 112 is posted then. This class's
                                        // onNotify does not handle 112.
                                        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                getActivity().onBackPressed();
                                                BusProvider.getBus().post(new TaggedValue(112));
                                            }
                                        });
                                    }
                                } else {
                                    reportPhpStatistic("11800020002");
                                    if (progressDialog != null) {
                                        // After a failed response or an error the user stays on
                                        // the screen with the selection intact and can try again.
                                        progressDialog.showResult("合成失败", 3);
                                    }
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                reportPhpStatistic("11800020002");
                                Logger.debug(throwable.getMessage());
                                if (progressDialog != null) {
                                    progressDialog.showResult("合成失败", 3);
                                }
                            }
                        }));
    }

    private void toggleSelectAll() {
        // With no rows, the icon, button and flags stay as they are.
        if (channels.size() == 0) {
            return;
        }
        // The current icon state picks the direction. If selected, every row is cleared and
        // compose is disabled; if not, every row is marked and compose is enabled.
        if (mIvSelect.isSelected()) {
            mIvSelect.setSelected(false);
            mTvCompose.setSelected(false);
            mTvCompose.setEnabled(false);
            for (Channel channel : channels) {
                channel.setSelected(false);
            }
        } else {
            mIvSelect.setSelected(true);
            mTvCompose.setSelected(true);
            mTvCompose.setEnabled(true);
            for (Channel channel : channels) {
                channel.setSelected(true);
            }
        }

        // Rows draw their flags from the shared list, so the child must redraw.
        channelFragment.notifyDataChanged();
    }

    private void composeSelected() {
        // Codes are gathered in list order: rows A selected, B not and C selected give the JSON
        // string ["A","C"].
        List<String> channelCodes = new ArrayList<>();
        for (Channel channel : channels) {
            if (channel.isSelected()) {
                channelCodes.add(channel.getChannelCode());
            }
        }
        if (channelCodes.size() == 0) {
            ToastUtils.showMessage("请选择要合成的渠道");
        } else {
            composeChannels(new JSONArray(channelCodes).toString());
        }
    }

    /**
     * Null clears every flag, which is how setSelectAllState uses it. Otherwise every row with an
     * equal channel code takes the given flag, so a separate object with the same code works too.
     */
    public void updateSelection(Channel channel) {
        for (Channel item : channels) {
            if (channel == null) {
                item.setSelected(false);
            } else {
                if (item.getChannelCode().equals(channel.getChannelCode())) {
                    item.setSelected(channel.isSelected());
                }
            }
        }

        // The controls are then rebuilt from the flags: compose is enabled when any row is
        // selected, and the select-all icon is on only when all are. Example: 3 rows with 2
        // selected enables compose and leaves the icon off.
        boolean isChecked = false;
        for (Channel item : channels) {
            if (item.isSelected()) {
                isChecked = true;
                break;
            }
        }
        if (isChecked) {
            mTvCompose.setSelected(true);
            mTvCompose.setEnabled(true);

            boolean isSelectAll = true;
            for (Channel item : channels) {
                if (!item.isSelected()) {
                    isSelectAll = false;
                    break;
                }
            }
            if (isSelectAll) {
                mIvSelect.setSelected(true);
            } else {
                mIvSelect.setSelected(false);
            }
        } else {
            mTvCompose.setSelected(false);
            mTvCompose.setEnabled(false);

            mIvSelect.setSelected(false);
        }
    }

    /**
     * Called with event 111's value. True, meaning a page was appended, only turns the icon off
     * and keeps the row flags. False, meaning the list was replaced, clears every flag and resets
     * both controls.
     */
    public void setSelectAllState(boolean selected){

        if (selected){
            mIvSelect.setSelected(false);
        }else {
            updateSelection(null);
        }
    }

    // 110: a single channel's selection changed; 111: the list was loaded (value tells whether it was appended)
    @Override
    @Subscribe
    public void onNotify(TaggedValue taggedValue) {
        // The value is cast according to the code: 110 carries a Channel, and 111 carries a
        // Boolean that is unboxed. Any other code is ignored.
        switch (taggedValue.getCode()) {
            case 110:
                Channel channel = (Channel)taggedValue.getValue();
                updateSelection(channel);
                break;

            case 111:
                boolean isBottom = (boolean) taggedValue.getValue();
                setSelectAllState(isBottom);
                break;
        }
    }

    @Override
    protected String getName() {
        return "合成渠道开户码";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_compose_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        setupChildFragment();
    }

    @OnClick({R.id.iv_delete, R.id.rl_select_all, R.id.tv_compose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Calling setText("") also fires the watcher, which searches with an empty
                // keyword. The explicit search(null) that follows cancels that load if it is
                // still running and searches again.
                mEtSearchInput.setText("");
                channelFragment.search(null);
                break;

            case R.id.rl_select_all:
                toggleSelectAll();
                break;

            // Compose goes ahead only if at least one row is selected; otherwise a toast asks for
            // a selection.
            case R.id.tv_compose:
                composeSelected();
                break;
        }
    }
}
