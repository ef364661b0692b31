/*
 * Gives the whole app one Otto bus, created at class load; ThreadEnforcer.MAIN makes a post or
 * registration off the main thread throw.
 */
package com.gx.tjyc;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Events are posted and delivered on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);

    private BusProvider() {
    }

    public static Bus getBus() {
        return BUS;
    }
}
