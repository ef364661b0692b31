/*
 * Stand-in for the Matrix Android SDK's ApiCallback (not served).
 */
package org.matrix.androidsdk.rest.callback;

public interface ApiCallback<T> extends ApiFailureCallback {
    void onSuccess(T info);
}
