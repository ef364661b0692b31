/*
 * Answers whether an event is read using an in-memory LRU of 1024 ids in front of the EventExt
 * table; only read results are cached, so unread ids query the database on every call.
 */
package com.syvonix.finochat.storage.event

import android.support.v4.util.LruCache
import com.syvonix.finochat.model.db.EventExt
import com.syvonix.finochat.storage.DbManager

object EventReadCache : EventReadStore {
    private val cache = LruCache<String, Boolean>(1024)
    private val eventExtDao = DbManager.daoSession.eventExtDao

    override fun isEventRead(eventId: String): Boolean {
        if (cache[eventId] == true) return true

        val eventExt = eventExtDao.load(eventId)
        val isRead = eventExt?.isRead == true
        if (isRead) {
            cache.put(eventId, true)
        }

        return isRead
    }

    override fun markEventRead(eventId: String) {
        cache.put(eventId, true)
        eventExtDao.insertOrReplace(EventExt(eventId, true))
    }
}
