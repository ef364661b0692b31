/*
 * Dialog-fragment base that applies ThemeManager's theme to the attaching context and empties its
 * view cache whenever its view is destroyed.
 */
package com.syvonix.finochat.modules.base

import android.content.Context
import android.view.View
import com.syvonix.finochat.storage.ThemeManager

/**
 * Base fragment
 */
open class BaseFragment : com.trello.rxlifecycle2.components.support.RxDialogFragment() {
    private var viewCache: HashMap<Int, View?>? = null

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
