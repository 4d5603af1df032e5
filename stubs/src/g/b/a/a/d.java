// Stand-in for blankj utilcode's BusUtils (obfuscated g.b.a.a.d, not served): tag events delivered to the
// no-argument methods of registered objects that carry @d.Bus with that tag.
package g.b.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class d {
    private static final List<Object> SUBSCRIBERS = new ArrayList<>();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Bus {
        String tag();
    }

    /** register(subscriber). */
    public static synchronized void b(Object subscriber) {
        if (!SUBSCRIBERS.contains(subscriber)) {
            SUBSCRIBERS.add(subscriber);
        }
    }

    /** unregister(subscriber). */
    public static synchronized void d(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    /** post(tag): calls every registered method bound to the tag. */
    public static void post(String tag) {
        List<Object> subscribers;
        synchronized (d.class) {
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
