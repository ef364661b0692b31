/*
 * Stand-in for the Matrix Android SDK's MXMediasCache (not served): the session's media files,
 * kept in the app's cache folder. Downloads and uploads go to the in-memory homeserver of the
 * session's config; they end on the main thread, after the caller has added its listeners.
 */
package org.matrix.androidsdk.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.text.TextUtils;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.listeners.IMXMediaDownloadListener;
import org.matrix.androidsdk.listeners.IMXMediaUploadListener;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.EncryptedFileInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXMediasCache {
    private static final String MEDIA_FOLDER = "MXMediaStore";

    private final File folder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<IMXMediaDownloadListener>> downloads = new HashMap<>();
    private final Map<String, IMXMediaUploadListener.UploadStats> uploads = new HashMap<>();
    private final Map<String, List<IMXMediaUploadListener>> uploadListeners = new HashMap<>();

    public MXMediasCache(Context context, String userId) {
        folder = new File(new File(context.getCacheDir(), MEDIA_FOLDER), userId.replaceAll("[^A-Za-z0-9]", "_"));
    }

    /** The size in bytes (a Long) of the media of every session, answered on the main thread. */
    public static void getCachesSize(Context context, ApiCallback<? super Long> callback) {
        // The size is computed on the calling thread and only the answer is posted to the main
        // thread, whereas the SDK's cache computes it in the background.
        long size = sizeOf(new File(context.getCacheDir(), MEDIA_FOLDER));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(size));
    }

    /** Deletes this session's media. */
    public void clear() {
        delete(folder);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The cached file of a content URI (or of a file:// URL), or null when it isn't here. */
    public File mediaCacheFile(String url, String mimeType) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = url.startsWith("file://") ? new File(url.substring("file://".length())) : fileOf(url);
        return file.exists() ? file : null;
    }

    private File fileOf(String url) {
        return new File(folder, url.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /** A download is known by its URL. */
    public String downloadIdFromUrl(String url) {
        return url;
    }

    /** 0 while the download runs, -1 when none does. */
    public int getProgressValueForDownloadId(String downloadId) {
        // No progress is measured, whereas the SDK's cache reports the download's percentage.
        return downloadId != null && downloads.containsKey(downloadId) ? 0 : -1;
    }

    public IMXMediaDownloadListener.DownloadStats getStatsForDownloadId(String downloadId) {
        return downloads.containsKey(downloadId) ? new IMXMediaDownloadListener.DownloadStats() : null;
    }

    public void addDownloadListener(String downloadId, IMXMediaDownloadListener listener) {
        List<IMXMediaDownloadListener> listeners = downloads.get(downloadId);
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /** Fetches the media from the homeserver into the cache; returns the download's id. */
    public String downloadMedia(Context context, HomeServerConnectionConfig config, String url, String mimeType,
                                EncryptedFileInfo encryptedFileInfo) {
        // encryptedFileInfo is ignored, so encrypted media are cached as fetched, whereas the
        // SDK's cache decrypts them with that info.
        if (TextUtils.isEmpty(url) || mediaCacheFile(url, mimeType) != null) {
            return null;
        }
        if (!downloads.containsKey(url)) {
            downloads.put(url, new ArrayList<>());
            main.post(() -> {
                byte[] bytes = HomeServer.get(config.getHomeserverUri()).download(url);
                boolean saved = bytes != null && write(fileOf(url), bytes);
                for (IMXMediaDownloadListener l : downloads.remove(url)) {
                    if (saved) {
                        l.onDownloadComplete(url);
                    } else {
                        l.onDownloadError(url, JsonUtilsError.notFound(url));
                    }
                }
            });
        }
        return url;
    }

    /** Keeps a copy of the stream in the cache; returns its file:// URL. */
    public String saveMedia(InputStream stream, String filename, String mimeType) {
        try {
            File file = new File(folder, filename == null ? String.valueOf(System.currentTimeMillis()) : filename);
            return write(file, read(stream)) ? "file://" + file.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public IMXMediaUploadListener.UploadStats getStatsForUploadId(String uploadId) {
        return uploads.get(uploadId);
    }

    public void addUploadListener(String uploadId, IMXMediaUploadListener listener) {
        List<IMXMediaUploadListener> listeners = uploadListeners.get(uploadId);
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /** Whether the upload or download of url is on its way. */
    public boolean isTransferring(String url) {
        return url != null && (uploads.containsKey(url) || downloads.containsKey(url));
    }

    /**
     * Uploads the stream to the homeserver, keeps a copy under its content URI and tells the
     * listeners added meanwhile (and the given one) how it ended.
     */
    public void uploadContent(HomeServerConnectionConfig config, InputStream stream, String mimeType,
                              String uploadId, IMXMediaUploadListener listener) {
        // Only completion or error reaches the listeners, whereas the SDK's cache also calls
        // onUploadStart and onUploadProgress.
        uploads.put(uploadId, new IMXMediaUploadListener.UploadStats());
        List<IMXMediaUploadListener> listeners = new ArrayList<>();
        listeners.add(listener);
        uploadListeners.put(uploadId, listeners);
        main.post(() -> {
            uploads.remove(uploadId);
            List<IMXMediaUploadListener> all = uploadListeners.remove(uploadId);
            byte[] bytes;
            try {
                bytes = read(stream);
            } catch (Exception e) {
                for (IMXMediaUploadListener l : all) {
                    // The response code is always -1 here, whereas the SDK's cache passes the
                    // server's HTTP status.
                    l.onUploadError(uploadId, -1, e.getMessage());
                }
                return;
            }
            String contentUri = HomeServer.get(config.getHomeserverUri()).upload(bytes);
            write(fileOf(contentUri), bytes);
            for (IMXMediaUploadListener l : all) {
                l.onUploadComplete(uploadId, contentUri);
            }
        });
    }

    private static byte[] read(InputStream stream) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        stream.close();
        return out.toByteArray();
    }

    private static boolean write(File file, byte[] bytes) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static class JsonUtilsError {
        static com.google.gson.JsonElement notFound(String url) {
            com.google.gson.JsonObject error = new com.google.gson.JsonObject();
            error.addProperty("errcode", "M_NOT_FOUND");
            error.addProperty("error", "Unknown media " + url);
            return error;
        }
    }
}
