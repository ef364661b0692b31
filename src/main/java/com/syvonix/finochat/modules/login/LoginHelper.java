/*
 * Logs a user in to a Matrix home server, either by user id and password or by token. It then
 * registers the resulting credentials as a session with the shared session manager, unless one
 * already exists for the same user and home server. login builds a connection config and sends the
 * request through the SDK login client. On success it passes the credentials to addSessionIfNew,
 * which reports back through the caller's callback; failures go to that callback unchanged.
 * saveSession runs the same duplicate check and registration for credentials the caller already
 * holds, without a network call.
 */
package com.syvonix.finochat.modules.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.syvonix.finochat.business.services.ServiceLocator;
import com.syvonix.finochat.modules.login.model.LoginRequest;
import com.syvonix.finochat.sdk.FinoCallBack;
import com.syvonix.finochat.sdk.FinoChatClient;

import java.util.ArrayList;
import java.util.List;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.rest.callback.SimpleApiCallback;
import org.matrix.androidsdk.rest.client.LoginRestClient;
import org.matrix.androidsdk.rest.model.MatrixError;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.matrix.androidsdk.rest.model.login.LoginUser;

public class LoginHelper {

    /**
     * Credentials are not set here; they are attached later, and only to a config that becomes a
     * new session.
     */
    private HomeServerConnectionConfig createConfig(String homeServerUrl) {
        return new HomeServerConnectionConfig(
                Uri.parse(homeServerUrl),
                Uri.parse("https://vector.im"), // identity server
                null,
                new ArrayList<>(),
                false);
    }

    private void addSessionIfNew(Context context, Credentials credentials,
                                 HomeServerConnectionConfig config,
                                 SimpleApiCallback<HomeServerConnectionConfig> callback) {

        String userId = credentials.userId;
        String homeServer = credentials.homeServer;
        // A null or empty user id is reported as an M_FORBIDDEN Matrix error, and nothing is
        // registered.
        if (TextUtils.isEmpty(userId)) {
            callback.onMatrixError(new MatrixError("M_FORBIDDEN", "No available userId"));
            return;
        }

        List<MXSession> sessions = ServiceLocator.getInstance().getSessionManager().getSessions();
        // Scans every session without stopping early; a match needs both user id and home server
        // to be equal, so the same user on another server still gets its own session.
        boolean exist = false;
        for (MXSession session : sessions) {
            Credentials c = session.getCredentials();
            exist |= TextUtils.equals(userId, c.userId)
                    && TextUtils.equals(homeServer, c.homeServer);
        }

        if (!exist) {
            config.setCredentials(credentials);
            MXSession session = ServiceLocator.getInstance().getSessionManager().createSession(config);
            ServiceLocator.getInstance().getSessionManager().addSession(session);
        }
        // Success is reported even when a matching session already existed, but in that case the
        // returned config carries no credentials, since setCredentials runs only for a new
        // session.
        callback.onSuccess(config);
    }

    public void login(final Context context,
                      LoginRequest loginRequest,
                      String url,
                      String syncUrl,
                      final SimpleApiCallback<HomeServerConnectionConfig> callback) {

        // The application context is captured so that the anonymous callback below keeps no
        // reference to the context passed in.
        final Context appContext = context.getApplicationContext();
        final HomeServerConnectionConfig config = createConfig(url);

        SimpleApiCallback<Credentials> loginCallback = new SimpleApiCallback<Credentials>() {
            public void onCredentialsReceived(Credentials credentials) {
                addSessionIfNew(appContext,
                        credentials,
                        config,
                        callback);
            }

            @Override
            public void onMatrixError(MatrixError e) {
                callback.onMatrixError(e);
            }

            @Override
            public void onNetworkError(Exception e) {
                callback.onNetworkError(e);
            }

            @Override
            public void onSuccess(Credentials credentials) {
                // Success is routed through onCredentialsReceived, which hands the credentials and
                // the prepared config on to addSessionIfNew.
                onCredentialsReceived(credentials);
            }

            @Override
            public void onUnexpectedError(Exception e) {
                callback.onUnexpectedError(e);
            }
        };

        // Login type matching ignores case, so "PWD" and "Token" are accepted too; getLoginType
        // must not return null.
        if (loginRequest.getLoginType().equalsIgnoreCase("pwd")) {
            LoginUser loginUser = new LoginUser(
                    loginRequest.getUserId(),
                    loginRequest.getPassword(),
                    null,
                    "pwd",
                    "Android",
                    loginRequest.getAppType());
            LoginRestClient client = new LoginRestClient(config, syncUrl);
            client.loginKong(loginUser,
                    loginCallback,
                    "loginWithUserId : " + loginUser.userId);
        } else if (loginRequest.getLoginType().equalsIgnoreCase("token")) {
            // Token login sends an empty user id and password and carries the token instead.
            LoginUser loginUser = new LoginUser(
                    "",
                    "",
                    loginRequest.getToken(),
                    "token",
                    "Android",
                    loginRequest.getAppType());
            LoginRestClient client = new LoginRestClient(config, syncUrl);
            client.loginKong(loginUser,
                    loginCallback,
                    "loginWithUserId : " + loginUser.userId);
        } else {
            // Any other login type fails at once through onUnexpectedError, with no network
            // request.
            callback.onUnexpectedError(new Exception("不支持的登录方式"));
        }
    }

    /**
     * Registers a session from credentials the caller already has, using the API URL from the
     * client options. It runs the same user id and home server duplicate check, with no check for
     * an empty user id.
     */
    public void saveSession(String accessToken, String authorization, String deviceId, String homeServer,
                            String userId, FinoCallBack callBack) {
        Credentials credentials = new Credentials();
        credentials.userId = userId;
        credentials.accessToken = accessToken;
        credentials.deviceId = deviceId;
        credentials.homeServer = homeServer;
        credentials.authorization = authorization;

        final HomeServerConnectionConfig config = createConfig(FinoChatClient.getInstance().getOptions().getApiURL());

        List<MXSession> sessions = ServiceLocator.getInstance().getSessionManager().getSessions();
        boolean exist = false;
        for (MXSession session : sessions) {
            Credentials c = session.getCredentials();
            exist |= TextUtils.equals(credentials.userId, c.userId)
                    && TextUtils.equals(credentials.homeServer, c.homeServer);
        }

        if (!exist) {
            config.setCredentials(credentials);
            MXSession session = ServiceLocator.getInstance().getSessionManager().createSession(config);
            ServiceLocator.getInstance().getSessionManager().addSession(session);
        }

        // Completes with a null result whether or not a session was added.
        callBack.onSuccess(null);
    }
}
