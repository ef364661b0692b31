/*
 * Stand-in for the Matrix Android SDK's UrlInfo (not served): the preview of a link that an m.url message carries.
 */
package org.matrix.androidsdk.rest.model;

public class UrlInfo {
    public String url;
    public String title;
    public String description;
    public String domain;
    public String image;
    public String source;
}
