/*
 * Sends paid actions from inside a call (a gift, a friend request) as OkGo POSTs that carry the
 * current user's uid and session. Both read the JSON "code" through codeOf and report the outcome
 * as a toast. With no logged-in user, nothing is sent and nothing is shown.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiUrls;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 通话中的付费请求：送礼物（服务器扣费）、加好友
 */
public class PayRequests {

    /**
     * Only a non-zero code produces a toast, with StatusMessages' text for that code, so a
     * successful gift is silent.
     */
    public static void sendGift(final Context context, Gift gift, String calleeUid) {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        OkGo.<String>post(ApiUrls.SEND_GIFT_URL)
                .params("id", user.uid)
                .params("session", user.session)
                .params("giftId", gift.giftId)
                .params("toUid", calleeUid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        int code = codeOf(s);
                        if (code != 0) {
                            Toast.makeText(context, StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public static void sendFriendRequest(final Context context, String friendUid) {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        OkGo.<String>post(ApiUrls.REQUEST_FRIEND_URL)
                .params("id", user.uid)
                .params("friendId", friendUid)
                .params("session", user.session)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        int code = codeOf(s);
                        // Code 0 shows the "request sent" text. Any other code, including -1 from
                        // an unreadable body, shows StatusMessages' text.
                        String msg = code == 0 ? "请求已经发送,等待用户验证" : StatusMessages.getErrorMessage(code);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Gives -1 both when "code" is missing and when the body is not JSON. For example, "{}" and
     * "oops" both return -1, and both are treated as failures.
     */
    private static int codeOf(String s) {
        try {
            return new JSONObject(s).optInt("code", -1);
        } catch (JSONException e) {
            return -1;
        }
    }
}
