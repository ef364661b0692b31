/*
 * Stand-in for the Matrix Android SDK's EncryptedFileInfo (not served): the keys of an end-to-end encrypted file. The in-memory homeserver has
 * no crypto, so messages carry none.
 */
package org.matrix.androidsdk.rest.model;

public class EncryptedFileInfo {
    public String url;
    public String mimetype;
}
