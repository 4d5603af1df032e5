/*
 * The base callback for Request: a subclass fixes T, Request parses the JSON body into getType and
 * then calls onNext or onError as a main-thread job. onNext does nothing by default, so only
 * onError must be written.
 */
package com.draralio.sdk.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer of a request, parsed from JSON into T (the type argument of the subclass), delivered
 * on the main thread.
 */
public abstract class NSubscriber2<T> {

    public abstract void onError(Throwable e);

    public void onNext(T t) {
    }

    /** The T of the subclass, which the answer is parsed into. */
    public Type getType() {
        Type type = getClass().getGenericSuperclass();
        // Climbs the class chain until it finds a parameterized superclass: for B extends A where
        // A extends NSubscriber2<List<X>>, B's superclass A is a plain Class, so the loop moves to
        // A's superclass and returns List<X>.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
