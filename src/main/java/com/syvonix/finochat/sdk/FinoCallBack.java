/*
 * Generic over T, the value type a single call delivers to onSuccess when it completes.
 */
package com.syvonix.finochat.sdk;

/**
 * Result of an SDK call: progress while it runs, then one of onSuccess or onError (codes in
 * FinoError).
 */
public interface FinoCallBack<T> {

    void onSuccess(T info);

    void onError(int code, String message);

    void onProgress(int progress, String message);
}
