// Stand-in for the TMS SDK (renamed com.mdtmsdk): one manager of each kind per process.
package com.mdtmsdk;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreator {
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> type) {
        Object m = managers.get(type);
        if (m == null) {
            try {
                m = type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            managers.put(type, m);
        }
        return type.cast(m);
    }
}
