/*
 * ResultCallback base that passes results on only while its host is alive, and on the constructing
 * thread when that thread has a Looper. onResult parses the response with parseResult on the
 * calling thread, then packs the result and the response into message 0. onException packs code 0
 * and the exception into message 1. dispatchMessage posts through the MessageForwarder handler, or
 * calls handleMessage directly when there is none; handleMessage unpacks the message into
 * onSuccess or onError. With no host reference set, results are always passed on.
 */
package app.ad.task;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public abstract class SafeCallback implements ResultCallback {

    /**
     * Weak references keep a pending request from holding a finished Fragment or Activity in
     * memory. isHostAlive checks them in the order framework fragment, support fragment, then
     * context.
     */
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<androidx.fragment.app.Fragment> supportFragmentRef;
    public WeakReference<Context> contextRef;
    /**
     * Stays null when the object was built on a thread without a Looper.
     */
    public Handler handler;

    public SafeCallback() {
        // The handler is bound to the constructing thread, so build the callback on the thread
        // that should receive the results.
        initHandler();
    }

    public void initHandler() {
        if (Looper.myLooper() != null) {
            // A Handler needs a Looper, which is why it is created only when the current thread
            // has one.
            handler = new MessageForwarder(this);
        }
    }

    /**
     * Without a handler, onSuccess and onError run synchronously on whichever thread delivered the
     * result.
     */
    public void dispatchMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    /**
     * msg.obj is always the two-element array built in onResult or onException; any other what
     * value is ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Object[] params = (Object[]) msg.obj;
                onSuccess(params[0], (HttpResponse) params[1]);
                break;
            case 1:
                params = (Object[]) msg.obj;
                // The code is a boxed Integer, and the (int) cast unboxes it; onException always
                // sends 0.
                onError((int) params[0], (Exception) params[1]);
                break;

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final boolean isHostAlive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                if (fragmentRef.get().getActivity() == null ||
                        fragmentRef.get()
                                .getActivity()
                                .isFinishing()
                        || fragmentRef.get().getFragmentManager() == null
                        || fragmentRef.get().getFragmentManager().isDestroyed()) {
                    return false;
                }
            } else if (supportFragmentRef != null &&
                    supportFragmentRef.get() != null) {
                if (supportFragmentRef.get().getActivity() == null ||
                        supportFragmentRef.get()
                                .getActivity()
                                .isFinishing()
                        || supportFragmentRef.get().getFragmentManager() == null
                        || supportFragmentRef.get().getFragmentManager()
                        .isDestroyed()) {
                    return false;
                }
            } else if (contextRef != null && contextRef.get() != null) {
                if (contextRef.get() instanceof Activity) {
                    if (((Activity) contextRef.get()).isFinishing() ||
                            ((Activity) contextRef.get()).isDestroyed()) {
                        return false;
                    }
                } else if (contextRef.get() instanceof FragmentActivity) {
                    if (((FragmentActivity) contextRef.get()).isFinishing() ||
                            ((FragmentActivity) contextRef.get())
                                    .isDestroyed()) {
                        return false;
                    }
                }
            }
        } else if (fragmentRef != null && fragmentRef.get() != null) {
            if (fragmentRef.get().getActivity() == null ||
                    fragmentRef.get().getActivity().isFinishing()) {
                return false;
            }
        } else if (supportFragmentRef != null &&
                supportFragmentRef.get() != null) {
            if (supportFragmentRef.get().getActivity() == null ||
                    supportFragmentRef.get().getActivity().isFinishing()) {
                return false;
            }
        } else if (contextRef != null && contextRef.get() != null) {
            if (contextRef.get() instanceof Activity) {
                if (((Activity) contextRef.get()).isFinishing()) {
                    return false;
                }
            } else if (contextRef.get() instanceof FragmentActivity &&
                    ((FragmentActivity) contextRef.get()).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * With a handler, obtainMessage takes a Message from the shared pool; without one, a plain
     * Message is built with the same what and obj.
     */
    public Message createMessage(int what, Object obj) {
        Message msg;
        if (handler != null) {
            msg = handler.obtainMessage(what, obj);
        } else {
            msg = new Message();
            msg.what = what;
            msg.obj = obj;
        }
        return msg;
    }

    @Override
    public void onException(Exception exception) {
        // When the host is gone, nothing is passed on, and removeCallbacksAndMessages(null) also
        // drops everything still queued on this handler.
        if (!isHostAlive()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        dispatchMessage(createMessage(1, new Object[]{0, exception}));
    }

    @Override
    public void onResult(HttpResponse response) {
        if (!isHostAlive()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        // parseResult runs on the thread that called onResult, after the liveness check and before
        // the message is posted.
        Object responseData = parseResult(response);
        dispatchMessage(createMessage(0, new Object[]{responseData, response}));
    }

    public abstract void onError(int errorCode, Exception exception);

    public abstract void onSuccess(Object result, HttpResponse response);

    public abstract Object parseResult(HttpResponse response);
}
