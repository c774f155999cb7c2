/*
 * Wraps the account endpoints. Each public method checks the phone number, builds form or JSON
 * parameters and hands a POST to send, which turns OkGo's success or error into
 * HttpCallback.success or fail. Requests given a context are tagged with it, while the
 * register-code, bind-code and bind calls go out untagged. Binding, and codes sent for binding,
 * read the current user from AccountManager and add its uid and session. Local refusals (an empty
 * phone, no user) call fail with code 0 and send nothing.
 */
package app.api2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.api.ApiUrls;
import app.util.AppInfoHelper;
import callback.HttpCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.DeviceInfoRequest;
import com.dravizo.qiaotalk.mvp.bean.ThirdPartyUserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Account requests: login, register, verification codes, password reset, third-party login and
 * phone binding. Requests from a context carry it as their tag, so the screen can cancel them.
 */
public class AccountApi {

    /**
     * The phone number travels under the "username" key, while the other calls use "mobile". The
     * device id from AppInfoHelper goes with every login.
     */
    public static void login(Context activityContext, String phone, String password, HttpCallback callback) {
        if (noPhone(phone, callback)) return;
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", password);
        params.put("deviceId", AppInfoHelper.getDeviceUid(activityContext));
        send(OkGo.post(ApiUrls.LOGIN_URL).tag(activityContext).params(params), callback);
    }

    /**
     * The same password fills both "password" and "repassword", so a server-side comparison of the
     * two always matches; any confirmation must happen before this call.
     */
    public static void register(Context activityContext, String phone, String password, String code, HttpCallback callback) {
        if (noPhone(phone, callback)) return;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("repassword", password);
        params.put("checkcode", code);
        params.put("deviceId", AppInfoHelper.getDeviceUid(activityContext));
        send(OkGo.post(ApiUrls.REGISTER_URL).tag(activityContext).params(params), callback);
    }

    /**
     * Passes a null context, so the request carries no tag and a screen cannot cancel it by tag.
     */
    public static void sendRegisterCode(String phone, HttpCallback callback) {
        sendCode(null, phone, "register", callback);
    }

    public static void sendFindPasswordCode(Context activityContext, String phone, HttpCallback callback) {
        sendCode(activityContext, phone, "reset", callback);
    }

    public static void resetPassword(Context activityContext, String phone, String password, String verifyCode, HttpCallback callback) {
        if (noPhone(phone, callback)) return;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("password", password);
        params.put("checkcode", verifyCode);
        params.put("deviceId", AppInfoHelper.getDeviceUid(activityContext));
        send(OkGo.post(ApiUrls.RESET_PASSWORD_URL).tag(activityContext).params(params), callback);
    }

    /** type: "1" WeChat, "2" QQ, "3" Weibo; the body is the JSON text DeviceInfoRequest builds. */
    public static void thirdPartyLogin(Context activityContext, String type, ThirdPartyUserInfo info, HttpCallback callback) {
        // Build.VERSION.RELEASE adds the OS version string beside the device id and the provider
        // type.
        DeviceInfoRequest body = new DeviceInfoRequest(type, info, AppInfoHelper.getDeviceUid(activityContext), Build.VERSION.RELEASE);
        // upJson sends DeviceInfoRequest's text as a JSON body instead of form fields, unlike
        // every other call in this class.
        send(OkGo.post(ApiUrls.THIRD_PARTY_LOGIN_URL).tag(activityContext).upJson(body.toString()), callback);
    }

    /** The code for binding a phone to the logged-in account. */
    public static void sendRegCode(String phone, HttpCallback callback) {
        sendCode(null, phone, "bind", callback);
    }

    /**
     * Checks the phone first, then the logged-in user. Without a user it fails with code 0 and
     * "请重新登录" and sends no request.
     */
    public static void bindPhone(String phone, String code, HttpCallback callback) {
        if (noPhone(phone, callback)) return;
        UserInfo userInfo = AccountManager.getInstance().getUser();
        if (userInfo == null) {
            callback.fail(0, "请重新登录", null, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", userInfo.getUid());
        params.put("session", userInfo.getSession());
        params.put("mobile", phone);
        params.put("checkcode", code);
        send(OkGo.post(ApiUrls.BIND_PHONE_URL).params(params), callback);
    }

    /**
     * The purpose string picks which code the server sends. Only "bind" adds the uid and session,
     * and it refuses with code 0 when nobody is logged in. For example, sendRegisterCode posts
     * mobile plus purpose "register", and nothing else.
     */
    private static void sendCode(Context activityContext, String phone, String purpose, HttpCallback callback) {
        if (noPhone(phone, callback)) return;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("purpose", purpose);
        if ("bind".equals(purpose)) {
            UserInfo userInfo = AccountManager.getInstance().getUser();
            if (userInfo == null) {
                callback.fail(0, "请重新登录", null, null);
                return;
            }
            params.put("id", userInfo.getUid());
            params.put("session", userInfo.getSession());
        }
        // A null context yields an untagged request.
        send(OkGo.post(ApiUrls.SEND_SMS_CODE_URL).tag(activityContext).params(params), callback);
    }

    /** An empty phone number is refused here and no request is sent. */
    private static boolean noPhone(String phone, HttpCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            callback.fail(0, "请输入手机号码", null, null);
            return true;
        }
        return false;
    }

    /**
     * The single bridge to HttpCallback, so every account call reports its result the same way.
     */
    private static void send(PostRequest request, final HttpCallback callback) {
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Success passes the HTTP status code and the raw body. The body is not parsed
                // here, so business error codes inside it reach the caller as a success.
                callback.success(response.code(), s, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // With no response (for example, a timeout or an unreachable host) fail gets -1
                // and a null message. Otherwise it gets the HTTP code and status text, such as 500
                // and the server's reason phrase.
                if (response == null) {
                    callback.fail(-1, null, e, response);
                } else {
                    callback.fail(response.code(), response.message(), e, response);
                }
            }
        });
    }
}
