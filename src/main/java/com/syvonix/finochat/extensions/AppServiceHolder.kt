/*
 * Fetches the ChatApi from ApiClient once, when this file's top-level state first loads, and
 * returns that same instance on every call.
 */
package com.syvonix.finochat.extensions

import com.syvonix.finochat.network.ApiClient
import com.syvonix.finochat.network.ChatApi

private val service = ApiClient.getApi()!!

fun getService(): ChatApi {
    return service
}
