/*
 * Finds the toolbar by id and installs it as the activity's action bar, then runs the caller's
 * configuration block on that action bar if one exists.
 */
package com.syvonix.finochat.extensions

import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

fun AppCompatActivity.setupToolbar(toolbarId: Int, action: ActionBar.() -> Unit) {
    val toolbar = findViewById<Toolbar>(toolbarId)
    setSupportActionBar(toolbar)
    supportActionBar?.apply(action)
}
