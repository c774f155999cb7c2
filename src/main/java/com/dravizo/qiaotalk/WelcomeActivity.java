/*
 * Splash screen that checks the stored session, records an app-open analytics event and then
 * always moves on to MainTabActivity. Without a cached user it navigates directly. With one, it
 * posts the user id, session and device id to ApiUrls.AUTHENTICATE_ANCHOR_URL. On code 0 it
 * refreshes the cached account; on code 11 it clears the account and calls doLogOutNim. Each path
 * ends in navigateToMain, which waits 500 ms before starting the main tab and finishing.
 */
package com.dravizo.qiaotalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import app.analytics.Events;
import app.api.ApiUrls;
import app.util.AppInfoHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;

import okhttp3.Call;
import okhttp3.Response;

public class WelcomeActivity extends ABaseActivity {

    @BindView(R.id.splash_image)
    ImageView splashImage;

    /**
     * Snapshot of the cached user taken in onCreate; both checkLoginState and the analytics role
     * read it.
     */
    private UserInfo currentUser;
    private String userId = "";
    private String sessionToken = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this launch only brought an existing task to the front, the splash closes without
        // layout, login check or analytics.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        setSwipeBackEnable(false);
        unbinder = ButterKnife.bind(this);
        currentUser = AccountManager.getInstance().getUser();
        // fetchAppConfig runs only when AppState has no account; fetchConfig runs on every launch.
        if (AppState.getAccount() == null) {
            AppInfoHelper.fetchAppConfig(mContext);
        }
        AppInfoHelper.fetchConfig(mContext);
        checkLoginState();
        String gender;
        // Role codes 1, 0 and 2 map to the labels sent to analytics; any other code keeps
        // "UNKNOWN".
        String role = "UNKNOWN";
        if (currentUser != null) {
            gender = currentUser.getSexStr();
            int roleInt = currentUser.getRole();
            if (roleInt == 1) {
                role = "主播";
            } else if (roleInt == 0) {
                role = "观众";
            } else if (roleInt == 2) {
                role = "主播申请中";
            }
            Events.trackOpenApp(gender, "" + role);
        } else {
            gender = "未登录";
            role = "未登录";
            Events.trackOpenApp(gender, role);
        }
        // Fresco shares OkGo's OkHttp client. It is set up after checkLoginState, and every
        // navigation is posted with at least a 500 ms delay, so this still runs before the main
        // tab starts.
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, OkGo.getInstance().getOkHttpClient()).setDownsampleEnabled(true).experiment().setNativeCodeDisabled(true).build());
    }

    private void checkLoginState() {
        if (currentUser == null) {
            navigateToMain();
        } else {
            loginWithSession();
        }
    }

    private void loginWithSession() {
        userId = currentUser.uid;
        sessionToken = currentUser.session;
        // An empty or literal "null" session skips the network check: logout2 runs and the app
        // goes straight to the main tab.
        if (!TextUtils.isEmpty(sessionToken) && !"null".equalsIgnoreCase(sessionToken)) {
            JSONObject json = new JSONObject();
            json.put("id", userId);
            json.put("session", sessionToken);
            json.put("deviceId", AppInfoHelper.getDeviceUid(getApplicationContext()));
            OkGo.post(ApiUrls.AUTHENTICATE_ANCHOR_URL)
                    .tag(getTag())
                    .upJson(json.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String result, Call call, Response response) {
                            handleLoginResponse(result, call, response);
                        }

                        public void handleLoginResponse(String body, Call call, Response response) {
                            // Empty or "null" bodies and codes other than 0 and 11 leave the
                            // cached user as it was; navigation happens in every case.
                            if (!TextUtils.isEmpty(body) && !"null".equalsIgnoreCase(body)) {
                                ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(body);
                                Log.i("info", apiResponse.code + "");
                                if (apiResponse != null) {
                                    if (apiResponse.code == 0) {
                                        UserInfo info = null;
                                        if (apiResponse != null) {
                                            info = (UserInfo) apiResponse.data;
                                        }
                                        if (info != null) {
                                            AccountManager.getInstance().saveUser(info);
                                            AccountManager.getInstance().login(mContext);
                                            AppState.setAccount(info.accid);
                                        }
                                    } else if (apiResponse.code == 11) {
                                        AccountManager.getInstance().clearUser();
                                        AppState.setAccount("");
                                        doLogOutNim();
                                    }
                                }
                            }
                            navigateToMain();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            navigateToMain();
                        }
                    });
        } else {
            AccountManager.getInstance().logout2(this);
            navigateToMain();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper. After 500 ms it starts MainTabActivity,
     * finishes the splash and applies a fade transition.
     */
    public void navigateToMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 500);
    }
}
