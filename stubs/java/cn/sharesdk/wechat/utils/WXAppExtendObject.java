/* Stand-in for ShareSDK's WeChat app-extend payload (cn.sharesdk, not served by the registry). */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;
}
