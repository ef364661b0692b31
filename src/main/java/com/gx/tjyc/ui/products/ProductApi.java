/*
 * Declares the product endpoints as a Retrofit interface whose calls return RxJava Observables,
 * plus the reply bodies Jackson parses them into. Most replies come wrapped in DataModel, with the
 * payload as its type argument; clearing search history returns a bare BaseModel. Product list
 * queries return a pager page in ProductData, a customer's products a flat list in
 * ProductListData, and net values a pager page in ProductValueData.
 */
package com.gx.tjyc.ui.products;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.api.BaseModel;
import com.gx.tjyc.bean.BaseBean;
import com.gx.tjyc.bean.DataModel;
import com.gx.tjyc.bean.Pager;
import com.gx.tjyc.ui.products.bean.Product;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each annotation gives a GET path starting with "/", which Retrofit resolves from the host root
 * rather than under the base URL's path. The four list methods share /a/yc/product/list and differ
 * only in which query parameters they add; their productKind argument is sent as "status".
 * Customer queries send the id as "custid", and the net value list pages with "pageNum" per
 * "productId".
 */
public interface ProductApi {
    /**
     * 查询产品列表
     */
    @GET("/a/yc/product/list")
    Observable<DataModel<ProductData>> getProductList(@Query("pageNum") int pageNum,
                                                      @Query("status") int productKind,
                                                      @Query("keyword") String keyword,
                                                      @Query("addHisType") int addHisType);

    /**
     * 查询产品列表
     */
    @GET("/a/yc/product/list")
    Observable<DataModel<ProductData>> getProductListByType(@Query("pageNum") int pageNum,
                                                            @Query("status") int productKind,
                                                            @Query("keyword") String keyword,
                                                            @Query("prdType") int prdType,
                                                            @Query("addHisType") int addHisType);

    /**
     * 查询产品列表
     */
    @GET("/a/yc/product/list")
    Observable<DataModel<ProductData>> getProductListByKeyword(@Query("pageNum") int pageNum,
                                                               @Query("keyword") String keyword,
                                                               @Query("addHisType") int addHisType);

    /**
     * 查询产品列表
     */
    @GET("/a/yc/product/list")
    Observable<DataModel<ProductData>> getProductListByKeywordAndType(@Query("pageNum") int pageNum,
                                                                      @Query("keyword") String keyword,
                                                                      @Query("prdType") int prdType,
                                                                      @Query("addHisType") int addHisType);

    /**
     * 查询用户购买的产品
     */
    @GET("/a/yc/product/customer")
    Observable<DataModel<ProductListData>> getCustomerProducts(@Query("custid") String customerId );

    /**
     * 查询常用搜索
     */
    @GET("/a/yc/product/commonSearch")
    Observable<DataModel<List<Product.ProductHistory>>> getCommonSearchHistory();

    /**
     * 查询搜索历史
     */
    @GET("/a/yc/product/searchHis")
    Observable<DataModel<List<Product.ProductHistory>>> searchHistory(@Query("keyword") String keyword);

    /**
     * 清空搜索历史
     */
    @GET("/a/yc/product/searchHis/del")
    Observable<BaseModel> clearSearchHistory();

    /**
     * 按关键字搜索
     */
    @GET("/a/yc/product/searchList")
    Observable<DataModel<List<Product>>> searchProducts(@Query("keyword") String keyword);

    /**
     * 查询用户购买的产品数量
     */
    @GET("/a/yc/product/customer/count")
    Observable<DataModel<Product.ProductCount>> getCustomerProductCount(@Query("custid") String customerId);

    /**
     * 查询产品净值列表
     */
    @GET("/a/yc/product/netvalue/list")
    Observable<DataModel<ProductValueData>> getNetValueList(@Query("productId") int productId,
                                                           @Query("pageNum") int pageNum);

    /**
     * Reply body of the four product list queries: one page of products in pager. Unknown JSON
     * fields are skipped instead of failing the parse.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProductData extends BaseBean{
        private Pager<Product> pager;

        public Pager<Product> getPager() {
            return pager;
        }

        public void setPager(Pager<Product> pager) {
            this.pager = pager;
        }
    }

    /**
     * Reply body of getCustomerProducts: a flat, unpaged product list, which
     * MyProductsListFragment copies into its own list.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProductListData extends BaseBean{
        private List<Product> list;

        public List<Product> getList() {
            return list;
        }

        public void setList(List<Product> list) {
            this.list = list;
        }
    }

    /**
     * Reply body of getNetValueList: one page of net value entries rather than products.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProductValueData extends  BaseBean{
        private Pager<Product.ProductValue> pager;

        public Pager<Product.ProductValue> getPager() {
            return pager;
        }

        public void setPager(Pager<Product.ProductValue> pager) {
            this.pager = pager;
        }
    }

    /**
     * Holds three separate product lists read from the JSON keys jjList, smList and xtList.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class ProductClassData extends  BaseBean{
        private List<Product> jjList;
        private List<Product> smList;
        private List<Product> xtList;

        public List<Product> getJjList() {
            return jjList;
        }

        public List<Product> getSmList() {
            return smList;
        }

        public List<Product> getXtList() {
            return xtList;
        }

        public void setJjList(List<Product> jjList) {
            this.jjList = jjList;
        }

        public void setSmList(List<Product> smList) {
            this.smList = smList;
        }

        public void setXtList(List<Product> xtList) {
            this.xtList = xtList;
        }
    }
}
