/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk, not served by the registry; WeChat itself can't be
 * had): a share target that records what it was asked to share in ShareSDK.shared instead of
 * handing it to the WeChat app.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Records the params as shared to this platform. */
    public void share(ShareParams params) {
        if (params == null) {
            throw new IllegalArgumentException("share params is null");
        }
        params.platform = name;
        ShareSDK.shared.add(params);
    }

    public static class ShareParams {
        /** The platform the params were shared to. */
        public String platform;
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private Bitmap imageData;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
