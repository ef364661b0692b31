/*
 * Turns picture files into upright, size-limited JPEG data. compressImage and compressToBase64 run
 * the same chain: decodeBitmap reads the file at a reduced sample size, readImageDegree gives the
 * EXIF rotation, and rotateBitmap applies it. compressToBytes then lowers the JPEG quality until
 * the size fits. compressImage writes the bytes to a cache file, and compressToBase64 returns them
 * as Base64. The other methods work on bitmaps already in memory.
 */
package com.gx.tjyc.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, rotating, scaling and compressing pictures.
 */
public class ImageUtils {

    /** Decodes the file at no more than about reqWidth x reqHeight (a power-of-two sample size). */
    public static Bitmap decodeBitmap(int reqWidth, int reqHeight, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more would still meet both limits. For a 4000x3000
        // file with 1280x1280, sample 1 passes (2000 and 1500 are both at least 1280), so sample
        // becomes 2. The next check fails because 4000/4 = 1000 < 1280, so the decode is 2000x1500
        // and neither side falls below the request. When the file can't be read, the second decode
        // returns null.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The rotation (0, 90, 180, 270) that the picture's EXIF orientation asks for. */
    public static int readImageDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored and all other orientations map to 0, so those pictures are left as
                    // stored.
                    return 0;
            }
        } catch (IOException e) {
            // A missing or unreadable file also gives 0, so no rotation is applied.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Returns the same object when there is nothing to do, so the result may be the input
        // itself. A null bitmap passes straight through for the caller to check.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the rotated pixels. A 90 or 270 degree turn swaps width and
        // height, so a 2000x1500 bitmap becomes 1500x2000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scale(Bitmap bitmap, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // A ratio of 0.5 turns 800x600 into 400x300, and the source bitmap is not changed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The picture cut to a circle (avatars). */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the circle is cut from the centre. A 300x200 picture gives size 200
        // and an x offset of -50, trimming 50 pixels from each side.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /** JPEG bytes of the bitmap at the highest quality that stays under maxKB (down to 10). */
    private static byte[] compressToBytes(Bitmap bitmap, double maxKB) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries quality 100, 90 and so on down to 10, and stops at 10 even if the result is still
        // over maxKB. The stream is reset before each try so only the last attempt is kept.
        while (out.size() / 1024.0 > maxKB && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The bitmap recompressed to at most 100 KB. */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        byte[] bytes = compressToBytes(bitmap, 100);
        // Decoding the JPEG bytes gives a bitmap with the compression baked in. Its size in memory
        // depends on its pixel count, not on the 100 KB file size.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The picture, upright, as a JPEG of at most maxKB in the cache folder; null on failure. */
    public static File compressImage(String path, double maxKB) {
        // EXIF is read from the file because the decoded bitmap carries no orientation. Rotating
        // after sampling means the turn works on the smaller picture.
        Bitmap bitmap = rotateBitmap(decodeBitmap(1280, 1280, path), readImageDegree(path));
        if (bitmap == null) {
            return null;
        }
        File file = DensityUtil.createCacheFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(compressToBytes(bitmap, maxKB));
            return file;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        } finally {
            if (out != null) {
                // A failed close is ignored, because the method has already chosen its return
                // value by this point.
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The picture, upright, as Base64 of a JPEG of at most maxKB; "" when it can't be read. */
    public static String compressToBase64(String path, double maxKB) {
        Bitmap bitmap = rotateBitmap(decodeBitmap(1280, 1280, path), readImageDegree(path));
        if (bitmap == null) {
            return "";
        }
        // NO_WRAP keeps the Base64 text on a single line, with no line breaks.
        return Base64.encodeToString(compressToBytes(bitmap, maxKB), Base64.NO_WRAP);
    }
}
