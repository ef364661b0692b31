package com.gx.tjyc.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides each inherited option method so chained calls keep the GlideRequestOptions type.
 */
public final class GlideRequestOptions extends RequestOptions
{

    /**
     * The copy* methods call the inherited single-letter methods and cast the result back to this
     * subclass.
     */
    public GlideRequestOptions copyOptions()
    {
        return (GlideRequestOptions)super.a();
    }

    public GlideRequestOptions copyDontAnimate()
    {
        return (GlideRequestOptions)super.e();
    }

    public GlideRequestOptions copyDontTransform()
    {
        return (GlideRequestOptions)super.f();
    }

    public GlideRequestOptions copyCenterCrop()
    {
        return (GlideRequestOptions)super.g();
    }

    public GlideRequestOptions copyFitCenter()
    {
        return (GlideRequestOptions)super.h();
    }

    public GlideRequestOptions copyCenterInside()
    {
        return (GlideRequestOptions)super.i();
    }

    public GlideRequestOptions copyCircleCrop()
    {
        return (GlideRequestOptions)super.j();
    }

    public GlideRequestOptions copyOptionalCenterCrop()
    {
        return (GlideRequestOptions)super.k();
    }

    public GlideRequestOptions copyOptionalFitCenter()
    {
        return (GlideRequestOptions)super.l();
    }

    /**
     * The single-letter overrides route back through the typed copy* methods, so a call through a
     * plain RequestOptions reference still lands on the same logic.
     */
    @Override
    public RequestOptions a()
    {
        return copyOptions();
    }

    @Override
    public RequestOptions e()
    {
        return copyDontAnimate();
    }

    @Override
    public RequestOptions f()
    {
        return copyDontTransform();
    }

    @Override
    public RequestOptions g()
    {
        return copyCenterCrop();
    }

    @Override
    public RequestOptions h()
    {
        return copyFitCenter();
    }

    @Override
    public RequestOptions i()
    {
        return copyCenterInside();
    }

    @Override
    public RequestOptions j()
    {
        return copyCircleCrop();
    }

    @Override
    public RequestOptions k()
    {
        return copyOptionalCenterCrop();
    }

    @Override
    public RequestOptions l()
    {
        return copyOptionalFitCenter();
    }

    /**
     * Covariant override; the cast relies on the parent returning this same instance or a copy of
     * it.
     */
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier)
    {
        return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Two inherited a(...) overloads, taking int and Drawable, are told apart only by parameter
     * type; they map to placeholderId and placeholder.
     */
    @Override
    public RequestOptions a(int resourceId)
    {
        return placeholderId(resourceId);
    }

    public GlideRequestOptions placeholderId(int resourceId)
    {
        return (GlideRequestOptions)super.a(resourceId);
    }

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
    public RequestOptions a(Drawable drawable)
    {
        return placeholder(drawable);
    }

    public GlideRequestOptions placeholder(Drawable drawable)
    {
        return (GlideRequestOptions)super.a(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority)
    {
        return (GlideRequestOptions)super.priority(priority);
    }

    /**
     * Raw-typed override that forwards to the generic setOption; the Option type and value type
     * are not checked against each other here.
     */
    @Override
    public RequestOptions set(Option option, Object value)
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

    @Override
    public RequestOptions apply(RequestOptions other)
    {
        return applyOptions(other);
    }

    public GlideRequestOptions applyOptions(RequestOptions other)
    {
        return (GlideRequestOptions)super.apply(other);
    }

    /**
     * Raw override; transformWith restores the link between the resource class and the
     * transformation's type.
     */
    @Override
    public RequestOptions a(Class resourceClass, Transformation transformation)
    {
        return transformWith(resourceClass, transformation);
    }

    public <T> GlideRequestOptions transformWith(Class<T> resourceClass,
            Transformation<T> transformation)
    {
        return (GlideRequestOptions)super.a(resourceClass, transformation);
    }

    @Override
    public RequestOptions a(boolean skip)
    {
        return skipMemoryCache(skip);
    }

    public GlideRequestOptions skipMemoryCache(boolean skip)
    {
        return (GlideRequestOptions)super.a(skip);
    }

    @Override
    public RequestOptions b(int resourceId)
    {
        return errorId(resourceId);
    }

    public GlideRequestOptions errorId(int resourceId)
    {
        return (GlideRequestOptions)super.b(resourceId);
    }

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
    public RequestOptions a(Transformation transformation)
    {
        return transformBitmap(transformation);
    }

    /**
     * Accepts only Bitmap transformations.
     */
    public GlideRequestOptions transformBitmap(Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions)super.a(transformation);
    }

    /**
     * Same input as transformBitmap but sent to the inherited b(...) rather than a(...).
     */
    @Override
    public RequestOptions b(Transformation transformation)
    {
        return transformBitmapNoAdd(transformation);
    }

    public GlideRequestOptions transformBitmapNoAdd(Transformation<Bitmap> transformation)
    {
        return (GlideRequestOptions)super.b(transformation);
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
     * Returns a GlideRequestOptions copy instead of calling Object.clone, so the subclass type
     * survives cloning.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copyOptions();
    }

    /**
     * The value is passed straight to the inherited d(...) without any unit conversion.
     */
    @Override
    public RequestOptions d(int timeout)
    {
        return timeoutMs(timeout);
    }

    public GlideRequestOptions timeoutMs(int timeout)
    {
        return (GlideRequestOptions)super.d(timeout);
    }

    @Override
    public RequestOptions c(int resourceId)
    {
        return fallbackId(resourceId);
    }

    public GlideRequestOptions fallbackId(int resourceId)
    {
        return (GlideRequestOptions)super.c(resourceId);
    }

}
