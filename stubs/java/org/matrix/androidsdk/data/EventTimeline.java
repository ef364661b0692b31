/*
 * Stand-in for the Matrix Android SDK's EventTimeline (not served): a room's timeline; the live
 * one follows the sync.
 */
package org.matrix.androidsdk.data;

import org.matrix.androidsdk.rest.model.Event;

import java.util.ArrayList;
import java.util.List;

public class EventTimeline {
    private final List<Event> events;

    EventTimeline(List<Event> events) {
        this.events = events;
    }

    public boolean isLiveTimeline() {
        // Always true here; the SDK's past-event timelines give false.
        return true;
    }

    /** The events, oldest first. */
    public List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
