/*
 * Fragment base that applies ThemeManager's theme on attach and caches views found under its root
 * view by id. The cache is emptied in onDestroyView, so a recreated view never receives references
 * to the old one.
 */
package com.syvonix.finochat.modules.base

import android.content.Context
import android.view.View
import com.syvonix.finochat.storage.ThemeManager

/**
 * Base class suite for fragments with pre-defined view
 */
open class BaseViewFragment : com.trello.rxlifecycle2.components.support.RxFragment() {
    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(resId: Int): View? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        // When there is no root view yet or the id is not found, nothing is cached and null is
        // returned, so a later call retries.
        return map[resId] ?: view?.findViewById<View?>(resId)?.also {
            map[resId] = it
        }
    }

    open fun clearViews() {
        viewCache?.clear()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ThemeManager.applyTheme(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
