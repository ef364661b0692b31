/*
 * Two independent slots, one for the initSession callback and one for the startSession callback.
 * Each setter replaces whatever its slot held, and a getter returns null until its setter has run.
 */
package com.syvonix.finochat.business.callback;

import com.syvonix.finochat.sdk.FinoCallBack;

/**
 * Holds the host's pending callbacks: the one of initSession and the one of startSession (login).
 */
public class InitCallbackHolder {
    private FinoCallBack initCallback;
    private FinoCallBack startCallback;

    public FinoCallBack getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(FinoCallBack initCallback) {
        this.initCallback = initCallback;
    }

    public FinoCallBack getStartCallback() {
        return startCallback;
    }

    public void setStartCallback(FinoCallBack startCallback) {
        this.startCallback = startCallback;
    }
}
