/*
 * Shows a swipeable series of pictures full screen and offers static helpers that other screens
 * call to save or share one picture. onCreate reads the list and flags from the launching Intent,
 * builds a pager of PictureFragments and keeps the indicator text in step with the selected page.
 * savePicture downloads and copies on an IO thread with RxJava, and comes back to the main thread
 * only to toast and notify the media scanner. showShareDialog wires a bottom sheet whose share
 * buttons dismiss it before sharing.
 */
package com.gx.tjyc.ui.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.gx.tjyc.R;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.ui.BaseActivity;
import com.gx.tjyc.ui.album.fullscreen.FullScreenHelper;
import com.gx.tjyc.ui.dialog.BottomDialog;
import com.gx.tjyc.ui.share.ShareContent;
import com.gx.tjyc.ui.share.ShareHelper;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.List;

import de.greenrobot.common.io.FileUtils;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Full-screen pager of pictures, one PictureFragment each. Extras: position, image_urls (the
 * pictures), s_urls (their thumbnails, same order), show_footer (the "n/total" line, shown unless
 * false), menu_visible (share menu on each page), info_visible with info_text_0/1 (two lines of
 * text under the picture).
 */
public class PhotoViewActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mTvIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // apply() then hide() run before the pager is built, so the screen opens already in the
        // helper's hidden state.
        FullScreenHelper fullScreenHelper = FullScreenHelper.create(this, 2);
        fullScreenHelper.apply();
        fullScreenHelper.hide();

        Bundle extras = getIntent().getExtras();
        // Both lists arrive as Serializable extras, so callers must put a serializable List such
        // as ArrayList; image_urls holds Image objects, while s_urls holds plain strings.
        final List<Image> images = (List<Image>) extras.getSerializable("image_urls");
        final List<String> smallUrls = (List<String>) extras.getSerializable("s_urls");
        // Missing keys read as false and 0, so without a position the pager opens on the first
        // picture.
        final boolean menuVisible = extras.getBoolean("menu_visible");
        final int position = extras.getInt("position");

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTvIndicator = (TextView) findViewById(R.id.indicator);
        // show_footer is the only flag read with a true default, so the indicator is hidden only
        // when false is passed.
        mTvIndicator.setVisibility(extras.getBoolean("show_footer", true) ? View.VISIBLE : View.GONE);
        if (extras.getBoolean("info_visible")) {
            findViewById(R.id.rl_show_info).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_info_0)).setText(extras.getString("info_text_0"));
            ((TextView) findViewById(R.id.tv_info_1)).setText(extras.getString("info_text_1"));
        }

        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // A missing or shorter thumbnail list is allowed: with 5 images and 3 thumbnails,
                // pages 3 and 4 get a null thumbnail.
                String small = smallUrls != null && i < smallUrls.size() ? smallUrls.get(i) : null;
                // Only the page at the starting position gets true for the third argument, and it
                // still does when the state adapter recreates that page later.
                return PictureFragment.newInstance(small, images.get(i), i == position, menuVisible);
            }

            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndicator(i, images.size());
            }
        });
        mViewPager.setCurrentItem(position);
        // With position 0 the pager is already on that page, so onPageSelected does not fire; the
        // indicator for the opening page is therefore written here.
        showIndicator(position, images == null ? 0 : images.size());
    }

    private void showIndicator(int position, int count) {
        // Turns the zero-based index into one-based text, so index 2 of 5 shows 3/5.
        mTvIndicator.setText((position + 1) + "/" + count);
    }

    /**
     * Asks whether to save the picture at url; on yes downloads it to a new image file and tells
     * the media store about it.
     */
    public static void showSaveDialog(final Activity activity, final String url) {
        new AlertDialog.Builder(activity)
                .setMessage("请确认是否保存图片到本地?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, and the save then runs in the background.
                        savePicture(activity, url);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private static void savePicture(final Activity activity, String url) {
        // Glide's get() blocks until the file is downloaded, so subscribeOn(Schedulers.io()) keeps
        // that work off the main thread, and observeOn moves the result back for the toast and the
        // broadcast.
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String imageUrl) {
                        try {
                            // downloadOnly with SIZE_ORIGINAL puts the full-size source file in
                            // Glide's cache, and that file is copied out, so the saved picture is
                            // not a resized bitmap.
                            File cacheFile = Glide.with(activity).downloadOnly().load(imageUrl)
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            File file = DensityUtil.createImageFile();
                            FileUtils.copyFile(cacheFile, file);
                            return file;
                        } catch (Exception e) {
                            // Any failure, in either the download or the copy, is wrapped here and
                            // reaches onError below, which toasts and logs it.
                            throw OnErrorThrowable.from(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showMessage("保存图片失败");
                        Logger.error(e);
                    }

                    @Override
                    public void onNext(File file) {
                        // The scan broadcast goes out only after the copy has succeeded, and it
                        // adds the new file to the media store so other apps can see it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        ToastUtils.showMessage("图片已保存至" + file.getPath());
                    }
                });
    }

    /**
     * Offers to share the picture at url to WeChat friends or moments.
     */
    public static void showShareDialog(Activity activity, String url) {
        final ShareContent shareContent = new ShareContent();
        shareContent.setImageUrl(url);
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .setLayout(R.layout.dialog_share)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Both share buttons dismiss the sheet and then pass the same url-only content to
        // ShareHelper.share2; they differ only in the platform name.
        dialog.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareHelper.share2(shareContent, Wechat.NAME, 2);
            }
        });
        dialog.findViewById(R.id.tv_share_wechat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareHelper.share2(shareContent, WechatMoments.NAME, 2);
            }
        });
        bottomDialog.show();
    }
}
