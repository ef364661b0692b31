/*
 * Holds the parsed payload of a run-server message, with a notice, an attachment list and a
 * customer table, each of which may be absent. Every class ignores unknown JSON keys, and the
 * snake_case property names match the response keys, so renaming a getter or setter changes which
 * key is read. The nested classes are filled by Jackson, and the fragment serialises Notify and
 * AttachList back to JSON to pass them to other screens.
 */
package com.gx.tjyc.ui.message.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RunServer extends BaseBean{
    /**
     * A missing key leaves these fields null, which the detail screen treats as "hide this
     * section".
     */
    private List<AttachList> attach_list;
    private CustomerList customer_list;
    private Notify notify;

    public List<AttachList> getAttach_list() {
        return attach_list;
    }

    public CustomerList getCustomer_list() {
        return customer_list;
    }

    public Notify getNotify() {
        return notify;
    }

    public void setAttach_list(List<AttachList> attach_list) {
        this.attach_list = attach_list;
    }

    public void setCustomer_list(CustomerList customer_list) {
        this.customer_list = customer_list;
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AttachList extends BaseBean{
        private String filename;
        private String size;
        private String type;
        private String url;

        public String getFilename() {
            return filename;
        }

        public String getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CustomerList extends BaseBean{
        private List<Map<String, Object>> content;
        private List<Head> head;

        public List<Map<String, Object>> getContent() {
            return content;
        }

        public List<Head> getHead() {
            return head;
        }

        public void setContent(List<Map<String, Object>> content) {
            this.content = content;
        }

        public void setHead(List<Head> head) {
            this.head = head;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Head extends BaseBean{
            private String key;
            private String value;
            private int width;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public int getWidth() {
                return width;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Notify extends BaseBean{
        private String content;
        private String datetime;
        private String sender_name;
        private String title;

        public String getContent() {
            return content;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getSender_name() {
            return sender_name;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setSender_name(String sender_name) {
            this.sender_name = sender_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
