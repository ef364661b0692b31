/*
 * Declares the Retrofit endpoints under the ent/customer, ent/record and ent/board paths, along
 * with the Jackson models their replies are read into. Each method describes one HTTP call:
 * Retrofit builds the implementation, turns the arguments into form fields or query parameters,
 * and returns an rx Observable that emits the parsed wrapper. Every wrapper extends PhpBaseModel
 * and adds one data field whose type varies by endpoint, from a bare boolean or list to nested
 * beans that extend BaseBean. Several methods share one wrapper, so changing a model such as
 * AddCustomerModel or CustomerSearchModel affects every method that returns it. The interface
 * holds no state and fixes no order of calls.
 */
package com.gx.tjyc.ui.quanceng;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.gx.tjyc.api.PhpBaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.ui.quanceng.bean.Board;
import com.gx.tjyc.ui.quanceng.bean.Customer;
import com.gx.tjyc.ui.quanceng.bean.DataItem;
import com.gx.tjyc.ui.quanceng.bean.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface QuanCengApi {

    // ---------------  客户 -----------------

    /**
     * 客户列表
     */
    @FormUrlEncoded
    @POST("ent/customer/indexList")
    Observable<CustomerListModel> fetchCustomerList(@Field("local") String local, @Field("region") String region, @Field("page") int page);

    /**
     * ignoreUnknown lets Jackson skip any keys the server adds beside data instead of failing the
     * whole parse, and every model and nested bean here carries the same setting. A class nested
     * in an interface is implicitly public and static, so Jackson can build it without an outer
     * instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CustomerListModel extends PhpBaseModel {
        private List<Customer> data;

        public List<Customer> getData() {
            return data;
        }

        public void setData(List<Customer> data) {
            this.data = data;
        }
    }

    @FormUrlEncoded
    @POST("ent/customer/customerComfirm")
    Observable<CustomerComfirmModel> confirmCustomer(@Field("basics_id") String basics_id, @Field("local") String local, @Field("name") String name);

    /**
     * data is a single object rather than a list, so the server has to send a JSON object under
     * that key; Jackson cannot read an array into this bean by default and would fail the parse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CustomerComfirmModel extends PhpBaseModel {
        private CustomerComfirmData data;

        public CustomerComfirmData getData() {
            return data;
        }

        public void setData(CustomerComfirmData data) {
            this.data = data;
        }

        /**
         * The field is private, so Jackson reaches id through getId and setId and builds the bean
         * with the implicit no-arg constructor. If a constructor with parameters is added, a
         * no-arg one must be kept beside it.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class CustomerComfirmData extends BaseBean {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

    }

    /**
     * Posts customer_id, record_id, type and aids, all as Strings. aids travels as one string, so
     * whatever it holds must already be encoded by the caller. The reply is a bare PhpBaseModel
     * with no typed data.
     */
    @FormUrlEncoded
    @POST("ent/customer/addPictures")
    Observable<PhpBaseModel> addPictures(
            @Field("customer_id") String CustomerId,
            @Field("record_id") String Recordid,
            @Field("type") String type,
            @Field("aids") String aids
    );

    @FormUrlEncoded
    @POST("ent/customer/getPictureList")
    Observable<PictureListMode> fetchPictureList(
            @Field("customer_id") String CustomerId,
            @Field("record_id") String Recordid,
            @Field("type") String type
    );

    @JsonIgnoreProperties(ignoreUnknown = true)
    class PictureListMode extends PhpBaseModel {

        /**
         * Filled from a JSON array of objects. If the key is absent the list stays null rather
         * than empty, so callers check for null before iterating.
         */
        private List<Picture> data;

        public List<Picture> getData() {
            return data;
        }

        public void setData(List<Picture> data) {
            this.data = data;
        }

        /**
         * All four fields are String, so time arrives as text and any date parsing is left to the
         * caller. Jackson derives the keys from the getters, so getImg_thumb reads the key
         * img_thumb and getImg_url reads img_url.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Picture extends BaseBean {
            private String id;
            private String img_thumb;
            private String img_url;
            private String time;

            public String getId() {
                return id;
            }

            public String getImg_thumb() {
                return img_thumb;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getTime() {
                return time;
            }


            public void setId(String id) {
                this.id = id;
            }

            public void setImg_thumb(String img_thumb) {
                this.img_thumb = img_thumb;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

    }

    @FormUrlEncoded
    @POST("ent/customer/delPictures")
    Observable<PhpBaseModel> deletePictures(
            @Field("customer_id") String Customer_id,
            @Field("record_id") String Record_id,
            @Field("type") String type,
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("ent/customer/pageInit")
    Observable<CustomerPageInitModel> fetchCustomerPageInit(@Field("local") String local, @Field("customer_id") String customer_id);

    /**
     * Declares two nested types. CustomerPageInitData holds lists and maps of DataItem, and
     * EditData holds single DataItem and String values. getData returns only the first; EditData
     * is reached through its getEdit_data.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CustomerPageInitModel extends PhpBaseModel {
        private CustomerPageInitData data;

        public CustomerPageInitData getData() {
            return data;
        }

        public void setData(CustomerPageInitData data) {
            this.data = data;
        }

        /**
         * Most entries are plain lists of DataItem, but p_subtype, trade_sub and two_subjects are
         * maps from a string key to a list. The server must therefore send those three as JSON
         * objects whose values are arrays; an array in their place would fail the parse.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class CustomerPageInitData extends BaseBean {
            private List<DataItem> activity_theme;
            private List<DataItem> amount;
            private List<DataItem> cooperation_mode;
            /**
             * The type here is CustomerPageInitModel.EditData, not the class with the same simple
             * name inside RecordDataInitModel. Code that uses both has to qualify the name.
             */
            private EditData edit_data;
            private List<DataItem> ent_type;
            private List<DataItem> first_subjects;
            /**
             * A primitive int, so when the key is absent or null, Jackson's default settings leave
             * it at 0 rather than failing.
             */
            private int is_cooperate;
            private List<DataItem> join;
            private Map<String, List<DataItem>> p_subtype;
            private List<DataItem> p_type;
            private List<DataItem> people;
            private List<DataItem> region;
            private List<DataItem> right;
            private List<DataItem> total;
            private List<DataItem> trade;
            private Map<String, List<DataItem>> trade_sub;
            private Map<String, List<DataItem>> two_subjects;

            public List<DataItem> getActivity_theme() {
                return activity_theme;
            }

            public List<DataItem> getAmount() {
                return amount;
            }

            public List<DataItem> getCooperation_mode() {
                return cooperation_mode;
            }

            public EditData getEdit_data() {
                return edit_data;
            }

            public List<DataItem> getEnt_type() {
                return ent_type;
            }

            public List<DataItem> getFirst_subjects() {
                return first_subjects;
            }

            public int getIs_cooperate() {
                return is_cooperate;
            }

            public List<DataItem> getJoin() {
                return join;
            }

            public Map<String, List<DataItem>> getP_subtype() {
                return p_subtype;
            }

            public List<DataItem> getP_type() {
                return p_type;
            }

            public List<DataItem> getPeople() {
                return people;
            }

            public List<DataItem> getRegion() {
                return region;
            }

            public List<DataItem> getRight() {
                return right;
            }

            public List<DataItem> getTotal() {
                return total;
            }

            public List<DataItem> getTrade() {
                return trade;
            }

            public Map<String, List<DataItem>> getTrade_sub() {
                return trade_sub;
            }

            public Map<String, List<DataItem>> getTwo_subjects() {
                return two_subjects;
            }

            public void setActivity_theme(List<DataItem> activity_theme) {
                this.activity_theme = activity_theme;
            }

            public void setAmount(List<DataItem> amount) {
                this.amount = amount;
            }

            public void setCooperation_mode(List<DataItem> cooperation_mode) {
                this.cooperation_mode = cooperation_mode;
            }

            public void setEdit_data(EditData edit_data) {
                this.edit_data = edit_data;
            }

            public void setEnt_type(List<DataItem> ent_type) {
                this.ent_type = ent_type;
            }

            public void setFirst_subjects(List<DataItem> first_subjects) {
                this.first_subjects = first_subjects;
            }

            public void setIs_cooperate(int is_cooperate) {
                this.is_cooperate = is_cooperate;
            }

            public void setJoin(List<DataItem> join) {
                this.join = join;
            }

            public void setP_subtype(Map<String, List<DataItem>> p_subtype) {
                this.p_subtype = p_subtype;
            }

            public void setP_type(List<DataItem> p_type) {
                this.p_type = p_type;
            }

            public void setPeople(List<DataItem> people) {
                this.people = people;
            }

            public void setRegion(List<DataItem> region) {
                this.region = region;
            }

            public void setRight(List<DataItem> right) {
                this.right = right;
            }

            public void setTotal(List<DataItem> total) {
                this.total = total;
            }

            public void setTrade(List<DataItem> trade) {
                this.trade = trade;
            }

            public void setTrade_sub(Map<String, List<DataItem>> trade_sub) {
                this.trade_sub = trade_sub;
            }

            public void setTwo_subjects(Map<String, List<DataItem>> two_subjects) {
                this.two_subjects = two_subjects;
            }
        }

        /**
         * Uses the same key names as CustomerPageInitData for activity_theme, amount,
         * cooperation_mode, ent_type, join, p_subtype, p_type, people, region, right, total, trade
         * and trade_sub. Here each holds one DataItem instead of a list or map, while contact,
         * phone, remark and the other text values stay plain Strings.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class EditData extends BaseBean {
            private DataItem activity_theme;
            private DataItem amount;
            private String basics_id;
            private String contact;
            private DataItem cooperation_mode;
            private String count;
            private DataItem ent_type;
            /**
             * Read as a JSON array of arrays of DataItem. addEnt sends the same key back as a
             * single String, so the nested list has to be serialized by the caller before
             * submitting.
             */
            private List<List<DataItem>> investment_and_financing;
            /**
             * Arrives as an int and defaults to 0 when absent. addPersonal sends is_cooperate as a
             * String, so a caller passing it back has to convert it.
             */
            private int is_cooperate;
            private DataItem join;
            private String local;
            private String name;
            private DataItem p_subtype;
            private DataItem p_type;
            private DataItem people;
            private String phone;
            private String position;
            private DataItem region;
            private String remark;
            private DataItem right;
            private String source;
            private String theme_name;
            private String time;
            private DataItem total;
            private DataItem trade;
            private DataItem trade_sub;
            private String wechat;

            public DataItem getActivity_theme() {
                return activity_theme;
            }

            public DataItem getAmount() {
                return amount;
            }

            public String getBasics_id() {
                return basics_id;
            }

            public String getContact() {
                return contact;
            }

            public DataItem getCooperation_mode() {
                return cooperation_mode;
            }

            public String getCount() {
                return count;
            }

            public DataItem getEnt_type() {
                return ent_type;
            }

            public List<List<DataItem>> getInvestment_and_financing() {
                return investment_and_financing;
            }

            public int getIs_cooperate() {
                return is_cooperate;
            }

            public DataItem getJoin() {
                return join;
            }

            public String getLocal() {
                return local;
            }

            public String getName() {
                return name;
            }

            public DataItem getP_subtype() {
                return p_subtype;
            }

            public DataItem getP_type() {
                return p_type;
            }

            public DataItem getPeople() {
                return people;
            }

            public String getPhone() {
                return phone;
            }

            public String getPosition() {
                return position;
            }

            public DataItem getRegion() {
                return region;
            }

            public String getRemark() {
                return remark;
            }

            public DataItem getRight() {
                return right;
            }

            public String getSource() {
                return source;
            }

            public String getTheme_name() {
                return theme_name;
            }

            public String getTime() {
                return time;
            }

            public DataItem getTotal() {
                return total;
            }

            public DataItem getTrade() {
                return trade;
            }

            public DataItem getTrade_sub() {
                return trade_sub;
            }

            public String getWechat() {
                return wechat;
            }

            public void setActivity_theme(DataItem activity_theme) {
                this.activity_theme = activity_theme;
            }

            public void setAmount(DataItem amount) {
                this.amount = amount;
            }

            public void setBasics_id(String basics_id) {
                this.basics_id = basics_id;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public void setCooperation_mode(DataItem cooperation_mode) {
                this.cooperation_mode = cooperation_mode;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setEnt_type(DataItem ent_type) {
                this.ent_type = ent_type;
            }

            public void setInvestment_and_financing(List<List<DataItem>> investment_and_financing) {
                this.investment_and_financing = investment_and_financing;
            }

            public void setIs_cooperate(int is_cooperate) {
                this.is_cooperate = is_cooperate;
            }

            public void setJoin(DataItem join) {
                this.join = join;
            }

            public void setLocal(String local) {
                this.local = local;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setP_subtype(DataItem p_subtype) {
                this.p_subtype = p_subtype;
            }

            public void setP_type(DataItem p_type) {
                this.p_type = p_type;
            }

            public void setPeople(DataItem people) {
                this.people = people;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setRegion(DataItem region) {
                this.region = region;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRight(DataItem right) {
                this.right = right;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setTheme_name(String theme_name) {
                this.theme_name = theme_name;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTotal(DataItem total) {
                this.total = total;
            }

            public void setTrade(DataItem trade) {
                this.trade = trade;
            }

            public void setTrade_sub(DataItem trade_sub) {
                this.trade_sub = trade_sub;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }
        }
    }

    @FormUrlEncoded
    @POST("ent/customer/addEntCooperation")
    Observable<AddCustomerModel> addEntCooperation(
            @Field("name") String name,
            @Field("basics_id") String basics_id,
            @Field("customer_id") String customer_id,
            @Field("local") String local,
            @Field("contact") String contact,
            @Field("position") String position,
            @Field("phone") String phone,
            @Field("p_type") String p_type,
            @Field("p_subtype") String p_subtype,
            @Field("region") String region,
            @Field("remark") String remark,
            @Field("aids") String aids
    );

    @FormUrlEncoded
    @POST("ent/customer/addEnt")
    Observable<AddCustomerModel> addEnt(
            @Field("name") String name,
            @Field("basics_id") String basics_id,
            @Field("customer_id") String customer_id,
            @Field("local") String local,
            @Field("contact") String contact,
            @Field("position") String position,
            @Field("phone") String phone,
            @Field("ent_type") String ent_type,
            @Field("trade") String trade,
            @Field("trade_detail") String trade_detail,
            @Field("region") String region,
            @Field("investment_and_financing") String investment_and_financing,
            @Field("aids") String aids

    );

    @FormUrlEncoded
    @POST("ent/customer/addPrivate")
    Observable<AddCustomerModel> addPersonalCustomer(
            @Field("name") String name,
            @Field("basics_id") String basics_id,
            @Field("customer_id") String customer_id,
            @Field("local") String local,
            @Field("contact") String contact,
            @Field("position") String position,
            @Field("phone") String phone,
            @Field("wechat") String wechat,
            @Field("p_type") String p_type,
            @Field("p_subtype") String p_subtype,
            @Field("region") String region,
            @Field("amount") String amount,
            @Field("total") String total,
            @Field("right") String right,
            @Field("people") String people,
            @Field("join") String join,
            @Field("remark") String remark,
            @Field("aids") String aids
    );

    @FormUrlEncoded
    @POST("ent/customer/addPrivateCooperation")
    Observable<AddCustomerModel> addPrivateCooperation(
            @Field("name") String name,
            @Field("basics_id") String basics_id,
            @Field("customer_id") String customer_id,
            @Field("local") String local,
            @Field("contact") String contact,
            @Field("position") String position,
            @Field("phone") String phone,
            @Field("p_type") String p_type,
            @Field("p_subtype") String p_subtype,
            @Field("region") String region,
            @Field("remark") String remark,
            @Field("aids") String aids
    );

    @FormUrlEncoded
    @POST("ent/customer/addPersonal")
    Observable<AddCustomerModel> addPersonal(
            @Field("name") String name,
            @Field("basics_id") String basics_id,
            @Field("customer_id") String customer_id,
            @Field("local") String local,
            @Field("contact") String contact,
            @Field("position") String position,
            @Field("phone") String phone,
            @Field("p_type") String p_type,
            @Field("p_subtype") String p_subtype,
            @Field("region") String region,
            @Field("remark") String remark,
            @Field("is_cooperate") String is_cooperate,
            @Field("theme") String theme,
            @Field("theme_name") String theme_name,
            @Field("mode") String mode,
            @Field("time") String time,
            @Field("count") String count,
            @Field("source") String source,
            @Field("aids") String aids
    );

    /**
     * Returned by all five add calls above. Jackson reads the id from the key customerID, derived
     * from getCustomerID, and matches keys case-sensitively by default, so a key spelled
     * customerId or customer_id in the reply would be skipped and the id would read as null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class AddCustomerModel extends PhpBaseModel {
        private AddCustomerData data;

        public AddCustomerData getData() {
            return data;
        }

        public void setData(AddCustomerData data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class AddCustomerData extends BaseBean {
            private String customerID;

            public String getCustomerID() {
                return customerID;
            }

            public void setCustomerID(String customerID) {
                this.customerID = customerID;
            }
        }
    }

    @FormUrlEncoded
    @POST("ent/customer/indexSearch")
    Observable<SearchModel> searchCustomers(@Field("key_word") String keyWord);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class SearchModel extends PhpBaseModel {
        private SearchData data;

        public SearchData getData() {
            return data;
        }

        public void setData(SearchData data) {
            this.data = data;
        }

        /**
         * Jackson fills the two lists independently. A key absent from the reply leaves its list
         * null, not empty, so readers check both lists separately.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class SearchData extends BaseBean {
            private List<Customer> customer_list;
            private List<User> user_list;

            public List<Customer> getCustomer_list() {
                return customer_list;
            }

            public List<User> getUser_list() {
                return user_list;
            }

            public void setCustomer_list(List<Customer> customer_list) {
                this.customer_list = customer_list;
            }

            public void setUser_list(List<User> user_list) {
                this.user_list = user_list;
            }
        }
    }

    @FormUrlEncoded
    @POST("ent/customer/getMoreCustomerList")
    Observable<CustomerSearchModel> searchMoreCustomers(@Field("key_word") String keyWord);

    /**
     * Shared by searchMoreCustomers and searchUserInput, so any change to its shape must suit both
     * endpoints.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CustomerSearchModel extends PhpBaseModel {
        private List<Customer> data;

        public List<Customer> getData() {

            return data;
        }

        public void setData(List<Customer> data) {
            this.data = data;
        }
    }

    @FormUrlEncoded
    @POST("ent/customer/getMoreUserList")
    Observable<UserSearchModel> searchMoreUsers(@Field("key_word") String keyWord);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class UserSearchModel extends PhpBaseModel {
        /**
         * Filled from a bare JSON array of users; if data is absent, the list stays null.
         */
        private List<User> data;

        public List<User> getData() {
            return data;
        }

        public void setData(List<User> data) {
            this.data = data;
        }
    }

    @FormUrlEncoded
    @POST("ent/customer/userInputList")
    Observable<CustomerSearchModel> searchUserInput(@Field("user_id") String keyWord);

    @FormUrlEncoded
    @POST("ent/customer/delCustomer")
    Observable<PhpBaseModel> deleteCustomer(@Field("customer_id") String id);

    @FormUrlEncoded
    @POST("ent/record/pageInit")
    Observable<RecordDataInitModel> fetchRecordPageInit(@Field("record_id") String record_id, @Field("local") String local, @Field("type") String type);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class RecordDataInitModel extends PhpBaseModel {
        private RecordDataInit data;

        public RecordDataInit getData() {
            return data;
        }

        public void setData(RecordDataInit data) {
            this.data = data;
        }

        /**
         * Holds four lists, a two_subjects map from a string key to a list, and an edit_data
         * object. first_subjects and two_subjects appear in CustomerPageInitData as well.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RecordDataInit extends BaseBean {
            private EditData edit_data;
            private List<DataItem> first_subjects;
            private List<DataItem> mode;
            private List<DataItem> source;
            private List<DataItem> status;
            private Map<String, List<DataItem>> two_subjects;

            public EditData getEdit_data() {
                return edit_data;
            }

            public List<DataItem> getFirst_subjects() {
                return first_subjects;
            }

            public List<DataItem> getMode() {
                return mode;
            }

            public List<DataItem> getSource() {
                return source;
            }

            public List<DataItem> getStatus() {
                return status;
            }

            public Map<String, List<DataItem>> getTwo_subjects() {
                return two_subjects;
            }

            public void setEdit_data(EditData edit_data) {
                this.edit_data = edit_data;
            }

            public void setFirst_subjects(List<DataItem> first_subjects) {
                this.first_subjects = first_subjects;
            }

            public void setMode(List<DataItem> mode) {
                this.mode = mode;
            }

            public void setSource(List<DataItem> source) {
                this.source = source;
            }

            public void setStatus(List<DataItem> status) {
                this.status = status;
            }

            public void setTwo_subjects(Map<String, List<DataItem>> two_subjects) {
                this.two_subjects = two_subjects;
            }
        }

        /**
         * begin_time, end_time and real_time are Strings; mode and status are single DataItem
         * values; detail_record and themes are lists. addFollowUpProcess sends demand_landing and
         * detail_record back as Strings, so the caller converts both before submitting.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class EditData extends BaseBean {
            private String begin_time;
            /**
             * A primitive int that stays 0 when the key is absent or null, so 0 cannot be told
             * apart from no value.
             */
            private int demand_landing;
            private List<DataItem> detail_record;
            private String end_time;
            private DataItem mode;
            private String real_time;
            private DataItem status;
            private List<DataItem> themes;

            public String getBegin_time() {
                return begin_time;
            }

            public int getDemand_landing() {
                return demand_landing;
            }

            public List<DataItem> getDetail_record() {
                return detail_record;
            }

            public String getEnd_time() {
                return end_time;
            }

            public DataItem getMode() {
                return mode;
            }

            public String getReal_time() {
                return real_time;
            }

            public DataItem getStatus() {
                return status;
            }

            public List<DataItem> getThemes() {
                return themes;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public void setDemand_landing(int demand_landing) {
                this.demand_landing = demand_landing;
            }

            public void setDetail_record(List<DataItem> detail_record) {
                this.detail_record = detail_record;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setMode(DataItem mode) {
                this.mode = mode;
            }

            public void setReal_time(String real_time) {
                this.real_time = real_time;
            }

            public void setStatus(DataItem status) {
                this.status = status;
            }

            public void setThemes(List<DataItem> themes) {
                this.themes = themes;
            }
        }

    }

    @FormUrlEncoded
    @POST("ent/customer/entNameVague")
    Observable<EntNameVagueModel> searchEntNameVague(@Field("name") String name);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class EntNameVagueModel extends PhpBaseModel {
        private List<EntNameVagueData> data;

        public List<EntNameVagueData> getData() {
            return data;
        }

        public void setData(List<EntNameVagueData> data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class EntNameVagueData extends BaseBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    @FormUrlEncoded
    @POST("ent/record/themeInit")
    Observable<RecordThemeModel> fetchRecordThemes(@Field("local") String local, @Field("type") String type);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class RecordThemeModel extends PhpBaseModel {
        private RecordThemeData data;

        public RecordThemeData getData() {
            return data;
        }

        public void setData(RecordThemeData data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RecordThemeData extends BaseBean {
            private List<DataItem> theme;
            private List<DataItem> user_theme;

            public List<DataItem> getTheme() {
                return theme;
            }

            public List<DataItem> getUser_theme() {
                return user_theme;
            }

            public void setTheme(List<DataItem> theme) {
                this.theme = theme;
            }

            public void setUser_theme(List<DataItem> user_theme) {
                this.user_theme = user_theme;
            }
        }
    }

    @FormUrlEncoded
    @POST("ent/customer/addTheme")
    Observable<RecordAddThemeModel> addTheme(@Field("local") String local, @Field("name") String name);

    @FormUrlEncoded
    @POST("ent/customer/delTheme")
    Observable<RecordAddThemeModel> deleteTheme(@Field("id") String id);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class RecordAddThemeModel extends PhpBaseModel {
        private List<DataItem> data;

        public List<DataItem> getData() {
            return data;
        }

        public void setData(List<DataItem> data) {
            this.data = data;
        }
    }

    @FormUrlEncoded
    @POST("ent/record/addRequirement")
    Observable<AddRequirementModel> addRequirement(
            @Field("record_id") String record_id,
            @Field("local") String local,
            @Field("customer_id") String customer_id,
            @Field("begin_time") String begin_time,
            @Field("end_time") String end_time,
            @Field("theme") String theme,
            @Field("detail_data") String detail_data,
            @Field("aids") String aids
    );

    @FormUrlEncoded
    @POST("ent/record/addFllowUpProcess")
    Observable<AddRequirementModel> addFollowUpProcess(
            @Field("record_id") String record_id,
            @Field("local") String local,
            @Field("customer_id") String customer_id,
            @Field("real_time") String real_time,
            @Field("theme") String theme,
            @Field("status") String status,
            @Field("mode") String mode,
            @Field("demand_landing") String demand_landing,
            @Field("detail_record") String detail_record,
            @Field("aids") String aids

    );

    @FormUrlEncoded
    @POST("ent/record/delRecord")
    Observable<PhpBaseModel> deleteRecord(@Field("record_id") String id, @Field("type") String type);

    @FormUrlEncoded
    @POST("ent/record/release")
    Observable<DemandReleaseModel> releaseDemand(@Field("id") String record_id);

    @JsonIgnoreProperties(ignoreUnknown = true)
    class DemandReleaseModel extends PhpBaseModel {
        /**
         * The server has to send data as a JSON object, which Jackson reads into a map from string
         * keys to string values.
         */
        private HashMap<String, String> data;

        public HashMap<String, String> getData() {
            return data;
        }

        public void setData(HashMap<String, String> data) {
            this.data = data;
        }
    }

    @FormUrlEncoded
    @POST("ent/record/requirementRelease")
    Observable<PhpBaseModel> releaseRequirement(
            @Field("id") String id,
            @Field("title") String title,
            @Field("info") String info,
            @Field("show") String show
    );

    /**
     * Shared by addRequirement and addFollowUpProcess. data is an object holding a single id
     * String.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class AddRequirementModel extends PhpBaseModel {
        private Result data;

        public Result getData() {
            return data;
        }

        public void setData(Result data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Result extends BaseBean {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    @POST("ent/record/getRequirementTitle")
    Observable<DemandTitleModel> fetchDemandTitles();

    @JsonIgnoreProperties(ignoreUnknown = true)
    class DemandTitleModel extends PhpBaseModel {
        private List<String> data;

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }

    // ---------------  客户 -----------------

    // ---------------  项目 -----------------

    //项目公告初始化
    @POST("ent/board/indexInit")
    Observable<BoardFilterListModel> fetchBoardFilter();

    @JsonIgnoreProperties(ignoreUnknown = true)
    class BoardFilterListModel extends PhpBaseModel {
        private BoardFilterData data;

        public BoardFilterData getData() {
            return data;
        }

        public void setData(BoardFilterData data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class BoardFilterData extends BaseBean {
            /**
             * A map from a string key to a list, so the server sends ent as a JSON object whose
             * values are arrays. personal and private are plain arrays.
             */
            private Map<String, List<DataItem>> ent;
            private List<DataItem> personal;
            /**
             * Maps the JSON key private onto _private, since private is a Java keyword and cannot
             * be a field name. The getter and setter share the implied name _private, so this one
             * annotation renames the whole property.
             */
            @JsonProperty("private")
            private List<DataItem> _private;

            public Map<String, List<DataItem>> getEnt() {
                return ent;
            }

            public List<DataItem> getPersonal() {
                return personal;
            }

            public List<DataItem> get_private() {
                return _private;
            }

            public void setEnt(Map<String, List<DataItem>> ent) {
                this.ent = ent;
            }

            public void setPersonal(List<DataItem> personal) {
                this.personal = personal;
            }

            public void set_private(List<DataItem> _private) {
                this._private = _private;
            }
        }

    }

    //获取公告列表
    @FormUrlEncoded
    @POST("ent/board/indexList")
    Observable<BoardListModel> fetchBoardList(@Field("key_word") String key_word, @Field("page") int page, @Field("condition") String condition);

    /**
     * Reply of fetchBoardList, which posts key_word, page and condition, with condition sent as
     * one String. Its paging shape, count, list and page, differs from MyBoardData's List, pages
     * and total, so the two cannot share a reader.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class BoardListModel extends PhpBaseModel {
        private BoardData data;

        public BoardData getData() {
            return data;
        }

        public void setData(BoardData data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class BoardData extends BaseBean {
            /**
             * count and page are primitive ints, so Jackson reads an absent or null key as 0.
             */
            private int count;
            private List<Board> list;
            private int page;

            public int getCount() {
                return count;
            }

            public List<Board> getList() {
                return list;
            }

            public int getPage() {
                return page;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setList(List<Board> list) {
                this.list = list;
            }

            public void setPage(int page) {
                this.page = page;
            }
        }
    }

    //公告数量
    @GET("ent/board/dataCount")
    Observable<DataCountModel> fetchDataCount();

    /**
     * Reply of the GET to ent/board/dataCount, which takes no parameters. count is a primitive
     * int, so an absent key reads as 0 rather than null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class DataCountModel extends PhpBaseModel {
        private DataCount data;

        public DataCount getData() {
            return data;
        }

        public void setData(DataCount data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class DataCount extends BaseBean {
            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }

    //红点状态
    @GET("ent/board/redCount")
    Observable<RedCountModel> fetchRedCount();

    @JsonIgnoreProperties(ignoreUnknown = true)
    class RedCountModel extends PhpBaseModel{
        /**
         * A primitive boolean, so the server sends true or false directly under data. An absent or
         * null value reads as false under Jackson's default settings.
         */
        private boolean data;

        public boolean getData() {
            return data;
        }

        public void setData(boolean data) {
            this.data = data;
        }
    }

    //公告详情
    @GET("ent/board/detail")
    Observable<BoardDetailModel> fetchBoardDetail(@Query("id") String id, @Query("origin") int origin);

    /**
     * Reply of fetchBoardDetail, a GET that puts id and origin in the query string. data is one
     * Board object rather than a list.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class BoardDetailModel extends PhpBaseModel {
        private Board data;

        public Board getData() {
            return data;
        }

        public void setData(Board data) {
            this.data = data;
        }
    }

    //我收藏的公告
    @GET("ent/board/myCollectionList")
    Observable<MyBoardListModel> fetchMyCollectionList(@Query("page") int page);

    //我申请的公告
    @GET("ent/board/myApplyList")
    Observable<MyBoardListModel> fetchMyApplyList(@Query("page") int page);

    //我合作的公告
    @GET("ent/board/myCooperationList")
    Observable<MyBoardListModel> fetchMyCooperationList(@Query("page") int page);

    //我发布的公告
    @GET("ent/board/myPublishedList")
    Observable<MyBoardListModel> fetchMyPublishedList(@Query("page") int page);

    //收藏公告
    @FormUrlEncoded
    @POST("ent/board/collect")
    Observable<PhpBaseModel> collectRequirement(@Field("requirementID") String requirementID, @Field("collecterID") String collecterID);

    //取消收藏公告
    @FormUrlEncoded
    @POST("ent/board/disCollect")
    Observable<PhpBaseModel> cancelCollect(@Field("requirementID") String requirementID, @Field("collecterID") String collecterID);

    //申请合作
    @FormUrlEncoded
    @POST("ent/board/addApply")
    Observable<PhpBaseModel> addApply(@Field("requirementID") String requirementID, @Field("applyID") String applyID);

    //审批合作
    @FormUrlEncoded
    @POST("ent/board/approve")
    Observable<PhpBaseModel> approveApply(@Field("applyCooperationID") String applyCooperationID, @Field("approverID") String approverID, @Field("choice") int choice);

    //撤销合作
    @FormUrlEncoded
    @POST("ent/board/revoke")
    Observable<PhpBaseModel> revokeRequirement(@Field("requirementID") String requirementID);

    /**
     * Shared by fetchMyCollectionList, fetchMyApplyList, fetchMyCooperationList and
     * fetchMyPublishedList, each a GET that sends only page as a query parameter. The collect,
     * apply, approve and revoke calls above return a bare PhpBaseModel instead.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class MyBoardListModel extends PhpBaseModel {
        private MyBoardData data;

        public MyBoardData getData() {
            return data;
        }

        public void setData(MyBoardData data) {
            this.data = data;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class MyBoardData extends BaseBean {
            /**
             * Maps the capitalised JSON key List onto list. Jackson matches keys case-sensitively
             * by default, so without this annotation the key would be skipped under ignoreUnknown
             * and list would stay null.
             */
            @JsonProperty("List")
            private List<Board> list;
            /**
             * pages and total are primitive ints that read as 0 when absent, so a reply with no
             * paging keys looks like zero pages.
             */
            private int pages;
            private int total;

            public List<Board> getList() {
                return list;
            }

            public int getPages() {
                return pages;
            }

            public int getTotal() {
                return total;
            }

            public void setList(List<Board> list) {
                this.list = list;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }

    // ---------------  项目 -----------------

}
