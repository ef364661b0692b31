/*
 * Replaces InetAddresses.isNumericAddress: only digits and dots, or any colon, count as numeric.
 */
package com.gx.tjyc;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's shadow (robolectric.properties): Robolectric counts any host that resolves
 * ("localhost") as a numeric address; a device doesn't, so the OSS SDK uploads as on a device.
 */
@Implements(InetAddresses.class)
public class NumericAddresses {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
