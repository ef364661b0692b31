/*
 * Singleton that owns the app's Matrix sessions along with the shared context, config store,
 * session list and pending result callbacks. initSession records this state, sets up the database
 * and stock patterns, stores the init callback and runs a license check; only a licensed check
 * whose package name matches goes on to openSessions. startSession marks the user as logged in and
 * stores a start callback before opening sessions. openSessions creates one MXSession per distinct
 * stored user id, watches and opens the first one, and starts or updates EventStreamService. The
 * first ready event completes either the init or the start callback once. Flags and the session
 * list are guarded by locking on the LOG_TAG string, and close and add also lock the instance.
 */
package com.syvonix.finochat.business.services.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.syvonix.finchat.sdkcore.license.LicenseCallback;
import com.syvonix.finchat.sdkcore.license.SdkCoreClient;
import com.syvonix.finochat.business.callback.InitCallbackHolder;
import com.syvonix.finochat.business.services.EventStreamService;
import com.syvonix.finochat.business.services.SessionManager;
import com.syvonix.finochat.modules.login.SharedPrefConfigStore;
import com.syvonix.finochat.modules.login.store.ConfigStore;
import com.syvonix.finochat.sdk.FinoCallBack;
import com.syvonix.finochat.sdk.FinoChatClient;
import com.syvonix.finochat.storage.DbManager;
import com.syvonix.finochat.storage.stock.StockManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.data.store.MXFileStore;
import org.matrix.androidsdk.db.MXLatestChatMessageCache;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.listeners.IMXNetworkEventListener;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.callback.ApiFailureCallback;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.login.Credentials;

public class SessionManagerImpl implements SessionManager {
    /**
     * Only the first context given to initSession is kept; later ones are ignored.
     */
    private Context          context      = null;
    /**
     * Set by startSession and cleared by initSession. It decides whether the start or the init
     * callback is completed.
     */
    private boolean loggedIn = false;
    /**
     * Stops handleReady from completing a callback more than once. It is reset by initSession,
     * startSession and closeAllSessions.
     */
    private boolean sessionReady = false;
    private ConfigStore      configStore;
    /**
     * The session at index 0 is treated as the current session throughout.
     */
    private ArrayList<MXSession> sessions;
    /**
     * Replaced on every initSession, which drops any callbacks still pending from an earlier call.
     */
    private InitCallbackHolder initCallbacks;

    /**
     * 使用单例
     */
    private static volatile SessionManagerImpl INSTANCE = null;
    /**
     * Double-checked locking on the class, backed by the volatile INSTANCE.
     */
    public static SessionManagerImpl getInstance() {
        if (null == INSTANCE) {
            synchronized (SessionManagerImpl.class) {
                if (null == INSTANCE) {
                    INSTANCE = new SessionManagerImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 从配置中读取已有 RoomSession
     * 创建 Session 并监听 账号初始化完成
     * 恢复 EventStreamService 并打开首个 Session
     */
    private void openSessions() {
        // With no stored configs, a pending start callback gets an error and a pending init
        // callback completes, then it exits.
        final List<HomeServerConnectionConfig> configs = configStore.getConfigs();
        if (configs == null || configs.isEmpty()) {
            // When loggedIn is set, startSession made this call, so its start callback fails with
            // code 1. Otherwise an init with no stored account counts as success with nothing to
            // open.
            if (loggedIn) {
                if (initCallbacks.getStartCallback() != null) {
                    initCallbacks.getStartCallback().onError(1, "no session config");
                }
                initCallbacks.setStartCallback(null);
            } else {
                if (initCallbacks.getInitCallback() != null) {
                    initCallbacks.getInitCallback().onSuccess(null);
                }
                initCallbacks.setInitCallback(null);
            }
            return;
        }

        // Create the matrix sessions
        final List<HomeServerConnectionConfig> credentialsList = configStore.getConfigs();
        // The configs are read a second time and checked for null or empty again.
        if (credentialsList != null && !credentialsList.isEmpty()) {
            ArrayList<String> userIds = new ArrayList<>();
            // User ids of the sessions already in the list are collected so repeated calls do not
            // duplicate them. For example, if the list holds @a and the store holds @a and @b,
            // only @b gets a new session.
            synchronized (LOG_TAG) {
                for (MXSession existing : sessions) {
                    if (existing.getCredentials() != null) {
                        userIds.add(existing.getCredentials().userId);
                    }
                }
            }
            Log.d("SessionManagerImpl", "FinoSession: CredentialsList is not null");
            for (HomeServerConnectionConfig hsConfig : credentialsList) {
                Credentials creds = hsConfig.getCredentials();
                if (creds != null && !userIds.contains(creds.userId)) {
                    // Create Session for one config and Add it to List<MXSession>
                    synchronized (LOG_TAG) {
                        sessions.add(createSession(hsConfig));
                    }
                    userIds.add(creds.userId);
                }
            }

            if (!sessions.isEmpty()) {
                // The first session in the list is the one that is watched, opened and used for
                // the network listener, even if it existed before this call.
                MXSession session = sessions.get(0);
                Log.d("SessionManagerImpl", "FinoSession: session is not null");
                // The listener and failure callback are added only while the first session's
                // initial sync is still incomplete.
                if (!session.getDataHandler().isInitialSyncComplete()) {
                    session.getDataHandler().addListener(eventListener);
                    // Sync failures reach only the init callback: code 1 for Matrix and unexpected
                    // errors, code 2 for network errors. The callback is cleared afterward so it
                    // fires at most once.
                    session.setFailureCallback(new ApiFailureCallback() {
                        @Override
                        public void onMatrixError(final MatrixError e) {
                            if (initCallbacks.getInitCallback() != null) {
                                initCallbacks.getInitCallback().onError(1, e.getLocalizedMessage());
                                initCallbacks.setInitCallback(null);
                            }
                        }

                        @Override
                        public void onNetworkError(final Exception e) {
                            if (initCallbacks.getInitCallback() != null) {
                                initCallbacks.getInitCallback().onError(2, e.getLocalizedMessage());
                                initCallbacks.setInitCallback(null);
                            }
                        }

                        @Override
                        public void onUnexpectedError(final Exception e) {
                            if (initCallbacks.getInitCallback() != null) {
                                initCallbacks.getInitCallback().onError(1, e.getLocalizedMessage());
                                initCallbacks.setInitCallback(null);
                            }
                        }
                    });

                    userIds.add(session.getCredentials().userId);
                }

                addNetworkListener(networkListener);

                Log.d("SessionManagerImpl", "FinoSession: begin to open session");
                // Only the first session's store is opened here.
                session.getDataHandler().getStore().open();
                EventStreamService eventStreamService =
                        EventStreamService.getInstance();
                // With no running service, it is started with every collected user id and the
                // START ordinal. Otherwise the running instance gets the new id list.
                if (null == eventStreamService) {
                    Intent intent = new Intent(context, EventStreamService.class);
                    intent.putExtra(
                            "EVENT_STREAM_SERVICE_MATRIX_IDS",
                            userIds.toArray(new String[userIds.size()]));
                    intent.putExtra(
                            "EVENT_STREAM_SERVICE_STREAM_ACTION",
                            EventStreamService.EventStreamAction.START.ordinal());

                    Log.d("SessionManagerImpl", "FinoSession: begin to start EventStreamService");
                    context.startService(intent);
                } else {
                    eventStreamService.updateMatrixIds(userIds);
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Also used as the lock object for shared state; the interned literal means every block
     * synchronizing on it shares one monitor.
     */
    private static final String LOG_TAG = "SessionManagerImpl";
    /**
     * One listener instance is shared by every session created here.
     */
    private final MXEventListener eventListener = new MXEventListener() {

        private boolean synced = false;

        // Runs on every processed live chunk and on initial sync completion, but sessionReady lets
        // only the first call after a reset complete a callback. The start callback is completed
        // if loggedIn is set, otherwise the init callback, and the completed callback is then
        // cleared.
        private void handleReady() {
            Log.d(LOG_TAG, "FinoSession: onReady");
            if (loggedIn) {
                if (!sessionReady) {
                    if (initCallbacks.getStartCallback() != null) {
                        initCallbacks.getStartCallback().onSuccess(null);
                    }
                    initCallbacks.setStartCallback(null);
                    synchronized (LOG_TAG) {
                        sessionReady = true;
                    }
                }
            } else if (!sessionReady) {
                if (initCallbacks.getInitCallback() != null) {
                    initCallbacks.getInitCallback().onSuccess(null);
                }
                initCallbacks.setInitCallback(null);
                synchronized (LOG_TAG) {
                    sessionReady = true;
                }
            }
        }

        @Override
        public void onLiveEventsChunkProcessed(String fromToken, String toToken) {
            super.onLiveEventsChunkProcessed(fromToken, toToken);
            handleReady();
        }

        @Override
        public void onInitialSyncComplete(String toToken) {
            super.onInitialSyncComplete(toToken);
            handleReady();
        }

        @Override
        public void onIgnoredUsersListUpdate() {
            super.onIgnoredUsersListUpdate();
        }

        @Override
        public void onLiveEvent(final Event event, final RoomState roomState) {
            super.onLiveEvent(event, roomState);
        }
    };

    /**
     * Connectivity changes are received but not acted on.
     */
    private final IMXNetworkEventListener                         networkListener = is -> {
        // network changes are ignored
    };

    private void addNetworkListener(IMXNetworkEventListener listener) {
        final MXSession session = getCurrentSession();
        // Does nothing when there is no current session or the listener is null.
        if (null != session && listener != null) {
            session.getNetworkConnectivityReceiver().addEventListener(listener);
        }
    }

    // 创建 RoomSession
    @Override
    public MXSession createSession(HomeServerConnectionConfig config) {
        // Each config gets its own file store, and the data handler is built from that store and
        // the config's credentials.
        MXFileStore mxFileStore = new MXFileStore(config, context);
        Credentials credentials = config.getCredentials();
        MXSession mxSession = new MXSession(config, new MXDataHandler(mxFileStore, credentials), context);
        // Crypto is enabled only for credentials with a non-empty device id.
        if (!TextUtils.isEmpty(credentials.deviceId)) {
            // Crypto
            mxSession.enableCryptoWhenStarting();
        }
        // 添加监听, account 初始化成功触发
        mxSession.getDataHandler().addListener(eventListener);
        return mxSession;
    }

    /**
     * 初始化 Session, 校验 appKey 成功后打开已有 Session
     * @param context 用来记录 appContext，创建 RoomSession。
     * @param callback 回调
     */
    @Override
    public void initSession(Context context, FinoCallBack callback) {
        Log.d("SessionManagerImpl", "FinoSession: initFinoChatSession");
        if (callback != null) {
            // Progress is reported before any setup or license work.
            callback.onProgress(0, "");
        }
        // The context, store and list are created only once, but both flags are reset on every
        // call, so a later ready event completes the init callback.
        synchronized (LOG_TAG) {
            //1 记录 appContext
            if (this.context == null) {
                this.context = context;
            }
            //2 初始化 ConfigStore
            if (configStore == null) {
                configStore = new SharedPrefConfigStore(this.context);
            }
            //3 初始化 sessions List
            if (sessions == null) {
                sessions = new ArrayList<>();
            }
            sessionReady = false;
            loggedIn = false;
        }

        // The database and stock patterns are set up before the license check, whatever its
        // result.
        DbManager.INSTANCE.initDatabase(this.context);
        StockManager.INSTANCE.initPattern();

        //4 创建回调持有器
        initCallbacks = new InitCallbackHolder();
        if (callback != null) {
            initCallbacks.setInitCallback(callback);
        }
        //5 checkAppKey
        Map<String, String> info = new HashMap<>();
        // The license check sends the app key and API URL from the client options.
        info.put("app_key", FinoChatClient.getInstance().getOptions().getAppKey());
        info.put("api_url", FinoChatClient.getInstance().getOptions().getApiURL());
        SdkCoreClient.getInstance().getLicenseService().checkLicense(context, info, new LicenseCallback() {
            @Override
            public void onLicensed() {
                Log.d("SessionManagerImpl", "FinoSession: checkAppKey Success");
                // Besides a licensed answer, the running app's package name must match the license
                // client's package; otherwise the callback gets error 10000. context here is the
                // method parameter, not the field.
                if (Objects.equals(context.getPackageName(), SdkCoreClient.getInstance().getLicenseService().getClient().getPackageName())) {
                    // Open Sessions
                    openSessions();
                } else if (callback != null) {
                    callback.onError(10000, "appkey校验失败.");
                }
            }

            @Override
            public void onUnlicensed() {
                Log.d("SessionManagerImpl", "FinoSession: checkAppKey Failure");
                if (callback != null) {
                    callback.onError(10000, "appkey校验失败.");
                }
                // Two seconds after reporting the error, a task on the main looper throws
                // IllegalStateException. It is uncaught on the main thread, which ends the app
                // unless an uncaught-exception handler intervenes.
                new Handler(Looper.getMainLooper()).postDelayed(() -> throwIllegalAppKey(), 2000);
            }

            private void throwIllegalAppKey() {
                throw new IllegalStateException("FinoChatSdk AppKey illegal");
            }
        });

    }

    /**
     * With clearConfig, the config is removed and the session logged out; without it, only local
     * data is cleared and the config is kept. The listener is removed first in both cases.
     */
    public synchronized void closeSession(Context context, MXSession session, boolean clearConfig) {
        if (clearConfig) {
            // remove from config
            configStore.removeConfig(session.getHomeServerConfig());
        }
        session.getDataHandler().removeListener(eventListener);

        if (clearConfig) {
            session.logout(context, null);
        } else {
            session.clear(context);
        }
        synchronized (LOG_TAG) {
            sessions.remove(session);
        }
    }

    // close all opened sessions
    public synchronized void closeAllSessions(Context context, boolean clearConfig) {
        synchronized (LOG_TAG) {
            // Closing index 0 repeatedly works because each closeSession removes that session.
            // Re-entering the LOG_TAG and instance locks is allowed because Java monitors are
            // reentrant.
            while (!sessions.isEmpty()) {
                closeSession(context, sessions.get(0), clearConfig);
            }
            sessionReady = false;
        }
    }

    @Override
    public void startSession(final FinoCallBack callback) {
        // Requires an earlier initSession; otherwise it fails with code 1 and opens nothing.
        if (context == null || configStore == null) {
            if (callback != null) {
                callback.onError(1, "context未初始化");
            }
        } else {
            synchronized (LOG_TAG) {
                loggedIn = true;
                sessionReady = false;
            }
            Log.d("SessionManagerImpl", "FinoSession: initSession with logined");
            if (callback != null) {
                callback.onProgress(0, "");
                // The start callback is stored only when one is given, so a null callback leaves
                // any earlier one in place.
                initCallbacks.setStartCallback(callback);
            }
            // 内部打开 Session, 异步 callback
            openSessions();
        }
    }

    @Override
    public synchronized void addSession(MXSession session) {
        // The config is persisted before the session joins the list, so openSessions later skips
        // its user id.
        configStore.addConfig(session.getHomeServerConfig());
        synchronized (LOG_TAG) {
            sessions.add(session);
        }
    }

    @Override
    public MXSession getCurrentSession() {
        // When the list is empty, sessions are created from the stored configs, one per distinct
        // user id, but they are not opened and no service is started. It returns null when no
        // configs are stored.
        MXSession session = null;
        if (!sessions.isEmpty()) {
            session = sessions.get(0);
        } else {
            final List<HomeServerConnectionConfig> credentialsList = configStore.getConfigs();
            if (credentialsList != null && !credentialsList.isEmpty()) {
                ArrayList<String> userIds = new ArrayList<>();
                for (HomeServerConnectionConfig hsConfig : credentialsList) {
                    Credentials creds = hsConfig.getCredentials();
                    if (creds != null && !userIds.contains(creds.userId)) {
                        synchronized (LOG_TAG) {
                            sessions.add(createSession(hsConfig));
                        }
                        userIds.add(creds.userId);
                    }
                }
                session = sessions.get(0);
            }
        }
        return session;
    }

    @Override
    public void reloadSessions() {
        // All sessions are cleared locally with their configs kept, then one unopened session is
        // created per stored config, with no check for duplicate user ids.
        getSessions();
        closeAllSessions(context, false);

        synchronized (LOG_TAG) {
            for (HomeServerConnectionConfig hsConfig : configStore.getConfigs()) {
                sessions.add(createSession(hsConfig));
            }
        }
    }

    @Override
    public MXSession getSessionByUserId(String userId) {
        synchronized (this) {
            // An empty or null user id throws NullPointerException.
            if (TextUtils.isEmpty(userId)) {
                throw new NullPointerException("UserId is NULL or EMPTY.");
            }

            final List<MXSession> mxSessions;
            synchronized (this) {
                mxSessions = getSessions();
            }
            for (MXSession it : mxSessions) {
                Credentials creds = it.getCredentials();
                if (creds != null && TextUtils.equals(creds.userId, userId)) {
                    return it;
                }
            }

            // With no match, it falls back to the current session, which may be a different user
            // or null.
            return getCurrentSession();
        }
    }

    @Override
    public boolean isSessionReady() {
        boolean state;
        synchronized (LOG_TAG) {
            state = sessionReady;
        }
        return state;
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public MXMediasCache getMediasCache2() {
        ArrayList<MXSession> sessions = getSessions();
        // The first session's media cache, or null when there are no sessions.
        return sessions.isEmpty() ? null : sessions.get(0).getMediasCache();
    }

    @Override
    public MXLatestChatMessageCache getLatestChatMessageCache2() {
        ArrayList<MXSession> sessions = getSessions();
        // The first session's latest-message cache, or null when there are no sessions.
        return sessions.isEmpty() ? null : sessions.get(0).getLatestChatMessageCache();
    }

    @Override
    public ArrayList<MXSession> getSessions() {
        // Returns the field itself and may be null before initSession; callers that change it
        // bypass the LOG_TAG lock.
        return sessions;
    }

    public ConfigStore getConfigStore() {
        // Logout uses this to clear every stored config.
        return configStore;
    }
}
