/*
 * Maps the inbox JSON. Message is one entry, Data is one response page holding a Pager of messages
 * plus the unread count, and MsgCount wraps that count. Unknown keys are ignored at every level,
 * and content is left to MessageDetail.
 */
package com.gx.tjyc.ui.message.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.Pager;

/**
 * One message of the inbox. "content" is left to MessageDetail, which reads it as a list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message extends BaseBean {

    private long id;
    private String title;
    /**
     * Kept as a long, as the server sends it.
     */
    private long createTime;
    /** 0 未读, 1 已读 */
    private int isRead;
    /**
     * An int code; srcType beside it is a string.
     */
    private int msgType;
    private String srcType;
    private String url;

    /** Set by the list screen for the first message of each date. */
    @JsonIgnore
    private boolean showDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Marked on the getter and setter as well as the field, so Jackson neither writes nor reads a
     * showDate key.
     */
    @JsonIgnore
    public boolean isShowDate() {
        return showDate;
    }

    @JsonIgnore
    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * One page of messages and the unread count.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data extends BaseBean {
        /**
         * Pager supplies the page's messages; this class adds nothing to it.
         */
        private Pager<Message> pager;
        /**
         * The count arrives as a nested object, so the number sits at getMsgCount().getMsgCount().
         */
        private MsgCount msgCount;

        public Pager<Message> getPager() {
            return pager;
        }

        public void setPager(Pager<Message> pager) {
            this.pager = pager;
        }

        public MsgCount getMsgCount() {
            return msgCount;
        }

        public void setMsgCount(MsgCount msgCount) {
            this.msgCount = msgCount;
        }
    }

    /**
     * Maps a JSON object with one key, msgCount; when it is absent the count stays 0.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MsgCount extends BaseBean {
        private int msgCount;

        public int getMsgCount() {
            return msgCount;
        }

        public void setMsgCount(int msgCount) {
            this.msgCount = msgCount;
        }
    }
}
