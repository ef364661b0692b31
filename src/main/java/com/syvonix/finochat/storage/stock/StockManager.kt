/*
 * Builds one regex from the stored stock list and uses it to find stock mentions in text.
 * initPattern builds the pattern asynchronously, so containsStock returns false and matchAllAsync
 * finds nothing until the first sync has delivered a list.
 */
package com.syvonix.finochat.storage.stock

import android.util.Log
import com.syvonix.finochat.model.db.Stock
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.regex.Matcher
import java.util.regex.Pattern

object StockManager {
    val repository = StockRepository()

    private var pattern: Pattern? = null
    private val TAG = "StockManager"

    @Volatile
    private var initialized = false

    fun containsStock(str: CharSequence): Boolean {
        if (pattern == null) {
            initPattern()
        }

        val matcher = pattern?.matcher(str)
        return matcher?.find() == true
    }

    fun matchAllAsync(str: CharSequence, block: (matcher: Matcher, start: Int, end: Int) -> Unit): Completable {
        if (pattern == null) {
            initPattern()
        }

        return Completable.fromAction(MatchAllAction(str, block))
    }

    @Synchronized
    fun initPattern() {
        // The flag blocks a second sync while one is running. The success, error and completion
        // callbacks clear it, so later calls can build the pattern again.
        if (initialized) return

        initialized = true
        repository.syncStocks()
            .subscribe(StockPatternBuilder, InitErrorLogger, Action { initialized = false })
    }

    private object StockPatternBuilder : Consumer<List<Stock>> {
        override fun accept(value: List<Stock>) {
            // Produces \$(code name|code name...) with each part quoted, so a match is a dollar
            // sign followed by an exact code, a space and the name. The list is never empty here
            // because syncStocks filters out empty lists, so a trailing | always exists for
            // deleteCharAt to remove.
            val patternText = StringBuilder("\\$(")
            value.forEach {
                patternText.append(Pattern.quote(it.code) + " " + Pattern.quote(it.name))
                patternText.append("|")
            }
            patternText.deleteCharAt(patternText.length - 1)
            patternText.append(")")

            pattern = Pattern.compile(patternText.toString())
            initialized = false
        }
    }

    private object InitErrorLogger : Consumer<Throwable> {
        override fun accept(value: Throwable) {
            Log.e(TAG, "init:", value)
            initialized = false
        }
    }

    private class MatchAllAction(
            private val text: CharSequence,
            private val block: (matcher: Matcher, start: Int, end: Int) -> Unit
    ) : Action {
        override fun run() {
            // Reads pattern when the Completable runs, not when it is created; the callback gets
            // each match in order with its start and end offsets.
            val matcher = pattern?.matcher(text)
            while (true) {
                if (matcher?.find() == true) {
                    block.invoke(matcher, matcher.start(), matcher.end())
                } else {
                    break
                }
            }
        }
    }
}
