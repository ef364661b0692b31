/*
 * A single eagerly built locator whose properties fetch each manager from its impl's getInstance
 * on every read, so it holds no references of its own.
 */
package com.syvonix.finochat.business.services

import com.syvonix.finochat.business.services.impl.AccountManagerImpl
import com.syvonix.finochat.business.services.impl.ChatUIManagerImpl
import com.syvonix.finochat.business.services.impl.SessionManagerImpl
import com.syvonix.finochat.sdk.IAccountManager
import com.syvonix.finochat.sdk.IChatUIManager

/**
 * Hands out the SDK's managers (one instance each).
 */
class ServiceLocator private constructor() {

    val accountManager: IAccountManager
        get() = AccountManagerImpl.getInstance()

    val chatUIManager: IChatUIManager
        get() = ChatUIManagerImpl.getInstance()

    /** Cache size and clearing are the account manager's. */
    val cacheManager: IAccountManager
        get() = AccountManagerImpl.getInstance()

    val sessionManager: SessionManager
        get() = SessionManagerImpl.getInstance()

    /**
     * Returns the same object as sessionManager; the two names are interchangeable.
     */
    val sessionService: SessionManager
        get() = SessionManagerImpl.getInstance()

    companion object {
        private val INSTANCE = ServiceLocator()

        // @JvmStatic lets Java call ServiceLocator.getInstance() directly rather than through
        // Companion.
        @JvmStatic
        fun getInstance(): ServiceLocator = INSTANCE
    }
}
