// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.g;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Observer hub: observers are kept by topic ("Interface/observeMethod") and called on the main thread. */
public final class a_2 {
    private static final Map<String, List<Object>> observers = new HashMap<>();

    private a_2() {
    }

    public static synchronized void register(String topic, Object observer, boolean register) {
        List<Object> list = observers.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(topic, list);
        }
        if (!register) {
            list.remove(observer);
        } else if (observer != null && !list.contains(observer)) {
            list.add(observer);
        }
    }

    public static synchronized List<Object> observers(String topic) {
        List<Object> list = observers.get(topic);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Posts the event to the observers registered under topic when it runs; with none, nothing is posted. */
    @SuppressWarnings("unchecked")
    public static void a(final String topic, final Object event) {
        if (observers(topic).isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Object observer : observers(topic)) {
                    ((Observer<Object>) observer).onEvent(event);
                }
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public static synchronized void clear() {
        observers.clear();
    }
}
