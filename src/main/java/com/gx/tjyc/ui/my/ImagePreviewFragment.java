/*
 * Shows the current user's avatar at full size and lets them replace it. The toolbar gets a
 * centred title, a back arrow and a text menu that opens AlbumFragment for a result under request
 * code 100. The chosen file is uploaded with ImageUploader, and the returned URL is then saved to
 * the server through saveHeadImage. On success the cached UserInfo is updated, the local file is
 * deleted and downloadHeadImg shows the new image, stores a local copy in PaperStore and posts a
 * bus event. A blocking dialog covers the whole sequence.
 */
package com.gx.tjyc.ui.my;

import android.app.Activity;
import android.content.Intent;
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
import com.bumptech.glide.request.target.Target;
import com.gx.tjyc.App;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.album.AlbumFragment;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.dialog.BlockDialog;
import com.gx.tjyc.ui.my.bean.UserInfo;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.ImageUploader;
import com.gx.tjyc.util.JsonMapper;
import com.gx.tjyc.util.PaperStore;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.base.FragmentNavigator;
import com.orhanobut.dialogplus.DialogPlus;

import de.greenrobot.common.io.FileUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 头像预览
 */
public class ImagePreviewFragment extends BaseOssCaptchaFragment {

    /**
     * Filled by the ViewBinder, which also routes taps on this view to onClick.
     */
    @Bind(R.id.iv_preview)
    ImageView mIvPreview;


    /**
     * 加载头像｜默认为用户头像
     */
    private void loadHeadImage() {

        UserInfo userInfo = App.getUserInfo();
        // The URL stays null when there is no cached user or no base section, and then nothing is
        // loaded.
        String url = userInfo != null && userInfo.getBase() != null ? userInfo.getBase().getHeadimgurl() : null;
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.bg_user_image)
                    .into(mIvPreview);
        }
    }

    private void setupToolbar(Toolbar toolbar) {

        // Inflating against the toolbar without attaching makes the params Toolbar.LayoutParams,
        // so the cast below holds and gravity can centre the header.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        toolbar.addView(view, layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getName());
        ImageView imageView = (ImageView) view.findViewById(R.id.back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.tv_menu);
        tv.setVisibility(View.VISIBLE);
        // This menu text starts the avatar change flow through openAlbum.
        tv.setText("更换头像");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

    }

    @Override
    protected String getName() {
        return "头像";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(getToolBar());
        loadHeadImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Matches the request code passed in openAlbum; results for any other code are
                // ignored.
                case 100:
                    Bundle bundle = data.getExtras();
                    // AlbumFragment returns its pick under "select_result"; a null resource means
                    // nothing to upload.
                    Resource resource = (Resource) bundle.getSerializable("select_result");
                    if (resource != null) {
                        uploadHeadImage(resource.getFilePath());
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.iv_preview)
    public void onClick() {
        /**
         * 点击预览的图像
         */
        getActivity().onBackPressed();
    }

    /**
     * 上传图像
     *
     * @param path
     */
    private void uploadHeadImage(final String path) {
        // The dialog is dismissed by the upload error callback and by both handlers of the save
        // request.
        final DialogPlus dialog = BlockDialog.show(getActivity()).setContent("上传中...").show().getDialog();
        ImageUploader.uploadImage(path, "tjyc_android", new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(final String url) {
                // The upload has already succeeded here, so the server is only told the new URL,
                // sent as a JSON body.
                MyApi.HeadSaveForm form = new MyApi.HeadSaveForm();
                form.setHeadimgurl(url);

                String json = JsonMapper.getInstance().toJson(form);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                // The request runs on the io scheduler, and its result is delivered on the
                // fragment's handler so the UI can be touched.
                Subscription subscription = ApiFactory.createMyApi().saveHeadImage(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel model) {
                                // Only a successful save updates the cached user, reloads the
                                // image and removes the local file; otherwise the server message
                                // is shown.
                                if (model.isSuccess()) {
                                    downloadHeadImg(url);
                                    UserInfo userInfo = App.getUserInfo();
                                    userInfo.getBase().setHeadimgurl(url);
                                    App.setUserInfo(userInfo);
                                    ToastUtils.showMessage("保存成功");

                                    // Deleted only after the server accepts the URL, so after a
                                    // failed save the picked file stays on disk.
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                } else {
                                    ToastUtils.showMessage("保存失败：" + model.getMessage());
                                }
                                dialog.dismiss();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A network or parsing error is only logged; no message is shown
                                // before the dialog closes.
                                Logger.debug(throwable.getMessage());
                                dialog.dismiss();
                            }
                        });
                addSubscription(subscription);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showMessage("上传图片失败");
                dialog.dismiss();
            }
        });

    }

    private void openAlbum() {
        Bundle bundle = new Bundle();
        // Asks AlbumFragment for one picture, with the camera offered and 400 passed as both crop
        // sizes.
        bundle.putInt("select_count_mode", 2);
        bundle.putInt("max_select_count", 1);
        bundle.putInt("crop_outputx", 400);
        bundle.putInt("crop_outputy", 400);
        bundle.putBoolean("show_camera", true);
        // Request code 100 must match the case in onActivityResult.
        FragmentNavigator.startFragmentFromFragmentWithArgsForResult(this, AlbumFragment.class, bundle, 100);
    }

    /**
     * 下载头像
     *
     * @param url
     */
    private void downloadHeadImg(final String url) {
        // An empty URL is logged and skipped, so neither the display nor the cache changes.
        if (TextUtils.isEmpty(url)) {
            Logger.debug("ImagePreviewFragment->downloadHeadImg: url==" + url);
            return;
        }

        // Shows the new image right away, while the saved copy below is fetched separately.
        Glide.with(getActivity()).load(url).into(mIvPreview);

        // The download runs on the io scheduler because downloadOnly(...).get() blocks until Glide
        // has the original-size file.
        rx.Observable.just(url).subscribeOn(Schedulers.io()).map(new Func1<String, File>() {
            @Override
            public File call(String url) {
                try {
                    File file = DensityUtil.createImageFile();
                    // The Glide download is copied into a fresh file from
                    // DensityUtil.createImageFile rather than kept in Glide's cache.
                    FileUtils.copyFile(Glide.with(getActivity()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get(), file);
                    return file;
                } catch (Exception e) {
                    dismissProgressDialog();
                    // Wrapping the error sends it to onError below, which only prints the trace.
                    throw OnErrorThrowable.from(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<File>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(final File file) {
                try {
                    // Runs on the main thread. The key is the text after the last slash of the
                    // URL, so a URL ending in /a/b.png is stored as b.png, mapped to the local
                    // file path.
                    PaperStore.save(url.substring(url.lastIndexOf("/") + 1), file.getPath());
                    // Other listeners on the bus learn that the avatar has changed; a failure here
                    // is only printed.
                    BusProvider.getBus().post(new TaggedValue(108));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
