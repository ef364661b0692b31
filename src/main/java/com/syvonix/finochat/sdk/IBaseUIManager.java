package com.syvonix.finochat.sdk;

/**
 * Base of the UI managers the SDK hands to a host; declares no members.
 */
public interface IBaseUIManager {
}
