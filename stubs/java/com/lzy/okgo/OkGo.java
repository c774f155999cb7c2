// Stands in for OkGo 2.x (com.lzy.okgo.OkGo): hands every request on to an okhttp3 client.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();
    private static Application context;

    private OkHttpClient.Builder builder;
    private OkHttpClient client;
    private Handler delivery;
    private final Set<Call> delivering = new HashSet<>();

    public static void init(Application app) {
        context = app;
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** Changes made here apply to the client built on the first getOkHttpClient(). */
    public synchronized OkHttpClient.Builder getOkHttpClientBuilder() {
        // A new builder here keeps okhttp's own defaults, such as 10-second connect, read and
        // write timeouts, unlike OkGo 2.x, whose client starts with 60-second timeouts set by the
        // library.
        if (builder == null) builder = new OkHttpClient.Builder();
        return builder;
    }

    public synchronized OkGo setCookieStore(CookieJar cookieStore) {
        getOkHttpClientBuilder().cookieJar(cookieStore);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = getOkHttpClientBuilder().build();
        return client;
    }

    /** Results go to the main looper, as callers touch views in their callbacks. */
    public synchronized Handler getDelivery() {
        if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }

    /** Posts a call's result to the main looper, where it is dropped if the call was cancelled meanwhile. */
    public void deliver(final Call call, final Runnable result) {
        synchronized (delivering) {
            delivering.add(call);
        }
        getDelivery().post(new Runnable() {
            @Override
            public void run() {
                synchronized (delivering) {
                    delivering.remove(call);
                }
                if (!call.isCanceled()) result.run();
            }
        });
    }

    /** Cancels every queued, running or delivering call whose request tag equals the given one. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        List<Call> calls;
        synchronized (delivering) {
            calls = new ArrayList<>(delivering);
        }
        calls.addAll(getOkHttpClient().dispatcher().queuedCalls());
        calls.addAll(getOkHttpClient().dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
