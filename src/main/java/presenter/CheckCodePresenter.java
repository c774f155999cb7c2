/*
 * Drives a verification-code screen: posts requests through OkGo and reports loading, results and
 * a per-second countdown to a CodeView. requestCode posts the given form fields and uses the
 * sending flag to drop repeat calls while one is in flight. getCheckCode posts the mobile number
 * and device id; on a zero response code it starts a Handler countdown from 60. Both requests are
 * tagged with this presenter, so cancel aborts them and stops any pending tick.
 */
package presenter;

import android.os.Handler;
import android.os.Message;

import app.api.ApiUrls;
import app.menu.CodeView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.MainApp;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;

import repository.DaoUserStore;
import repository.UserStore;

import app.util.AppInfoHelper;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CheckCodePresenter {

    private CodeView view;
    private Handler countdownHandler;
    /**
     * Seconds left: set to 60 when a getCheckCode response arrives and lowered by one on each
     * tick.
     */
    private int countdown;
    private UserStore userStore;
    /**
     * True from onBefore until the response or error is handled; while it is set, requestCode
     * returns at once.
     */
    private boolean sending;

    public CheckCodePresenter(CodeView view) {
        this.view = view;
        countdown = 60;
        sending = false;
        // The no-argument Handler binds to the constructing thread's Looper, so the presenter must
        // be built on a Looper thread such as the main thread. From 60, the ticks show 60秒 down to
        // 1秒, then the count reaches 0 and resetCountdown runs instead of rescheduling.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                view.showCountdown(String.valueOf(countdown) + "秒");
                countdown--;
                if (countdown > 0) {
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    view.resetCountdown();
                }
            }
        };

        userStore = new DaoUserStore();
    }

    public void requestCode(Map<String, String> body) {
        // The flag is only raised in onBefore, so a repeat call is dropped only once the first
        // request has started.
        if (sending) {
            return;
        }
        PostRequest request = (PostRequest) OkGo.post(ApiUrls.REGISTER_URL);
        request.headers("accept", "application/json");
        request.tag(this);
        // Each map entry becomes one form parameter.
        for (String key : body.keySet()) {
            request.params(key, body.get(key));
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                view.showLoading();
                sending = true;
            }

            // Loading and the flag are cleared before parsing. Only code 0 calls onCodeSent; other
            // codes get no view callback.
            public void handleResponse(String response, Call call, Response response2) {
                view.hideLoading();
                sending = false;
                ApiResponse apiResponse = new ApiResponse(response);
                if (apiResponse.code == 0) {
                    view.onCodeSent();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Clearing the flag on error lets the next requestCode go through.
                sending = false;
                view.hideLoading();
            }
        });
    }

    /**
     * The countdown starts only from the server response, not when the request is sent.
     */
    public void getCheckCode(String mobile) {
        PostRequest request = (PostRequest) OkGo.post(ApiUrls.REGISTER_URL).params("mobile", mobile)
                .params("deviceId", AppInfoHelper.getDeviceUid(MainApp.appContext)).headers("accept", "application/json")
                .tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            public void handleResponse(String response, Call call, Response response2) {
                ApiResponse apiResponse = new ApiResponse(response);
                // Reset to 60 on every response before checking success, so a new success restarts
                // the count from the top.
                countdown = 60;
                if (apiResponse.code == 0) {
                    // sendEmptyMessage runs the first tick at once, so 60秒 appears immediately.
                    countdownHandler.sendEmptyMessage(1);
                } else {
                    view.showToast2("获取验证码失败");
                    view.resetCountdown();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                view.showToast2("网络请求失败");
                view.resetCountdown();
            }
        });
    }

    /**
     * cancelTag aborts requests tagged with this presenter. Removing all handler messages stops
     * the countdown from updating the view again.
     */
    public void cancel() {
        OkGo.getInstance().cancelTag(this);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
