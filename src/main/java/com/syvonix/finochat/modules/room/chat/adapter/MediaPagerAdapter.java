/*
 * A ViewPager adapter that shows a list of image and video messages. Images load through the
 * shared image loader, and tapping one closes the screen through a back press. A video page shows
 * its poster and a play button; pressing play plays the file from the media cache, or marks the
 * page in pendingPlayIndex and starts a download that begins playback when it completes. The one
 * playing VideoView is kept in a field so stopPlayback can stop it. On each page change,
 * setPrimaryItem stops playback and, 500 ms later, plays the new page if it is pending.
 */
package com.syvonix.finochat.modules.room.chat.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.syvonix.finochat.R;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.image.ImageLoaders;
import com.syvonix.finochat.modules.room.chat.model.MediaData;
import uk.co.senab.photoview.PhotoView;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.listeners.MXMediaDownloadListener;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.util.JsonUtils;
import org.matrix.androidsdk.util.Log;

public class MediaPagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<MediaData> items;
    private MXSession session;
    private MXMediasCache mediasCache;
    /**
     * The view now playing: set in playVideo2 and cleared on completion, on error and in
     * stopPlayback.
     */
    private VideoView videoView = null;
    /**
     * Position whose video should play once its file is cached; -1 means none. It is set by a play
     * tap on an uncached video or by setPendingPlayIndex, and cleared when playback starts or the
     * download fails.
     */
    private int pendingPlayIndex = -1;
    /**
     * Last position passed to setPrimaryItem, so the page-change work runs once for each change.
     */
    private int primaryIndex = -1;

    public MediaPagerAdapter(Activity activity, List<MediaData> items) {
        this.activity = activity;
        this.items = items;
        // A current session is required here, because the media cache is read from it.
        this.session = ServiceLocator.getInstance().getSessionManager().getCurrentSession();
        this.mediasCache = session.getMediasCache();
    }

    private void bindVideoItem(int position, View view, String posterUrl, String url, String mimeType) {
        VideoView videoView = view.findViewById(R.id.video_view);
        ImageView image = view.findViewById(R.id.image);
        ImageView icPlay = view.findViewById(R.id.ic_play);

        // Starts in poster mode: the image and play icon are shown and the video is hidden.
        setVideoVisible(view, true);

        videoView.setOnCompletionListener(mediaPlayer -> onVideoCompletion(view, mediaPlayer));

        ((View)videoView.getParent()).setOnClickListener(this::onVideoClicked);
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> onVideoError(view, mediaPlayer, what, extra));

        String thumbUrl = this.session.getContentManager().getDownloadableUrl(posterUrl);
        ImageLoaders.getImageLoader().loadImageWithThumbnail(this.activity, thumbUrl, null, image);
        // In bindItem the url given here is the file Uri of the cached copy, so the cache lookup
        // on tap uses that value.
        icPlay.setOnClickListener(v -> onPlayClicked(url, mimeType, view, videoView, position, v));
    }

    /**
     * Acts only when the cache holds a file for this url and MIME type. Any other playback is
     * stopped first, because only one VideoView is tracked.
     */
    private void playVideo2(View view, VideoView videoView, String url, String mimeType) {
        File videoFile = this.mediasCache.mediaCacheFile(url, mimeType);
        if (videoFile != null && videoFile.exists()) {
            try {
                stopPlayback();

                // the cached media is copied into a separate file, which is the one played
                String filename = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

                if (null != filename) {
                    // For example, MIME type video/mp4 has extension mp4, so the copy is named
                    // sliderMediamp4.mp4 in the cache directory.
                    filename = filename + "." + filename;
                }

                File playableFile = new File(this.activity.getCacheDir(), "sliderMedia" + filename);
                // Every page writes the same copy name for a given type, so the old copy is
                // deleted and the current video is copied fresh.
                if (playableFile.exists()) {
                    playableFile.delete();
                }

                // stays null when the copy fails, so playback is not started
                File sourceFile = null;
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;

                try {
                    if (!playableFile.exists()) {
                        playableFile.createNewFile();
                        inputStream = new FileInputStream(videoFile);
                        outputStream = new FileOutputStream(playableFile);

                        int length;
                        // Copies in 10240-byte chunks until read returns -1.
                        int bufferSize = 1024 * 10;
                        byte[] buffer = new byte[bufferSize];
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                    }
                    sourceFile = playableFile;
                } catch (Exception e) {
                    Log.e("ImageVideoViewerAdapter", "## playVideo() : failed " + e.getMessage());
                } finally {
                    // Both streams are closed in the finally block; close errors are only logged.
                    try {
                        if (null != inputStream) {
                            inputStream.close();
                        }
                        if (null != outputStream) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        Log.e("ImageVideoViewerAdapter", "## playVideo() : failed " + e.getMessage());
                    }
                }

                videoView.setVideoPath(sourceFile.getAbsolutePath());
                // Switches to video mode once the path is set, hiding the poster and play icon.
                setVideoVisible(view, false);
                // Kept so stopPlayback and page changes can stop this view.
                this.videoView = videoView;
                videoView.start();
            } catch (Exception e) {
                Log.e("ImageVideoViewerAdapter", "## playVideo() : videoView.start(); failed " + e.getMessage());
            }
        }
    }

    /**
     * tag true shows the poster image and play icon and hides the video; false does the reverse.
     */
    private void setVideoVisible(View view, boolean tag) {
        VideoView video = view.findViewById(R.id.video_view);
        ImageView image = view.findViewById(R.id.image);
        ImageView ic_play = view.findViewById(R.id.ic_play);
        video.setVisibility(tag ? View.GONE : View.VISIBLE);
        image.setVisibility(tag ? View.VISIBLE : View.GONE);
        ic_play.setVisibility(tag ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs 500 ms after the page becomes primary, and only for a pending "m.video" page. If the
     * file is cached it plays and clears the pending mark; otherwise loadItemAt starts the
     * download, because the position is still pending.
     */
    private void autoPlayIfPending(int position, View view) {
        MediaData data = items.get(position);
        if (pendingPlayIndex == position && data.type.equals("m.video")) {
            VideoView videoView = view.findViewById(R.id.video_view);
            File videoFile = mediasCache.mediaCacheFile(data.url, data.mimeType);
            if (videoFile != null) {
                playVideo2(view, videoView, data.url, data.mimeType);
                pendingPlayIndex = -1;
            } else {
                loadItemAt(view, position);
            }
        }
    }

    private void onVideoCompletion(View view, MediaPlayer mediaPlayer) {
        videoView = null;
        setVideoVisible(view, true);
    }

    private boolean onVideoError(View view, MediaPlayer mediaPlayer, int what, int extra) {
        videoView = null;
        setVideoVisible(view, true);
        // Returning false marks the error as not handled, so VideoView's own error handling still
        // runs.
        return false;
    }

    /**
     * A cached video plays at once. Otherwise the page is marked pending before loadItemAt, so
     * bindItem downloads it and playback starts when the download completes.
     */
    private void onPlayClicked(String url, String mimeType, View view, VideoView videoView, int position, View clicked) {
        File videoFile = mediasCache.mediaCacheFile(url, mimeType);

        if (videoFile != null) {
            playVideo2(view, videoView, url, mimeType);
        } else {
            this.pendingPlayIndex = position;
            loadItemAt(view, position);
        }
    }

    private void onVideoClicked(View v) {
        stopPlayback();
        setVideoVisible(v, true);
    }

    /**
     * An image tap closes the viewer through the activity's back handling.
     */
    private void onImageClicked(View v) {
        this.activity.onBackPressed();
    }

    /**
     * Any type other than "m.image" is treated as a video, with PhotoView zoom turned off. The
     * inflated page view itself is the key object, matched by identity in isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view =
                LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_msg_viewer, container, false);

        PhotoView image = view.findViewById(R.id.image);
        MediaData data = items.get(position);
        if(data.type.equals("m.image")) {
            image.setOnClickListener(this::onImageClicked);

            String imageUrl = this.session.getContentManager().getDownloadableUrl(items.get(position).url);
            String downloadId = items.get(position).thumbnailUrl;
            ImageLoaders.getImageLoader().loadImageWithThumbnail(this.activity, imageUrl, downloadId, image);
        } else {
            image.setZoomable(false);
            bindVideoItem(position, view, data.thumbnailUrl, data.url, data.mimeType);
        }

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setPendingPlayIndex(int pendingPlayIndex) {
        this.pendingPlayIndex = pendingPlayIndex;
    }

    /**
     * With autoLoad false, bindItem downloads only when this position is pending.
     */
    public void loadItemAt(View view, int position) {
        bindItem(view, position, false);
    }

    /**
     * ViewPager calls this repeatedly for the same page, so the work runs only when the position
     * changes. For example, a swipe from page 2 to page 3 sets primaryIndex to 3, posts a stop of
     * the current video, and 500 ms later plays page 3 if pendingPlayIndex is 3.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (primaryIndex != position) {
            primaryIndex = position;
            View view = (View) object;
            view.post(this::stopPlayback);
            view.postDelayed(() -> autoPlayIfPending(position, view), 500L);
        }
    }

    /**
     * The playing view's parent is switched back to poster mode before the reference is dropped.
     */
    public void stopPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
            setVideoVisible(((View)videoView.getParent()), true);
            videoView = null;
        }
    }

    /**
     * When the file is cached, the page is rebound with the file's Uri and played if pending;
     * pendingPlayIndex is then cleared even when it named another position. When it is not cached,
     * a download starts only if autoLoad is true or the page is pending.
     */
    public void bindItem(View view, int position, boolean autoLoad) {
        VideoView videoView = view.findViewById(R.id.video_view);
        ImageView image = view.findViewById(R.id.image);
        ImageView icPlay = view.findViewById(R.id.ic_play);
        ProgressBar progress = view.findViewById(R.id.progress);
        MediaData data = items.get(position);
        String url = data.url;
        String contentUrl = data.thumbnailUrl;

        File videoFile = this.mediasCache.mediaCacheFile(url, data.mimeType);
        if (videoFile != null) {
            String cacheUrl = Uri.fromFile(videoFile).toString();
            bindVideoItem(position, view, contentUrl, cacheUrl, data.mimeType);
            if (position == pendingPlayIndex) {
                playVideo2(view, videoView, url, data.mimeType);
            }
            pendingPlayIndex = -1;
        } else {
            if (autoLoad || pendingPlayIndex == position) {
                // A null download id leaves the page unchanged, with no progress shown and no
                // listener added.
                String videoDownloadId = this.mediasCache.downloadMedia(this.activity, this.session.getHomeServerConfig(), url, data.mimeType, null);

                if (videoDownloadId != null) {
                    progress.setVisibility(View.VISIBLE);
                    icPlay.setVisibility(View.GONE);

                    // The download id is stored on the progress bar, and both callbacks compare
                    // the reported id with this tag before updating the page.
                    progress.setTag(videoDownloadId);
                    this.mediasCache.addDownloadListener(videoDownloadId, new MXMediaDownloadListener() {

                        // Rebinds with the downloaded file's Uri and plays only if the page is
                        // still pending, so a download finished after the user moved on does not
                        // start playback.
                        private void bindDownloaded(int position, View view, String contentUrl, String cacheUrl, MediaData data, VideoView videoView) {
                            bindVideoItem(position, view, contentUrl, cacheUrl, data.mimeType);

                            if (position == pendingPlayIndex) {
                                playVideo2(view, videoView, data.url, data.mimeType);
                                pendingPlayIndex = -1;
                            }
                        }

                        @Override
                        public void onDownloadComplete(String aDownloadId) {
                            // Nothing is updated once the activity is finishing. The rebind is
                            // posted through the image view, so it runs on the UI thread.
                            if (aDownloadId.equals(progress.getTag()) && !activity.isFinishing()) {
                                progress.setVisibility(View.GONE);
                                icPlay.setVisibility(View.VISIBLE);
                                File videoFile = MediaPagerAdapter.this.mediasCache.mediaCacheFile(url, data.mimeType);
                                if (videoFile != null) {
                                    String cacheUrl = Uri.fromFile(videoFile).toString();
                                    image.post(() -> bindDownloaded(position, view, contentUrl, cacheUrl, data, videoView));
                                }
                            }
                        }

                        @Override
                        public void onDownloadError(String aDownloadId, JsonElement jsonElement) {
                            if (aDownloadId.equals(progress.getTag())) {
                                progress.setVisibility(View.GONE);
                                icPlay.setVisibility(View.VISIBLE);
                                if (position == pendingPlayIndex) {
                                    pendingPlayIndex = -1;
                                }
                            }
                            MatrixError matrixError = JsonUtils.toMatrixError(jsonElement);

                            if (matrixError != null) {
                                if (matrixError.isSupportedErrorCode()) {
                                    Toast.makeText(activity, matrixError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
