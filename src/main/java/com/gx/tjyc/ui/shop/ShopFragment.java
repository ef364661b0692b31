/*
 * Runs the seller's shop screen. When the view is created, it adds a centred header with a back
 * button, labels the three entry tiles and shows the avatar; on every resume it fetches the seller
 * record and refreshes the name and last-update labels. The avatar goes through a local cache:
 * setupEntries looks in PaperStore for a file path stored under the URL's last path segment. If
 * nothing usable is there, loadAvatar shows the URL through Glide and downloads a copy whose path
 * it saves under the same key. Taps on the edit icon and on most tiles open other fragments
 * through FragmentNavigator.
 */
package com.gx.tjyc.ui.shop;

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
import com.bumptech.glide.request.FutureTarget;
import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.PaperStore;

import de.greenrobot.common.io.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopFragment extends BaseOssCaptchaFragment {

    @Bind(R.id.layout_material)
    View mLayoutMaterial;
    @Bind(R.id.layout_consult)
    View mLayoutConsult;
    @Bind(R.id.layout_data)
    View mLayoutData;
    @Bind(R.id.iv_avatar)
    ImageView mIvAvatar;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_update)
    TextView mTvUpdate;

    private void setupEntries() {
        ImageView material_iv_icon = (ImageView) mLayoutMaterial.findViewById(R.id.iv_icon);
        TextView material_iv_text = (TextView) mLayoutMaterial.findViewById(R.id.iv_text);
        TextView material_iv_text_hint = (TextView) mLayoutMaterial.findViewById(R.id.iv_text_hint);
        material_iv_icon.setImageResource(R.drawable.ic_shop_material);
        material_iv_text.setText("素材中心");
        material_iv_text_hint.setText("CENTER");

        ImageView consult_iv_icon = (ImageView) mLayoutConsult.findViewById(R.id.iv_icon);
        TextView consult_iv_text = (TextView) mLayoutConsult.findViewById(R.id.iv_text);
        TextView consult_iv_text_hint = (TextView) mLayoutConsult.findViewById(R.id.iv_text_hint);
        consult_iv_icon.setImageResource(R.drawable.ic_shop_consult);
        consult_iv_text.setText("咨询中心");
        // Only the consult tile gets grey text, and onClick has no case for layout_consult, so
        // tapping it opens nothing.
        consult_iv_text.setTextColor(0xFF999999);
        consult_iv_text_hint.setText("CONSULTATION");

        ImageView data_iv_icon = (ImageView) mLayoutData.findViewById(R.id.iv_icon);
        TextView data_iv_text = (TextView) mLayoutData.findViewById(R.id.iv_text);
        TextView data_iv_text_hint = (TextView) mLayoutData.findViewById(R.id.iv_text_hint);
        data_iv_icon.setImageResource(R.drawable.ic_shop_data);
        data_iv_text.setText("数据统计");
        data_iv_text_hint.setText("DATA");

        UserInfo.Base base =
            App.getUserInfo().getBase();
        // With no base record or no avatar URL the method returns early, and the avatar view keeps
        // what the layout gave it.
        if (base == null) return;
        String url = base.getHeadimgurl();
        if (TextUtils.isEmpty(url)) return;
        // Use the locally cached avatar if one was stored for this file name
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        // The key is the part after the last slash: for a URL ending in /head/u42.png it is
        // u42.png, and with no slash lastIndexOf gives -1, so the whole URL becomes the key.
        // loadAvatar's onNext builds the key the same way, and the two must stay identical.
        String filePath =
            (String) PaperStore.load(fileName);
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // A null bitmap, from a missing or undecodable file, falls through to loadAvatar,
            // which downloads the image again and saves a new path.
            if (bitmap != null) {
                mIvAvatar.setImageBitmap(ImageUtils.toCircleBitmap(bitmap));
                return;
            }
        }
        loadAvatar(url);
    }

    /**
     * Inflating with the toolbar as parent but not attaching it gives the header
     * Toolbar.LayoutParams, which makes the cast and the gravity change possible before addView.
     */
    private void addToolbarHeader(Toolbar toolbar) {

        LayoutInflater inflater =
            getActivity().getLayoutInflater();

        View mainToolbarHeader =
            inflater.inflate(R.layout.layout_main_header, toolbar, false);

        Toolbar.LayoutParams layoutParams =
            (Toolbar.LayoutParams) mainToolbarHeader.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(mainToolbarHeader, layoutParams);

        TextView textView =
            (TextView) mainToolbarHeader.findViewById(R.id.title);
        // The header title shows getName().
        textView.setText(getName());

        ImageView backButton =
            (ImageView) mainToolbarHeader.findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Display and caching run separately. Glide puts the image on screen right away, and the Rx
     * chain only fills the local cache for the next setupEntries.
     */
    private void loadAvatar(final String url) {
        if (TextUtils.isEmpty(url)) return;
        GlideHelper
            .with(getActivity())
            .load(url)
            .placeholder(R.drawable.bg_user_image)
            .circleCrop()
            .into(mIvAvatar);

        // Download the original image in the background and remember its local path
        Observable
            .just(url)
            .subscribeOn(Schedulers.io())
            .map(new Func1<String, File>() {
                @Override
                public File call(String url) {
                    File outputFile = null;
                    try {
                        outputFile = DensityUtil.createCacheFile();
                        FutureTarget<File> future = Glide
                            .with(getActivity())
                            .load(url)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        // future.get() blocks until Glide has the file; this runs off the main
                        // thread because subscribeOn moved the map to the io scheduler.
                        File src = future.get();
                        // The stored path points at this copy in outputFile, not at Glide's own
                        // cached file.
                        FileUtils.copyFile(src, outputFile);
                    } catch (Exception e) {
                        // Any failure is wrapped by OnErrorThrowable, so the stream ends in
                        // onError, which only prints the trace. Nothing is saved, and the image
                        // Glide already shows stays.
                        dismissProgressDialog();
                        throw OnErrorThrowable.from(e);
                    }
                    return outputFile;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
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
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        // observeOn moved this callback to the main thread, so the path is saved
                        // there under the key that setupEntries reads.
                        PaperStore.save(fileName, file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    private void loadSellerInfo() {
        // The request runs on the io scheduler, and results arrive on the fragment's handler.
        // retry sits after observeOn and resubscribes the whole chain when TimeoutRetryFunc allows
        // it.
        addSubscription(
            ApiFactory
                .createShopApi()
                .getSellerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.from(getHandler()))
                .retry(TimeoutRetryFunc.createRetryFunc())
                .subscribe(
                    new Action1<DataModel<ShopApi.Seller>>() {
                        @Override
                        public void call(DataModel<ShopApi.Seller> sellerDataModel) {
                            // A reply that is not a success is ignored, so the labels keep their
                            // previous text.
                            if (sellerDataModel.isSuccess()) {
                                ShopApi.SellerDetail sellerDetail = sellerDataModel.getData().getDetail();
                                App.setShopSeller(sellerDetail);
                                // If last_update_time is null, Java string concatenation shows the
                                // word null after the prefix.
                                mTvUpdate.setText("店铺最近更新时间：" + sellerDetail.getLast_update_time());
                                mTvName.setText(sellerDetail.getNickname());
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only logged, and the labels keep their previous text.
                            Logger.debug(throwable.getMessage());
                        }
                    }
                )
        );
    }

    @Override
    protected String getName() {
        return "理财师店铺";
    }

    /**
     * Five ids are routed here but only four have cases.
     */
    @OnClick({R.id.iv_edit, R.id.layout_data, R.id.layout_say, R.id.layout_material, R.id.layout_consult})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_edit: {
                Bundle bundle = new Bundle();
                // The edit screen receives its button label through the BUTTON_TEXT argument.
                bundle.putString("BUTTON_TEXT", "保存");
                FragmentNavigator.startFragmentWithArgs(this.getActivity(), ActiveFragment.class, bundle);
            }
            break;

            case R.id.layout_data: {
                FragmentNavigator.startFragment(this.getActivity(), DataFragment.class);
            }
            break;

            case R.id.layout_say: {
                FragmentNavigator.startFragmentFromFragment(this, FPlannerSayMainFragment.class);
            }
            break;

            case R.id.layout_material: {
                FragmentNavigator.startFragmentFromFragment(this, MaterialListFragment.class);
            }
            break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    /**
     * Loading here, not once at creation, refreshes the labels each time the screen comes back,
     * for example after editing in ActiveFragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSellerInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps need the created view and its bound fields, so they run after
        // super.onViewCreated.
        addToolbarHeader(getToolBar());
        setupEntries();
    }
}
