/*
 * Property delegate that reads and writes a preference key through PreferenceUtil, choosing
 * Boolean or String storage from the runtime type of the default value.
 */
package com.syvonix.finochat.storage

import android.content.Context
import com.syvonix.finochat.extensions.PreferenceUtil
import kotlin.reflect.KProperty

open class PreferenceDelegate<T : Any>(private val context: Context,
                                       private val key: String,
                                       private val defaultValue: T) {

    @Suppress("IMPLICIT_CAST_TO_ANY")
    open operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A default of true selects getBoolean; any type other than Boolean or String throws on
        // every read.
        return when (defaultValue) {
            is Boolean -> PreferenceUtil.getBoolean(context, key, defaultValue)
            is String -> PreferenceUtil.getString(context, key, defaultValue)
            else -> throw Exception("unSupport type")
        } as T
    }

    /**
     * Unlike getValue, an unsupported type falls through the when and the assignment is dropped
     * without error.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    open operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A String value goes through putString, which writes the key, so String assignments are
        // persisted by this setter.
        when (defaultValue) {
            is Boolean -> PreferenceUtil.putBoolean(context, key, value as Boolean)
            is String -> PreferenceUtil.putString(context, null, key, value as String)
        }
    }
}
