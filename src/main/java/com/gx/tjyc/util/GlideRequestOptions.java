/*
 * Subclass of Glide's RequestOptions whose option methods produce GlideRequestOptions objects. It
 * works in two layers. A public helper with its own name, such as copyCenterCrop, placeholderId,
 * overrideSize or applyOptions, calls the base method through super and casts the result. The
 * matching base override then forwards to that helper. Because each helper calls super, the chain
 * ends in the base class and never loops back into the override. GlideRequestManager relies on
 * applyOptions to convert options of other classes.
 */
package com.gx.tjyc.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions
{

    /**
     * Object.clone keeps the runtime class, so casting the base clone result to
     * GlideRequestOptions holds.
     */
    public GlideRequestOptions copyOptions()
    {
        return (GlideRequestOptions)super.clone();
    }

    public GlideRequestOptions copyDontAnimate()
    {
        return (GlideRequestOptions)super.dontAnimate();
    }

    public GlideRequestOptions copyDontTransform()
    {
        return (GlideRequestOptions)super.dontTransform();
    }

    public GlideRequestOptions copyCenterCrop()
    {
        return (GlideRequestOptions)super.centerCrop();
    }

    public GlideRequestOptions copyFitCenter()
    {
        return (GlideRequestOptions)super.fitCenter();
    }

    public GlideRequestOptions copyCenterInside()
    {
        return (GlideRequestOptions)super.centerInside();
    }

    public GlideRequestOptions copyCircleCrop()
    {
        return (GlideRequestOptions)super.circleCrop();
    }

    public GlideRequestOptions copyOptionalCenterCrop()
    {
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    public GlideRequestOptions copyOptionalFitCenter()
    {
        return (GlideRequestOptions)super.optionalFitCenter();
    }

    /**
     * clone goes through copyOptions, so both names return the same kind of copy.
     */
    @Override
    public GlideRequestOptions clone()
    {
        return copyOptions();
    }

    /**
     * The declared return type stays RequestOptions here, unlike sizeMultiplier or priority,
     * though the object comes from copyDontAnimate. Callers who need the subclass type call the
     * copy method directly.
     */
    @Override
    public RequestOptions dontAnimate()
    {
        return copyDontAnimate();
    }

    @Override
    public RequestOptions dontTransform()
    {
        return copyDontTransform();
    }

    @Override
    public RequestOptions centerCrop()
    {
        return copyCenterCrop();
    }

    @Override
    public RequestOptions fitCenter()
    {
        return copyFitCenter();
    }

    @Override
    public RequestOptions centerInside()
    {
        return copyCenterInside();
    }

    @Override
    public RequestOptions circleCrop()
    {
        return copyCircleCrop();
    }

    @Override
    public RequestOptions optionalCenterCrop()
    {
        return copyOptionalCenterCrop();
    }

    @Override
    public RequestOptions optionalFitCenter()
    {
        return copyOptionalFitCenter();
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier)
    {
        return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * placeholder(int) forwards to placeholderId, which reaches the base through super, so the two
     * never call each other in a loop.
     */
    @Override
    public RequestOptions placeholder(int resourceId)
    {
        return placeholderId(resourceId);
    }

    public GlideRequestOptions placeholderId(int resourceId)
    {
        return (GlideRequestOptions)super.placeholder(resourceId);
    }

    /**
     * A call override(100, 200) goes through overrideSize to super.override(100, 200), which fixes
     * the requested size in pixels.
     */
    @Override
    public RequestOptions override(int width, int height)
    {
        return overrideSize(width, height);
    }

    public GlideRequestOptions overrideSize(int width, int height)
    {
        return (GlideRequestOptions)super.override(width, height);
    }


    @Override
    public GlideRequestOptions placeholder(Drawable drawable)
    {
        return (GlideRequestOptions)super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority)
    {
        return (GlideRequestOptions)super.priority(priority);
    }

    /**
     * set and setOption differ only in the name of the type variable, so any Option with a
     * matching value passes straight to the base set.
     */
    @Override
    public <Y> RequestOptions set(Option<Y> option, Y value)
    {
        return setOption(option, value);
    }

    public <T> GlideRequestOptions setOption(Option<T> option, T value)
    {
        return (GlideRequestOptions)super.set(option, value);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy)
    {
        return (GlideRequestOptions)super.downsample(downsampleStrategy);
    }

    /**
     * Merges other into this object in the base class. GlideRequestManager.setRequestOptions calls
     * applyOptions on a new instance to turn plain RequestOptions into this class.
     */
    @Override
    public RequestOptions apply(BaseRequestOptions<?> other)
    {
        return applyOptions(other);
    }

    public GlideRequestOptions applyOptions(BaseRequestOptions<?> other)
    {
        return (GlideRequestOptions)super.apply(other);
    }

    /**
     * The two transform overloads have separate helpers: transformWith for a given resource class,
     * and transformBitmap below for Bitmap transformations.
     */
    @Override
    public <Y> RequestOptions transform(Class<Y> resourceClass, Transformation<Y> transformation)
    {
        return transformWith(resourceClass, transformation);
    }

    public <T> GlideRequestOptions transformWith(Class<T> resourceClass,
            Transformation<T> transformation)
    {
        return (GlideRequestOptions)super.transform(resourceClass, transformation);
    }


    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip)
    {
        return (GlideRequestOptions)super.skipMemoryCache(skip);
    }

    @Override
    public RequestOptions error(int resourceId)
    {
        return errorId(resourceId);
    }

    public GlideRequestOptions errorId(int resourceId)
    {
        return (GlideRequestOptions)super.error(resourceId);
    }

    /**
     * format forwards to encodeFormat, whose parameter is still a DecodeFormat, passed unchanged
     * to the base format.
     */
    @Override
    public RequestOptions format(DecodeFormat format)
    {
        return encodeFormat(format);
    }

    public GlideRequestOptions encodeFormat(DecodeFormat encodeFormat)
    {
        return (GlideRequestOptions)super.format(encodeFormat);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy)
    {
        return (GlideRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> transformation)
    {
        return transformBitmap(transformation);
    }

    public GlideRequestOptions transformBitmap(Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions)super.transform(transformation);
    }

    /**
     * optionalTransform reaches the base optionalTransform through transformBitmapNoAdd, with the
     * same transformation.
     */
    @Override
    public RequestOptions optionalTransform(Transformation<Bitmap> transformation)
    {
        return transformBitmapNoAdd(transformation);
    }

    public GlideRequestOptions transformBitmapNoAdd(Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions)super.optionalTransform(transformation);
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass)
    {
        return decodeAs(resourceClass);
    }

    public GlideRequestOptions decodeAs(Class<?> resourceClass)
    {
        return (GlideRequestOptions)super.decode(resourceClass);
    }


    /**
     * The int passes unchanged through timeoutMs to the base timeout.
     */
    @Override
    public RequestOptions timeout(int timeout)
    {
        return timeoutMs(timeout);
    }

    public GlideRequestOptions timeoutMs(int timeout)
    {
        return (GlideRequestOptions)super.timeout(timeout);
    }

    /**
     * fallback forwards to fallbackId, which reaches the base fallback through super.
     */
    @Override
    public RequestOptions fallback(int resourceId)
    {
        return fallbackId(resourceId);
    }

    public GlideRequestOptions fallbackId(int resourceId)
    {
        return (GlideRequestOptions)super.fallback(resourceId);
    }

}
