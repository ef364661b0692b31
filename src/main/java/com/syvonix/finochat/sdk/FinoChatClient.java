/*
 * Process-wide singleton, created lazily, that forwards account, UI and session calls to
 * ServiceLocator and keeps the options passed at session start.
 */
package com.syvonix.finochat.sdk;

import android.content.Context;
import android.util.Log;

import com.syvonix.finochat.business.services.ServiceLocator;

public class FinoChatClient {

    private static final String LOG_TAG = "FinoChatClient";

    /**
     * Must stay volatile for the double-checked locking below, so no thread sees a reference to a
     * partly constructed instance.
     */
    private static volatile FinoChatClient _instance = null;

    private FinoChatOptions mOptions;

    private FinoChatClient() {}

    public static FinoChatClient getInstance() {
        if (_instance == null) {
            synchronized (FinoChatClient.class) {
                // This second check under the lock stops two racing threads from each creating an
                // instance.
                if (_instance == null) {
                    _instance = new FinoChatClient();
                }
            }
        }

        return _instance;
    }

    public IAccountManager accountManager() {
        return ServiceLocator.getInstance().getAccountManager();
    }

    public IChatUIManager chatUIManager() {
        return ServiceLocator.getInstance().getChatUIManager();
    }

    public FinoChatOptions getOptions() {
        // Returns null until initFinoChatSession has run.
        return mOptions;
    }

    public void initFinoChatSession(Context ctx, FinoChatOptions options, FinoCallBack callBack) {
        // Options are stored before the session service starts, so getOptions already returns them
        // while initSession runs.
        this.mOptions = options;
        Log.d(LOG_TAG, "FinoSession: startup,initFinoChatSession");
        ServiceLocator.getInstance().getSessionService().initSession(ctx, callBack);
    }

    public boolean isSessionInitSuccess() {
        return ServiceLocator.getInstance().getSessionService().isSessionReady();
    }
}
