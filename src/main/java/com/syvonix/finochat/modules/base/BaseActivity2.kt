/*
 * Base activity that locks portrait orientation before the superclass creates. It applies
 * ThemeManager's theme after super.onCreate and makes the toolbar home button act like back. It
 * also keeps a lazily created id-to-view map so subclasses can look up each view once; nothing in
 * this class clears that map.
 */
package com.syvonix.finochat.modules.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.syvonix.finochat.storage.ThemeManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Base activity: locks portrait orientation and applies the theme on create
 */
open class BaseActivity2 : RxAppCompatActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view, or finds it and stores it. A missing id is stored as null, so later
     * calls for that id search again.
     */
    open fun findCachedView(resId: Int): View? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        return map[resId] ?: findViewById<View?>(resId).also {
            map[resId] = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        ThemeManager.applyTheme(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow in the action bar behaves like a back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
