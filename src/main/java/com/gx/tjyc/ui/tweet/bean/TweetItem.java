/*
 * Jackson-bound record for one article in a review workflow. It holds the article and material
 * ids, an issue number, a text status, a title, a URL and a list of nested AuditRecord entries.
 * Both classes ignore JSON properties they do not declare.
 */
package com.gx.tjyc.ui.tweet.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;

/**
 * With ignoreUnknown set, extra fields in the JSON payload are skipped instead of making
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TweetItem extends BaseBean {

    /**
     * The review codes fall into two numeric bands: 100–102 and 1010–1013.
     */
    public static final int FIRST_AUDITING_UNDO = 100;//一审未审核
    public static final int FIRST_AUDITING_DONE = 101;//一审已通过
    public static final int FINISH_RELEASE = 102;//审协终审过待发布

    public static final int FIRST_AUDITING_REJECT = 1010;//一审不通过
    public static final int SECOND_AUDITING_UNRELEASE = 1011;
    public static final int SECOND_AUDITING_REJECT = 1012;//二审不通过
    public static final int SECOND_AUDITING_UNDO = 1013;

    private String articleId;
    /**
     * The field is a primitive int, so when the JSON omits it the value stays 0 rather than null.
     */
    private int issue;
    private String materialId;
    private String status;
    private String title;
    private String url;
    /**
     * This stays null when the JSON has no auditRecord array; otherwise Jackson fills it with one
     * AuditRecord per array element.
     */
    private List<AuditRecord> auditRecord;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setIssue(int issue) {
        this.issue = issue;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAuditRecord(List<AuditRecord> auditRecord) {
        this.auditRecord = auditRecord;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getIssue() {
        return issue;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<AuditRecord> getAuditRecord() {
        return auditRecord;
    }

    /**
     * The nested class is static, so Jackson can build it without an enclosing TweetItem instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AuditRecord extends BaseBean {
        private String auditOpinion;
        /**
         * A missing auditStatus reads as 0. auditTime is kept as the raw string from the payload
         * and is not parsed.
         */
        private int auditStatus;
        private String auditTime;
        private String auditUser;

        public String getAuditOpinion() {
            return auditOpinion;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getAuditUser() {
            return auditUser;
        }

        public void setAuditOpinion(String auditOpinion) {
            this.auditOpinion = auditOpinion;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public void setAuditUser(String auditUser) {
            this.auditUser = auditUser;
        }
    }
}
