/*
 * Implements the account operations: measuring and clearing caches, password and token login,
 * restoring a saved access token, checking for a stored login, and logging out. Each login path
 * builds a LoginRequest and hands it to the shared LoginHelper. On success it asks the session
 * manager from ServiceLocator to start a session, and that session manager then reports the final
 * result to the caller's callback. Cache clearing runs on an RxJava io thread and reports back on
 * the main thread. Logout closes and forgets every session, stops the event stream service and
 * relaunches the app from its launcher activity.
 */
package com.syvonix.finochat.business.services.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.syvonix.finochat.business.services.EventStreamService;
import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.extensions.ImageCacheManager;
import com.syvonix.finochat.modules.login.LoginHelper;
import com.syvonix.finochat.modules.login.SharedPrefConfigStore;
import com.syvonix.finochat.modules.login.model.LoginRequest;
import com.syvonix.finochat.sdk.FinoCallBack;
import com.syvonix.finochat.sdk.FinoChatClient;
import com.syvonix.finochat.sdk.IAccountManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.db.MXMediasCache;
import org.matrix.androidsdk.rest.callback.SimpleApiCallback;
import org.matrix.androidsdk.rest.model.MatrixError;

public class AccountManagerImpl implements IAccountManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AccountManagerImpl INSTANCE = null;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from both creating one.
     */
    public static AccountManagerImpl getInstance() {
        if (null == INSTANCE) {
            synchronized (AccountManagerImpl.class) {
                if (null == INSTANCE) {
                    INSTANCE = new AccountManagerImpl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Shared by login, loginWithToken and initWithAccessToken; every login goes through this one
     * helper.
     */
    private LoginHelper loginApi = null;

    public AccountManagerImpl() {
        loginApi = new LoginHelper();
    }

    @Override
    public void clearCacheSize(Activity activity, FinoCallBack<Void> callBack) {
        // clearCacheAsync runs on the io scheduler, while all three subscriber callbacks run on
        // the main thread. An exception thrown during clearing ends the stream in
        // notifyClearError, so the caller gets onError instead of onSuccess.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> clearCacheAsync(activity, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> notifyClearProgress(callBack, o),
                        e -> notifyClearError(callBack, e), () -> notifyClearSuccess(callBack));
    }

    private static void clearCacheAsync(Activity activity, ObservableEmitter<Object> emitter) throws Exception {
        // A progress item is emitted before any clearing, so the caller always sees onProgress
        // before the result.
        emitter.onNext(new Object());
        // The media cache of the current session is cleared first, then the image disk cache;
        // onComplete is reached only if both return normally.
        ServiceLocator.getInstance().getSessionManager().getCurrentSession().getMediasCache().clear();
        ImageCacheManager.getInstance().clearDiskCache(activity);
        emitter.onComplete();
    }

    private static void notifyClearSuccess(FinoCallBack<Void> callBack) throws Exception {
        callBack.onSuccess(null);
    }

    private static void notifyClearProgress(FinoCallBack<Void> callBack, Object o) throws Exception {
        // The emitted object carries nothing; progress is always reported as 0 with a null
        // message.
        callBack.onProgress(0, null);
    }

    private static void notifyClearError(FinoCallBack<Void> callBack, Throwable e) throws Exception {
        // The throwable is dropped, and the caller gets code 0 and an empty message.
        callBack.onError(0, "");
    }

    @Override
    public void getCacheSize(Activity activity, FinoCallBack<String> callback) {
        // The cache size is computed asynchronously, and the total is delivered to onSuccess as an
        // Object that is cast to Long.
        MXMediasCache.getCachesSize(activity, new SimpleApiCallback<Object>() {

            @Override
            public void onSuccess(Object info) {
                onSizeCalculated((Long) info);
            }

            public void onSizeCalculated(Long currCacheSize) {
                // The image cache size is added to the media cache size. For example, 1,000,000
                // media bytes plus 500,000 image bytes gives 1,500,000 bytes before formatting.
                Long httpSize = ImageCacheManager.getInstance().getCacheSize(activity);

                currCacheSize = currCacheSize + httpSize;
                // Formatter turns the byte total into a short, locale-aware size string for
                // display.
                final String size = Formatter.formatFileSize(activity, currCacheSize);
                // The result is posted to the UI thread, whatever thread the size callback arrived
                // on.
                activity.runOnUiThread(() -> notifyCacheSize(callback, size));
            }

            private void notifyCacheSize(FinoCallBack<String> callback, String size) {
                callback.onSuccess(size);
            }
        });
    }

    @Override
    public void initWithAccessToken(String origMatrixId, String matrixIdentifier,
                                    String loginAccessToken, String deviceId,
                                    String homeserver, FinoCallBack callBack) {
        // The session is started only after the credentials are saved successfully. The caller's
        // callback gets its final result from startSession.
        loginApi.saveSession(origMatrixId, matrixIdentifier, loginAccessToken,
                deviceId, homeserver, new FinoCallBack<Void>() {
                    @Override
                    public void onSuccess(Void info) {
                        ServiceLocator.getInstance().getSessionManager().startSession(callBack);
                    }

                    @Override
                    public void onError(int errcode, String err) {
                        // A save failure is reported with code 2, the same code the login methods
                        // use for network errors.
                        callBack.onError(2, err);
                    }

                    // Progress from saving is not passed on to the caller.
                    @Override
                    public void onProgress(int progress, String msg) {
                    }
                });
    }

    @Override
    public boolean isLogin() {
        // Reads the stored server configs through the session manager's app context, so the
        // session manager must already hold a context.
        List<HomeServerConnectionConfig> configs = new SharedPrefConfigStore(
                ServiceLocator.getInstance().getSessionManager().getAppContext()).getConfigs();
        // Any stored config counts as logged in; the token itself is not checked here.
        return !(configs == null || configs.isEmpty());
    }

    @Override
    public void login(String username, String password, FinoCallBack callBack) throws IllegalArgumentException {
        // A password login uses type "pwd" with an empty token, and the app type comes from the
        // client options.
        LoginRequest loginRequest = new LoginRequest("pwd", username, password, "",
                FinoChatClient.getInstance().getOptions().getAppType());
        // Errors map to code 2 for network failures and code 1 for Matrix and unexpected errors.
        SimpleApiCallback<HomeServerConnectionConfig> callback =
                new SimpleApiCallback<HomeServerConnectionConfig>() {
            @Override
            public void onSuccess(HomeServerConnectionConfig config) {
                // The returned config is not used here; startSession opens sessions from the
                // configs held in the session manager's config store.
                ServiceLocator.getInstance().getSessionManager().startSession(callBack);
            }

            @Override
            public void onNetworkError(Exception e) {
                callBack.onError(2, e.getLocalizedMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                callBack.onError(1, e.getLocalizedMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                callBack.onError(1, e.getLocalizedMessage());
            }
        };

        // The configured API URL is passed for both URL parameters.
        loginApi.login(ServiceLocator.getInstance().getSessionManager().getContext(), loginRequest,
                FinoChatClient.getInstance().getOptions().getApiURL(),
                FinoChatClient.getInstance().getOptions().getApiURL(), callback);

    }

    @Override
    public void loginWithToken(String token, FinoCallBack callBack) throws IllegalArgumentException {
        // A token login uses type "token" with an empty username and password; the rest matches
        // login.
        LoginRequest loginRequest = new LoginRequest("token", "", "", token,
                FinoChatClient.getInstance().getOptions().getAppType());
        SimpleApiCallback<HomeServerConnectionConfig> loginCallback =
                new SimpleApiCallback<HomeServerConnectionConfig>() {
                    @Override
                    public void onSuccess(HomeServerConnectionConfig info) {
                        ServiceLocator.getInstance().getSessionManager().startSession(callBack);
                    }

                    @Override
                    public void onNetworkError(Exception e) {
                        callBack.onError(2, e.getLocalizedMessage());
                    }

                    @Override
                    public void onMatrixError(MatrixError e) {
                        callBack.onError(1, e.getLocalizedMessage());
                    }

                    @Override
                    public void onUnexpectedError(Exception e) {
                        callBack.onError(1, e.getLocalizedMessage());
                    }
                };

        // Same flow and error codes as the password login.
        loginApi.login(ServiceLocator.getInstance().getSessionManager().getContext(), loginRequest,
                FinoChatClient.getInstance().getOptions().getApiURL(),
                FinoChatClient.getInstance().getOptions().getApiURL(), loginCallback);
    }

    @Override
    public void logout() {

        // Logout uses SessionManagerImpl directly and relies on it having been given an app
        // context by initSession.
        final Context context = SessionManagerImpl.getInstance().getAppContext();

        // logout all opened sessions
        SessionManagerImpl.getInstance().closeAllSessions(context, true);
        // Each session is closed with clearConfig set, which removes its config and logs it out.
        // The store is then cleared of anything left.
        SessionManagerImpl.getInstance().getConfigStore().clear();

        // The static service reference is released first. A STOP action, passed as the enum
        // ordinal, is then sent through startService.
        EventStreamService.release();
        final Intent serviceIntent = new Intent(context, EventStreamService.class);
        serviceIntent.putExtra(
                "EVENT_STREAM_SERVICE_STREAM_ACTION",
                EventStreamService.EventStreamAction.STOP.ordinal());
        context.startService(serviceIntent);

        PackageManager packageManager =  context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then no restart happens.
        Intent startMain = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (startMain != null) {
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // drops the existing back stack so the app restarts fresh.
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(startMain);
        }
    }
}
