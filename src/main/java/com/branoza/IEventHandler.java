package com.branoza;

import org.json.JSONObject;

/**
 * An event handler that Unity's events reach through Event.AddHandler: the first one that claims
 * an event id answers it.
 */
public interface IEventHandler {
    boolean isTriggered(String eventId);

    String dispatchEvent(String eventId, JSONObject jsObj);
}
