/*
 * Turns a string into a QR code Bitmap. zxing's QRCodeWriter produces a BitMatrix of the requested
 * size, and its bits are copied pixel by pixel into an ARGB_8888 bitmap, black where set and white
 * elsewhere.
 */
package com.gx.tjyc.qrcode.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a black-on-white QR code bitmap with zxing.
 */
public class QrCodeEncoder {

    /**
     * Returns a width x height bitmap of the QR code of contents (UTF-8), or null when contents is
     * empty or can't be encoded.
     */
    public static Bitmap encode(String contents, int width, int height) {
        if (contents == null || contents.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Leaves a quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: with width 200, pixel (3, 2) goes to index 2 *
                    // 200 + 3 = 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Gives the same result as encode, including null for empty text.
     */
    public static Bitmap createQrCode(String contents, int width, int height) {
        return encode(contents, width, height);
    }
}
