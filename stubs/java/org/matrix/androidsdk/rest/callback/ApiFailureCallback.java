/*
 * Stand-in for the Matrix Android SDK's ApiFailureCallback (not served).
 */
package org.matrix.androidsdk.rest.callback;

import org.matrix.androidsdk.rest.model.MatrixError;

public interface ApiFailureCallback {
    void onNetworkError(Exception e);

    void onMatrixError(MatrixError e);

    void onUnexpectedError(Exception e);
}
