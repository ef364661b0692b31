/*
 * Two paths turn local images into Base64. encodeImages handles up to nine Resource images: it
 * encodes each one as a string sized toward an equal share of a budget and returns them as one
 * URL-encoded JSON array. uploadImage handles a single file: it decodes and recompresses the image
 * on io threads and posts the data-URI string to the upload API. After a successful reply it
 * deletes the file, then reports the URL or an error through UploadCallback on the main thread.
 */
package com.gx.tjyc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.ui.album.Resource;
import com.gx.tjyc.ui.my.MyApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageUploader
{

    /**
     * Total size budget for encodeImages, multiplied by 1024 to get KB, so 1.1 gives 1126.4 KB
     * before it is shared out.
     */
    static float sizeFactor = 1.1f;

    public static String encodeImages(List<Resource> list)
    {
        String result;
        // An empty list yields null rather than an empty JSON array; a null list throws at size().
        if (list.size() == 0)
        {
            result = null;
        }
        else
        {
            int size = list.size();
            // At most nine entries are read and any later ones are ignored.
            if (size > 9)
            {
                size = 9;
            }
            // Each image gets an equal share: with 4 images, 1.1 * 1024 / 4 = 281.6 KB.
            double acceptSizeKB = sizeFactor * 1024 / size;
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < size; i++)
            {
                Resource resource = list.get(i);
                // Network pictures are skipped but still counted in size, so the array can be
                // shorter than size, or even empty.
                if (!resource.isNetPic())
                {
                    // getmSize is compared against 1024 * 281.6 = 288358.4 with four images. Files
                    // up to that value are decoded and re-encoded at quality 90, and larger ones
                    // go to compressToBase64 with the KB target.
                    if (resource.getmSize() <= 1024 * acceptSizeKB)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without loading
                        // pixels, and those dimensions are then handed to decodeBitmap.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(resource.getFilePath(), options);
                        Bitmap src = ImageUtils.decodeBitmap(options.outWidth, options.outHeight, resource.getFilePath());
                        // The bitmap is rotated by the angle readImageDegree returns for the same
                        // file before it is compressed.
                        Bitmap adjust = ImageUtils.rotateBitmap(src, ImageUtils.readImageDegree(resource.getFilePath()));
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        adjust.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        byte[] rawData = baos.toByteArray();
                        // NO_WRAP keeps each Base64 string free of line breaks inside the JSON
                        // values.
                        String after = Base64.encodeToString(rawData, 0, rawData.length, Base64.NO_WRAP);
                        imgList.add(after);
                    }
                    else
                    {
                        String rawStr = ImageUtils.compressToBase64(resource.getFilePath(), acceptSizeKB);
                        imgList.add(rawStr);
                    }
                }
            }
            JSONArray jsonArray = new JSONArray(imgList);
            String rawData = jsonArray.toString();
            // The one-argument URLEncoder.encode uses the platform default charset.
            result = URLEncoder.encode(rawData);
        }
        return result;
    }

    public static void uploadImage(final String path, final String imageName, final UploadCallback callback)
    {
        // Without a callback nothing starts, since there would be nowhere to report the result.
        if (callback == null)
        {
            return;
        }
        // The bitmap is decoded inside map on the io scheduler, not on the calling thread.
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Bitmap>()
                {
                    @Override
                    public Bitmap call(String p)
                    {
                        // Unlike encodeImages, which passes the file's own dimensions, this passes
                        // 2048 for both size arguments of decodeBitmap.
                        return ImageUtils.decodeBitmap(2048, 2048, p);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>()
                {
                    @Override
                    public String call(Bitmap s)
                    {
                        return compressBitmap(s);
                    }

                    public String compressBitmap(Bitmap bitmap)
                    {
                        int quality = 100;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        // 判断压缩后图片是否大于3m,大于则继续压缩
                        int lenTotal = baos.toByteArray().length;
                        // The thresholds apply to the quality-100 output. Above 3145728 bytes the
                        // bitmap is recompressed at quality 30, and above 1048576 bytes at 50;
                        // otherwise the quality-100 bytes are kept. For example, a 2 MB result is
                        // redone at 50.
                        if (lenTotal > 1024 * 1024 * 3)
                        {
                            quality = 30;
                            baos.reset();// 重置baos即清空baos
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
                        }
                        else if (lenTotal > 1024 * 1024)
                        {
                            quality = 50;
                            baos.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        }
                        byte[] rawData = baos.toByteArray();
                        String encodedPart = Base64.encodeToString(rawData, 0, rawData.length, Base64.NO_WRAP);
                        // The prefixed string is exactly what postImage sends as the request body.
                        encodedPart = "data:image/png;base64," + encodedPart;
                        return encodedPart;
                    }
                })
                .subscribe(new Action1<String>()
                {
                    @Override
                    public void call(String s)
                    {
                        postImage(s);
                    }

                    // Runs on the io thread chosen by the preceding observeOn and starts a second
                    // network observable. That observable is observed on the main thread, so both
                    // callback methods run there.
                    public void postImage(String encodedString)
                    {
                        // The encoded string becomes the raw request body under a JSON media type.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encodedString);
                        ApiFactory.createMyApi().uploadImage(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<MyApi.UploadModel>()
                                {
                                    @Override
                                    public void call(MyApi.UploadModel uploadModel)
                                    {
                                        handleResult(uploadModel);
                                    }

                                    public void handleResult(MyApi.UploadModel uploadModel)
                                    {
                                        // The source file is deleted before onSuccess, so the
                                        // caller cannot rely on path existing afterwards.
                                        if (uploadModel.isSuccess())
                                        {
                                            File temp = new File(path);
                                            if (temp.exists())
                                            {
                                                temp.delete();
                                            }
                                            callback.onSuccess(uploadModel.getData().getUrl());
                                        }
                                        else
                                        {
                                            callback.onError(uploadModel.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>()
                                {
                                    @Override
                                    public void call(Throwable throwable)
                                    {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable throwable)
                                    {
                                        // The throwable message, which may be null, is both logged
                                        // and passed to onError.
                                        Logger.info(throwable.getMessage());
                                        callback.onError(throwable.getMessage());
                                    }
                                });
                    }
                })
        ;

    }

    /**
     * Results of uploadImage, delivered on the main thread: onSuccess gets the returned URL, and
     * onError gets the server message or the exception message.
     */
    public interface UploadCallback
    {
        void onSuccess(String url);

        void onError(String message);
    }

}
