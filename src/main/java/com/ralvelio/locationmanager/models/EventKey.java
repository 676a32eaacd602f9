/*
 * Holds an event code with its priority; both are set only by the constructor and read through
 * getters.
 */
package com.ralvelio.locationmanager.models;

public class EventKey {
    private int eventCode;
    private int priority;

    public EventKey(int eventCode, int priority) {
        this.eventCode = eventCode;
        this.priority = priority;
    }

    public int getEventCode() {
        return eventCode;
    }

    public int getPriority() {
        return priority;
    }
}
