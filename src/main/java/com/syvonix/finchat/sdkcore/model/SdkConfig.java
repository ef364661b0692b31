/*
 * Immutable value object for licence data. The constructor copies its twenty-four arguments into
 * final fields, and nothing changes them afterwards. Callers read features through getters whose
 * names differ from the fields they return, e.g. isCustomThemeEnabled returns isTheme and
 * isReadReceiptEnabled returns isReadStatus.
 */
package com.syvonix.finchat.sdkcore.model;

/**
 * What a licence grants: the app it was issued to, the features it turns on and its limits. Built
 * by LicenseService.getClient from the native licence data.
 */
public class SdkConfig {
    private final String appId;
    private final String userId;
    private final String appType;
    private final String packageName;
    /**
     * Each boolean switches one feature. A getter maps to one of these flags, not to a field of
     * the same name.
     */
    private final boolean isHttpEmbedded;
    private final boolean isAPMEmbedded;
    private final boolean isFederation;
    private final boolean isConvoUI;
    private final boolean isReadStatus;
    private final boolean isOrganization;
    private final boolean isE2EEncryption;
    private final boolean isKnowledgeBase;
    private final boolean isMessageSearch;
    private final boolean isHistoryMessage;
    private final boolean isFileSearch;
    private final boolean isVoIP;
    private final boolean isTheme;
    private final boolean isVoiceMessage;
    private final boolean isVideoMessage;
    private final boolean isURLMessage;
    private final boolean isRecommendMessage;
    /**
     * Stored unchanged. No range is enforced, so zero or negative values pass through.
     */
    private final int onLine;
    private final int qps;
    private final int tps;

    /**
     * Arguments are positional and many share the type boolean, so swapping two of them still
     * compiles; keep the call order in step with this list. No argument is checked, so null
     * strings are stored as given.
     */
    public SdkConfig(String appId, String userId, String appType, String packageName,
                     boolean isHttpEmbedded, boolean isAPMEmbedded, boolean isFederation,
                     boolean isConvoUI, boolean isReadStatus, boolean isOrganization,
                     boolean isE2EEncryption, boolean isKnowledgeBase, boolean isMessageSearch,
                     boolean isHistoryMessage, boolean isFileSearch, boolean isVoIP, boolean isTheme,
                     boolean isVoiceMessage, boolean isVideoMessage, boolean isURLMessage,
                     boolean isRecommendMessage, int onLine, int qps, int tps) {
        this.appId = appId;
        this.userId = userId;
        this.appType = appType;
        this.packageName = packageName;
        this.isHttpEmbedded = isHttpEmbedded;
        this.isAPMEmbedded = isAPMEmbedded;
        this.isFederation = isFederation;
        this.isConvoUI = isConvoUI;
        this.isReadStatus = isReadStatus;
        this.isOrganization = isOrganization;
        this.isE2EEncryption = isE2EEncryption;
        this.isKnowledgeBase = isKnowledgeBase;
        this.isMessageSearch = isMessageSearch;
        this.isHistoryMessage = isHistoryMessage;
        this.isFileSearch = isFileSearch;
        this.isVoIP = isVoIP;
        this.isTheme = isTheme;
        this.isVoiceMessage = isVoiceMessage;
        this.isVideoMessage = isVideoMessage;
        this.isURLMessage = isURLMessage;
        this.isRecommendMessage = isRecommendMessage;
        this.onLine = onLine;
        this.qps = qps;
        this.tps = tps;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isCustomThemeEnabled() {
        return isTheme;
    }

    /**
     * Video and voice are separate flags, so one can be on while the other is off.
     */
    public boolean isVideoEnabled() {
        return isVideoMessage;
    }

    public boolean isVoiceEnabled() {
        return isVoiceMessage;
    }

    public boolean isUrlPreviewEnabled() {
        return isURLMessage;
    }

    public boolean isKnowledgeBaseEnabled() {
        return isKnowledgeBase;
    }

    public boolean isReadReceiptEnabled() {
        return isReadStatus;
    }
}
