package com.trello.rxlifecycle2.kotlin

import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable

/**
 * This method is to allow manipulating the [Lifecycle] binding method of the Observable<T>.
 */
fun <T: Any, Q> Observable<T>.bindToLifecycle(provider: LifecycleProvider<Q>): Observable<T>
    = compose<T>(provider.bindToLifecycle<T>())
