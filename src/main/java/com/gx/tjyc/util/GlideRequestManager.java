package com.gx.tjyc.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose builders are GlideRequestBuilder instances, which is what the casts in
 * GlideHelper depend on.
 */
@SuppressWarnings("WeakerAccess")
public class GlideRequestManager extends RequestManager
{

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode)
    {
        super(glide, lifecycle, treeNode);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model)
    {
        return (GlideRequestBuilder<Drawable>)super.load(model);
    }

    /**
     * Every as(...) call builds the subclass directly, so the casts in asBitmap, asGif and
     * asDrawable hold.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass)
    {
        return new GlideRequestBuilder<>(a, this, resourceClass);
    }

    @Override
    public RequestBuilder<Bitmap> f()
    {
        return asBitmap();
    }

    @Override
    public RequestBuilder<GifDrawable> g()
    {
        return asGif();
    }

    @Override
    public RequestBuilder<Drawable> h()
    {
        return asDrawable();
    }

    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        return (GlideRequestBuilder<Bitmap>)super.f();
    }

    public GlideRequestBuilder<GifDrawable> asGif()
    {
        return (GlideRequestBuilder<GifDrawable>)super.g();
    }

    public GlideRequestBuilder<Drawable> asDrawable()
    {
        return (GlideRequestBuilder<Drawable>)super.h();
    }

    /**
     * Options stored in the manager are always GlideRequestOptions; plain options are copied into
     * one first, so later casts do not fail.
     */
    @Override
    protected void a(RequestOptions options)
    {
        if (options instanceof GlideRequestOptions)
        {
            super.a(options);
        }
        else
        {
            super.a(new GlideRequestOptions().applyOptions(options));
        }
    }

}
