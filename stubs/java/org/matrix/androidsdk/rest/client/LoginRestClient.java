/*
 * Stand-in for the Matrix Android SDK's LoginRestClient (not served): logs in through the gateway
 * (loginKong) on the in-memory homeserver of the config's URL; the answer arrives on the main
 * thread, as a network answer would.
 */
package org.matrix.androidsdk.rest.client;

import android.os.Handler;
import android.os.Looper;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.homeserver.HomeServer;
import org.matrix.androidsdk.rest.callback.ApiCallback;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.matrix.androidsdk.rest.model.login.LoginUser;

public class LoginRestClient {
    private final HomeServerConnectionConfig config;

    public LoginRestClient(HomeServerConnectionConfig config, String syncUrl) {
        this.config = config;
    }

    public void loginKong(LoginUser loginUser, ApiCallback<Credentials> callback, String description) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // The login runs synchronously on the calling thread here; the SDK sends an HTTP
            // request and answers later.
            Credentials credentials = HomeServer.get(config.getHomeserverUri())
                    .login(loginUser.userId, loginUser.password, loginUser.token);
            main.post(() -> callback.onSuccess(credentials));
        } catch (HomeServer.Refusal refusal) {
            main.post(() -> callback.onMatrixError(refusal.error));
        }
    }
}
