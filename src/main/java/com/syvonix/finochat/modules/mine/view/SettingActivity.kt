/*
 * Settings screen with a notification switch, cache clearing and logout, each driven by an RxJava
 * click or change stream. The switch mirrors the view model's notification state. User toggles go
 * to the view model on an io thread, and the value it reports is written back to the switch.
 * Clearing the cache shows a snackbar and then reloads the cache-size text, which is also loaded
 * once at start. Logout asks for confirmation before calling the account manager.
 */
package com.syvonix.finochat.modules.mine.view

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.finochat.R
import com.syvonix.finochat.business.services.impl.AccountManagerImpl
import com.syvonix.finochat.modules.base.BaseActivity2
import com.syvonix.finochat.modules.mine.viewmodel.SettingViewModel
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.kyleduo.switchbutton.SwitchButton
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Setting Activity
 */
class SettingActivity : BaseActivity2() {
    private lateinit var viewModel: SettingViewModel

    /**
     * The overriding lookup fills this map, not the one in BaseActivity2. An id that is not found
     * is cached as null and searched again next time.
     */
    private var viewCache2: HashMap<Int, View?>? = null

    override fun findCachedView(resId: Int): View? {
        var map = viewCache2
        if (map == null) {
            map = HashMap()
            viewCache2 = map
        }
        return map[resId] ?: findViewById<View?>(resId).also {
            map[resId] = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel = ViewModelProviders.of(this).get(SettingViewModel::class.java)

        // The NoEvent setter changes the switch without notifying its change listener, so a state
        // pushed by the view model is not sent back as a user toggle.
        viewModel.observeNotificationShown().bindToLifecycle(this).subscribe {
            (findCachedView(R.id.switch_button) as SwitchButton).setCheckedImmediatelyNoEvent(it)
        }

        (findCachedView(R.id.switch_button) as SwitchButton)
                .checkedChanges()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap {
                    // RxBinding emits the switch's current state on subscription, so this also
                    // runs once at startup. The view model's emitted boolean, not the raw toggle,
                    // becomes the switch state.
                    viewModel.setNotificationEnabled(it)
                }
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (findCachedView(R.id.switch_button) as SwitchButton).setCheckedNoEvent(it)
                }

        (findCachedView(R.id.clear_cache) as LinearLayout).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .flatMapSingle {
                    // throttleFirst drops further taps within one second of the first. The
                    // Single's boolean result selects the success or failure snackbar text.
                    viewModel.clearCacheSize(this)
                }
                .doOnNext {
                    Snackbar.make(
                            findCachedView(R.id.toolbar) as Toolbar,
                            if (it) "清除成功" else "清除失败",
                            Snackbar.LENGTH_SHORT
                    ).show()
                }
                .flatMap {
                    // After each clear, the cache size is recomputed and shown. No scheduler is
                    // set in this chain, so it runs wherever clearCacheSize and
                    // cacheSizeObservable emit.
                    viewModel.cacheSizeObservable(this)
                }
                .bindToLifecycle(this)
                .subscribe({
                    (findCachedView(R.id.cache_size) as TextView).text = it
                })

        // Initial cache size, computed on the io scheduler and shown on the main thread.
        viewModel.cacheSizeObservable(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe({
                    (findCachedView(R.id.cache_size) as TextView).text = it
                })

        (findCachedView(R.id.logout) as LinearLayout).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Logout runs only from the positive button. The negative button just
                    // dismisses the dialog.
                    AlertDialog.Builder(this).setMessage(R.string.confirm_quit)
                            .setPositiveButton(R.string.confirm) { _, _ ->
                                AccountManagerImpl.getInstance().logout()
                            }
                            .setNegativeButton(R.string.cancel) { _, _ ->

                            }.show()
                }
    }
}
