/*
 * Makes timestamped camera files in the public pictures and movies folders, copies and writes
 * files, and turns a file into a content URI for other apps. openMedia2 builds on getFileUri and
 * adds a read grant so the viewing app can open that URI.
 */
package com.syvonix.finochat.extensions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the chat: camera captures, saved media and their content URIs (the host's
 * FileProvider, authority PACKAGE.fileprovider).
 */
public class FileUtils {

    public static Uri getFileUri(Context context, File file) {
        // The host must declare a provider with exactly this authority that covers the file's
        // folder, or FileProvider throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static File createImageFile() {
        return newFile(Environment.DIRECTORY_PICTURES, "IMG_", ".jpg");
    }

    public static File createVideoFile() {
        return newFile(Environment.DIRECTORY_MOVIES, "VID_", ".mp4");
    }

    private static File newFile(String type, String prefix, String suffix) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        // Names differ only by the second, so two files of one type made within the same second
        // share a name.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, prefix + stamp + suffix);
    }

    /** "report.PDF" gives "pdf"; a name without a dot gives "". */
    public static String getFileExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // lastIndexOf takes the final dot, so "a.tar.gz" gives "gz", "a." gives "" and null also
        // gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Copies src into dir under name and returns the copy. */
    public static File copyFileInto(File src, File dir, String name) {
        dir.mkdirs();
        File dst = new File(dir, name);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // IO failures surface as an unchecked exception, and try-with-resources closes both
            // streams first.
            throw new IllegalStateException(e);
        }
        return dst;
    }

    /** Opens the file in an app that shows its type. */
    public static void openMedia2(Activity activity, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(activity, new File(path)), mimeType);
        // Without this grant the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showErrorToast(activity, e.getLocalizedMessage());
        }
    }

    public static void saveBitmap(File file, Bitmap bitmap) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
