package com.gx.tjyc.util;

import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Narrows the return types of RequestBuilder methods to GlideRequestBuilder so chained calls keep
 * access to the helper methods below.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
{

    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass)
    {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Builds a builder with another transcode type from an existing one; used for the File
     * request.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other)
    {
        super(transcodeClass, other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions)
    {
        return (GlideRequestBuilder<TranscodeType>)super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options)
    {
        return (GlideRequestBuilder<TranscodeType>)super.transition(options);
    }

    @Override
    public RequestBuilder<TranscodeType> a(RequestBuilder<TranscodeType> thumbRequest)
    {
        return thumbnail(thumbRequest);
    }

    public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbRequest)
    {
        return (GlideRequestBuilder<TranscodeType>)super.a(thumbRequest);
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
    public RequestBuilder<TranscodeType> load(Uri uri)
    {
        return loadUri(uri);
    }

    public GlideRequestBuilder<TranscodeType> loadUri(Uri uri)
    {
        return (GlideRequestBuilder<TranscodeType>)super.load(uri);
    }

    @Override
    public RequestBuilder<TranscodeType> load(String string)
    {
        return loadString(string);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String string)
    {
        return (GlideRequestBuilder<TranscodeType>)super.load(string);
    }

    /**
     * Overrides the protected factory so the File request is also a GlideRequestBuilder.
     */
    @Override
    protected RequestBuilder<File> c()
    {
        return getFileRequest();
    }

    @Override
    public RequestBuilder<TranscodeType> b()
    {
        return cloneRequest();
    }

    public GlideRequestBuilder<TranscodeType> cloneRequest()
    {
        return (GlideRequestBuilder<TranscodeType>)super.b();
    }

    /**
     * Returns a GlideRequestBuilder through cloneRequest instead of Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return cloneRequest();
    }

    protected GlideRequestBuilder<File> getFileRequest()
    {
        // Carries over this builder's options field a.
        return (GlideRequestBuilder<File>)new GlideRequestBuilder<File>(File.class, this).apply(a);
    }

    /**
     * The options field b may be a plain RequestOptions. In that case it is first copied into a
     * GlideRequestOptions so the typed setter exists, and the result is written back into b.
     */
    public GlideRequestBuilder<TranscodeType> placeholderId(int resourceId)
    {
        if (a() instanceof GlideRequestOptions)
        {
            b = ((GlideRequestOptions)a()).placeholderId(resourceId);
        }
        else
        {
            b = new GlideRequestOptions().applyOptions(b).placeholderId(resourceId);
        }
        return this;
    }

    /**
     * Same pattern as placeholderId: convert the options when needed, apply the change, store the
     * result in b.
     */
    public GlideRequestBuilder<TranscodeType> dontTransform()
    {
        if (a() instanceof GlideRequestOptions)
        {
            b = ((GlideRequestOptions)a()).copyDontTransform();
        }
        else
        {
            b = new GlideRequestOptions().applyOptions(b).copyDontTransform();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fitCenter()
    {
        if (a() instanceof GlideRequestOptions)
        {
            b = ((GlideRequestOptions)a()).copyFitCenter();
        }
        else
        {
            b = new GlideRequestOptions().applyOptions(b).copyFitCenter();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy)
    {
        if (a() instanceof GlideRequestOptions)
        {
            b = ((GlideRequestOptions)a()).diskCacheStrategy(strategy);
        }
        else
        {
            b = new GlideRequestOptions().applyOptions(b).diskCacheStrategy(strategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> circleCrop()
    {
        if (a() instanceof GlideRequestOptions)
        {
            b = ((GlideRequestOptions)a()).copyCircleCrop();
        }
        else
        {
            b = new GlideRequestOptions().applyOptions(b).copyCircleCrop();
        }
        return this;
    }

}
