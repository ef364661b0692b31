/*
 * Stand-in for the Matrix Android SDK's MessageRow (not served): one event of a timeline with the
 * room state it was sent in.
 */
package org.matrix.androidsdk.adapters;

import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;

public class MessageRow {
    private Event event;
    private final RoomState roomState;

    public MessageRow(Event event, RoomState roomState) {
        this.event = event;
        this.roomState = roomState;
    }

    public Event getEvent() {
        return event;
    }

    public void updateEvent(Event event) {
        this.event = event;
    }

    public RoomState getRoomState() {
        return roomState;
    }
}
