/*
 * Drives a two-step VPN login against the gateway and then keeps the session checked. login posts
 * the password form on a worker thread and stores the TwfID from the reply. loginByToken must
 * follow: it posts that twfid with the one-time token, authenticates the session with TwfIdAuth
 * and checks authorization with AuthorAuth. On success a timer loop re-checks authorization at the
 * interval the gateway returns. Network work runs on fresh threads, and results reach the single
 * VpnListener through a main-looper handler; twfid, userName and loggedIn are shared across those
 * threads.
 */
package com.gx.garsadex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.auth.AuthorAuth;
import com.garsadex.ssl.service.auth.Authentication;
import com.garsadex.ssl.service.auth.AuthorManager;
import com.garsadex.ssl.service.auth.TwfIdAuth;
import com.garsadex.ssl.service.utils.network.HttpConnect;
import com.gx.tjyc.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * VPN登录：账号密码认证通过后网关要求动态口令（onNextAuth），口令认证通过后用网关发回的 twfid
 * 建立会话并做授权检查，然后 onLoginSuccess。回调都在主线程。
 */
public class GarsadexVpnManager {

    public interface VpnListener {
        void onNextAuth();

        void onError(String msg);

        void onLoginSuccess();

        void onLogout();
    }

    /** The VPN gateway, beside the app's servers (Constants' one setting). */
    public static final String GATEWAY = Constants.server + "vpn";

    /**
     * Form paths on the gateway; FormAuth appends one of them to the URL it is given.
     */
    private static final String PASSWORD_URL = "/por/login_password.csp";
    private static final String TOKEN_URL = "/por/login_token.csp";
    private static final String LOGOUT_URL = "/por/logout.csp";
    /** TwfIdAuth reads the twfid encrypted under this key. */
    private static final String STORAGE_KEY = "STORAGE_KEY_PLACEHOLDER";

    /**
     * Created lazily in getInstance, which is synchronized so two threads cannot create two
     * managers.
     */
    private static GarsadexVpnManager instance;

    /**
     * Bound to the main looper, so listener callbacks and the check timer always run on the UI
     * thread, whichever worker posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VpnListener listener;
    private String userName;
    private String twfid;
    /**
     * volatile because worker threads write it while the UI thread and the timer read it.
     */
    private volatile boolean loggedIn;

    public static synchronized GarsadexVpnManager getInstance() {
        if (instance == null) {
            instance = new GarsadexVpnManager();
        }
        return instance;
    }

    /**
     * Must run before login: it sets the listener that callback reports to and points
     * Authentication at GATEWAY.
     */
    public void init(Activity activity, Application application, VpnListener listener) {
        this.listener = listener;
        Authentication.setBaseUrl(GATEWAY);
    }

    /**
     * 第一步：账号密码
     */
    public void login(final String notesId, final String password) {
        // Stored on the calling thread for loginByToken, which gives it to AuthorManager after the
        // token step.
        userName = notesId;
        execute(new Runnable() {
            @Override
            public void run() {
                Bundle info = new Bundle();
                info.putString("username", notesId);
                info.putString("password", password);
                FormAuth step = new FormAuth(1, PASSWORD_URL);
                if (step.auth(info)) {
                    // The reply's TwfID identifies the session for the token step; callback 0 asks
                    // the UI for the token.
                    twfid = step.getReplyValue("TwfID");
                    callback(0, null);
                } else {
                    callback(1, step.getMessage());
                }
            }
        });
    }

    /**
     * 第二步：动态口令；通过后以 twfid 登录并检查授权
     */
    public void loginByToken(final String token) {
        execute(new Runnable() {
            @Override
            public void run() {
                Bundle info = new Bundle();
                // Holds whatever the last successful password step stored; calling this before
                // login sends null.
                info.putString("twfid", twfid);
                info.putString("token", token);
                FormAuth step = new FormAuth(2, TOKEN_URL);
                if (!step.auth(info)) {
                    callback(1, step.getMessage());
                    return;
                }
                Bundle session = new Bundle();
                // One session bundle carries the encrypted twfid and is passed to both TwfIdAuth
                // and AuthorAuth.
                session.putString("twfid", new Crypto(STORAGE_KEY).encrypt(twfid));
                TwfIdAuth twfIdAuth = new TwfIdAuth();
                if (!twfIdAuth.auth(session)) {
                    callback(1, twfIdAuth.getMessage());
                    return;
                }
                // Set on the shared AuthorManager before the authorization check runs.
                AuthorManager.getInstance().mAuthorUserName = userName;
                AuthorAuth authorAuth = new AuthorAuth();
                if (!authorAuth.auth(session)) {
                    callback(1, authorAuth.getMessage());
                    return;
                }
                // loggedIn is set before the success callback is posted, so a listener that reads
                // isLoggedIn in onLoginSuccess sees true. The first check uses the interval from
                // this authorization.
                loggedIn = true;
                callback(2, null);
                scheduleCheck(AuthorManager.getInstance().getAuthorizationResult().mInterval);
            }
        });
    }

    /**
     * 定时授权检查；网关不再授权时 VPN 掉线（onLogout）
     */
    private void scheduleCheck(final int intervalSeconds) {
        // A zero or negative interval ends the loop: no further check is scheduled.
        if (intervalSeconds <= 0) {
            return;
        }
        // Captures the session this check belongs to. A logout or a new login changes twfid, and
        // the pending check then returns without contacting the gateway.
        final String session = twfid;
        // The delay uses intervalSeconds * 1000L, a long product, so large intervals don't
        // overflow int. For example, 30 gives 30000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The handler fires on the main thread, so the network check is moved to a worker
                // thread.
                execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!loggedIn || session == null || !session.equals(twfid)) {
                            return;
                        }
                        AuthorManager.AuthorResult result = new AuthorAuth().timerCheck();
                        // A result of -4 keeps the same interval and checks again. Any other
                        // negative result ends the session with callback 3. A non-negative result
                        // reschedules with that result's interval; for example, mRet 0 with
                        // mInterval 60 checks again in 60 seconds.
                        if (result.mRet == -4) {
                            scheduleCheck(intervalSeconds);
                        } else if (result.mRet < 0) {
                            loggedIn = false;
                            callback(3, null);
                        } else {
                            scheduleCheck(result.mInterval);
                        }
                    }
                });
            }
        }, intervalSeconds * 1000L);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout() {
        // Does nothing when not logged in, so repeated calls send at most one logout request.
        if (!loggedIn) {
            return;
        }
        // State is cleared on the calling thread before the request, so isLoggedIn and pending
        // checks see the logout at once. The old twfid survives only in session, for the request.
        loggedIn = false;
        final String session = twfid;
        twfid = null;
        execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("twfid", session);
                try {
                    new HttpConnect().requestStringWithURL(GATEWAY + LOGOUT_URL, params);
                } catch (Exception e) {
                    // the session ends here whatever the gateway answers
                }
            }
        });
    }

    /**
     * Every call starts a new, unpooled thread named vpn-login.
     */
    private void execute(Runnable work) {
        new Thread(work, "vpn-login").start();
    }

    /** 0 next auth, 1 error, 2 success, 3 logout; on the main thread. */
    private void callback(final int what, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null listener, as when init was never called, drops the result.
                if (listener == null) {
                    return;
                }
                switch (what) {
                    case 0:
                        listener.onNextAuth();
                        break;
                    case 1:
                        // A failed step with no message still reports a generic failure text.
                        listener.onError(msg == null ? "VPN登录失败" : msg);
                        break;
                    case 2:
                        listener.onLoginSuccess();
                        break;
                    // Any code other than 0 to 2, which in practice is 3, reports logout.
                    default:
                        listener.onLogout();
                        break;
                }
            }
        });
    }

    /** A step that posts the bundle's values as a form. */
    private static class FormAuth extends Authentication {
        /**
         * The step's path, for example PASSWORD_URL, appended after the base URL.
         */
        private final String path;

        FormAuth(int authType, String path) {
            super(authType);
            this.path = path;
        }

        @Override
        protected String doRequestAuth(String url, Bundle info) {
            Map<String, String> params = new HashMap<String, String>();
            for (String key : info.keySet()) {
                params.put(key, info.getString(key));
            }
            try {
                // The URL is the given base, then this step's path, then Authentication's suffix.
                return new HttpConnect().requestStringWithURL(url + path + getUrlSuffix(), params);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
