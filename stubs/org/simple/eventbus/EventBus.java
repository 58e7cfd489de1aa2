// Stand-in for the AndroidEventBus library (not served by any registry): only the members this app calls.
package org.simple.eventbus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final Set<Object> subscribers = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }
}
