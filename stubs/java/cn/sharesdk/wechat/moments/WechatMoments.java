/* Stand-in for ShareSDK's WeChat moments platform (cn.sharesdk, not served by the registry). */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
