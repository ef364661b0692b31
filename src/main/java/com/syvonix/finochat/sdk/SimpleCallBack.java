/*
 * Abstract, so it is only created through a subclass, often an anonymous one; any result, error or
 * progress call that the subclass doesn't override is ignored.
 */
package com.syvonix.finochat.sdk;

/**
 * A FinoCallBack whose methods do nothing, so a caller overrides only those it needs.
 */
public abstract class SimpleCallBack<T> implements FinoCallBack<T> {

    @Override
    public void onSuccess(T info) {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onProgress(int progress, String message) {
    }
}
