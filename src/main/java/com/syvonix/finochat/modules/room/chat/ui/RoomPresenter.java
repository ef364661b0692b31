/*
 * Implemented by MessageListFragment: redacting an event and resending one.
 */
package com.syvonix.finochat.modules.room.chat.ui;

import org.matrix.androidsdk.rest.model.Event;

/**
 * What a room's message actions ask of the screen that holds its timeline.
 */
public interface RoomPresenter {
    void redactEvent(String eventId);

    void resendEvent(Event event);
}
