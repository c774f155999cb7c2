// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import com.netease.nimlib.g.a_2;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

/** A future whose result reaches its callback once, on the main thread; an aborted one never calls back. */
public class Future<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private int code;
    private T result;
    private Throwable error;

    /**
     * Here the code that creates a future usually finishes it before the caller can set a
     * callback, so a callback set later is still delivered. In the real SDK the result comes
     * later, from the server.
     */
    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    @Override
    public synchronized boolean abort() {
        if (done) {
            return false;
        }
        aborted = true;
        return true;
    }

    public synchronized boolean isAborted() {
        return aborted;
    }

    public Future<T> success(T value) {
        finish(ResponseCode.RES_SUCCESS, value, null);
        return this;
    }

    public Future<T> fail(int failCode) {
        finish(failCode, null, null);
        return this;
    }

    public Future<T> error(Throwable throwable) {
        finish(ResponseCode.RES_EXCEPTION, null, throwable);
        return this;
    }

    private synchronized void finish(int finishCode, T value, Throwable throwable) {
        if (done || aborted) {
            return;
        }
        done = true;
        code = finishCode;
        result = value;
        error = throwable;
        if (callback != null) {
            deliver();
        }
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        a_2.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    cb.onException(error);
                } else if (code == ResponseCode.RES_SUCCESS) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailed(code);
                }
            }
        });
    }
}
