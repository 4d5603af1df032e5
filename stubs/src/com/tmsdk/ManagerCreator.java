// Stand-in for the TMS SDK's manager factory (Tencent TMS, not served): one instance of each manager class.
package com.tmsdk;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManager(Class<T> type) {
        Object m = MANAGERS.get(type);
        if (m == null) {
            try {
                m = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            MANAGERS.put(type, m);
        }
        return (T) m;
    }

    static synchronized void clear() {
        MANAGERS.clear();
    }
}
