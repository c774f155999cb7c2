/*
 * Requests one page of the rank list. It posts type, filter, cursor and limit as text and returns
 * the raw body through an HttpCallback. The TYPE_1 to TYPE_10 constants are plain integers 1 to
 * 10.
 */
package app.api2;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiUrls;
import callback.HttpCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class PagedQuery {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    /**
     * Ints become strings through "" + value; for example, cursor 20 and limit 10 are posted as
     * "20" and "10". The Context is the tag, so there is no fixed-tag cancel method. Empty bodies
     * and errors without an exception never reach the callback.
     */
    public static void queryPage(final Context activityContext, int type, int filter,int cursor, int limit, final HttpCallback callback) {

        String url = ApiUrls.RANK_LIST_URL;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "" + type);
        params.put("filter", "" + filter);
        params.put("cursor", "" + cursor);
        params.put("limit", "" + limit);


        PostRequest request = OkGo.post(url);
        request.params(params).tag(activityContext).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                if (response != null && !TextUtils.isEmpty(s)) {
                    callback.success(response.code(), s, response);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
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
