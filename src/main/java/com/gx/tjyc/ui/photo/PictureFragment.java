/*
 * Shows one image full screen. A thumbnail URL is drawn into a backing view while the original
 * loads. The original goes through Glide into a zoomable PhotoView, or, when one side is more than
 * twice the other, it is downloaded to a cache file and shown in a subsampling view. An OkHttp
 * client whose network interceptor wraps each response body reports read progress to a listener,
 * and that listener toggles the progress overlay for the original URL only. The client is put into
 * the Glide registry before any load starts, so the order of steps in onViewCreated matters.
 */
package com.gx.tjyc.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.gx.tjyc.R;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util.GlideHelper;
import com.gx.tjyc.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureFragment extends Fragment {
    @Bind(R.id.iv_menu)
    ImageView mIvMenu;
    @Bind(R.id.animation)
    PhotoView photoView;
    @Bind(R.id.back_animation)
    ImageView backView;
    @Bind(R.id.progress)
    LinearLayout mProgressLayout;
    @Bind(R.id.long_imageView)
    SubsamplingScaleImageView longImageView;
    /**
     * A new client is built in each onViewCreated and handed to Glide's registry; it is the only
     * route by which download progress reaches this fragment.
     */
    private OkHttpClient client;
    /**
     * Holds the background download of a long image so onDestroyView can cancel it; it stays null
     * when the file is already cached or the image is not long.
     */
    private Subscription mLongImageSubscription;

    /**
     * Packs the thumbnail URL, the image and both flags under the keys that onViewCreated reads
     * back; putSerializable requires Image to be Serializable.
     */
    public static PictureFragment newInstance(String small, Image image, boolean animationIn,boolean menuVisible) {
        final PictureFragment f = new PictureFragment();

        final Bundle args = new Bundle();
        args.putString("key_small", small);
        args.putSerializable("key_large", image);
        args.putBoolean("key_animation_in", animationIn);
        args.putBoolean("key_menu_visible", menuVisible);
        f.setArguments(args);

        return f;
    }

    /**
     * Called on the thread that reads the response body, not on the UI thread, once for each read
     * of a wrapped body.
     */
    interface ProgressListener {
        void onProgress(String url, long bytesRead, long contentLength, boolean done);
    }

    /**
     * Wraps a response body so that each read through its source reports the running byte count;
     * content type and length are passed straight through from the wrapped body.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private Request request;
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(Request request, ResponseBody body, ProgressListener listener) {
            this.request = request;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapper is created once and cached, so repeated source() calls share one buffer
            // and one running total instead of starting a new count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(body.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytes = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // A result of -1 means the stream is exhausted: it adds nothing to the total
                    // and is reported as done, e.g. reads of 8192 and 1808 bytes followed by -1
                    // report 8192, then 10000, then 10000 done.
                    long bytesRead = super.read(sink, byteCount);
                    totalBytes += bytesRead != -1 ? bytesRead : 0;
                    listener.onProgress(request.url().toString(), totalBytes, body.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Shows a file from the cache in the subsampling view, scaled so its width fills the screen;
     * called directly when the file already exists, or from onNext after a download.
     */
    private void showLongImage(final File file,final String originalUrl) {
        // The overlay goes once the file is here, whether it came from the cache or from a
        // download whose progress another fragment's client reported.
        mProgressLayout.setVisibility(View.INVISIBLE);
        //只读取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            Logger.error(e);
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        }
        // The scale that fits the image width to the screen, e.g. a 1080-pixel screen over a
        // 540-pixel-wide image gives 2.0; it is used both as the double-tap target and as the
        // starting scale.
        float doubleTabZoom = (float) DensityUtil.getScreenWidth(getActivity()) / options.outWidth;
        // 缩放范围为 0.5 到 10 倍，初始缩放和双击缩放使图片宽度适应屏幕
        longImageView.setMinimumScaleType(3);
        longImageView.setMinScale(0.5f);
        longImageView.setMaxScale(10.0f);
        longImageView.setDoubleTapZoomScale(doubleTabZoom);
        //设置图片
        longImageView.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(doubleTabZoom, new PointF(0,0),0));
        // A long press offers to save from the original URL, not from the cache file.
        longImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PhotoViewActivity.showSaveDialog(getActivity(), originalUrl);
                return true;
            }
        });
        longImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single tap closes the viewer through the host activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_general_layout, container, false);
        // Binding has to happen here, because onViewCreated uses the bound views right after this
        // returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending long-image download so its onNext or onError does not reach views
        // after they are gone.
        if (mLongImageSubscription != null) {
            mLongImageSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the view fields to null, which is why callbacks that can fire late check
        // mProgressLayout for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When image is null, only the menu flag and the progress overlay are applied and nothing
        // is loaded.
        final Image image = (Image) getArguments().getSerializable("key_large");
        final String small = getArguments().getString("key_small");

        if (getArguments().getBoolean("key_menu_visible")) {
            mIvMenu.setVisibility(View.VISIBLE);
        }
        // The progress overlay starts visible and is hidden by the progress listener, by the
        // Glide callbacks or once a long image is shown or fails.
        mProgressLayout.setVisibility(View.VISIBLE);
        // CENTER keeps the bitmap at its own size until the user zooms.
        photoView.setScaleType(ImageView.ScaleType.CENTER);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                getActivity().onBackPressed();
            }
        });
        final ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(String url, long bytesRead, long contentLength, boolean done) {
                // Percent of the body read, e.g. 512000 of 1024000 bytes gives 50; it is used only
                // to tell a download under way from one still at zero.
                final int progress = (int) ((bytesRead * 100) / contentLength);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Only the original image's URL drives the overlay, so the thumbnail load through
                // the same client does not toggle it.
                if (url.equals(image.getOriginal())){
                    // A read with some progress that is not done shows the overlay; the final done
                    // call, or a read still at 0 percent, hides it.
                    if (!done&&progress!=0) {
                        // The listener runs off the UI thread, so view changes are posted to it,
                        // and by then the view may already be unbound.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressLayout!=null){
                                    mProgressLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressLayout!=null){
                                    mProgressLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        };
        // The interceptor replaces each response body with the counting wrapper and keeps the
        // request so the wrapper can report its URL.
        client=new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody(request, response.body(), progressListener))
                        .build();
            }
        }).build();

        // Replacing the GlideUrl loader sends this registry's URL loads through the client above,
        // so this must run before the Glide loads below; each new fragment replaces it again with
        // its own client and listener.
        GlideHelper.get((Context) getActivity())
                .getRegistry()
                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));

        if (image != null) {
            if (small!=null){
                // The thumbnail fills backView as a placeholder while the original is fetched.
                Glide.with(getActivity()).load(small).into(backView);
            }
            // An image counts as long when one side is more than twice the other, e.g. 1000x3000
            // qualifies (3000 > 2000) but 1000x2000 does not; long images go to the subsampling
            // view instead of PhotoView.
            if (image.getHeight()>image.getWidth()*2||image.getWidth()>image.getHeight()*2){
                longImageView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.INVISIBLE);
                // The cache name is the part of the original URL after its last slash, e.g.
                // img/a.jpg becomes a.jpg; a URL with no slash keeps the whole string.
                final String fileName = image.getOriginal().substring(image.getOriginal().lastIndexOf("/") + 1);
                File file = DensityUtil.getCacheFile(fileName);
                // A file already in the cache is shown at once, with no download and no
                // subscription.
                if (file.exists()) {
                    showLongImage(file,image.getOriginal());
                } else {
                    // Runs on the io scheduler: Glide's downloadOnly blocks in get() until its own
                    // cached copy exists, which is then copied to this app's cache file; any
                    // failure is logged and rethrown so that onError runs on the main thread.
                    mLongImageSubscription = Observable.just(image.getOriginal())
                            .subscribeOn(Schedulers.io())
                            .map(new Func1<String, File>() {
                                @Override
                                public File call(String imageUrl) {
                                    File file = DensityUtil.getCacheFile(fileName);
                                    try {
                                        File cacheFile = Glide.with(getActivity()).downloadOnly().load(imageUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                        de.greenrobot.common.io.FileUtils.copyFile(cacheFile, file);
                                        return file;
                                    } catch (Exception e) {
                                        Logger.error(e);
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
                                    // A failed download hides the overlay and tells the user with
                                    // a toast.
                                    mProgressLayout.setVisibility(View.INVISIBLE);
                                    ToastUtils.showMessage("获取图片失败");
                                    Logger.error(e);
                                }

                                @Override
                                public void onNext(File saveFile) {
                                    showLongImage(saveFile,image.getOriginal());
                                }
                            });
                }
            }else {
                // Images that are not long use PhotoView, and backView is shown only when a
                // thumbnail URL was given.
                longImageView.setVisibility(View.GONE);
                if (small!=null){
                    backView.setVisibility(View.VISIBLE);
                }
                GlideHelper.with(this)
                        .asBitmap()
                        .load(image.getOriginal())
                        .dontAnimate()
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                                if (mProgressLayout != null && getActivity() != null) {
                                    mProgressLayout.setVisibility(View.INVISIBLE);
                                    ToastUtils.showMessage("获取图片失败");
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                if (mProgressLayout!=null&&mProgressLayout.getVisibility()==View.VISIBLE&&getActivity()!=null){
                                    mProgressLayout.setVisibility(View.INVISIBLE);
                                }
                                // Once the original is ready, the thumbnail is hidden behind it.
                                backView.setVisibility(View.INVISIBLE);
                                return false;
                            }
                        })
                        .into(photoView);
            }
            // Save on long press and share from the menu icon both use the original URL.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PhotoViewActivity.showSaveDialog(getActivity(), image.getOriginal());
                    return true;
                }
            });
            mIvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.showShareDialog(getActivity(), image.getOriginal());
                }
            });
        }
    }
}
