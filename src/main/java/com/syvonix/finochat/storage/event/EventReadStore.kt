/*
 * Read state is kept per event id, and the interface offers no way to clear it.
 */
package com.syvonix.finochat.storage.event

/**
 * Which events the user has read (voice messages played), kept on this device.
 */
interface EventReadStore {
    fun isEventRead(eventId: String): Boolean

    fun markEventRead(eventId: String)
}
