/*
 * Stand-in for the Matrix Android SDK's ReceiptData (not served): one user's read receipt in a room.
 */
package org.matrix.androidsdk.data;

/**
 * No timestamp, unlike the SDK's.
 */
public class ReceiptData {
    public final String userId;
    public final String eventId;

    public ReceiptData(String userId, String eventId) {
        this.userId = userId;
        this.eventId = eventId;
    }
}
