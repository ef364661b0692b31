/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk, not served by the registry): hands out the
 * WeChat platforms by name and keeps every share in memory, newest last.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {
    /** What was shared, newest last. */
    public static final List<Platform.ShareParams> shared = new ArrayList<>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
