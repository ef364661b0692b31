/*
 * A camera preview surface that decodes QR codes from preview frames with zxing's
 * MultiFormatReader. startCamera opens the camera and arms the preview callback. onPreviewFrame
 * decodes each frame until one succeeds, then disarms itself and calls the ResultHandler. Calling
 * startCamera again re-arms the callback without reopening the camera. stopCamera releases the
 * camera, and the SurfaceHolder callbacks restart or stop the preview as the surface comes and
 * goes.
 */
package com.gx.tjyc.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Camera preview that decodes QR codes from the preview frames with zxing and hands the first one
 * found to the ResultHandler, then waits until startCamera is called again.
 */
public class ZxingScanner extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    /**
     * One reader serves all frames. The constructor limits it to QR codes with UTF-8 text, and it
     * is reset after every decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private ResultHandler resultHandler;
    /**
     * Remembered so that a torch setting chosen before the camera opens is applied in startCamera.
     */
    private boolean flash;
    /**
     * Set after a result so that frames already queued are ignored until startCamera clears it.
     */
    private boolean decoded;

    public ZxingScanner(Context context) {
        super(context);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        getHolder().addCallback(this);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Opens the back camera (once) and starts delivering preview frames.
     */
    public void startCamera() {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; in that case nothing starts.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates the on-screen preview for portrait; the frame bytes passed to onPreviewFrame
            // stay unrotated.
            camera.setDisplayOrientation(90);
            setFlash(flash);
            try {
                // If the surface is not ready yet, this can fail. surfaceCreated then sets the
                // display again and starts the preview.
                camera.setPreviewDisplay(getHolder());
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }
        decoded = false;
        camera.setPreviewCallback(this);
    }

    public void stopCamera() {
        if (camera != null) {
            // The callback is removed before release so that no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            String mode = flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // A mode the camera does not list, such as a missing torch, is skipped silently. The
            // wanted state is still kept in flash.
            if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (resultHandler == null || data == null || decoded) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        if (result != null) {
            // One result a scan: no more frames until startCamera is called again.
            camera.setPreviewCallback(null);
            ResultHandler handler = resultHandler;
            decoded = true;
            handler.handleResult(result);
        }
    }

    /**
     * Decodes a preview frame (its luminance plane comes first, width x height bytes).
     */
    private Result decode(byte[] data, int width, int height) {
        try {
            // The whole frame is used as the luminance area, and the final false means no
            // mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // A frame with no readable code is the normal case and just yields null.
            return null;
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; surfaceCreated restarts the preview when the surface returns.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
