/*
 * Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk, not served by the registry; the
 * WeChat app can't be had): the activity WeChat opens. The intent's "wx_req" extra tells a
 * "get message" request (launch from WeChat) from a "show message" one carrying an
 * app-extend object whose extInfo is the "wx_ext_info" extra.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if ("show".equals(intent.getStringExtra("wx_req"))) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra("wx_ext_info");
            onShowMessageFromWXReq(new WXMediaMessage(obj));
        } else if ("get".equals(intent.getStringExtra("wx_req"))) {
            onGetMessageFromWXReq(new WXMediaMessage());
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
