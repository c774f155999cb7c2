/*
 * Abstract receiver for one API request's outcome, split into success and fail.
 */
package callback;

import okhttp3.Response;

/**
 * The result of one API request. success gets the HTTP status and the body; fail gets the status
 * (-1 without a response, 0 when no request was sent) and a message.
 */
public abstract class HttpCallback {

    public abstract void success(int code, String body, Response response);

    /**
     * The message may be null. AccountApi sends fail(-1, null, e, null) when no response arrived.
     */
    public abstract void fail(int code, String message, Exception e, Response response);
}
