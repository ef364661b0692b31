/*
 * Shows the signed-in user's name, department, phone and email next to a QR code built from the
 * user's vcard data, and lets the user save or share that code. On view creation, loadUserInfo
 * fills the text views from App's user info and encodes the code on an IO thread, then posts the
 * bitmap to the main thread. A long press on the code opens a confirmation dialog whose positive
 * button hands the bitmap to saveQrCode, which writes a JPEG and asks the media scanner to index
 * it. Tapping the invite image records a statistic and opens a bottom sheet that shares a link to
 * one of two platforms.
 */
package com.gx.tjyc.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.qrcode.encoding.QrCodeEncoder;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.ui.share.ShareContent;
import com.gx.tjyc.ui.share.ShareHelper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OpenAccountFragment extends BaseOssCaptchaFragment {

    public static OpenAccountFragment newInstance() {
        return new OpenAccountFragment();
    }

    @Override
    protected String getName() {
        return  null;
    }

    /**
     * The generated binder attaches this handler to the invite image. The statistic is reported
     * before the share sheet opens.
     */
    @OnClick(R.id.iv_invited_open_account)
    public void onClick() {
        reportPhpStatistic("9900030003");
        shareQrCode();
    }

    @Bind(R.id.iv_open_account)
    ImageView mIvOpenAccount;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_dept)
    TextView mTvDept;
    @Bind(R.id.tv_telephone)
    TextView mTvTelephone;
    @Bind(R.id.tv_email)
    TextView mTvEmail;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // loadUserInfo writes into the @Bind view fields, so it is called only after
        // super.onViewCreated, once the content view exists.
        super.onViewCreated(view, savedInstanceState);
        loadUserInfo();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_open_account, container, false);
    }

    /**
     * Fields are filled only when both the user info and its base exist. No QR code is shown
     * when getVcard() is absent.
     */
    private void loadUserInfo() {
        UserInfo userInfo = App.getUserInfo();
        if (userInfo != null) {
            UserInfo.Base base = userInfo.getBase();
            if (base != null) {
                mTvName.setText(base.getUsername());
                mTvDept.setText(base.getDeptName());
                mTvTelephone.setText(base.getMobile());
                mTvEmail.setText(base.getEmail());
            }
            // 显示二维码
            String qrCodeUrl = userInfo.getVcard() != null ? userInfo.getVcard().getQrCodeInfo() : null;
            // An empty code string skips encoding, so the image view keeps whatever the layout
            // gave it.
            if (!StringUtils.isEmpty(qrCodeUrl)) {
                // Encoding a 500 by 500 pixel bitmap runs on an IO scheduler thread. observeOn
                // moves the result back to the main thread, because ImageView may only be changed
                // there.
                Observable.just(qrCodeUrl)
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
                            public void onNext(final Bitmap bitmap) {
                                mIvOpenAccount.setImageBitmap(bitmap);
                            }
                        });
            }

            // The long-press listener is installed whenever user info exists, even when no code
            // was encoded. The empty-drawable branch below covers that case.
            mIvOpenAccount.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // setImageBitmap stores the code as a BitmapDrawable, which is what this cast
                    // expects. When no drawable is set, a toast appears instead of the dialog.
                    final BitmapDrawable d = (BitmapDrawable) mIvOpenAccount.getDrawable();
                    if (d != null) {
                        final Bitmap bitmap = d.getBitmap();
                        showSaveDialog(bitmap);
                    } else {
                        ToastUtils.showMessage("二维码不能为空!");
                    }
                    // Returning false reports the long press as not consumed by this listener.
                    return false;
                }
            });

        }
    }

    /**
     * 保存 QrCode 至本地
     */
    private void saveQrCode(final Bitmap bitmap) {
        // The file is written on an IO thread. The broadcast and toast run on the main thread,
        // since they use the activity and show UI.
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Bitmap, File>() {
                    @Override
                    public File call(Bitmap bitmap) {
                        File file = DensityUtil.createImageFile();
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file);
                            // Quality 100 is the top of the 0 to 100 range that Bitmap.compress
                            // accepts.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showMessage("保存图片失败, 请检查网络连接是否正常!");
                        Logger.error(e);
                    }

                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to index the new file so
                    // gallery apps can list it. This requires getActivity() to be non-null, that
                    // is, the fragment must still be attached when the write finishes.
                    @Override
                    public void onNext(File file) {
                        // 通知系统多媒体更新
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        ToastUtils.showMessage("该图片已被保持至" + file.getPath());
                    }
                });
    }

    /**
     * 分享 二维码
     */
    private void shareQrCode() {
        // Title and text come from the vcard only when the base username is non-empty. For
        // example, an empty username gives the fixed default title and text. The share URL is the
        // vcard's QR code info in both cases.
        ShareContent shareContent = new ShareContent();
        if (!StringUtils.isEmpty(App.getUserInfo().getBase().getUsername())) {
            shareContent.setTitle(App.getUserInfo().getVcard().getShareTitle());
            shareContent.setText(App.getUserInfo().getVcard().getShareContent());
        } else {
            shareContent.setTitle("微名片");
            shareContent.setText("示例公司专属为你服务");
        }
        shareContent.setUrl(App.getUserInfo().getVcard().getQrCodeInfo());
        showShareDialog(shareContent);
    }

    public void showSaveDialog(final Bitmap bitmap) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("请确认是否保存二维码到本地?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, and the file is then written in the background
                        // by saveQrCode.
                        dialog.dismiss();
                        saveQrCode(bitmap);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // AlertDialog creates its buttons only when it is shown, so getButton would return null
        // earlier. That is why the tinting is done in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#E79F38"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"));
            }
        });
        dialog.show();
    }

    public void showShareDialog(final ShareContent shareContent) {
        // A BottomDialog built from the share layout. Its DialogPlus is needed both to find the
        // option views and to dismiss the sheet.
        BottomDialog bottomDialog = new BottomDialog.Builder(getActivity())
                .setGravity(R.layout.dialog_bottom_footer)
                .setLayout(R.layout.dialog_share)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share option closes the sheet first, then passes the same ShareContent to
                // ShareHelper.share2 with that platform's name.
                dialog.dismiss();
                ShareHelper.share2(shareContent, Wechat.NAME, 4);
            }
        });

        dialog.findViewById(R.id.tv_share_wechat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareHelper.share2(shareContent, WechatMoments.NAME, 4);
            }
        });
        bottomDialog.show();
    }
}
