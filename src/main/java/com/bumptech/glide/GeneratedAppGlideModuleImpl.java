/*
 * Connects Glide to the app's GlideConfigModule. Option setup, component registration and the
 * manifest-parsing choice are all forwarded to one module instance, no module is excluded, and
 * every RequestManager Glide builds is a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.gx.tjyc.util.GlideConfigModule;
import com.gx.tjyc.util.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes from the app's GlideConfigModule (the build runs without
 * annotation processing): Glide loads this class by name, applies the app's module and creates
 * GlideRequestManager instances, which GlideHelper's casts rely on.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * One instance serves all three forwarding calls, so any state it keeps between applyOptions
     * and registerComponents is shared.
     */
    private final GlideConfigModule appGlideModule = new GlideConfigModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module found through the manifest is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide calls this factory for each lifecycle it manages, so every request manager it
        // hands out is the GlideRequestManager subclass.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                    Context context) {
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
