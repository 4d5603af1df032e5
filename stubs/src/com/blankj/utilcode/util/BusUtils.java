// Stand-in for blankj utilcode's BusUtils (whose real one finds subscribers only through its Gradle build plugin):
// tag events delivered to the no-argument methods of registered objects that carry @BusUtils.Bus with that tag.
package com.blankj.utilcode.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class BusUtils {
    private static final List<Object> SUBSCRIBERS = new ArrayList<>();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Bus {
        String tag();
    }

    public static synchronized void register(Object subscriber) {
        if (!SUBSCRIBERS.contains(subscriber)) {
            SUBSCRIBERS.add(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    /** Calls every registered method bound to the tag. */
    public static void post(String tag) {
        List<Object> subscribers;
        synchronized (BusUtils.class) {
            subscribers = new ArrayList<>(SUBSCRIBERS);
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Bus bus = method.getAnnotation(Bus.class);
                if (bus != null && bus.tag().equals(tag)) {
                    try {
                        method.invoke(subscriber);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
