/*
 * Stand-in for the Matrix Android SDK's ContentManager (not served): turns a content URI (mxc://)
 * into a URL an image loader can open. The in-memory homeserver serves no HTTP, so the media is
 * copied into the session's cache and its file:// URL is handed out.
 */
package org.matrix.androidsdk.util;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.homeserver.HomeServer;

import java.io.ByteArrayInputStream;
import java.io.File;

public class ContentManager {
    private final HomeServerConnectionConfig config;
    private final MXMediasCache mediasCache;

    public ContentManager(HomeServerConnectionConfig config, MXMediasCache mediasCache) {
        this.config = config;
        this.mediasCache = mediasCache;
    }

    /** The media's URL (other URLs pass unchanged), or null when the homeserver has no such media. */
    public String getDownloadableUrl(String contentUrl) {
        if (contentUrl == null || !contentUrl.startsWith("mxc://")) {
            return contentUrl;
        }
        File file = mediasCache.mediaCacheFile(contentUrl, null);
        if (file == null) {
            byte[] bytes = HomeServer.get(config.getHomeserverUri()).download(contentUrl);
            if (bytes == null) {
                return null;
            }
            String saved = mediasCache.saveMedia(new ByteArrayInputStream(bytes),
                    contentUrl.substring(contentUrl.lastIndexOf('/') + 1), null);
            return saved;
        }
        return "file://" + file.getPath();
    }

    /** No server scales here: the thumbnail is the media itself. */
    public String getDownloadableThumbnailUrl(String contentUrl, int width, int height, String method) {
        // Width, height and method are ignored in this stub; the SDK builds a thumbnail URL that
        // asks the homeserver for that size and scaling method.
        return getDownloadableUrl(contentUrl);
    }
}
