/*
 * Shows the cached seller's shop profile and sends an activation request for it. onCreate reads
 * the button label from the arguments, and onViewCreated builds a centered title bar, then fills
 * the views from App.getShopSeller() and the user's avatar. The idea and ability rows open
 * InfoEditFragment for a result, and onActivityResult writes the returned text back into the
 * matching TextView. The active button sends those texts in submitActive; on success reloadSeller
 * fetches the seller again, stores it in App and finishes the activity with RESULT_OK.
 */
package com.gx.tjyc.ui.shop;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;

import de.greenrobot.common.io.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ActiveFragment extends BaseOssCaptchaFragment {

    /**
     * Keys for the InfoEditFragment arguments: EDIT_VALUE also names the extra read back from the
     * result intent, and EDIT_HINT carries the prompt text.
     */
    private static final String EDIT_VALUE_KEY = "EDIT_VALUE";
    private static final String EDIT_HINT_KEY = "EDIT_HINT";
    /**
     * Request codes by which onActivityResult picks the target view: 100 fills tv_mind, 101 fills
     * tv_special.
     */
    private static final int REQUEST_INVEST_IDEA = 100;
    private static final int REQUEST_SERVICE_EXPERT = 101;

    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tv_mind)
    TextView mTvMind;
    @Bind(R.id.tv_special)
    TextView mTvSpecial;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_identity)
    TextView mTvIdentity;
    @Bind(R.id.tv_mobile)
    TextView mTvMobile;
    @Bind(R.id.rl_num)
    View mRlNum;
    @Bind(R.id.rl_num_line)
    View mRlNumLine;
    @Bind(R.id.tv_active)
    TextView mTvActive;
    /**
     * Label for tv_active from the BUTTON_TEXT argument; null when the fragment got no arguments.
     */
    private String buttonText;

    private void showSellerInfo() {
        // The label is set even when no seller is cached; in that case the other views keep their
        // layout content.
        mTvActive.setText(buttonText);
        ShopApi.SellerDetail sellerDetail = App.getShopSeller();
        if (sellerDetail != null) {
            mTvName.setText(sellerDetail.getNickname());
            final String certno = sellerDetail.getCertno();
            // The number row and its divider line are hidden or shown together; when shown, certno
            // goes into tv_mobile.
            if (StringUtils2.isBlank(certno)) {
                mRlNum.setVisibility(View.GONE);
                mRlNumLine.setVisibility(View.GONE);
            } else {
                mRlNum.setVisibility(View.VISIBLE);
                mRlNumLine.setVisibility(View.VISIBLE);
                mTvMobile.setText(certno);
            }
            mTvMind.setText(sellerDetail.getInvest_idea());
            mTvSpecial.setText(sellerDetail.getAbility());
            mTvIdentity.setText(sellerDetail.getPosition());

            //头像
            UserInfo.Base base = App.getUserInfo().getBase();
            if (base != null) {
                final String head_image_url = base.getHeadimgurl();
                if (!TextUtils.isEmpty(head_image_url)) {
                    // The cache key is the URL text after its last '/', e.g. a URL ending in
                    // /img/a1.png gives a1.png; PaperStore maps that key to a local file path that
                    // loadAvatar stored earlier.
                    String filename = head_image_url.substring(head_image_url.lastIndexOf("/") + 1);
                    String path = (String) PaperStore.load(filename);
                    // No stored path, or a file that no longer decodes, falls back to loadAvatar,
                    // which shows the network image and stores a fresh path.
                    if (!TextUtils.isEmpty(path)) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            // A decoded cached file is cropped to a circle here, matching the
                            // circleCrop used for the network image.
                            mIvAvatar.setImageBitmap(ImageUtils.toCircleBitmap(bitmap));
                        } else {
                            loadAvatar(head_image_url);
                        }
                    } else {
                        loadAvatar(head_image_url);
                    }
                }
            }
        }
    }

    private void setupToolbar(final Toolbar toolbar) {
        // Inflated with the toolbar as parent but not attached, so the layout params come back as
        // Toolbar.LayoutParams, which the cast needs; CENTER gravity centers the header.
        View centerView = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) centerView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(centerView, params);

        TextView title = (TextView) centerView.findViewById(R.id.title);
        title.setText(getName());

        ImageView searchs = (ImageView) centerView.findViewById(R.id.back);
        // The header's back icon is shown and sends the click to the activity's normal back
        // handling.
        searchs.setVisibility(View.VISIBLE);
        searchs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 加载并缓存头像
     */
    private void loadAvatar(final String head_image_url) {
        // Two separate paths run here: Glide shows the image in the view right away, while an
        // io-thread task downloads it again to a cache file whose path is saved for
        // showSellerInfo.
        if (!TextUtils.isEmpty(head_image_url)) {
            GlideHelper.with(getActivity()).load(head_image_url).placeholder(R.drawable.bg_user_image).circleCrop().into(mIvAvatar);
            //缓存
            Observable.just(head_image_url).subscribeOn(Schedulers.io())
                    .map(new Func1<String, File>() {
                        @Override
                        public File call(String s) {
                            try {
                                File localFile = DensityUtil.createCacheFile();
                                // Integer.MIN_VALUE for both sizes asks Glide for the original
                                // size; get() blocks until the file is ready, which is why this
                                // map runs on Schedulers.io().
                                File sourceFile = Glide.with(getActivity()).load(s).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                FileUtils.copyFile(sourceFile, localFile);
                                return localFile;
                            } catch (Exception e) {
                                // On failure the progress dialog is dismissed and the error is
                                // passed on wrapped, so onError logs it and nothing is saved.
                                dismissProgressDialog();
                                throw OnErrorThrowable.from(e);
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(File file) {
                            try {
                                // Same key rule as in showSellerInfo, so a later visit finds this
                                // file path; onNext runs on the main thread after observeOn.
                                String filename = head_image_url.substring(head_image_url.lastIndexOf("/") + 1);
                                PaperStore.save(filename, file.getPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 提交激活申请
     */
    private void submitActive() {
        // Sends the seller id with the current text of tv_mind and tv_special, so edits made
        // through onActivityResult are what get submitted; onClick has already checked that a
        // seller is cached. Timeouts are retried through TimeoutRetryFunc, and results arrive on
        // the fragment's handler.
        Subscription subscribe = ApiFactory.createShopApi().activateSeller(App.getShopSeller().getId(), mTvMind.getText().toString(), mTvSpecial.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<PhpBaseModel>() {
                               @Override
                               public void call(final PhpBaseModel response) {
                                   // A non-success response does nothing: the screen stays and no
                                   // message is shown.
                                   if (response.isSuccess()) {
                                       reloadSeller();
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged; the user sees no message.
                                Logger.error(throwable.getMessage());
                            }
                        });
        addSubscription(subscribe);
    }

    /**
     * 重新拉取店铺信息
     */
    private void reloadSeller() {
        // Fetches the seller again so App holds the updated detail before the activity finishes
        // with RESULT_OK for whoever started it.
        Subscription subscribe = ApiFactory.createShopApi().getSellerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(new Action1<DataModel<ShopApi.Seller>>() {
                               @Override
                               public void call(DataModel<ShopApi.Seller> response) {
                                   // Only a success both replaces the cached detail and closes the
                                   // screen; otherwise the page stays open unchanged.
                                   if (response.isSuccess()) {
                                       App.setShopSeller(response.getData().getDetail());
                                       getActivity().setResult(Activity.RESULT_OK);
                                       getActivity().finish();
                                   }
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.error(throwable.getMessage());
                            }
                        });
        addSubscription(subscribe);
    }

    @Override
    protected String getName() {
        return "理财师店铺";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and then the intent is expected to carry EDIT_VALUE;
        // unknown request codes are ignored. The new text changes only the TextView, while the
        // cached detail keeps the old value until submit and reload.
        if (resultCode == Activity.RESULT_OK) {
            String edit_value = data.getStringExtra(EDIT_VALUE_KEY);
            switch (requestCode) {
                case REQUEST_INVEST_IDEA: {
                    mTvMind.setText(edit_value);
                    break;
                }
                case REQUEST_SERVICE_EXPERT: {
                    mTvSpecial.setText(edit_value);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.rl_mind, R.id.rl_special, R.id.rl_qrcode, R.id.tv_active})
    public void onClick(View v) {
        // Each click, the QR code row included, needs a cached seller; without one a toast is
        // shown and nothing opens or is sent.
        ShopApi.SellerDetail sellerDetail = App.getShopSeller();
        if (sellerDetail == null) {
            ToastUtils.showMessage("拉取店铺信息失败！");
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_mind:
                // The editor starts from the cached detail's value, not the TextView: editing the
                // idea to "A" and reopening it before submitting shows the cached text again.
                bundle.putString(EDIT_VALUE_KEY, sellerDetail.getInvest_idea());
                bundle.putString(EDIT_HINT_KEY, "请输入您的投资理念，以便用户更全面的了解你");
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                        this, InfoEditFragment.class, bundle, REQUEST_INVEST_IDEA);
                break;
            case R.id.rl_special:
                bundle.putString(EDIT_VALUE_KEY, sellerDetail.getAbility());
                bundle.putString(EDIT_HINT_KEY, "请输入您的能力专长，以便用户更全面的了解你");
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                        this, InfoEditFragment.class, bundle, REQUEST_SERVICE_EXPERT);
                break;
            case R.id.rl_qrcode://二维码
                // The QR code page is opened without a request code, so nothing comes back to
                // onActivityResult from it.
                FragmentNavigator.startFragmentFromFragment(this, ShopQrcodeFragment.class);
                break;
            case R.id.tv_active:
                submitActive();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Arguments are read here, before any view exists, so buttonText is ready for
        // showSellerInfo.
        if (bundle != null) {
            buttonText = bundle.getString("BUTTON_TEXT");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_active, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //顶部栏
        setupToolbar(getToolBar());

        // Runs on every view creation and sets tv_mind and tv_special from the cached detail.
        showSellerInfo();
    }
}
