/*
 * Stand-in for the Matrix Android SDK's MXCryptoError (not served): why an event could not be decrypted. The in-memory homeserver has no
 * crypto, so none is ever made.
 */
package org.matrix.androidsdk.crypto;

public class MXCryptoError {
    public String errcode;
}
