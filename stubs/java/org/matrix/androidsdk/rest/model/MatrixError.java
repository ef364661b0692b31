/*
 * Stand-in for the Matrix Android SDK's MatrixError (not served): an error the homeserver returns.
 */
package org.matrix.androidsdk.rest.model;

public class MatrixError {
    public String errcode;
    public String error;

    public MatrixError(String errcode, String error) {
        this.errcode = errcode;
        this.error = error;
    }

    public String getLocalizedMessage() {
        return error != null ? error : errcode;
    }

    public String getMessage() {
        return getLocalizedMessage();
    }

    /** Whether errcode is one the homeserver sends (M_FORBIDDEN, M_NOT_FOUND, ...). */
    public boolean isSupportedErrorCode() {
        // Four codes only here; the SDK's list holds more, such as M_LIMIT_EXCEEDED.
        return "M_FORBIDDEN".equals(errcode) || "M_UNKNOWN_TOKEN".equals(errcode)
                || "M_NOT_FOUND".equals(errcode) || "M_BAD_JSON".equals(errcode);
    }
}
