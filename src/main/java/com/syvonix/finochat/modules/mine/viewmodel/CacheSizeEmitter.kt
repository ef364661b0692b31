/*
 * Turns the account manager's callback-based cache size lookup into an RxJava Observable of the
 * size text.
 */
package com.syvonix.finochat.modules.mine.viewmodel

import android.app.Activity
import com.syvonix.finochat.business.services.impl.AccountManagerImpl
import com.syvonix.finochat.sdk.SimpleCallBack
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CacheSizeEmitter(
        private val activity: Activity
) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        AccountManagerImpl.getInstance().getCacheSize(activity, object : SimpleCallBack<String>() {
            override fun onSuccess(cacheSize: String?) {
                // A null size emits nothing, and no onComplete is ever sent, so the stream stays
                // open after its one value.
                if (cacheSize != null) {
                    emitter.onNext(cacheSize)
                }
            }
        })
    }

}
