/*
 * A plain holder that pairs an event id with a local read flag. The boxed Boolean lets the flag be
 * null as well as true or false, and the no-argument constructor leaves both fields null.
 */
package com.syvonix.finochat.model.db;

/**
 * Local flags of an event in table "eventExt", keyed by eventId.
 */
public class EventExt {

    private String eventId;
    private Boolean isRead;

    public EventExt(String eventId, Boolean isRead) {
        this.eventId = eventId;
        this.isRead = isRead;
    }

    public EventExt() {
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
}
