// Stands in for OkGo 2.x's AbsCallback: converts the okhttp response and receives the result.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Runs on the calling thread before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Runs on a worker thread; turns the response body into the result. */
    public abstract T convertSuccess(Response response) throws Exception;

    /**
     * This stub has no onAfter, so nothing runs after onSuccess or onError, unlike OkGo 2.x, whose
     * AbsCallback calls onAfter after either one.
     */
    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
