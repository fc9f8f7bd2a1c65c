/*
 * One callback for all SDK events, told apart by an integer id.
 */
package com.jalvivel.foundation.event;

/** Hears the SDK's events: an event id with its value. */
public interface SdkListenter {
    void onBJMGFEvent(int eventId, String eventValue);
}
