package com.syvonix.finochat.modules.room.chat.helper;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.ToastUtils;
import com.syvonix.finochat.modules.room.chat.model.AudioMessage2;
import com.syvonix.finochat.modules.room.chat.ui.MessageListFragment;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;

import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.listeners.MXMediaUploadListener;
import org.matrix.androidsdk.rest.model.AudioMessage;
import org.matrix.androidsdk.rest.model.FileMessage;
import org.matrix.androidsdk.rest.model.ImageMessage;
import org.matrix.androidsdk.rest.model.Message;
import org.matrix.androidsdk.rest.model.VideoMessage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sends local media to the room: each file (a recording, a picture, a video or any file) is
 * uploaded to the homeserver, then its message goes out with the uploaded content's URI. Files
 * still waiting when the screen is saved are sent once it is back (start).
 */
public class AudioSendListener {
    private static final String PENDING_MEDIA = "AudioSendListener.PENDING_MEDIA";

    private final RoomActivity activity;
    private final MessageListFragment fragment;
    private final MXMediasCache mediasCache;
    private final ArrayList<Uri> pending = new ArrayList<>();
    private boolean started;

    public AudioSendListener(RoomActivity activity, MessageListFragment fragment, MXMediasCache mediasCache) {
        this.activity = activity;
        this.fragment = fragment;
        this.mediasCache = mediasCache;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelableArrayList(PENDING_MEDIA, new ArrayList<>(pending));
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<Uri> saved = savedInstanceState == null ? null
                : savedInstanceState.<Uri>getParcelableArrayList(PENDING_MEDIA);
        if (saved != null) {
            for (Uri uri : saved) {
                if (!pending.contains(uri)) {
                    pending.add(uri);
                }
            }
        }
    }

    /** Sends what was still waiting, and what comes from now on. */
    public void start() {
        started = true;
        ArrayList<Uri> waiting = new ArrayList<>(pending);
        pending.clear();
        for (Uri uri : waiting) {
            send(uri);
        }
    }

    /** The files a picker returned (one, or several in its clip data). */
    public void sendIntent(Intent data) {
        ArrayList<AudioMessage2> messages = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                messages.add(new AudioMessage2(data.getClipData().getItemAt(i).getUri()));
            }
        } else if (data != null && data.getData() != null) {
            messages.add(new AudioMessage2(data.getData()));
        }
        onSendAudios(messages);
    }

    public void onSendAudios(ArrayList<AudioMessage2> messages) {
        for (AudioMessage2 message : messages) {
            if (started) {
                send(message.uri);
            } else {
                pending.add(message.uri);
            }
        }
    }

    private String mimeTypeOf(Uri uri, String name) {
        String mimeType = activity.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mimeType)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(name);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        }
        if (TextUtils.isEmpty(mimeType) && name.endsWith(".amr")) {
            mimeType = "audio/amr";
        }
        return TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType;
    }

    private String nameOf(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        String last = uri.getLastPathSegment();
        return last == null ? "file" : new File(last).getName();
    }

    private void send(Uri uri) {
        String name = nameOf(uri);
        String mimeType = mimeTypeOf(uri, name);
        String localUrl;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            localUrl = mediasCache.saveMedia(in, name, mimeType);
        } catch (Exception e) {
            localUrl = null;
        }
        File local = localUrl == null ? null : mediasCache.mediaCacheFile(localUrl, mimeType);
        if (local == null) {
            ToastUtils.showToast(activity, name);
            return;
        }
        Message message = buildMessage(local, name, mimeType);
        InputStream stream;
        try {
            stream = new java.io.FileInputStream(local);
        } catch (Exception e) {
            return;
        }
        mediasCache.uploadContent(ServiceLocator.getInstance().getSessionManager().getCurrentSession().getHomeServerConfig(),
                stream, mimeType, localUrl, new MXMediaUploadListener() {
                    @Override
                    public void onUploadComplete(String uploadId, String contentUri) {
                        setUrl(message, contentUri);
                        fragment.sendMessage(message);
                    }

                    @Override
                    public void onUploadError(String uploadId, int serverResponseCode, String serverErrorMessage) {
                        ToastUtils.showToast(activity, serverErrorMessage == null ? name : serverErrorMessage);
                    }
                });
    }

    private static void setUrl(Message message, String url) {
        if (message instanceof ImageMessage) {
            ((ImageMessage) message).url = url;
        } else if (message instanceof VideoMessage) {
            ((VideoMessage) message).url = url;
        } else {
            ((FileMessage) message).url = url;
        }
    }

    private static Message buildMessage(File file, String name, String mimeType) {
        Message message;
        if (mimeType.startsWith("image/")) {
            ImageMessage image = new ImageMessage();
            image.msgtype = Message.MSGTYPE_IMAGE;
            image.info = new ImageMessage.ImageInfo();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            image.info.w = options.outWidth;
            image.info.h = options.outHeight;
            image.info.mimetype = mimeType;
            image.info.size = file.length();
            message = image;
        } else if (mimeType.startsWith("video/")) {
            VideoMessage video = new VideoMessage();
            video.msgtype = Message.MSGTYPE_VIDEO;
            video.info = new VideoMessage.VideoInfo();
            video.info.mimetype = mimeType;
            video.info.size = file.length();
            message = video;
        } else {
            FileMessage fileMessage = mimeType.startsWith("audio/") ? new AudioMessage() : new FileMessage();
            fileMessage.msgtype = mimeType.startsWith("audio/") ? Message.MSGTYPE_AUDIO : Message.MSGTYPE_FILE;
            fileMessage.info.mimetype = mimeType;
            fileMessage.info.size = file.length();
            message = fileMessage;
        }
        message.body = name;
        return message;
    }
}
