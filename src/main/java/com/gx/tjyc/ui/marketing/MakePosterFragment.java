/*
 * Builds a marketing poster by drawing a QR code over a background image and uploading the result.
 * The background comes from the poster_bg_url argument, which loadQrcodeImage downloads, or else
 * from an album pick with cropping that returns through onActivityResult. The QR image comes from
 * one of four sources that selectQrcodeSource handles. The toolbar's compose button runs
 * composePoster, which draws both bitmaps onto a 750x1334 canvas at the drag layout's relative
 * position. saveComposedPoster then writes a JPEG, and uploadPoster sends it Base64-encoded with
 * the current channelCode. posterBitmap, channelCode and loadingDialog carry state between these
 * steps.
 */
package com.gx.tjyc.ui.marketing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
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
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.LoginVerify;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.dialog.LoadingDialog;
import com.gx.tjyc.ui.marketing.bean.Channel;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.ui.shop.ShopApi;
import com.gx.tjyc.ui.view.DragLayout;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.qrcode.encoding.QrCodeEncoder;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MakePosterFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.iv_poster)
    ImageView mIvPoster;
    @Bind(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @Bind(R.id.dl_poster)
    DragLayout mDlPoster;
    @Bind(R.id.iv_select_kaihu)
    ImageView mIvSelectKaihu;
    @Bind(R.id.iv_select_wechat)
    ImageView mIvSelectWechat;

    /**
     * The background shown in mIvPoster, set by the album result or by the URL download. It stays
     * null until one of them succeeds, and in that case composing shows the empty-image toast.
     */
    private Bitmap posterBitmap = null;
    /**
     * When this is non-empty, the background is downloaded instead of picked, and a successful
     * upload also sets RESULT_OK on the activity.
     */
    private String backgroundUrl = null;
    /**
     * Created anew on each compose run. The save and upload callbacks report success or failure on
     * it.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Stays empty unless a channel was picked through request 101. It is sent with every upload.
     */
    private String channelCode = "";

    @Override
    protected String getName() {
        return "海报合成";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_make_poster, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, backgroundUrl stays null and initPosterBackground opens the album
        // instead.
        Bundle arguments = getArguments();
        if(arguments != null) {
            backgroundUrl = arguments.getString("poster_bg_url");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        initPosterBackground();
    }

    /**
     * Request 101 is the channel picker and request 100 is the album pick. Any non-OK result for
     * 100 leaves the screen, because there is no background to compose on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    Channel channel = (Channel) data.getExtras().getSerializable("SELECTED_CHANNEL");
                    if(channel != null) {
                        channelCode = channel.getChannelCode();
                        String url = channel.getQrCodeUrl();
                        if(!StringUtils.isEmpty(url)) {
                            // The channel URL is encoded into a 500x500 QR bitmap on an io thread,
                            // and the view is set on the main thread. Errors are ignored, so a
                            // failed encode leaves the previous QR image in place.
                            Observable.just(url)
                                    .subscribeOn(Schedulers.io())
                                    .map(new Func1<String, Bitmap>() {
                                        @Override
                                        public Bitmap call(String s) {
                                            return QrCodeEncoder.encode(s, 500, 500);
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Bitmap>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Bitmap bitmap) {
                                            mIvQrcode.setImageBitmap(bitmap);
                                        }
                                    });
                        }
                    }
                    break;
                case 100:
                    Resource resource = (Resource) data.getExtras().getSerializable("select_result");
                    if (resource != null) {
                        try {
                            // The picked file is decoded and then deleted, so the bitmap in memory
                            // is the only copy. If decodeFile cannot read the file it returns
                            // null, which leaves posterBitmap null.
                            posterBitmap = BitmapFactory.decodeFile(resource.getFilePath());
                            mIvPoster.setImageBitmap(posterBitmap);
                            File file = new File(resource.getFilePath());
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else if (requestCode == 100) {
            getActivity().onBackPressed();
        }
    }
    /**
     * Source 1 encodes the QR info from the logged-in user's vcard. Source 2 downloads the user's
     * WeChat image. Source 3 encodes the shop seller's QR string. Source 4 opens channel
     * selection, whose result arrives as request 101. Only sources 1 and 2 switch the two
     * selection indicators.
     */
    private void selectQrcodeSource(int source) {
        switch (source) {
            case 1:
                mIvSelectKaihu.setVisibility(View.VISIBLE);
                mIvSelectWechat.setVisibility(View.GONE);
                Bitmap bitmap = QrCodeEncoder.encode(App.getUserInfo().getVcard().getQrCodeInfo(), 500, 500);
                mIvQrcode.setImageBitmap(bitmap);
                break;
            case 2:
                mIvSelectKaihu.setVisibility(View.GONE);
                mIvSelectWechat.setVisibility(View.VISIBLE);
                UserInfo userInfo = App.getUserInfo();
                if (userInfo != null) {
                    // A missing WeChat object and an empty URL both end in the toast asking the
                    // user to complete their profile.
                    String wechatQrcodeUrl = userInfo.getWechat() == null ? null : userInfo.getWechat().getWechatImgUrl();
                    if (TextUtils.isEmpty(wechatQrcodeUrl)) {
                        ToastUtils.showMessage("微信二维码为空，请完善我的资料");
                    } else {
                        // Passing true sends the downloaded image into mIvQrcode rather than into
                        // the background.
                        loadQrcodeImage(getActivity(), wechatQrcodeUrl, true);
                    }
                }
                break;
            case 3:
                ShopApi.SellerDetail sellerInfo = App.getShopSeller();
                // With no seller or an empty seller QR string, nothing changes and no message is
                // shown.
                if (sellerInfo != null && !StringUtils.isEmpty(sellerInfo.getQrcode())) {
                    Bitmap shopBit = QrCodeEncoder.encode(sellerInfo.getQrcode(), 500, 500);
                    mIvQrcode.setImageBitmap(shopBit);
                }
                break;
            case 4:
                FragmentNavigator.startFragmentFromFragmentForResult(this, ChannelSelectFragment.class,
                        101);
                break;
        }
    }

    /**
     * These are the three ids the view binder wires. tv_add_qrcode opens the bottom sheet listing
     * every source instead of choosing one directly.
     */
    @OnClick({R.id.rl_kaihu_qrcode, R.id.rl_wechat_qrcode, R.id.tv_add_qrcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_kaihu_qrcode:
                selectQrcodeSource(1);
                break;
            case R.id.rl_wechat_qrcode:
                selectQrcodeSource(2);
                break;
            case R.id.tv_add_qrcode:
                showPosterOptions();
                break;
        }
    }
    /**
     * Fetches url through Glide on an io thread and decodes the file on the main thread. The
     * bitmap goes into the QR view, or becomes the background when isQrcode is false. The progress
     * dialog is dismissed on success and on failure.
     */
    private void loadQrcodeImage(final Activity activity, final String url, final boolean isQrcode) {
        showProgressDialog();
        Observable.just(url).subscribeOn(Schedulers.io())
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String s) {
                        try {
                            // Integer.MIN_VALUE keeps the image at its original size
                            return Glide.with(activity)
                                    .load(s)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                        } catch (Exception e) {
                            dismissProgressDialog();
                            // Wrapping the exception sends the failure to onError, which shows the
                            // network toast.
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
                        dismissProgressDialog();
                        ToastUtils.showMessage("二维码添加失败, 请检查网络连接是否正常!");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(File file) {
                        dismissProgressDialog();
                        try {
                            // If the downloaded file cannot be decoded, the bitmap is null, and
                            // setting it clears the target view.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            if(isQrcode)
                                mIvQrcode.setImageBitmap(bitmap);
                            else {
                                posterBitmap = bitmap;
                                mIvPoster.setImageBitmap(posterBitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Writes the composed bitmap as a quality-100 JPEG into a new cache file on an io thread, then
     * starts the upload from that same thread.
     */
    private void saveComposedPoster(Bitmap bitmap) {
        Observable.just(bitmap).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        File file = DensityUtil.createCacheFile();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            uploadPoster(file.getPath());
                        } catch (IOException e) {
                            // The failure message is scheduled onto the main thread because the
                            // dialog is a UI object and this callback runs on an io thread.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    if(loadingDialog != null)
                                        loadingDialog.showResult("合成失败", 3);
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Both bitmaps are required. The output is always 750x1334, and the poster is stretched to
     * fill it whatever its own size or aspect.
     */
    private void composePoster(Bitmap poster, Bitmap qrcode) {
        if(poster != null && qrcode != null) {
            loadingDialog = LoadingDialog.create(getActivity()).setContent("正在合成");
            loadingDialog.show();
            final int NEW_WIDTH = 750;
            final int NEW_HEIGHT = 1334;
            Bitmap bitmap = Bitmap.createBitmap(NEW_WIDTH, NEW_HEIGHT, poster.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Rect rect1 = new Rect(0, 0, NEW_WIDTH, NEW_HEIGHT);
            canvas.drawBitmap(poster, null, rect1, null);

            // drag view position and size are relative, scale them to the output size
            int margin = (int) (Math.min(mDlPoster.getDragViewWidth() * NEW_WIDTH, mDlPoster.getDragViewHeight() * NEW_HEIGHT));
            int left = (int) (mDlPoster.getDragViewLeft() * NEW_WIDTH);
            int top = (int) (mDlPoster.getDragViewTop() * NEW_HEIGHT);
            Rect rect2 = new Rect(left, top, left + margin, top + margin);
            canvas.drawBitmap(qrcode, null, rect2, null);
            canvas.save();
            canvas.restore();
            // The preview shows the composed result, and the draggable QR is hidden so it does not
            // appear twice on screen.
            mIvPoster.setImageBitmap(bitmap);
            mIvQrcode.setVisibility(View.INVISIBLE);
            saveComposedPoster(bitmap);
        } else {
            ToastUtils.showMessage("背景图或者二维码图不能为空");
        }
    }

    /**
     * Inflates the custom header into the toolbar, centred. It sets the screen title, shows a back
     * button that leaves the screen, and turns the menu text into the compose button.
     */
    private void setupToolbar(Toolbar mToolbar) {
        View realToolBar = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, mToolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) realToolBar.getLayoutParams();
        params.gravity = Gravity.CENTER;
        mToolbar.addView(realToolBar, params);

        TextView title = (TextView) realToolBar.findViewById(R.id.title);
        title.setText(getName());

        ImageView back = (ImageView) realToolBar.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView composePoster = (TextView) realToolBar.findViewById(R.id.tv_menu);
        composePoster.setVisibility(View.VISIBLE);
        composePoster.setText("合成");
        // throttleFirst drops further taps within one second, so a quick double tap starts only
        // one compose. The QR bitmap is read back from mIvQrcode, so whichever source set it last
        // is the one used.
        RxView.clicks(composePoster)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        BitmapDrawable drawable = (BitmapDrawable) mIvQrcode.getDrawable();
                        if (drawable != null) {
                            Bitmap qrcode = drawable.getBitmap();
                            composePoster(posterBitmap, qrcode);
                        } else {
                            ToastUtils.showMessage("二维码不能为空!");
                        }
                    }
                });
    }

    /**
     * Re-reads the saved JPEG and encodes it to Base64, then uploads it with channelCode. Retries
     * follow TimeoutRetryFunc, and results are delivered on the fragment's handler. The
     * subscription is registered through addSubscription.
     */
    private void uploadPoster(String filePath) {
        Subscription subscription = Observable.just(filePath)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return encodePosterToBase64(s);
                    }
                })
                .flatMap(new Func1<String, Observable<PhpBaseModel>>() {
                    @Override
                    public Observable<PhpBaseModel> call(String base64) {
                        Observable<PhpBaseModel> observable = ApiFactory.createMarketingApi().uploadPictures(base64, channelCode);
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(TimeoutRetryFunc.createRetryFunc())
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<PhpBaseModel>() {
            @Override
            public void call(PhpBaseModel baseModel) {
                // A response that is not successful shows a failure message on the loading dialog.
                if(baseModel.isSuccess()) {
                    // Success and failure each report their own statistic code.
                    reportPhpStatistic("11800010002");
                    if(loadingDialog != null) {
                        loadingDialog.showSuccess("合成成功");
                        // Leaving the screen waits until the success dialog is dismissed. When a
                        // backgroundUrl was passed in, the caller also receives RESULT_OK, and in
                        // every case TaggedValue(109) is posted on the bus afterwards.
                        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if(TextUtils.isEmpty(backgroundUrl)) {
                                    getActivity().onBackPressed();
                                } else {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().onBackPressed();
                                }
                                BusProvider.getBus().post(new TaggedValue(109));
                            }
                        });
                    }
                } else {
                    if(loadingDialog != null)
                        loadingDialog.showResult("合成失败", 3);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                reportPhpStatistic("11800010003");
                if(loadingDialog != null)
                    loadingDialog.showResult("合成失败", 3);
                Logger.debug(throwable.getMessage());
            }
        });
        addSubscription(subscription);
    }

    /**
     * Decodes the file bounded by 750x1334, compresses it as a quality-100 JPEG, and
     * Base64-encodes it with NO_WRAP so there are no line breaks. The result is a JSON array
     * holding that single string, such as ["..."]. An empty path gives null.
     */
    private String encodePosterToBase64(String filePath) {
        if(TextUtils.isEmpty(filePath)) return null;

        List<String> list = new ArrayList<>();
        Bitmap bitmap = ImageUtils.decodeBitmap(750, 1334, filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String encode = Base64.encodeToString(bytes, 0, bytes.length, Base64.NO_WRAP);
        list.add(encode);
        JSONArray jsonArray = new JSONArray(list);
        return jsonArray.toString();
    }

    private void initPosterBackground() {
        // Makes iv_qrcode the draggable child, so that composePoster can read its relative
        // position and size from mDlPoster.
        mDlPoster.setDragViewId(R.id.iv_qrcode);
        if (!TextUtils.isEmpty(backgroundUrl)) {
            loadQrcodeImage(getActivity(), backgroundUrl, false);
        } else {
            pickBackgroundPhoto();
        }
    }

    /**
     * Opens the album for a single picture with the camera offered. The crop is 279:496 with
     * 837x1488 output, exactly three times the aspect, which is close to the 750x1334 composed
     * size. The result returns as request 100.
     */
    private void pickBackgroundPhoto() {
        final Bundle params = new Bundle();
        params.putInt("select_count_mode", 2);
        params.putInt("max_select_count", 1);
        params.putInt("crop_aspectx", 279);
        params.putInt("crop_aspecty", 496);
        params.putInt("crop_outputx", 837);
        params.putInt("crop_outputy", 1488);
        params.putBoolean("show_camera", true);

        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(
                this,
                AlbumFragment.class,
                params,
                100);
    }

    /**
     * Shows a bottom sheet of QR sources. Every option dismisses the sheet before choosing its
     * source.
     */
    public void showPosterOptions() {
        BottomDialog bottomDialog = new BottomDialog.Builder(getActivity())
                .setGravity(R.layout.dialog_bottom_footer)
                .setLayout(R.layout.dialog_qrcode_select)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        List<LoginVerify.Plat> plats = App.getLoginVerify().getPlat_detail();
        // The shop option is shown only when a platform has the shop permission code, and the loop
        // stops at the first match.
        for(LoginVerify.Plat plat : plats) {
            if(plat.getPlat_code() == Constants.PermissionEnum.理财师店铺) {
                TextView dpQrcode = (TextView) dialog.findViewById(R.id.dp_qrcode);
                dpQrcode.setVisibility(View.VISIBLE);
                dpQrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        selectQrcodeSource(3);
                    }
                });
                break;
            }
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.kh_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectQrcodeSource(1);
            }
        });

        dialog.findViewById(R.id.wx_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectQrcodeSource(2);
            }
        });
        dialog.findViewById(R.id.qd_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectQrcodeSource(4);
            }
        });
        bottomDialog.show();
    }
}
