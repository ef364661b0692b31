/* Stand-in for ShareSDK's copy of the WeChat message (cn.sharesdk, not served by the registry). */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** A message's payload. */
    public interface IMediaObject {
    }
}
