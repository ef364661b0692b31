/*
 * Wraps the cache manager's callback-based cache clearing in an RxJava Single: the success
 * callback emits true and the error callback emits false.
 */
package com.syvonix.finochat.modules.mine.viewmodel

import android.app.Activity
import com.syvonix.finochat.business.services.ServiceLocator
import com.syvonix.finochat.sdk.SimpleCallBack
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class CacheClearEmitter(
        private val activity: Activity
) : SingleOnSubscribe<Boolean> {

    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val cacheManager = ServiceLocator.getInstance().cacheManager
        cacheManager.clearCacheSize(activity, object: SimpleCallBack<Void>() {
            override fun onSuccess(info: Void?) {
                emitter.onSuccess(true)
            }
            override fun onError(code: Int, message: String?) {
                // Failures also go through onSuccess, so subscribers never receive an error
                // signal, and the code and message are dropped.
                emitter.onSuccess(false)
            }
        })
    }
}
