/*
 * RequestBuilder subclass whose overrides call the Glide base method and cast the result back to
 * this type. This keeps chained calls typed as GlideRequestBuilder and keeps placeholderId
 * reachable. GlideRequestManager.as creates instances, and getDownloadOnlyRequest derives a
 * File-typed copy. Every cast relies on the base method returning a builder of this runtime class.
 */
package com.gx.tjyc.util;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
{

    /**
     * Package-private, so only code in this package, such as GlideRequestManager.as, can build one
     * from scratch.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Takes over another builder's settings while switching the result type to transcodeClass;
     * getDownloadOnlyRequest uses it with File.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other)
    {
        super(transcodeClass, other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions)
    {
        return (GlideRequestBuilder<TranscodeType>)super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options)
    {
        return (GlideRequestBuilder<TranscodeType>)super.transition(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbRequest)
    {
        return (GlideRequestBuilder<TranscodeType>)super.thumbnail(thumbRequest);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener)
    {
        return (GlideRequestBuilder<TranscodeType>)super.listener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model)
    {
        return (GlideRequestBuilder<TranscodeType>)super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri)
    {
        return (GlideRequestBuilder<TranscodeType>)super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string)
    {
        return (GlideRequestBuilder<TranscodeType>)super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone()
    {
        // The cast holds because cloning keeps the runtime class, so a shared builder can be
        // copied before more options are chained onto the copy.
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }


    /**
     * Builds a new File-typed builder from this one through the copy constructor, so the options
     * are applied to the copy and not to this builder.
     */
    @Override
    protected GlideRequestBuilder<File> getDownloadOnlyRequest()
    {
        // Carries over the download-only options.
        return (GlideRequestBuilder<File>)new GlideRequestBuilder<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Has its own name instead of overriding placeholder(int), yet calls the base placeholder and
     * returns it typed as GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> placeholderId(int resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>)super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontTransform()
    {
        return (GlideRequestBuilder<TranscodeType>)super.dontTransform();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter()
    {
        return (GlideRequestBuilder<TranscodeType>)super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy)
    {
        return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop()
    {
        return (GlideRequestBuilder<TranscodeType>)super.circleCrop();
    }

}
