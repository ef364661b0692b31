/*
 * A plain record of one listed stock: its code, its name, its exchange in two forms, a pinyin
 * prefix and a hit counter. Every field is a boxed or reference type, so the no-argument
 * constructor leaves them all null.
 */
package com.syvonix.finochat.model.db;

/**
 * A stock row in table "stock", keyed by code; the list comes from ChatApi.getStocks.
 */
public class Stock {

    private String code;
    private String name;
    private String exchangeName;
    private String exchange;
    private String pinyinPrefix;
    /**
     * Boxed, so an unset count is null rather than 0, and arithmetic on it needs a null check
     * first.
     */
    private Integer hitCount;

    /**
     * Takes values in field order; exchangeName and exchange are adjacent Strings, so swapped
     * arguments still compile.
     */
    public Stock(String code, String name, String exchangeName, String exchange, String pinyinPrefix,
            Integer hitCount) {
        this.code = code;
        this.name = name;
        this.exchangeName = exchangeName;
        this.exchange = exchange;
        this.pinyinPrefix = pinyinPrefix;
        this.hitCount = hitCount;
    }

    public Stock() {
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExchangeName() {
        return this.exchangeName;
    }

    public void setExchangeName(String exchangeName) {
        this.exchangeName = exchangeName;
    }

    public String getExchange() {
        return this.exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getPinyinPrefix() {
        return this.pinyinPrefix;
    }

    public void setPinyinPrefix(String pinyinPrefix) {
        this.pinyinPrefix = pinyinPrefix;
    }

    public Integer getHitCount() {
        return this.hitCount;
    }

    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }
}
