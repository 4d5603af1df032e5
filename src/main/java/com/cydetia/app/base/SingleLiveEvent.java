/*
 * A LiveData that delivers each value set through setValue at most once. setValue raises the
 * pending flag, and the wrapper that observe registers clears it atomically before forwarding the
 * value. An observer that subscribes later is handed the last value but finds the flag already
 * false, so it does not see the value again.
 */
package com.cydetia.app.base;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static final String TAG = "SingleLiveEvent";
    public final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    public SingleLiveEvent() {
        super();
    }

    @MainThread
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered "
                    + "but only one will be notified of changes.");
        }

        // 观察者用 mPending 做了处理，以免多个观察者的重复通知
        super.observe(owner, t -> {
            // compareAndSet lets only the first wrapper that sees the flag forward the value; with
            // two observers, the second finds it false and skips.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }
    // 用于减少非 data binding 的模板代码（没有具体的数据，只想通知一个事件）
    @MainThread
    public void call() {
        setValue(null);
    }
}
