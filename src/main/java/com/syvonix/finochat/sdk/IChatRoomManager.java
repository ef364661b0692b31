/*
 * Declares no methods, so implementers have nothing to provide.
 */
package com.syvonix.finochat.sdk;

public interface IChatRoomManager {
}
