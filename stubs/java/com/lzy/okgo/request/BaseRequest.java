// Stands in for OkGo 2.x's BaseRequest: params, headers and tag, sent through okhttp3 with results on the main looper.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue(), isReplace);
        }
        return (R) this;
    }

    /** Null keys and values are dropped; by default a key's earlier value is replaced. */
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> values = params.get(key);
            if (values == null || isReplace.length == 0 || isReplace[0]) params.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** Sets the url, method and body of the okhttp request. */
    protected abstract Request.Builder prepare(Request.Builder builder);

    /**
     * onBefore runs at once on this thread; the result or error is delivered on the main looper,
     * and never once the call has been cancelled. HTTP 404 and 5xx count as errors.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(prepare(new Request.Builder().headers(headers.build()).tag(tag)).build());
        } catch (final Exception e) {
            deliver(null, callback, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, callback, null, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (response.code() == 404 || response.code() >= 500) {
                        deliver(c, callback, response, null, new IllegalStateException("HTTP " + response.code()));
                    } else {
                        deliver(c, callback, response, callback.convertSuccess(response), null);
                    }
                } catch (Exception e) {
                    deliver(c, callback, response, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Call call, final AbsCallback<T> callback, final Response response,
                                    final T result, final Exception e) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess(result, call, response);
                } else {
                    callback.onError(call, response, e);
                }
            }
        };
        if (call == null) {
            OkGo.getInstance().getDelivery().post(deliver);
        } else if (!call.isCanceled()) {
            OkGo.getInstance().deliver(call, deliver);
        }
    }
}
