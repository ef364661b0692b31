/*
 * Shows the signed-in user's profile screen: name, department and a round avatar in a collapsing
 * header, above a three-page ViewPager whose tabs use custom icon views. onViewCreated wires the
 * settings button and builds the tabs. The avatar is decoded from a local file when PaperStore
 * holds a path for it. Otherwise Glide loads it while a background RxJava chain downloads the
 * original and records that path. Bus events reload the user info or open the album picker, whose
 * chosen image is uploaded and announced on the bus. Header collapsing is on only in multi-window
 * mode, and five quick taps on the user name show a version dialog outside release builds.
 */
package com.gx.tjyc.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.dialogplus.DialogPlus;
import de.greenrobot.common.io.FileUtils;
import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.Constants;
import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.base.view.viewpager.CirclePageIndicator;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StatusBarUtil;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.ImageUploader;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的页面
 */
public class MyFragment extends BaseOssCaptchaFragment {
    /**
     * Elapsed-realtime of the previous user-name tap, compared with the next tap to count quick
     * successive taps.
     */
    private long lastClickTime;
    @Bind(R.id.iv_setting)
    ImageView mIvSetting;
    @Bind(R.id.img_user_image)
    ImageView mImgUserImage;
    @Bind(R.id.tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.tv_user_detp1)
    TextView mTvUserDetp1;
    @Bind(R.id.tl_my_tablayout)
    TabLayout mTlMyTablayout;
    @Bind(R.id.vp_my_viewpager)
    ViewPager mVpMyViewpager;
    @Bind(R.id.indicator)
    CirclePageIndicator mIndicator;
    /**
     * Header whose scroll flags enableCollapse and disableCollapse switch.
     */
    @Bind(R.id.ctl_my_info)
    CollapsingToolbarLayout mCtlMyInfo;

    // 默认模式
    private int[] normalIcons = {
            R.drawable.ic_me_khmp_normal,
            R.drawable.ic_me_grmp_normal,
            R.drawable.ic_me_wxmp_normal
    };
    // 选中模式
    private int[] selectedIcons = {
            R.drawable.ic_me_khmp_selected,
            R.drawable.ic_me_grmp_selected,
            R.drawable.ic_me_wxmp_selected
    };
    // 连续点击用户名的次数
    private int clickCount = 1;

    @Override
    protected String getName() {
        return "我的";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    /**
     * Both helpers dereference the bound view fields, so those must already be set when this runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSettingClick();
        initViews();
    }

    /**
     * On API 24 and later the header follows the current multi-window state, because
     * onMultiWindowModeChanged reports only changes. Older devices lack multi-window mode, so
     * collapsing is always off there.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applyWindowMode(getActivity().isInMultiWindowMode());
        } else {
            disableCollapse();
        }
    }

    /**
     * Nothing changes when the user info, its base or the head image URL is missing. The avatar
     * cache key is the URL's last path segment: a URL ending in /abc.jpg is looked up as abc.jpg,
     * the same key loadHeadImage saves under.
     */
    private void loadUserInfo() {
        UserInfo userInfo = App.getUserInfo();
        if (userInfo != null) {
            UserInfo.Base base = userInfo.getBase();
            if (base != null) {
                mTvUserName.setText(base.getUsername());
                mTvUserDetp1.setText(base.getDeptName());
                String headImgUrl = base.getHeadimgurl();
                if (!TextUtils.isEmpty(headImgUrl)) {
                    // With no slash, lastIndexOf gives -1, so the +1 yields 0 and the whole URL
                    // becomes the key.
                    String result = (String) PaperStore.load(headImgUrl.substring(headImgUrl.lastIndexOf("/") + 1));
                    if (!TextUtils.isEmpty(result)) {
                        // A stored path whose file is gone or undecodable makes decodeFile return
                        // null, and the image is then fetched from the network.
                        Bitmap bitmap = BitmapFactory.decodeFile(result);
                        if (bitmap != null) {
                            mImgUserImage.setImageBitmap(ImageUtils.toCircleBitmap(bitmap));
                        } else {
                            loadHeadImage(headImgUrl);
                        }
                    } else {
                        loadHeadImage(headImgUrl);
                    }
                }
            }
        }
    }

    private void initViews() {
        // The settings icon is pushed down by the status bar's height so it is not drawn under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvSetting.getLayoutParams();
            params.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            mIvSetting.setLayoutParams(params);
        }
        loadUserInfo();
        // Titles, fragments and tab views line up by index 0 to 2. The tab listeners match these
        // exact title strings, so renaming a title means changing it there and in createTabView
        // too.
        List<String> titles = new ArrayList<>();
        titles.add("开户名片");
        titles.add("个人名片");
        titles.add("微信名片");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(OpenAccountFragment.newInstance());
        fragments.add(VCardFragment.newInstance());
        fragments.add(WechatCodeFragment.newInstance());
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
        mVpMyViewpager.setAdapter(fragmentTabAdapter);
        mVpMyViewpager.setCurrentItem(0);
        mVpMyViewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mIndicator.setViewPager(mVpMyViewpager);
        // The tabs are created here from the adapter's titles, so the custom views and listener
        // can be attached only after this call.
        mTlMyTablayout.setupWithViewPager(mVpMyViewpager);
        setupTabIcons();
        setupTabListener();
    }

    private void bindSettingClick() {
        mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragment(getActivity(), SettingFragment.class);
            }
        });
    }

    /**
     * getTabAt returns null for a missing index, so this relies on exactly the three tabs created
     * from the adapter.
     */
    private void setupTabIcons() {
        mTlMyTablayout.getTabAt(0).setCustomView(createTabView(0));
        mTlMyTablayout.getTabAt(1).setCustomView(createTabView(1));
        mTlMyTablayout.getTabAt(2).setCustomView(createTabView(2));
    }

    private void setupTabListener() {
        mTlMyTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateSelectedTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateUnselectedTab(tab);
            }

            // Reselecting the current tab needs no visual change, so nothing happens.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 根据tags创建不同的tabView
     *
     * @param position 要创建的tabView标签
     */
    public View createTabView(int position) {
        // Position 0 starts highlighted with the selected icon and white text, matching
        // setCurrentItem(0) in initViews. Any position other than 0 or 1 takes the third tab's
        // look.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab_mine, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        if (position == 0) {
            icon.setImageResource(selectedIcons[0]);
            title.setText("开户名片");
            title.setTextColor(getResources().getColor(R.color.white));
        } else if (position == 1) {
            icon.setImageResource(normalIcons[1]);
            title.setText("个人名片");
            title.setTextColor(getResources().getColor(R.color.white_alpha_60));
        } else {
            icon.setImageResource(normalIcons[2]);
            title.setText("微信名片");
            title.setTextColor(getResources().getColor(R.color.white_alpha_60));
        }
        return view;
    }

    /**
     * Tab选中状态之后的变化
     *
     * @param tab 选中的tab
     */
    private void updateSelectedTab(TabLayout.Tab tab) {
        // Matching is by tab.getText(), which comes from the adapter titles; any text other than
        // the first two is treated as the third tab. Each branch also reports its own statistic
        // code.
        View customView = tab.getCustomView();
        ImageView icon = (ImageView) customView.findViewById(R.id.iv_icon);
        TextView title = (TextView) customView.findViewById(R.id.tv_title);
        title.setTextColor(getResources().getColor(R.color.white));
        if (tab.getText().equals("开户名片")) {
            reportPhpStatistic("9900030004");
            icon.setImageResource(selectedIcons[0]);
            // Keeps the pager on the page of a tapped tab; when the pager drove the selection it
            // is already on that page.
            mVpMyViewpager.setCurrentItem(0);
        } else if (tab.getText().equals("个人名片")) {
            reportPhpStatistic("9900030007");
            icon.setImageResource(selectedIcons[1]);
            mVpMyViewpager.setCurrentItem(1);
        } else {
            reportPhpStatistic("9900030005");
            icon.setImageResource(selectedIcons[2]);
            mVpMyViewpager.setCurrentItem(2);
        }
    }

    /**
     * Tab非选中状态
     *
     * @param tab 取消选中的tab
     */
    private void updateUnselectedTab(TabLayout.Tab tab) {
        // Gives the tab leaving selection dimmed text and its normal icon, matching it by title as
        // updateSelectedTab does.
        View customView = tab.getCustomView();
        ImageView icon = (ImageView) customView.findViewById(R.id.iv_icon);
        TextView title = (TextView) customView.findViewById(R.id.tv_title);
        title.setTextColor(getResources().getColor(R.color.white_alpha_60));
        if (tab.getText().equals("开户名片")) {
            icon.setImageResource(normalIcons[0]);
            mVpMyViewpager.setCurrentItem(0);
        } else if (tab.getText().equals("个人名片")) {
            icon.setImageResource(normalIcons[1]);
            mVpMyViewpager.setCurrentItem(1);
        } else {
            icon.setImageResource(normalIcons[2]);
            mVpMyViewpager.setCurrentItem(2);
        }
    }

    // 显示头像，并在后台下载原图到本地文件，以文件名为键保存本地路径
    private void loadHeadImage(final String url) {
        if (!TextUtils.isEmpty(url)) {
            // Glide shows the placeholder and then the network image, so the avatar appears
            // without waiting for the download below.
            GlideHelper.with(getActivity()).load(url).placeholder(R.drawable.bg_user_image).centerCrop().into(mImgUserImage);
            // The download runs on an io thread: downloadOnly(...).get() blocks there until Glide
            // holds the original-size file, which is then copied into a new cache file.
            Observable.just(url).subscribeOn(Schedulers.io()).map(new Func1<String, File>() {
                @Override
                public File call(String url) {
                    try {
                        File file = DensityUtil.createCacheFile();
                        FileUtils.copyFile(Glide.with(getActivity()).load(url)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), file);
                        return file;
                    } catch (Exception e) {
                        dismissProgressDialog();
                        // Wrapping the exception routes it to onError, which only prints it.
                        // Nothing is saved, so the next load goes to the network again.
                        throw OnErrorThrowable.from(e);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(File compressFile) {
                    try {
                        // Runs on the main thread because of observeOn. The key is the URL's last
                        // path segment, the same key loadUserInfo reads, so the next load decodes
                        // this file instead of downloading.
                        PaperStore.save(url.substring(url.lastIndexOf("/") + 1), compressFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.debug("MyFragment->downloadHeadImg: url==" + url);
        }
    }

    /**
     * 多窗口，全屏切换
     *
     * @param multiWindowMode 是否多模式
     */
    private void applyWindowMode(boolean multiWindowMode) {
        if (multiWindowMode) {
            enableCollapse();
        } else {
            disableCollapse();
        }
    }

    private void enableCollapse() {
        // The cast requires the collapsing layout to sit directly inside an AppBarLayout.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCtlMyInfo.getLayoutParams();
        params.setScrollFlags(19);
        // Reassigning the params makes the new scroll flags take effect.
        mCtlMyInfo.setLayoutParams(params);
    }

    private void disableCollapse() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCtlMyInfo.getLayoutParams();
        // With no scroll flags the header stays in place instead of scrolling away with the
        // content.
        params.setScrollFlags(0);
        mCtlMyInfo.setLayoutParams(params);
    }

    private void showVersionDialog() {
        // Counts taps less than 500 ms apart, and a slower tap restarts the count at 1. Example:
        // taps at 0, 300, 600, 900 and 1200 ms give counts 1 to 5, so the fifth tap reaches the
        // dialog branch.
        long clickTime = SystemClock.elapsedRealtime();
        if (clickTime - lastClickTime < 500) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = clickTime;
        if (clickCount >= 5) {
            // The count resets whether or not the dialog is shown, so in release builds the taps
            // have no visible effect.
            clickCount = 1;
            if (Constants.environment != Constants.EnvironmentEnum.RELEASE) {
                // 获取当前app环境编译时间
                ApplicationInfo appInfo = null;
                try {
                    // A failed lookup is only printed; appInfo stays null and the build time shows
                    // as empty.
                    appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // BUILD_TIME comes from the application's manifest meta-data. A missing bundle or
                // key puts an empty string in the text instead of null.
                String buildTime = (appInfo != null && appInfo.metaData != null
                        && appInfo.metaData.getString("BUILD_TIME") != null)
                        ? appInfo.metaData.getString("BUILD_TIME") : "";
                String content = "Version:" + DensityUtil.getVersionName(getActivity()) + "\n"
                        + "Build time:" + buildTime + "\n"
                        + "Environment:" + Constants.environment.name();
                CenterDialog.show(getActivity(), "版本信息", content,
                        false, null,
                        null, "确定",
                        new com.orhanobut.dialogplus.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Runs when the window enters or leaves multi-window mode, keeping the header in step with the
     * state that onResume applied.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        applyWindowMode(isInMultiWindowMode);
    }

    /**
     * Both the avatar and the user name reach this through the debounced listeners. A tap on the
     * avatar opens the profile page, and a tap on the name counts toward the version dialog.
     */
    @OnClick({R.id.img_user_image, R.id.tv_user_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_image:
                FragmentNavigator.startFragmentFromFragment(this, MyInfoFragment.class);
                break;
            case R.id.tv_user_name:
                showVersionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the album picker that onNotify opens with request code 100. The chosen image is
     * uploaded under a progress dialog. On success the remote URL is posted on the bus as code
     * 119; on failure a toast is shown. Other result codes or request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Resource resource = (Resource) data.getExtras().getSerializable("select_result");
                    if (resource != null) {
                        showProgressDialog();
                        ImageUploader.uploadImage(resource.getFilePath(), "tjyc_android", new ImageUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String remoteUrl) {
                                dismissProgressDialog();
                                BusProvider.getBus().post(new TaggedValue(119, remoteUrl));
                            }

                            @Override
                            public void onError(String message) {
                                dismissProgressDialog();
                                ToastUtils.showMessage("上传图片失败");
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    @Override
    public void onNotify(TaggedValue taggedValue) {
        // Codes other than 108 and 118 are ignored.
        switch (taggedValue.getCode()) {
            case 108: // 刷新iv 显示
                loadUserInfo();
                break;
            case 118://打开相册
                // Asks the picker for one image cropped to 400 by 400, with a camera entry; the
                // result comes back to onActivityResult under request code 100.
                Bundle bundle = new Bundle();
                bundle.putInt("select_count_mode", 2);
                bundle.putInt("max_select_count", 1);
                bundle.putInt("crop_outputx", 400);
                bundle.putInt("crop_outputy", 400);
                bundle.putBoolean("show_camera", true);
                FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, AlbumFragment.class, bundle, 100);
                break;
            default:
                break;
        }
    }
}
