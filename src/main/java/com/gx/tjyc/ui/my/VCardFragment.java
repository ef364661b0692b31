/*
 * Displays the user's contact details with a QR code encoded from the vcard string, without the
 * save or share actions of the open-account screen. On view creation, the text fields are filled
 * directly from App's stored user info. The QR bitmap is produced on an IO thread and set on the
 * main thread.
 */
package com.gx.tjyc.ui.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.qrcode.encoding.QrCodeEncoder;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.my.bean.UserInfo;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VCardFragment extends BaseOssCaptchaFragment {
    @Bind(R.id.iv_vcard)
    ImageView mIvVcard;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_dept)
    TextView mTvDept;
    @Bind(R.id.tv_telephone)
    TextView mTvTelephone;
    @Bind(R.id.tv_email)
    TextView mTvEmail;

    public static VCardFragment newInstance() {
        return new VCardFragment();
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_v_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated because loadUserInfo writes to the @Bind view fields.
        loadUserInfo();
    }

    /**
     * Fields are set only when both the user info and its base exist. No QR code is shown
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

            //显示二维码
            String qrCodeUrl = userInfo.getVcard() != null ? userInfo.getVcard().getVcardString() : null;
            // Unlike the open-account screen, which encodes getQrCodeInfo, this screen encodes
            // getVcardString. A missing or empty string skips the image entirely.
            if (!StringUtils.isEmpty(qrCodeUrl)) {
                // QR encoding of a 500 by 500 bitmap runs on an IO scheduler. The result is
                // delivered on the main thread, where ImageView may be changed.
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
                                mIvVcard.setImageBitmap(bitmap);
                            }
                        });
            }
        }
    }
}
