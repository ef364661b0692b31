/*
 * Describes one poster: an id, small and full image URLs, a channel flag, a nested description of
 * a channel, and a local selection flag. Jackson fills the poster and its nested PosterMaker
 * through their setters and ignores unknown keys in both objects.
 */
package com.gx.tjyc.ui.marketing.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

/**
 * 海报
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Poster extends BaseBean {

    /**
     * Mapped from the nested "desc" object; it stays null when the JSON omits that key, so callers
     * must check it before reading channel fields.
     */
    private PosterMaker desc;
    private String id;
    private String smPosterUrl; //小图
    private String posterUrl;
    /**
     * Because this is a plain int, a missing key leaves it at 0, which reads the same as "no
     * channel parameter".
     */
    private int isChannel; //1有渠道，0无渠道参数

    /**
     * This flag is not part of the server fields. Jackson maps it as "selected" through isSelected
     * and setSelected, so it defaults to false.
     */
    private boolean isSelected;

    public PosterMaker getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public int getIsChannel() {
        return isChannel;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getSmPosterUrl() {
        return smPosterUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDesc(PosterMaker desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsChannel(int isChannel) {
        this.isChannel = isChannel;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSmPosterUrl(String smPosterUrl) {
        this.smPosterUrl = smPosterUrl;
    }

    /**
     * 海报描述
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PosterMaker extends BaseBean {
        private String channelCode; // [渠道编码]",
        private String channelName; // [渠道名称]",
        private String contacts; // [渠道联系人]"

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getContacts() {
            return contacts;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }
    }
}
