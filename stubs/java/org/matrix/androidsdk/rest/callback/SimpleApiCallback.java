/*
 * Stand-in for the Matrix Android SDK's SimpleApiCallback (not served): an ApiCallback whose
 * failures are logged (and, given an activity, shown as a toast).
 */
package org.matrix.androidsdk.rest.callback;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.matrix.androidsdk.rest.model.MatrixError;

public class SimpleApiCallback<T> implements ApiCallback<T> {
    private static final String LOG_TAG = "SimpleApiCallback";
    private Activity activity;

    public SimpleApiCallback() {
    }

    public SimpleApiCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(T info) {
    }

    private void fail(String message) {
        Log.e(LOG_TAG, message);
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onNetworkError(Exception e) {
        fail("Network error: " + e.getMessage());
    }

    @Override
    public void onMatrixError(MatrixError e) {
        fail("Matrix error : " + e.errcode + " - " + e.getLocalizedMessage());
    }

    @Override
    public void onUnexpectedError(Exception e) {
        fail("Unexpected error: " + e.getMessage());
    }
}
