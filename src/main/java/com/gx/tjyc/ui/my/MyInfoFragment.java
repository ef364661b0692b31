/*
 * Shows the signed-in user's profile and tax details from the user info cached in App, and lets
 * the user change the nickname and signature. onViewCreated adds a centred toolbar title with a
 * back arrow and fills the text fields once; onResume redraws only the head image. Taps on the
 * head image open ImagePreviewFragment, while the nickname and signature rows open a text dialog
 * whose confirmed text is posted as JSON on an io thread. On a successful response the label and
 * the cached user info are both updated, so later readers of App.getUserInfo see the new value.
 */
package com.gx.tjyc.ui.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.EditDialog;
import com.gx.tjyc.ui.dialog.TextInputCallback;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人信息
 */
public class MyInfoFragment extends BaseOssCaptchaFragment {

    /**
     * Set by the matching ViewBinder; they are null before binding and after unbind, so every
     * method here that writes to them needs a bound layout.
     */
    @Bind(R.id.iv_user_img) ImageView mIvUserImg;
    @Bind(R.id.rl_img_head) RelativeLayout mRlImgHead;
    @Bind(R.id.tv_username) TextView mTvUsername;
    @Bind(R.id.rl_username) RelativeLayout mRlUsername;
    @Bind(R.id.tv_nickname) TextView mTvNickname;
    @Bind(R.id.rl_nickname) RelativeLayout mRlNickname;
    @Bind(R.id.tv_sex) TextView mTvSex;
    @Bind(R.id.rl_sex) RelativeLayout mRlSex;
    @Bind(R.id.tv_telephone) TextView mTvTelephone;
    @Bind(R.id.rl_telephone) RelativeLayout mRlTelephone;
    @Bind(R.id.tv_company_address) TextView mTvCompanyAddress;
    @Bind(R.id.rl_company_address) RelativeLayout mRlCompanyAddress;
    @Bind(R.id.tv_signature) TextView mTvSignature;
    @Bind(R.id.tv_invoice_header) TextView mTvInvoiceHeader;
    @Bind(R.id.tv_invoice_number) TextView mTvInvoiceNumber;
    @Bind(R.id.tv_bank_number) TextView mTvBankNumber;
    @Bind(R.id.tv_address_and_phone) TextView mTvAddressAndPhone;

    @Override
    protected String getName() {
        return "个人信息";
    }

    /**
     * Reads only the cached copy in App, with no network call; if the user info, its Base or its
     * Tax part is null, the matching rows keep their layout defaults.
     */
    private void loadUserInfo() {
        UserInfo userInfo = App.getUserInfo();
        if (userInfo != null) {
            UserInfo.Base base = userInfo.getBase();

            if (base != null) {
                mTvUsername.setText(base.getUsername());
                // Any sex value other than the string "1", including null, shows as 女.
                mTvSex.setText("1".equals(base.getSex()) ? "男" : "女");
                mTvTelephone.setText(base.getMobile());
                mTvCompanyAddress.setText(base.getDeptAddress());
                mTvNickname.setText(base.getNickname());
                mTvSignature.setText(base.getSignature());

                // The head image also comes from Base, so it is skipped whenever Base is null.
                showHeadImage(base.getHeadimgurl());
            }

            UserInfo.Tax tax = userInfo.getTax();
            if (tax != null) {
                mTvInvoiceHeader.setText(tax.getYybmc());
                mTvInvoiceNumber.setText(tax.getTaxNo());
                // Bank and account share one label on two lines, e.g. "Bank X" and "001" give
                // "Bank X" above "001"; address and phone below share one line, joined by a comma.
                mTvBankNumber.setText(tax.getOpenBank() + "\n" + tax.getAccountNo());
                mTvAddressAndPhone.setText(tax.getAddr() + "," + tax.getTelno());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolBar();
        addToolbarHeader(toolbar);

        // Filled after the toolbar setup and here rather than earlier, because loadUserInfo writes
        // straight into the bound TextViews.
        loadUserInfo();
    }

    private void addToolbarHeader(Toolbar toolbar) {
        // Inflating against the toolbar with attachToRoot false gives the header
        // Toolbar.LayoutParams from the toolbar, which the cast below depends on; a null parent
        // would leave no params to cast.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) header.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(header, lp);

        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) header.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_my_info, viewGroup, false);
    }

    /**
     * Every listed id reaches this method through the debounced listeners set in bind; the switch
     * picks the action by id.
     */
    @OnClick({ R.id.iv_user_img, R.id.rl_img_head, R.id.rl_nickname, R.id.iv_arrow, R.id.rl_signature })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_img:
            case R.id.rl_img_head:
                FragmentNavigator.startFragmentFromFragment(this, ImagePreviewFragment.class);
                break;
            case R.id.rl_nickname:
                // The dialog starts from the label's current text, so the user edits what is
                // shown.
                EditDialog.showTextInput(getActivity(), "编辑昵称", mTvNickname.getText().toString(),
                        10,
                        "保存",
                        0,
                        new TextInputCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm(String text) {
                                // A blank nickname is refused with a toast and no request is sent.
                                if (!StringUtils2.isBlank(text)) {
                                    saveNickname(text);
                                } else {
                                    ToastUtils.showMessage("请输入用户昵称");
                                }
                            }
                        });
                break;
            case R.id.rl_signature:
                EditDialog.showTextInput(getActivity(), "编辑签名", mTvSignature.getText().toString(),
                        50,
                        "保存",
                        0,
                        new TextInputCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm(String text) {
                                // Unlike the nickname, the signature has no blank check, so
                                // confirming empty text sends an empty signature.
                                saveSignature(text);
                            }
                        });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the head image is refreshed on resume; on first display this runs right after
        // onViewCreated, so the image is set twice.
        UserInfo userInfo = App.getUserInfo();
        if (userInfo != null && userInfo.getBase() != null) {
            showHeadImage(userInfo.getBase().getHeadimgurl());
        }
    }

    private void showHeadImage(String headImgUrl) {
        if (!TextUtils.isEmpty(headImgUrl)) {
            // The lookup key is the URL's last path segment, e.g. "img/u/42.png" gives "42.png";
            // with no slash, -1 + 1 = 0 and the whole string is the key. The stored value is used
            // as a local file path.
            String uri = (String) PaperStore.load(headImgUrl.substring(headImgUrl.lastIndexOf("/") + 1));

            // When nothing is stored under that key, the view keeps its current image.
            if (!TextUtils.isEmpty(uri)) {
                Bitmap bm = BitmapFactory.decodeFile(uri);

                if (bm != null) {
                    bm = ImageUtils.compressBitmap(bm);

                    mIvUserImg.setImageBitmap(bm);
                } else {
                    // The URL is downloaded only when a path was stored but that file could not be
                    // decoded; the placeholder shows while it loads.
                    GlideHelper.with(getActivity()).load(headImgUrl).placeholder(R.drawable.bg_user_image).centerCrop().into(mIvUserImg);
                }
            }
        }
    }

    private void saveNickname(final String newNickname) {
        MyApi.NicknameSaveForm form = new MyApi.NicknameSaveForm();
        form.setNickname(newNickname);

        String json = JsonMapper.getInstance().toJson(form);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);

        // The request runs on the io scheduler and its callbacks run through the fragment's
        // handler, which is where the label and cache are updated.
        addSubscription(ApiFactory.createMyApi().updateNickname(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            // 更新ui
                            mTvNickname.setText(newNickname);

                            // 更新UserInfo
                            UserInfo ui = App.getUserInfo();
                            // Writes the new nickname into the cached user info and sets it back
                            // on App, keeping the cache in step with the label.
                            ui.getBase().setNickname(newNickname);
                            App.setUserInfo(ui);

                            ToastUtils.showMessage("保存成功");
                        } else {
                            // A response reporting failure shows the server's message after the
                            // failure text; the label and cache stay unchanged.
                            ToastUtils.showMessage("保存失败：" + model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request errors are only logged, with no toast and no change on screen.
                        Logger.error(throwable.getMessage());
                    }
                }));
    }

    /**
     * Same body building, threading and update steps as saveNickname, applied to the signature
     * through updateSignature.
     */
    private void saveSignature(final String newSignature) {
        MyApi.SignatureSaveForm form = new MyApi.SignatureSaveForm();
        form.setSignature(newSignature);

        String json = JsonMapper.getInstance().toJson(form);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);

        addSubscription(ApiFactory.createMyApi().updateSignature(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            // 更新ui
                            mTvSignature.setText(newSignature);

                            // 更新UserInfo
                            UserInfo ui = App.getUserInfo();
                            // Keeping the cached signature equal to the shown one lets
                            // loadUserInfo show the new value the next time this screen is built.
                            ui.getBase().setSignature(newSignature);
                            App.setUserInfo(ui);

                            ToastUtils.showMessage("保存成功");
                        } else {
                            ToastUtils.showMessage("保存失败：" + model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable.getMessage());
                    }
                }));
    }
}
