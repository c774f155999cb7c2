/*
 * Fetches data for the signed-in user by posting id and session to the quick-match URL, the same
 * URL AnchorApi.fetchSelfInfo uses. Unlike fetchSelfInfo, a missing user is reported as a failure
 * rather than opening the login screen.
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

public class UserAuthRequest {

    public static void fetchUserProfile(final Context activityContext, final HttpCallback callback) {

        String url = ApiUrls.QUICK_MATCH_URL;

        Map<String, String> params = new HashMap<>();

        UserInfo userInfo = AccountManager.getInstance().getUser();
        // With no cached user, the callback fails with code 0 and a re-login prompt, and no
        // request is made.
        if(userInfo==null){
            callback.fail(0, "请重新登录", null, null);
            return;
        }
        params.put("id", userInfo.getUid());
        params.put("session", userInfo.getSession());

        PostRequest request = OkGo.post(url);
        // Tagged with the Context, so it is cancelled through that object.
        request.params(params).tag(activityContext).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleSuccess(s, call, response);
            }

            public void handleSuccess(String s, Call call, Response response) {
                // A null response or an empty body never reaches the callback.
                if (response != null && !TextUtils.isEmpty(s)) {
                    callback.success(response.code(), s, response);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors without an exception are not forwarded; otherwise the code is -1 when no
                // response exists.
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
