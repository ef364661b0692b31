/*
 * Hosts a WebView that loads the URL given in the launching Intent and exposes this activity to
 * page script as JSBridge. Through that bridge the page drives the native header, hands over
 * customer and record ids, and opens native screens. The page describes what it shows through
 * showRightButton, whose JSON fills the shared mEditType, mCustomerID, mBusinessID, mLocal and
 * mNeedGoToBoardToDelete fields. The header menu, the edit routing and the delete dialog all read
 * those fields afterwards, so they depend on that call having happened. Native outcomes go back to
 * the page by loading javascript: URLs that call JSBridge.client callbacks, or by reloading mUrl,
 * from onActivityResult, the bus handler and the delete responses.
 */
package com.gx.tjyc.ui.quanceng;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gx.tjyc.App;
import com.gx.tjyc.BusProvider;
import com.gx.tjyc.R;
import com.gx.tjyc.api.ApiFactory;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.api.TimeoutRetryFunc;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.bean.Image;
import com.gx.tjyc.event.TaggedValue;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.Logger;
import com.gx.tjyc.util2.StatusBarUtil;
import com.gx.tjyc.util2.StringUtils;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseActivity;
import com.gx.tjyc.ui.dialog.CenterDialog;
import com.gx.tjyc.ui.photo.PhotoViewActivity;
import com.gx.tjyc.ui.quanceng.customer.EntAgentFragment;
import com.gx.tjyc.ui.quanceng.customer.EntCustomerFragment;
import com.gx.tjyc.ui.quanceng.customer.PersonalAgentFragment;
import com.gx.tjyc.ui.quanceng.customer.PrivateAgentFragment;
import com.gx.tjyc.ui.quanceng.customer.PrivateCustomerFragment;
import com.gx.tjyc.ui.quanceng.record.AddRecordCommonFragment;
import com.gx.tjyc.ui.quanceng.record.AddRecordSelectFragment;
import com.gx.tjyc.ui.quanceng.record.DemandGrhzFragment;
import com.gx.tjyc.ui.quanceng.record.DemandPublishFragment;
import com.gx.tjyc.ui.quanceng.record.DemandQyFragment;
import com.gx.tjyc.ui.quanceng.record.DemandSmFragment;
import com.gx.tjyc.ui.quanceng.record.RecordGrhzFragemt;
import com.gx.tjyc.util.PopupMenuHelper;
import com.gx.tjyc.util.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 圈层的webView界面
 **/
public class QuanWebviewActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate. The URL becomes mUrl, the first page loaded and the
     * origin that getToken compares the current page against.
     */
    public static final String TAG_URL = "url";
    public static final String TAG_CUSTOMER_NAME = "customer_name";
    /**
     * Request codes passed to startFragmentForResult and told apart in onActivityResult. An edit
     * result calls the page's edit callback, while an add result reloads the whole start page.
     */
    public static final int TAG_EDIT_RECORD = 100;
    public static final int TAG_ADD_RECORD = 101;
    /**
     * The five bound views are filled by the ViewBinder's bind and set back to null on unbind in
     * onDestroy.
     */
    @Bind(R.id.ll_headerLayout)
    LinearLayout mLlHeaderLayout;
    @Bind(R.id.transparentHeader)
    Toolbar mTransparentHeader;//透明的头部
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;


    /**
     * Start URL from the Intent. It is reloaded after an added record or bus code 105 and is the
     * reference origin in isStartOrigin.
     */
    private String mUrl;
    private String mCustomerName;
    /**
     * While true, which is the default, back always closes the activity. The page can set it false
     * through setFlag so that back first walks the WebView history.
     */
    private boolean mShouldFinishWeb = true;
    /**
     * Set by the page through setTransparent. showRightButton uses it to decide which header's
     * menu icon to reveal.
     */
    private boolean mTransparent = false;//头部是否是透明的背景

    /**
     * These header views are inflated and looked up in initHeaderView rather than bound, so they
     * exist only after initView has run.
     */
    private TextView mCommonHeaderTvTitle;
    private ImageView mCommonHeaderRight;
    private ImageView mTransparentHeaderRight;

    //点击显示按钮时携带过来的信息
    private String mEditType;//编辑类型
    /**
     * Filled from the page's JSON by showRightButton and null until the page first calls it. The
     * menu, the edit routing and deletion all read these values.
     */
    private String mCustomerID;
    private String mBusinessID;
    private String mLocal;
    private String mNeedGoToBoardToDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarTransparent(this, true);
        StatusBarUtil.setColor(this, R.color.main_color_normal);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quan_webview);
        ButterKnife.bind(this);
        // The extras must be read before initView, because initView ends by loading mUrl.
        mUrl = getIntent().getStringExtra(TAG_URL);
        mCustomerName = getIntent().getStringExtra(TAG_CUSTOMER_NAME);


        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the field nulled after super.onDestroy. getToken's posted
        // Runnable checks mWebView for null, so it does nothing once the activity is gone.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        ButterKnife.unbind(this);
    }

    /**
     * Both headers are built before the WebView is configured, since showRightButton and the menu
     * listeners use the header views. The method then ends by loading mUrl.
     */
    private void initView() {

        initHeaderView();

        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // JavaScript has to be on for the JSBridge object and every javascript: callback in this
        // class to work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load, including the reloads of mUrl after edits and events, go
        // to the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes this activity's @JavascriptInterface methods to page script. WebView calls them
        // on its own background thread, not the UI thread, which is why several of them post a
        // Runnable.
        mWebView.addJavascriptInterface(this, "JSBridge"); // JS 交互的接口对象名
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check covers a page event arriving after unbind has cleared the field.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load every link itself. Navigation therefore
                // stays inside this activity and builds the history that onBackPressed can walk.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The bundled error page replaces the failed load only when the connectivity check
                // fails. Any other load error leaves the WebView showing whatever it has.
                if (!DensityUtil.isNetworkAvailable(QuanWebviewActivity.this)) {
                    //没有联网，显示错误提示页面
                    mWebView.loadUrl("file:///android_asset/error.html");
                }
            }
        });
        mWebView.loadUrl(mUrl);

    }

    private void setCommonHeader(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLlHeaderLayout.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
                mTransparentHeader.setVisibility(View.GONE);
                mCommonHeaderTvTitle.setText(title);
            }
        });
    }


    private void setTransparentHeader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTransparentHeader.setVisibility(View.VISIBLE);
                mLlHeaderLayout.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each header is inflated with its toolbar as parent but not attached. That gives the view
     * Toolbar.LayoutParams, which are centred before addView.
     */
    private void initHeaderView() {

        //透明的
        View headerView = getLayoutInflater().inflate(R.layout.layout_quan_webview_header,
                mTransparentHeader, false);
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) headerView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        mTransparentHeader.addView(headerView, lp);
        ImageView back = (ImageView) headerView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This back button closes the activity outright, ignoring mShouldFinishWeb, unlike
                // the fixed header's back button below.
                finish();
            }
        });

        mTransparentHeaderRight = (ImageView) headerView.findViewById(R.id.menu);
        mTransparentHeaderRight.setVisibility(View.VISIBLE);
        mTransparentHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only once showRightButton has supplied a non-empty mLocal; before
                // that, a tap does nothing.
                if (!StringUtils.isEmpty(mLocal)) {
                    showPopMenu(mTransparentHeaderRight);
                }
            }
        });

        //固定的头部
        View headerView2 = getLayoutInflater().inflate(R.layout.layout_main_header,
                mToolbar, false);
        Toolbar.LayoutParams lp2 = (Toolbar.LayoutParams) headerView2.getLayoutParams();
        lp2.gravity = Gravity.CENTER;
        mToolbar.addView(headerView2, lp2);
        mCommonHeaderTvTitle = (TextView) headerView2.findViewById(R.id.title);
        ImageView back2 = (ImageView) headerView2.findViewById(R.id.back);
        back2.setVisibility(View.VISIBLE);

        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed means this button honours mShouldFinishWeb and
                // WebView history.
                onBackPressed();
            }
        });

        mCommonHeaderRight = (ImageView) headerView2.findViewById(R.id.menu);
        mCommonHeaderRight.setVisibility(View.VISIBLE);
        mCommonHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(mLocal)) {
                    showPopMenu(mCommonHeaderRight);
                }
            }
        });
    }

    //---------------------------JS 交互区域--------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and any other request code, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAG_EDIT_RECORD:
                    // An edited record lets the page refresh itself through its callback, while an
                    // added record reloads the start page.
                    mWebView.loadUrl("javascript:JSBridge.client.editCompletedCallback()");
                    break;
                case TAG_ADD_RECORD:
                    mWebView.loadUrl(mUrl);
                    break;
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void goBack() {
    }

    /**
     * 点击发布需求
     */
    @android.webkit.JavascriptInterface
    public void publishNeed() {
        // Uses the ids stored by the last showRightButton call, with mBusinessID passed as the
        // demand id.
        Bundle bundle = new Bundle();
        bundle.putString("demand_id", mBusinessID);
        bundle.putString("tag_customer_id", mCustomerID);
        FragmentNavigator.startFragmentWithArgs(this, DemandPublishFragment.class, bundle);
    }

    @android.webkit.JavascriptInterface
    public void goToBoard() {
        // Opens the board detail for mBusinessID, passing the fixed origin value 4.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_BOARD_ID", mBusinessID);
        bundle.putInt("KEY_BOARD_ORIGIN", 4);
        FragmentNavigator.startFragmentWithArgs(this,
                BoardDetailFragment.class, bundle);
    }

    @android.webkit.JavascriptInterface
    public void showRightButton(final String json) {
        // Parsing happens inside the posted Runnable. The shared fields therefore change on the UI
        // thread, the same thread the menu and dialog read them on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean isShow = false;
                try {
                    JSONObject obj = new JSONObject(json);
                    // optString does not throw for absent keys, so only text that is not a JSON
                    // object reaches the catch. In that case every field keeps its previous value
                    // and isShow stays false.
                    String show = obj.optString("isShow");
                    mEditType = obj.optString("editType");
                    mCustomerID = obj.optString("customerID");
                    mBusinessID = obj.optString("businessID");
                    mLocal = obj.optString("local");
                    mNeedGoToBoardToDelete = obj.optString("needGoToBoardToDelete");
                    // The button shows only when isShow reads as "1"; any other value or a missing
                    // key hides it.
                    isShow = "1".equals(show);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isShow) {
                    // Only the icon of the header matching mTransparent is revealed. Hiding uses
                    // INVISIBLE on both icons, so they keep their space in the toolbar.
                    if (mTransparent) {
                        mTransparentHeaderRight.setVisibility(View.VISIBLE);
                    } else {
                        mCommonHeaderRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mTransparentHeaderRight != null) {
                        mTransparentHeaderRight.setVisibility(View.INVISIBLE);
                    }
                    if (mCommonHeaderRight != null) {
                        mCommonHeaderRight.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
    }

    @android.webkit.JavascriptInterface
    public void showBottomView(String json) {

    }

    @android.webkit.JavascriptInterface
    public void hideBottomView() {

    }

    @android.webkit.JavascriptInterface
    public void setTitle(String title) {

    }

    /*
    获取当前 app 的平台信息
     */
    @android.webkit.JavascriptInterface
    public String getAppInfo() {
        // A fixed platform name lets the page tell which client it runs in.
        return "android";
    }

    @android.webkit.JavascriptInterface
    public void setTransparent(boolean flag) {
        // Only true switches headers; false just records the state. The fixed header returns when
        // the page calls setHeadTitle with text.
        mTransparent = flag;
        if (flag) {
            setTransparentHeader();
        }
    }

    @android.webkit.JavascriptInterface
    public void setHeadTitle(final String text) {
        // Empty text is ignored, so the fixed header only appears once the page supplies a title.
        if (!StringUtils.isEmpty(text)) {
            setCommonHeader(text);
        }
    }

    @android.webkit.JavascriptInterface
    public void setId(int id) {

    }

    @android.webkit.JavascriptInterface
    public void hideShareBtn() {

    }

    @android.webkit.JavascriptInterface
    public void setRiskLevel(String text) {

    }

    //设置返回时是否直接关闭页面
    @android.webkit.JavascriptInterface
    public void setFlag(boolean flag) {
        mShouldFinishWeb = flag;
    }

    //把 token 传给页面
    @android.webkit.JavascriptInterface
    public void getToken() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token is injected only when the page currently shown has the same origin as
                // mUrl, so a page reached by following links elsewhere gets nothing. getUrl and
                // loadUrl are called on the UI thread, hence the Runnable.
                if (mWebView != null && isStartOrigin(mWebView.getUrl())) {
                    // The token is placed inside single quotes in the script, so the page receives
                    // it as a string argument.
                    mWebView.loadUrl("javascript:JSBridge.client.setToken('" + App.getToken() + "')");
                }
            }
        });
    }

    private boolean isStartOrigin(String url) {
        // Returns false when either URL is null, so a page without a URL never receives the token.
        if (url == null || mUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri start = Uri.parse(mUrl);
        // Scheme and host compare case-insensitively, port exactly; path and query are ignored.
        // Say mUrl uses https with no port: an https page on the same host in other letter case
        // matches. An http page does not match. A page with port 8443 does not match either,
        // because getPort gives -1 when no port is written.
        return start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme())
                && start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && start.getPort() == page.getPort();
    }


    @android.webkit.JavascriptInterface
    public void showShareBtn(String json) {

    }

    @android.webkit.JavascriptInterface
    public void share(String json) {

    }

    //查看图片
    @android.webkit.JavascriptInterface
    public void scanPhoto(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // optInt gives 0 when currentIndex is absent, so the viewer then opens at the first
            // image.
            int currentIndex = obj.optInt("currentIndex");
            JSONArray imgsURL = obj.optJSONArray("imgsURL");

            // Both lists come from the same array in the same order, so a position means the same
            // image in either extra.
            List<Image> images = toImageList(imgsURL);
            List<String> urls = toStringList(imgsURL);

            Intent intent = new Intent(QuanWebviewActivity.this, PhotoViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", currentIndex);
            bundle.putSerializable("image_urls", (Serializable) images);
            bundle.putSerializable("s_urls", (Serializable)urls);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //添加跟进
    @android.webkit.JavascriptInterface
    public void addRecord(String json) {
        // Unlike the menu's edit flow, the ids come from this call's own JSON rather than from the
        // showRightButton fields. The result comes back as TAG_ADD_RECORD, which reloads mUrl.
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(json);
            String customerID = obj.optString("customerID");
            String local = obj.optString("local");

            // The local value travels under the tag_quan_id key, the same key the edit flow uses
            // for mLocal.
            bundle.putString("tag_customer_id", customerID);
            bundle.putString("tag_quan_id", local);
            FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this,
                    AddRecordSelectFragment.class, bundle, TAG_ADD_RECORD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<String> toStringList(JSONArray array) {
        List<String> list = null;
        // Returns null rather than an empty list when StringUtils.isEmpty reports the array empty.
        // Otherwise the list has one entry per index, with optString turning each element into its
        // string form.
        if (!StringUtils.isEmpty(array)) {
            int n = array.length();
            list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public List<Image> toImageList(JSONArray array) {
        List<Image> list = null;
        // Mirrors toStringList: the same null rule and one Image per index, with only the original
        // URL set.
        if (!StringUtils.isEmpty(array)) {
            int n = array.length();
            list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Image image = new Image();
                image.setOriginal(array.optString(i));
                list.add(image);
            }
        }
        return list;
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedValue value) {
        // Bus codes are handled by value: 105 reloads the start page, 106 calls the page's publish
        // callback, and any other code is ignored.
        switch (value.getCode()) {
            case 105:
                mWebView.loadUrl(mUrl);
                break;

            case 106:
                mWebView.loadUrl("javascript:JSBridge.client.publishCompleteCallback()");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With mShouldFinishWeb true, the activity closes even if the WebView has history. When it
        // is false, back steps through the history and falls back to the default behaviour once
        // none is left.
        if (mShouldFinishWeb) {
            finish();
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    //---------------------------JS 交互区域--------------------------------------

    private void showPopMenu(View anchor) {
        List<String> list = new ArrayList<>();
        // Menu positions follow this list order: 0 edits, 1 deletes, and 2 has no case, so
        // choosing it only closes the menu.
        list.add("编辑");
        list.add("删除");
        list.add("取消");
        PopupMenuHelper.show(this, anchor, list, new PopupMenuHelper.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // type comes from mEditType: editNeed gives "1", editFollow gives "2", and
                // anything else, including editCustomer, leaves it empty. In the record branch
                // only "1" leads to a demand screen, so empty and "2" both open record screens.
                String type = "";

                if ("editNeed".equals(mEditType)) {
                    type = "1";
                } else if ("editFollow".equals(mEditType)) {
                    type = "2";
                }

                switch (position) {
                    case 0:
                        Bundle bundle = new Bundle();
                        //编辑客户
                        if ("editCustomer".equals(mEditType)) {
                            // Customer edits route on mLocal to one of five fragments, each
                            // receiving the same id and name extras. An mLocal outside the listed
                            // codes opens nothing.
                            switch (mLocal) {
                                case "10000"://企业客户
                                    bundle.putString("KEY_CUSTOMER_ID", mCustomerID);
                                    bundle.putString("KEY_CUSTOMER_NAME", mCustomerName);
                                    FragmentNavigator.startFragmentWithArgs(QuanWebviewActivity.this, EntCustomerFragment.class, bundle);
                                    break;
                                case "10001"://企业代理人
                                    bundle.putString("KEY_CUSTOMER_ID", mCustomerID);
                                    bundle.putString("KEY_CUSTOMER_NAME", mCustomerName);
                                    FragmentNavigator.startFragmentWithArgs(QuanWebviewActivity.this, EntAgentFragment.class, bundle);
                                    break;
                                case "10002"://个人客户
                                    bundle.putString("KEY_CUSTOMER_ID", mCustomerID);
                                    bundle.putString("KEY_CUSTOMER_NAME", mCustomerName);
                                    FragmentNavigator.startFragmentWithArgs(QuanWebviewActivity.this, PrivateCustomerFragment.class, bundle);
                                    break;
                                case "10003"://个人代理人
                                    bundle.putString("KEY_CUSTOMER_ID", mCustomerID);
                                    bundle.putString("KEY_CUSTOMER_NAME", mCustomerName);
                                    FragmentNavigator.startFragmentWithArgs(QuanWebviewActivity.this, PrivateAgentFragment.class, bundle);
                                    break;
                                case "10004":
                                    bundle.putString("KEY_CUSTOMER_ID", mCustomerID);
                                    bundle.putString("KEY_CUSTOMER_NAME", mCustomerName);
                                    FragmentNavigator.startFragmentWithArgs(QuanWebviewActivity.this, PersonalAgentFragment.class, bundle);
                                    break;
                            }
                        } else {
                            // Record edits share these four extras across every mLocal case. All
                            // of them start for TAG_EDIT_RECORD, so a successful edit triggers the
                            // page's edit callback.
                            bundle.putString("tag_customer_id", mCustomerID);
                            bundle.putString("tag_record_id", mBusinessID);
                            bundle.putString("type", type);
                            bundle.putString("tag_quan_id", mLocal);

                            // mLocal picks the fragment family and type picks demand or record
                            // within it. For example, mLocal "10002" with mEditType editNeed gives
                            // type "1" and opens DemandSmFragment.
                            switch (mLocal) {
                                case "10000"://企客的跟进记录
                                    if ("1".equals(type)) {
                                        //企客的需求
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this, DemandQyFragment.class,
                                                bundle, TAG_EDIT_RECORD);
                                    } else {
                                        //企客的跟进记录
                                        bundle.putBoolean("show_status", true);
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this,
                                                AddRecordCommonFragment.class, bundle, TAG_EDIT_RECORD);
                                    }
                                    break;

                                case "10001"://企代的跟进记录
                                    if ("1".equals(type)) {
                                        //企代的需求
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this, DemandQyFragment.class,
                                                bundle, TAG_EDIT_RECORD);
                                    } else {
                                        //企代的跟进记录
                                        bundle.putBoolean("show_status", true);
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this,
                                                AddRecordCommonFragment.class, bundle, TAG_EDIT_RECORD);
                                    }
                                    break;

                                case "10002"://个客的跟进记录
                                    if ("1".equals(type)) {
                                        //个客的需求
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this, DemandSmFragment.class,
                                                bundle, TAG_EDIT_RECORD);
                                    } else {
                                        //个客的跟进记录
                                        bundle.putBoolean("show_status", true);
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this,
                                                AddRecordCommonFragment.class, bundle, TAG_EDIT_RECORD);
                                    }
                                    break;

                                case "10003"://个代的跟进记录
                                    if ("1".equals(type)) {
                                        //个代的需求
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this, DemandSmFragment.class,
                                                bundle, TAG_EDIT_RECORD);
                                    } else {
                                        //个代的跟进记录
                                        bundle.putBoolean("show_status", false);
                                        // This is the only branch that sets show_status to false;
                                        // the three cases above set it true.
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this,
                                                AddRecordCommonFragment.class, bundle, TAG_EDIT_RECORD);
                                    }
                                    break;

                                case "10004":
                                    if ("1".equals(type)) {
                                        // The 10004 case uses its own pair of fragments and puts
                                        // no show_status extra.
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this, DemandGrhzFragment.class,
                                                bundle, TAG_EDIT_RECORD);
                                    } else {
                                        FragmentNavigator.startFragmentForResult(QuanWebviewActivity.this,
                                                RecordGrhzFragemt.class, bundle, TAG_EDIT_RECORD);
                                    }
                                    break;

                            }
                        }
                        break;

                    case 1:
                        // Delete always goes through the confirmation dialog, which decides
                        // whether the request is actually sent.
                        showDeleteDialog();
                        break;
                }
            }
        });
    }

    /**
     * 显示确定对话框
     */
    private void showDeleteDialog() {

        String title = null, content = null, cancelText = null, confirmText = null;

        // When this is true, the dialog becomes a notice: no title, no cancel button, an
        // explanatory message, and a confirm button that only dismisses.
        final boolean needGoToBoard = mNeedGoToBoardToDelete.equals("1");

        // mEditType picks one of three message sets. Customers and demands vary with
        // needGoToBoard, while the final branch ignores it.
        if ("editCustomer".equals(mEditType)) {
            title = needGoToBoard ? null : "确定删除？";
            content = needGoToBoard ? "该客户发布过需求，请先到看板中撤销发布后再删除"
                    : "若确定，客户信息及与之相关的跟进记录都将被删除";
            cancelText = needGoToBoard ? null : "取消";
            confirmText = needGoToBoard ? "知道了" : "确定";
        } else if ("editNeed".equals(mEditType)) {
            //跟进记录--------需求
            title = null;
            content = needGoToBoard ? "该需求已发布，请先到看板中撤销发布后再删除" : "确定删除该记录吗？";
            cancelText = needGoToBoard ? null : "取消";
            confirmText = needGoToBoard ? "知道了" : "确定";
        } else {
            //跟进记录--------跟进
            title = null;
            // Follow-up records always get the plain confirmation. Because needGoToBoard still
            // gates the request, confirming one only deletes when that value was not "1".
            content = "确定删除该记录吗？";
            cancelText = "取消";
            confirmText = "确定";
        }


        // Null title and cancel text are handed to CenterDialog as they are. Those nulls are how
        // the notice form drops its title and cancel button.
        CenterDialog.show(this, title, content, cancelText, null, confirmText, new com.orhanobut.dialogplus.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();

                        // The dialog is dismissed first either way, and the request is sent only
                        // when no board step is required.
                        if (!needGoToBoard) {
                            deleteCustomer(mEditType, mCustomerID, mBusinessID);
                        }
                    }
                }).

                show();

    }

    /**
     * Customers and records use different endpoints. Each request runs on the io scheduler, is
     * retried according to TimeoutRetryFunc's rule, and delivers its result on the activity
     * handler's thread. It is registered through addSubscription.
     */
    private void deleteCustomer(String type, String customerID, String id) {
        if ("editCustomer".equals(type)) {
            addSubscription(ApiFactory.createQuanCengApi().deleteCustomer(customerID)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                                   @Override
                                   public void call(BaseModel baseModel) {
                                       if (baseModel.isSuccess()) {
                                           ToastUtils.showMessage("删除成功");
                                           // A deleted customer posts bus code 103 and closes this
                                           // activity. A failed response only shows a toast and
                                           // leaves everything as it was.
                                           BusProvider.getBus().post(new TaggedValue(103));
                                           finish();
                                       } else {
                                           ToastUtils.showMessage("删除失败");
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    // Both network failure and retry exhaustion end here, and the
                                    // throwable's message is shown to the user as it is.
                                    ToastUtils.showMessage(throwable.getMessage());
                                }
                            }
                    ));
        } else {
            // mEditType is sent rather than the type parameter; on the only call path, from
            // showDeleteDialog, the two hold the same value.
            addSubscription(ApiFactory.createQuanCengApi().deleteRecord(id, mEditType)
                    .subscribeOn(Schedulers.io())
                    .retry(TimeoutRetryFunc.createRetryFunc())
                    .observeOn(HandlerScheduler.from(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                                   @Override
                                   public void call(BaseModel baseModel) {
                                       if (baseModel.isSuccess()) {
                                           ToastUtils.showMessage("删除成功");
                                           // A deleted record keeps the page open and lets it
                                           // refresh itself through its delete callback.
                                           mWebView.loadUrl("javascript:JSBridge.client.delCompletedCallback()");
                                       } else {
                                           ToastUtils.showMessage("删除失败");
                                       }

                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Logger.debug(throwable.getMessage());
                                    ToastUtils.showMessage(throwable.getMessage());
                                }
                            }
                    ));
        }


    }


}
