/*
 * Stand-in for the Matrix Android SDK's UrlMessage (not served): an m.url message: a link with its preview.
 */
package org.matrix.androidsdk.rest.model;

public class UrlMessage extends Message {
    public UrlInfo info;
}
