/*
 * Updates the signed-in user's quick-match setting by posting it to the user-info update endpoint,
 * together with the user's id and session.
 */
package app.api2;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiUrls;
import callback.HttpCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class QuickMatchApi {

    /**
     * quickMatch is sent as decimal text under "quickmatch"; for example, 1 becomes "1", and no
     * range is checked here. When AccountManager has no user, the call fails with code 0 and sends
     * no request.
     */
    public static void quickMatch(final Context activityContext, int quickMatch, final HttpCallback callback) {

        String url = ApiUrls.SET_USER_INFO_URL;

        Map<String, String> params = new HashMap<>();

        UserInfo userInfo = AccountManager.getInstance().getUser();
        if(userInfo==null){
            callback.fail(0, "请重新登录", null, null);
            return;
        }

        params.put("id", userInfo.getUid());
        params.put("session", userInfo.getSession());

        params.put("quickmatch", quickMatch+"");

        PostRequest request = OkGo.post(url);
        // The Context is the OkGo tag, so the request is cancelled through that object.
        request.params(params).tag(activityContext).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                // A null response or an empty body is dropped silently.
                if (response != null && !TextUtils.isEmpty(s)) {
                    callback.success(response.code(), s, response);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failure reaches the callback only when an exception is supplied.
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
