/*
 * RequestManager subclass that hands out GlideRequestBuilder instances. as constructs one
 * directly, and the other load and as- methods cast what the base class returns. setRequestOptions
 * makes sure the options passed to the base class are a GlideRequestOptions.
 */
package com.gx.tjyc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("WeakerAccess")
public class GlideRequestManager extends RequestManager
{

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model)
    {
        return (GlideRequestBuilder<Drawable>)super.load(model);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass)
    {
        // Built with the glide and context fields inherited from RequestManager, and with this
        // manager as owner.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif()
    {
        return (GlideRequestBuilder<GifDrawable>)super.asGif();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable()
    {
        return (GlideRequestBuilder<Drawable>)super.asDrawable();
    }

    @Override
    protected void setRequestOptions(RequestOptions options)
    {
        // Options of another class are copied into a fresh GlideRequestOptions through
        // applyOptions, so both branches hand the base method an object of that class.
        if (options instanceof GlideRequestOptions)
        {
            super.setRequestOptions(options);
        }
        else
        {
            super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
        }
    }

}
