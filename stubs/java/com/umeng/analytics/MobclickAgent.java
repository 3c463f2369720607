// Stand-in for the analytics SDK's MobclickAgent: counts events. It sends nothing anywhere; each
// event (its id, its attributes and the time) is kept in memory, where getEvents() reads them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One event as it was logged. */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final long time;

        Event(String id, Map<String, String> attributes, long time) {
            this.id = id;
            this.attributes = attributes;
            this.time = time;
        }
    }

    private static final List<Event> events = new ArrayList<Event>();

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Map<String, String> copy = attributes == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(attributes));
        synchronized (events) {
            events.add(new Event(eventId, copy, System.currentTimeMillis()));
        }
    }

    /** The events logged so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }
}
