/*
 * Starts one of four media sources for a chat room, chosen by chooseMedia's type 0 to 3: an image
 * picker, photo or video capture through the camera app, or a system file picker. The picker and
 * the two captures first go through PermissionChecker. onPermissionResult starts the matching
 * action after a grant for the storage or camera request code. Captures write to a file URI held
 * in captureUri and exposed through getCaptureUri, and each launch uses a request code from
 * RoomActivity.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.syvonix.finochat.R;
import com.syvonix.finochat.extensions.FileUtils;
import com.syvonix.finochat.extensions.PermissionChecker;
import com.syvonix.finochat.modules.room.chat.ui.RoomActivity;
import com.syvonix.finochat.storage.media.matisse.ImageCompressor;
import com.syvonix.finochat.storage.media.matisse.MatisseImageLoader;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.Objects;

public class RoomMediaChooser {

    /**
     * Request codes passed to PermissionChecker and matched in onPermissionResult; photo and video
     * share the camera code.
     */
    private static final int REQUEST_READ_STORAGE_PERMISSION = 2;
    private static final int REQUEST_TAKE_PICTURE_PERMISSION = 3;

    private RoomActivity activity;

    /**
     * Records whether the pending camera request was for a photo or a video, since both share one
     * permission request code.
     */
    private boolean photoMode;
    private Uri captureUri;

    public RoomMediaChooser(RoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a picker restricted to image MIME types, with an ImageCompressor and
     * MatisseImageLoader attached.
     */
    private void openImagePicker() {
        com.zhihu.matisse.Matisse
                .from(activity)
                .choose(MimeType.ofImage())
                .a(R.style.Matisse_Dracula)
                .a(true)
                .b(9)
                .a(new ImageCompressor(320, 320, 5242880))
                .d(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .c(-1)
                .a(0.7f)
                .a(new MatisseImageLoader())
                .e(RoomActivity.getMATISSE_REQ_CODE());
    }

    /**
     * take a photo by using the camera application.
     */
    private void dispatchTakePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        File file = FileUtils.createImageFile();
        // Stored before launch so the output location is kept until the result arrives; the grant
        // flags let the camera app write to it.
        this.captureUri = FileUtils.getFileUri(activity, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, RoomActivity.getCHOOSE_MEDIA_REQ_CODE());
    }

    /**
     * recording a video by using the camera application.
     */
    private void dispatchTakeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        File file = FileUtils.createVideoFile();
        // Same flow as photo capture, but with a video file; this replaces any earlier capture
        // URI.
        this.captureUri = FileUtils.getFileUri(activity, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        activity.startActivityForResult(intent, RoomActivity.getCHOOSE_MEDIA_REQ_CODE());
    }

    private void openFilePicker() {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type, and the user may select several files.
        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fileIntent.setType("*/*");
        activity.startActivityForResult(fileIntent, RoomActivity.getFILE_INTENT_REQ_CODE());
    }

    public Uri getCaptureUri() {
        return captureUri;
    }

    /**
     * 0 is images, 1 photo, 2 video, and 3 files with no permission check; any other value does
     * nothing. photoMode is set before the check so a later grant knows which capture to start.
     */
    public void chooseMedia(int type) {
        switch (type) {
            case 0:
                if (PermissionChecker
                        .checkPermission(REQUEST_READ_STORAGE_PERMISSION, activity)) {
                    openImagePicker();
                }
                break;
            case 1:
                this.photoMode = true;
                if (PermissionChecker
                        .checkPermission(REQUEST_TAKE_PICTURE_PERMISSION, activity)) {
                    dispatchTakePicture();
                }
                break;
            case 2:
                this.photoMode = false;
                if (PermissionChecker
                        .checkPermission(REQUEST_TAKE_PICTURE_PERMISSION, activity)) {
                    dispatchTakeVideo();
                }
                break;
            case 3:
                openFilePicker();
                break;
        }
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted; it is only logged.
        if (permissions.length == 0) {
            Log.e("RoomMediaChooser", "## onRequestPermissionsResult(): cancelled " + requestCode);
        } else if (requestCode == REQUEST_TAKE_PICTURE_PERMISSION) {
            // The capture starts only when CAMERA is listed and granted; photoMode picks photo or
            // video.
            for (int i = 0; i < permissions.length; i++) {
                if (Objects.equals(permissions[i], Manifest.permission.CAMERA)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (this.photoMode) {
                            dispatchTakePicture();
                        } else {
                            dispatchTakeVideo();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_READ_STORAGE_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                // The image picker reopens when WRITE_EXTERNAL_STORAGE is granted in this result.
                if (Objects.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        openImagePicker();
                    }
                }
            }
        }
    }

    /**
     * Replaces the stored URI; the next capture launch overwrites it again.
     */
    public void setCaptureUri(Uri uri) {
        this.captureUri = uri;
    }
}
