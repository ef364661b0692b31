/*
 * Mutable holder for the server address, app credentials, theme and notification text. Every
 * getter returns its field as set, except getApiPrefix, which makes sure the value ends with a
 * slash. The notification title and subtitle have defaults; the other strings stay null and
 * themeId stays 0 until they are set.
 */
package com.syvonix.finochat.sdk;

public class FinoChatOptions {
    private String apiPrefix;//前缀
    private String apiURL; //服务器地址
    private String appId;
    private String appKey;
    private String appType;
    private int themeId;//主题Id
    private String notificationTitle = "MessengerKit";
    private String notificationSubtitle = "正在后台运行";

    /**
     * Appends "/" when it is missing and stores the result back into the field, so the first call
     * changes the object. For example, "api/v1" becomes "api/v1/", and later calls return it
     * unchanged. setApiPrefix must be called first, or endsWith is called on null.
     */
    public String getApiPrefix() {
        if(!apiPrefix.endsWith("/")){
            apiPrefix = apiPrefix.concat("/");
        }
        return apiPrefix;
    }

    public String getApiURL() {
        return apiURL;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppType() {
        return appType;
    }

    public String getNotificationSubtitle() {
        return notificationSubtitle;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public int getThemeId() {
        return themeId;
    }

    /**
     * The value is stored as given; the trailing slash is added only when getApiPrefix is read.
     */
    public void setApiPrefix(String apiPrefix) {
        this.apiPrefix = apiPrefix;
    }

    public void setApiURL(String apiURL) {
        this.apiURL = apiURL;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setNotificationSubtitle(String notificationSubtitle) {
        this.notificationSubtitle = notificationSubtitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
}
