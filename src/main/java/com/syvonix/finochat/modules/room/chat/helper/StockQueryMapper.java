/*
 * Wraps a StockRepository as an RxJava Function, so a stream of query strings maps to stock search
 * results; apply runs searchStocks synchronously on the stream's thread.
 */
package com.syvonix.finochat.modules.room.chat.helper;

import com.syvonix.finochat.model.db.Stock;
import com.syvonix.finochat.storage.stock.StockRepository;

import io.reactivex.functions.Function;

import java.util.List;

final class StockQueryMapper implements Function<String, List<Stock>> {

    private final StockRepository stockSearch;

    private StockQueryMapper(StockRepository stockSearch) {
        this.stockSearch = stockSearch;
    }

    static Function<String, List<Stock>> createMapper(StockRepository querySubject) {
        return new StockQueryMapper(querySubject);
    }

    @Override
    public List<Stock> apply(String prefix) {
        return stockSearch.searchStocks(prefix);
    }
}
