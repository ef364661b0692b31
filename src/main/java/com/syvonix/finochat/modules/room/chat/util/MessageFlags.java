/*
 * Tests flag bits: hasFlag(3, STOCK) is true, hasFlag(2, STOCK) is false.
 */
package com.syvonix.finochat.modules.room.chat.util;

/**
 * The bits of a message's flag (1: its body names stocks).
 */
public class MessageFlags {
    public static final int STOCK = 1;

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
