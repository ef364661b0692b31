/*
 * Shows a QR code built from the current shop seller's qrcode string and lets the user save it as
 * a picture. Once the view is created, a centered title header with a back button is added to the
 * toolbar. loadQrcode then encodes the string into a 500 by 500 bitmap off the main thread and
 * puts it into mIvQrcode. Tapping save reads the bitmap back from that ImageView, and saveBitmap
 * writes it as a JPEG file on an IO thread and toasts the outcome.
 */
package com.gx.tjyc.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.qrcode.encoding.QrCodeEncoder;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 显示理财师店铺二维码图片界面
 */
public class ShopQrcodeFragment extends BaseOssCaptchaFragment{
    @Bind(R.id.iv_qrcode)
    ImageView mIvQrcode;

    /**
     * 生成并显示二维码
     */
    private void loadQrcode() {
        // An empty qrcode string skips encoding entirely, so this method sets no bitmap on
        // mIvQrcode.
        String qrcode = App.getShopSeller().getQrcode();
        if (!StringUtils.isEmpty(qrcode)) {
            // Encoding runs on an IO thread and only the finished bitmap crosses to the main
            // thread, where setImageBitmap must be called.
            Observable.just(qrcode)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, Bitmap>() {
                        @Override
                        public Bitmap call(String url) {
                            return QrCodeEncoder.encode(url, 500,500);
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

    /**
     * 保存二维码图片
     */
    private void saveBitmap(Bitmap bitmap) {
        final Context appContext = getActivity().getApplicationContext();
        rx.Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // DensityUtil.createImageFile chooses the target file, and quality 100 in
                        // the compress call below asks for the least lossy JPEG output.
                        File file = DensityUtil.createImageFile();
                        FileOutputStream fos;
                        try {
                            fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                            fos.flush();
                            fos.close();

                            // The media scanner broadcast makes the saved file show up in the
                            // system gallery; it is sent through the application context captured
                            // before the write, so the fragment need not still be attached.
                            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            ToastUtils.showMessage("该图片已被保持至"+ file.getPath());
                        } catch (IOException e) {
                            // Any IOException from opening, writing or closing the stream lands
                            // here, so the media scan broadcast and the success toast are skipped.
                            ToastUtils.showMessage("保存失败");
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setupToolbar(Toolbar toolbar) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflating with the toolbar as parent but without attaching gives the header
        // Toolbar.LayoutParams, which makes the cast and the centered gravity below work.
        View header = inflater.inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) header.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        toolbar.addView(header, lp);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(getName());

        ImageView backView = (ImageView) header.findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon hands off to the host activity's back handling, the same path the
                // system back key takes.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected String getName() {
        return "理财师店铺";
    }

    @OnClick(R.id.tv_save)
    public void onClick() {
        // 保存到系统相册
        BitmapDrawable drawable = (BitmapDrawable) mIvQrcode.getDrawable();
        // When the image view has no drawable, for example before loadQrcode's bitmap has arrived,
        // nothing is saved and the user is told the code is empty.
        if (drawable != null) {
            saveBitmap(drawable.getBitmap());
        } else {
            ToastUtils.showMessage("二维码不能为空!");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return inflater.inflate(R.layout.fragment_shop_qrcode, parent,false);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        setupToolbar(getToolBar());

        // Loading starts only after the view exists, because onNext writes straight into
        // mIvQrcode.
        loadQrcode();
    }
}
