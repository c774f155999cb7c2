/*
 * Wraps the anchor search, tag list, quick-match, self-info and ranking endpoints as static calls.
 * Each call builds a form parameter map, posts it with OkGo and hands the raw response string to
 * the caller's HttpCallback. Five of the six requests carry a fixed string tag, so the matching
 * cancel method can abort every in-flight request of that kind through OkGo's shared instance.
 * fetchSelfInfo is the exception and tags its request by the passed Context instead. On failure
 * the callback gets the HTTP code and message, or -1 and null when no response arrived. No state
 * is kept between calls.
 */
package app.api2;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiUrls;
import callback.HttpCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AnchorApi {

    /**
     * Posts a precise user search. id and session are added only when non-empty, so a caller
     * without them still gets a request, just without those keys. The other five values are put
     * unconditionally, even when null.
     */
    public static void exactSearch(final Context activityContext,
                                   String id,
                                   String session,
                                   String type,
                                   String filter,
                                   String cursor,
                                   String limit,
                                   String conditions,
                                   final HttpCallback callback) {

        String url = ApiUrls.EXACT_SEARCH_USERS_URL;

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        if (!TextUtils.isEmpty(session)) {
            params.put("session", session);
        }

        // The search conditions go under the key "content", not "conditions".
        params.put("content", conditions);
        params.put("type", type);
        params.put("filter", filter);
        params.put("cursor", cursor);
        params.put("limit", limit);

        PostRequest request = OkGo.post(url);

        // cancelExactSearch finds the request by this tag, so the two strings must stay identical
        // or the request can no longer be cancelled.
        request.tag("requestExactSearch");

        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            // handleSuccess is not an OkGo override, only a helper on the anonymous callback.
            // onSuccess delegates to it, and the callback receives the status code, body and
            // response unchanged.
            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A null response means the call failed before any HTTP reply was read. In that
                // case the callback gets code -1 and a null message; otherwise it gets the HTTP
                // status and reason phrase.
                if (response == null) {
                    callback.fail(-1, null, e, response);
                } else {
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });
    }

    /**
     * Aborts every request tagged "requestExactSearch" through OkGo's shared instance.
     */
    public static void cancelExactSearch() {
        OkGo.getInstance().cancelTag("requestExactSearch");
    }

    /**
     * Uses the same optional id/session rule as exactSearch, but sends only the conditions under
     * "content", with no type, filter or paging keys.
     */
    public static void fuzzySearch(final Context activityContext, String id, String session, String conditions, final HttpCallback callback) {

        String url = ApiUrls.FUZZY_SEARCH_USERS_URL;

        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        if (!TextUtils.isEmpty(session)) {
            params.put("session", session);
        }

        params.put("content", conditions);

        PostRequest request = OkGo.post(url).tag("requestFuzzySearch");

        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Runs the base StringCallback error handling before forwarding the failure to the
                // caller.
                super.onError(call, response, e);
                if (response == null) {
                    callback.fail(-1, null, e, response);
                } else {
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });
    }

    public static void cancelFuzzySearch() {
        OkGo.getInstance().cancelTag("requestFuzzySearch");
    }

    /**
     * Sends no body parameters at all, so this request carries no id or session.
     */
    public static void fetchAllAnchorTags(Context activityContext, final HttpCallback callback) {

        String url = ApiUrls.ALL_ANCHOR_TAGS_URL;

        PostRequest request = OkGo.post(url);

        request.tag("requestAllAnchorTags");

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response == null) {
                    callback.fail(-1, null, e, response);
                } else {
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });
    }

    public static void cancelAllAnchorTags() {
        OkGo.getInstance().cancelTag("requestAllAnchorTags");
    }

    /**
     * Unlike the two searches, id and session are put even when empty or null.
     */
    public static void matchAnchors(final Context activityContext, String id, String session, final HttpCallback callback) {
        String url = ApiUrls.QUICK_MATCH_ANCHORS_URL;

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("session", session);

        PostRequest request = OkGo.post(url);

        request.tag("requestMatchAnchors");

        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response == null) {
                    callback.fail(-1, null, e, response);
                } else {
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });
    }

    /**
     * Reads the account from AccountManager instead of taking it as parameters. When not logged
     * in, it starts MyLoginActivity with the given context and sends nothing, so the callback is
     * not invoked on that path.
     */
    public static void fetchSelfInfo(final Context activityContext, final HttpCallback callback) {

        UserInfo userInfo = AccountManager.getInstance().getUser();

        if (!AccountManager.getInstance().isLoggedIn()) {
            MyLoginActivity.start(activityContext);
        } else {
            String url = ApiUrls.QUICK_MATCH_URL;
            String uid = userInfo.getUid();
            String session = userInfo.getSession();
            Map<String, String> params = new HashMap<>();
            params.put("id", uid);
            params.put("session", session);

            PostRequest request = OkGo.post(url);
            // Tagged with the Context object rather than a string, so cancelMatchAnchors does not
            // affect it; it is cancelled through OkGo by that Context.
            request.params(params).tag(activityContext).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    handleSuccess(s, call, response);
                }

                public void handleSuccess(String s, Call call, Response response) {
                    // An empty body is dropped: the callback gets neither success nor fail.
                    if (!TextUtils.isEmpty(s)) {
                        callback.success(response.code(), s, response);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // Failures are forwarded only when OkGo supplies an exception; with a null e
                    // the callback is not called.
                    if (e != null) {
                        if (response == null) {
                            callback.fail(-1, null, e, response);
                        } else {
                            callback.fail(response.code(), response.message(), e, response);
                        }
                    }
                }
            });
        }
    }

    /**
     * Aborts only requests started by matchAnchors, because fetchSelfInfo uses its Context as the
     * tag.
     */
    public static void cancelMatchAnchors() {
        OkGo.getInstance().cancelTag("requestMatchAnchors");
    }


    /**
     * Posts to the same rank-list URL as PagedQuery.queryPage, but takes strings and uses a fixed
     * tag. Each value is prefixed with "" so a null argument is sent as text: for example, cursor
     * == null posts cursor=null.
     */
    public static void fetchBillBroad(final Context activityContext, String type, String filter,String cursor, String limit, final HttpCallback callback) {

        String url = ApiUrls.RANK_LIST_URL;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "" + type);
        params.put("filter", "" + filter);
        params.put("cursor", "" + cursor);
        params.put("limit", "" + limit);


        PostRequest request = OkGo.post(url).tag("requestGetBillBroad");
        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (response == null) {
                    callback.fail(-1, null, e, response);
                } else {
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });
    }

    /**
     * Aborts requests started by fetchBillBroad through the shared "requestGetBillBroad" tag.
     */
    public static void cancelBillBroad() {
        OkGo.getInstance().cancelTag("requestGetBillBroad");
    }
}
