/*
 * Declares a Retrofit service with two salary GET endpoints, each returning an RxJava Observable,
 * and the Jackson models their JSON responses bind to. The detail response holds a header of
 * totals, a list of navigation entries and a two-level map of items, and each item may nest two
 * further child levels. SalaryDetailFragment calls fetchDetail, shows the header sums in its
 * summary fields and builds one pager tab per nav entry. Every model class ignores unknown JSON
 * properties, so extra fields sent by the server do not make parsing fail.
 */
package com.gx.tjyc.ui.salary;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.bean.BaseBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SalaryApi {

    /**
     * Sends the department, user, month range and type as query parameters. Retrofit leaves out
     * any String argument passed as null, while type is an int and so is always sent. The rows are
     * read through SalaryListModel.data.
     */
    @GET("/finc/SalaryQuery/query_salary")
    Observable<SalaryListModel> querySalary(@Query("dep_id") String dep_id, @Query("uid") String uid, @Query("start_month") String startMonth, @Query("end_month") String endMonth, @Query("type") int type);

    /**
     * Fetches one month's breakdown for one user; month must parse with DateUtil.yearMonth or
     * the detail screen shows an empty month label.
     */
    @GET("/finc/SalaryDetail/detail")
    Observable<SalaryDetailModel> fetchDetail(@Query("uid") String uid, @Query("month") String month, @Query("type") int type);

    /**
     * Envelope for the detail call. The status used by the fragment (isSuccess, getCode,
     * getMessage) comes from PhpBaseModel. data stays null when the JSON has no data field, and
     * the fragment then shows a toast or calls showSMSDialog instead of building the screen.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SalaryDetailModel extends PhpBaseModel {

        public SalaryDetail data;

        /**
         * Body of one month's detail. Jackson binds each private field through its getter and
         * setter pair, because the fields themselves are not public.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class SalaryDetail extends BaseBean {
            /**
             * Header figures. The fragment parses total, add_sum and cut_sum from here as decimal
             * strings.
             */
            private Head head;
            /**
             * Two string-keyed levels that end in SalaryItem. Jackson fills Map fields with
             * LinkedHashMap, so iteration follows the key order of the JSON.
             */
            private Map<String, Map<String, SalaryItem>> detail;
            /**
             * The values stay raw strings; nothing in this model parses them as numbers.
             */
            private Map<String, String> total;
            /**
             * One entry per pager tab in SalaryDetailFragment, in JSON array order. name becomes
             * the tab title and id is handed to that tab's page fragment.
             */
            private List<Nav> nav;

            public Map<String, Map<String, SalaryItem>> getDetail() {
                return detail;
            }

            public void setDetail(Map<String, Map<String, SalaryItem>> detail) {
                this.detail = detail;
            }

            public Map<String, String> getTotal() {
                return total;
            }

            public void setTotal(Map<String, String> total) {
                this.total = total;
            }

            public Head getHead() {
                return head;
            }

            public void setHead(Head head) {
                this.head = head;
            }

            public List<Nav> getNav() {
                return nav;
            }

            public void setNav(List<Nav> nav) {
                this.nav = nav;
            }
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Nav extends BaseBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Top of a nested tree: SalaryItem holds Child_Level_1 entries, and those hold
         * Child_Level_2 leaves. value is a string at every level, so amounts arrive as text and
         * the reader does any parsing.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class SalaryItem extends BaseBean {
            private String name;
            private String value;
            /**
             * null when the JSON has no child field; an empty JSON object gives an empty map
             * instead.
             */
            private Map<String, Child_Level_1> child;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public Map<String, Child_Level_1> getChild() {
                return child;
            }

            public void setChild(Map<String, Child_Level_1> child) {
                this.child = child;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Child_Level_1 extends BaseBean {
            private String name;
            private String value;
            private Map<String, Child_Level_2> child;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Map<String, Child_Level_2> getChild() {
                return child;
            }

            public void setChild(Map<String, Child_Level_2> child) {
                this.child = child;
            }
        }

        /**
         * Leaf of the item tree. It has no child map and adds a type string that this model does
         * not interpret.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Child_Level_2 extends BaseBean {

            private String name;
            private String value;
            private String type;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Name and value pair used both in the add and cut lists and for the single sums. The
         * fragment runs value through Double.parseDouble, so a null or non-numeric value shows as
         * 0.00.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class HeadItem extends BaseBean {

            private String name;
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * The accessor names keep the underscore, as in getAdd_sum and getCut_sum, so Jackson maps
         * them to the JSON keys add_sum and cut_sum.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Head extends BaseBean {
            private List<HeadItem> add;
            private List<HeadItem> cut;
            private HeadItem add_sum;
            private HeadItem cut_sum;
            private String remark;
            private HeadItem total;

            public List<HeadItem> getAdd() {
                return add;
            }

            public void setAdd(List<HeadItem> add) {
                this.add = add;
            }

            public HeadItem getAdd_sum() {
                return add_sum;
            }

            public void setAdd_sum(HeadItem add_sum) {
                this.add_sum = add_sum;
            }

            public List<HeadItem> getCut() {
                return cut;
            }

            public void setCut(List<HeadItem> cut) {
                this.cut = cut;
            }

            public HeadItem getCut_sum() {
                return cut_sum;
            }

            public void setCut_sum(HeadItem cut_sum) {
                this.cut_sum = cut_sum;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public HeadItem getTotal() {
                return total;
            }

            public void setTotal(HeadItem total) {
                this.total = total;
            }
        }

        public SalaryDetail getData() {
            return data;
        }

        public void setData(SalaryDetail data) {
            this.data = data;
        }
    }

    /**
     * Envelope for querySalary; data holds one Salary row per entry of the JSON array.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SalaryListModel extends PhpBaseModel {

        /**
         * basic, perform and comprehensive are ints, so a field absent from the JSON reads as 0
         * rather than null. The String fields stay null when absent.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Salary extends BaseBean {
            private int basic;
            private String dep_name;
            private String month;
            private String name;
            private int perform;
            private int comprehensive;
            private String team_name;
            private String uid;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getBasic() {
                return basic;
            }

            public void setBasic(int basic) {
                this.basic = basic;
            }

            public String getDep_name() {
                return dep_name;
            }

            public void setDep_name(String dep_name) {
                this.dep_name = dep_name;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPerform() {
                return perform;
            }

            public void setPerform(int perform) {
                this.perform = perform;
            }

            public int getComprehensive() {
                return comprehensive;
            }

            public void setComprehensive(int comprehensive) {
                this.comprehensive = comprehensive;
            }

            public String getTeam_name() {
                return team_name;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }
        }

        public List<Salary> data;

        public List<Salary> getData() {
            return data;
        }

        public void setData(List<Salary> data) {
            this.data = data;
        }
    }
}
