/*
 * Reads and updates the local stock table and keeps it in step with the server list.
 */
package com.syvonix.finochat.storage.stock

import com.syvonix.finochat.extensions.PinyinHelper
import com.syvonix.finochat.extensions.isDigits
import com.syvonix.finochat.model.db.Stock
import com.syvonix.finochat.model.db.StockDao
import com.syvonix.finochat.network.ApiClient
import com.syvonix.finochat.storage.DbManager
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class StockRepository {
    val stockDao: StockDao = DbManager.daoSession.stockDao

    fun searchStocks(str: String): List<Stock> {
        if (str.isEmpty()) {
            return emptyList()
        }

        // The first character is dropped before searching: "$60" searches "60", which is all
        // digits and matches codes containing 60, while other non-empty terms match pinyin
        // initials or the name. The result is the four rows with the highest hit count.
        val searchTerm = str.substring(1)

        val queryBuilder = stockDao
            .queryBuilder()

        if (searchTerm.isDigits()) {
            queryBuilder.where(StockDao.Properties.Code.like("%${searchTerm}%"))
        } else if (searchTerm.isNotEmpty()) {
            queryBuilder.whereOr(StockDao.Properties.PinyinPrefix.like("%${searchTerm}%"),
                StockDao.Properties.Name.like("%${searchTerm}%"))
        }

        return queryBuilder.orderDesc(StockDao.Properties.HitCount)
            .limit(4)
            .list()
    }

    fun syncStocks(): Observable<List<Stock>> {
        // Emits the local table first, and firstElement takes the first non-empty list, so the
        // server is only contacted when the table is empty. A failed request becomes an empty list
        // and is dropped, so the Observable completes with no item. Loading runs on the io
        // scheduler and subscribers are called on computation.
        return Observable.fromCallable<List<Stock>> {
            stockDao.loadAll()
        }.concatWith(
            ApiClient.getApi().getStocks()
                .onErrorReturnItem(emptyList())
                .filter(HasStocksPredicate)
                .doOnNext {
                    // Stores pinyin initials for search, deletes local rows whose code is missing
                    // from the server list, then writes the server list.
                    it.forEach { it.pinyinPrefix = PinyinHelper.getInstance().getInitials(it.name) }

                    val codes = it.map { it.code }
                    val deletedCodes = stockDao.loadAll()
                        .filter { !codes.contains(it.code) }
                        .map { it.code }
                    stockDao.deleteByKeyInTx(deletedCodes)
                    stockDao.insertOrReplaceInTx(it)
                }
        ).filter(HasStocksFilter)
            .firstElement()
            .toObservable()
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.io())
    }

    fun incrementHitCount(code: String) {
        stockDao.session.callInTxNoException {
            stockDao.load(code)?.also {
                // Runs in one transaction; an unknown code changes nothing, and a null count is
                // treated as 0.
                it.hitCount = (it.hitCount ?: 0) + 1
                stockDao.save(it)
            }
        }
    }

    private object HasStocksPredicate : Predicate<List<Stock>> {
        override fun test(t: List<Stock>): Boolean {
            return t.isNotEmpty()
        }
    }

    private object HasStocksFilter : Predicate<List<Stock>> {
        override fun test(t: List<Stock>): Boolean {
            return t.isNotEmpty()
        }
    }
}
