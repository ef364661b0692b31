/*
 * Holds one opinion record read from JSON by Jackson. Each field has a plain getter and setter,
 * and the snake_case name after get or set gives the JSON key, so setArticle_id fills
 * "article_id". No setter checks or converts its value. A key missing from the JSON leaves an int
 * or long at 0 and a String or list at null.
 */
package com.gx.tjyc.ui.shop.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.Image;

import java.util.List;

/**
 * Keys that the class does not declare are skipped rather than failing the parse, so a payload
 * with extra keys still binds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Opinion extends BaseBean {

    private int access_right;
    private int adorable_cnt;
    private String article_id;
    private String article_url;
    private String content;
    private String ctime;
    private String date;
    /**
     * Images arrive here as a list of Image objects, while imgs below keeps a separate raw string;
     * the class never derives one from the other.
     */
    private List<Image> image;
    private String imgs;
    private String invest_term;
    /**
     * Stored as an int, whereas timeline_invest_varieties is a String, so the two are read through
     * different types.
     */
    private int invest_varieties;
    private int is_top;
    private String off_line_reasons;
    private int off_line_type;
    /**
     * Same split as above: safe_status is an int and timeline_safe_status is a String.
     */
    private int safe_status;
    private int status;
    private int sub_type;
    /**
     * Kept as a long, while ctime and date stay as unparsed strings.
     */
    private long time;
    private String timeline_id;
    private String timeline_invest_term;
    private String timeline_invest_varieties;
    private String timeline_safe_status;
    private String title;
    private int type;
    /**
     * Getters and setters only read and write the matching field. Jackson pairs them with JSON
     * keys by name, so renaming one changes or drops the key it maps to.
     */
    public int getAccess_right() {
        return access_right;
    }

    public int getAdorable_cnt() {
        return adorable_cnt;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_url() {
        return article_url;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDate() {
        return date;
    }

    public List<Image> getImage() {
        return image;
    }

    public String getImgs() {
        return imgs;
    }

    public String getInvest_term() {
        return invest_term;
    }

    public int getInvest_varieties() {
        return invest_varieties;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getOff_line_reasons() {
        return off_line_reasons;
    }

    public int getOff_line_type() {
        return off_line_type;
    }

    public int getSafe_status() {
        return safe_status;
    }

    public int getStatus() {
        return status;
    }

    public int getSub_type() {
        return sub_type;
    }

    public long getTime() {
        return time;
    }

    public String getTimeline_id() {
        return timeline_id;
    }

    public String getTimeline_invest_term() {
        return timeline_invest_term;
    }

    public String getTimeline_invest_varieties() {
        return timeline_invest_varieties;
    }

    public String getTimeline_safe_status() {
        return timeline_safe_status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAccess_right(int access_right) {
        this.access_right = access_right;
    }

    public void setAdorable_cnt(int adorable_cnt) {
        this.adorable_cnt = adorable_cnt;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show through getImage.
     */
    public void setImage(List<Image> image) {
        this.image = image;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setInvest_term(String invest_term) {
        this.invest_term = invest_term;
    }

    public void setInvest_varieties(int invest_varieties) {
        this.invest_varieties = invest_varieties;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setOff_line_reasons(String off_line_reasons) {
        this.off_line_reasons = off_line_reasons;
    }

    public void setOff_line_type(int off_line_type) {
        this.off_line_type = off_line_type;
    }

    public void setSafe_status(int safe_status) {
        this.safe_status = safe_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public void setTimeline_invest_term(String timeline_invest_term) {
        this.timeline_invest_term = timeline_invest_term;
    }

    public void setTimeline_invest_varieties(String timeline_invest_varieties) {
        this.timeline_invest_varieties = timeline_invest_varieties;
    }

    public void setTimeline_safe_status(String timeline_safe_status) {
        this.timeline_safe_status = timeline_safe_status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
