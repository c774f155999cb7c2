/*
 * Hosts one container that swaps among three inflated forms: phone-and-password login,
 * registration and password reset. It also runs sign-in through social platforms via the Umeng
 * share SDK. onCreate binds the activity, inflates the three views in initViews and shows the
 * login view; one inner holder per view binds its widgets and wires clicks to switchView or to the
 * request methods below. login, register, resetPassword and loginThirdParty validate input or
 * build a payload, call AccountApi with an HttpCallback, and on a zero result code store any
 * returned user through AppState and AccountManager and finish. The two verification-code senders
 * share the timer field with countdown tasks that re-enable the send button after sixty ticks.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.dravizo.qiaotalk.base.ButterKnifeBaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.ThirdPartyUserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import app.analytics.Events;
import app.analytics.Logger;
import app.api2.AccountApi;
import app.util.FormatUtils;
import app.util.JsonUtil;
import app.util.OauthHelper;
import app.util.ToastUtils;

import callback.HttpCallback;
import app.share.SharePlatform;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * Extends ButterKnifeBaseActivity, whose unbinder field receives this activity's own binding in
 * onCreate.
 */
public class MyLoginActivity extends ButterKnifeBaseActivity {
    /**
     * Same object as this, kept so anonymous callbacks can pass the activity to toasts and APIs
     * without a qualified this.
     */
    private Activity activity;
    /**
     * The single container whose only child is whichever of the three form views is current.
     */
    @BindView(R.id.login_container)
    LinearLayout loginContainer;

    /**
     * Launches this screen; a null context is ignored rather than causing an exception.
     */
    public static void start(Context context){
        if (context!=null){
            Intent intent=new Intent(context,MyLoginActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that loginContainer can be found.
        setContentView(R.layout.activity_my_login);
        setSwipeBackEnable(false);
        activity=this;
        unbinder = ButterKnife.bind(this);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        loadDisplayMetrics();
        // Runs after binding because initViews adds children to loginContainer.
        initViews();
    }

    private void loadDisplayMetrics() {
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * The three form views are inflated once and reused, so switching tabs keeps whatever the user
     * typed into them.
     */
    private View loginView;
    private View registerView;
    private View findPasswordView;
    private void initViews(){
        loginView=getLayoutInflater().inflate(R.layout.view_login,null);
        registerView=getLayoutInflater().inflate(R.layout.view_register,null);
        findPasswordView=getLayoutInflater().inflate(R.layout.view_find_password,null);
        // Clears anything already in the container so that the login view is its only child.
        if(loginContainer.getChildCount()>0)
            loginContainer.removeAllViews();
        loginContainer.addView(loginView);
        //holders
        loginViewHolder=new LoginViewHolder(loginView);
        // All three holders are created here, so registerViewHolder and findViewHolder are
        // non-null before any countdown task or send method reads them.
        registerViewHolder=new RegisterViewHolder(registerView);
        findViewHolder=new FindViewHolder(findPasswordView);
    }

    /**
     * Tab ids accepted by switchView; any other value leaves the container unchanged.
     */
    private static final int LOGIN_TAB=1;
    private static final int REGISTER_TAB=2;
    private static final int FIND_PASSWORD_TAB=3;
    /**
     * Replaces the container's child with the chosen form view; the same view objects are
     * reattached each time, so field contents survive a switch.
     */
    private void switchView(int tab){
        switch (tab){
            case LOGIN_TAB:
                loginContainer.removeAllViews();
                loginContainer.addView(loginView);
                break;
            case REGISTER_TAB:
                loginContainer.removeAllViews();
                loginContainer.addView(registerView);
                break;
            case FIND_PASSWORD_TAB:
                loginContainer.removeAllViews();
                loginContainer.addView(findPasswordView);
                break;
                default:
                    break;
        }
    }
    /**
     * Holders read by the send methods, the countdown tasks and the getters below.
     */
    private RegisterViewHolder registerViewHolder;
    private FindViewHolder findViewHolder;
    private LoginViewHolder loginViewHolder;
    /**
     * Returns the holder made in initViews and only builds one over loginView if it was never set.
     */
    private LoginViewHolder getLoginHolder(){
        if (loginViewHolder==null){
            loginViewHolder=new LoginViewHolder(loginView);
        }
        return loginViewHolder;
    }
    private RegisterViewHolder getRegisterHolder(){
        if (registerViewHolder==null){
            registerViewHolder=new RegisterViewHolder(loginView);
        }
        return registerViewHolder;
    }
    private FindViewHolder getFindPasswordHolder(){
        if (findViewHolder==null){
            findViewHolder=new FindViewHolder(loginView);
        }
        return findViewHolder;
    }
    /**
     * 登录
     */
    class LoginViewHolder{
        /**
         * Each annotated field is filled by the matching binding class when ButterKnife.bind(this,
         * view) runs in the constructor.
         */
        @BindView(R.id.view_login_close_btn)
        ImageView viewLoginCloseBtn;
        @BindView(R.id.view_login_title_login)
        TextView viewLoginTitleLogin;
        @BindView(R.id.view_login_title_register)
        TextView viewLoginTitleRegister;
        @BindView(R.id.view_login_telephone_edit)
        EditText viewLoginTelephoneEdit;
        @BindView(R.id.view_login_password_edit)
        EditText viewLoginPasswordEdit;
        @BindView(R.id.view_login_find_password)
        TextView viewLoginFindPassword;
        @BindView(R.id.view_login_login_btn)
        RelativeLayout viewLoginLoginBtn;
        @BindView(R.id.view_login_weixin)
        ImageView viewLoginWeixin;
        @BindView(R.id.view_login_qq)
        ImageView viewLoginQq;
        @BindView(R.id.view_login_weibo)
        ImageView viewLoginWeibo;
        LoginViewHolder(View view){
            // Binding must come first, because every listener below is attached to a field that
            // bind fills.
            ButterKnife.bind(this,view);
            viewLoginCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            viewLoginTitleRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchView(REGISTER_TAB);
                }
            });
            viewLoginFindPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchView(FIND_PASSWORD_TAB);
                }
            });
            viewLoginLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both inputs are trimmed before validation, so surrounding spaces never count
                    // toward the six-character password minimum.
                    login(viewLoginTelephoneEdit.getText().toString().trim(),viewLoginPasswordEdit.getText().toString().trim());
                }
            });
            viewLoginWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each icon passes its SharePlatform, which later picks both the analytics
                    // label and the server type code.
                    startThirdPartyLogin(SharePlatform.WEIXIN);
                }
            });
            viewLoginQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startThirdPartyLogin(SharePlatform.QQ);
                }
            });
            viewLoginWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startThirdPartyLogin(SharePlatform.SINA);
                }
            });
        }

    }

    /**
     * 注册
     */
    class RegisterViewHolder{
        @BindView(R.id.view_register_close_btn)
        ImageView viewRegisterCloseBtn;
        @BindView(R.id.view_register_title_login)
        TextView viewRegisterTitleLogin;
        @BindView(R.id.view_register_title_register)
        TextView viewRegisterTitleRegister;
        @BindView(R.id.view_register_telephone_edit)
        EditText viewRegisterTelephoneEdit;
        @BindView(R.id.view_register_verify_edit)
        EditText viewRegisterVerifyEdit;
        @BindView(R.id.view_register_verify_send_btn)
        TextView viewRegisterVerifySendBtn;
        @BindView(R.id.view_register_password_edit)
        EditText viewRegisterPasswordEdit;
        @BindView(R.id.view_register_register_btn)
        RelativeLayout viewRegisterRegisterBtn;
        /**
         * Same order as the login form: bind first, then attach listeners to the bound widgets.
         */
        RegisterViewHolder(View view){
            ButterKnife.bind(this,view);
            viewRegisterCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            viewRegisterTitleLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchView(LOGIN_TAB);
                }
            });
            viewRegisterRegisterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    register(viewRegisterTelephoneEdit.getText().toString().trim(),
                                viewRegisterPasswordEdit.getText().toString().trim(),viewRegisterVerifyEdit.getText().toString().trim());
                }
            });
            viewRegisterVerifySendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The countdown and the disabled button only start if sendRegisterCode accepts
                    // the phone number.
                    sendRegisterCode(viewRegisterTelephoneEdit.getText().toString().trim());
                }
            });
        }

    }

    /**
     * 找回密码
     */
    class FindViewHolder{
        @BindView(R.id.view_find_password_close_btn)
        ImageView viewFindPasswordCloseBtn;
        @BindView(R.id.view_find_password_telephone_edit)
        EditText viewFindPasswordTelephoneEdit;
        @BindView(R.id.view_find_password_clean)
        ImageView viewFindPasswordClean;
        @BindView(R.id.view_find_password_verify_edit)
        EditText viewFindPasswordVerifyEdit;
        @BindView(R.id.view_find_password_verify_send_btn)
        TextView viewFindPasswordVerifySendBtn;
        @BindView(R.id.view_find_password_password_edit)
        EditText viewFindPasswordPasswordEdit;
        @BindView(R.id.view_find_password_summit_btn)
        RelativeLayout viewFindPasswordSummitBtn;

        FindViewHolder(View view){
            ButterKnife.bind(this,view);
            viewFindPasswordCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            viewFindPasswordClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears only the phone field; the code and password fields keep their text.
                    viewFindPasswordTelephoneEdit.setText("");
                }
            });
            viewFindPasswordVerifySendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendFindPasswordCode(viewFindPasswordTelephoneEdit.getText().toString().trim());
                }
            });
            viewFindPasswordSummitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes phone, code and password in the order resetPassword declares, which
                    // differs from the order AccountApi.resetPassword takes them.
                    resetPassword(viewFindPasswordTelephoneEdit.getText().toString().trim(),
                            viewFindPasswordVerifyEdit.getText().toString().trim(),
                            viewFindPasswordPasswordEdit.getText().toString().trim());
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the Umeng SDK, which delivers the outcome of
        // authorizations started in startThirdPartyLogin to their listeners.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity and cancels OkGo requests tagged with it, so
        // those requests do not deliver callbacks after destruction.
        UMShareAPI.get(this).release();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK add its own state to the bundle being saved.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * 第三方登录启动
     */
    private void startThirdPartyLogin(SharePlatform platform) {

        // Analytics come first and only for the three known platforms; a null platform skips
        // tracking but is still passed to verifyOauth.
        if (platform!=null){
            if (platform.equals(SharePlatform.QQ)){
                Events.trackLogin(Events.platformQq);
            } else if (platform.equals(SharePlatform.WEIXIN)){
                Events.trackLogin(Events.platformWeixin);
            } else if (platform.equals(SharePlatform.SINA)){
                Events.trackLogin(Events.platformWeibo);
            }
        }
        // Two steps: verifyOauth authorizes, then its onComplete asks getPlatformInfo for the
        // profile. loginThirdParty receives both result maps, the authorization map as data and
        // the profile as data2.
        OauthHelper.verifyOauth(this, platform, new UMAuthListener() {
            @Override
            public void onStart( SharePlatform platform ) {}

            @Override
            public void onComplete(SharePlatform authPlatform, int action, Map<String, String> data) {
                // Uses the outer platform argument rather than authPlatform, so the profile is
                // requested from the platform the user tapped.
                UMShareAPI.get(activity).getPlatformInfo(MyLoginActivity.this, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SharePlatform platform) {

                    }

                    @Override
                    public void onComplete(SharePlatform platform, int action, Map<String, String> data2) {
                        //返回登录信息
                        loginThirdParty(platform, data, data2);
                    }

                    @Override
                    public void onError(SharePlatform platform, int action, Throwable t) {
                        // A profile fetch error shows a fixed message, while an authorization
                        // error below shows the exception's text; a cancel at either step does
                        // nothing.
                        ToastUtils.showToast(MyLoginActivity.this,"登录失败（-2）");
                    }

                    @Override
                    public void onCancel(SharePlatform platform, int action) {

                    }
                });
            }

            @Override
            public void onError( SharePlatform platform, int action, Throwable t ) {
                ToastUtils.showToast(MyLoginActivity.this,t.getLocalizedMessage());
            }

            @Override
            public void onCancel( SharePlatform platform, int action ) {
            }
        } );
    }
    /**
     * Server codes for the login type; loginThirdParty assigns one of these three references to
     * type.
     */
    private String weixinType="1";
    private String qqType="2";
    private String sinaType="3";

    /**
     * 第三方登录
     */
    private void loginThirdParty(SharePlatform platform, Map<String,String> data,Map<String,String> data2){

        String type;
        // Anything other than WEIXIN or QQ, including null, is sent as the sina type.
        if (platform== SharePlatform.WEIXIN){
            type=weixinType;
        } else if(platform==SharePlatform.QQ){
            type=qqType;
        } else {
            type=sinaType;
        }
        // Only data2 is read; missing keys become empty strings, so every string field set on info
        // is non-null.
        ThirdPartyUserInfo info = new ThirdPartyUserInfo();
        info.setUid(data2.get("uid")==null?"":data2.get("uid"));
        info.setAccessToken(data2.get("accessToken")==null?"":data2.get("accessToken"));
        info.setGender(data2.get("gender")==null?"":data2.get("gender"));
        info.setIconurl(data2.get("iconurl")==null?"":data2.get("iconurl"));
        info.setName(data2.get("name")==null?"":data2.get("name"));
        info.setRefreshToken(data2.get("refreshToken")==null?"":data2.get("refreshToken"));
        info.setOpenid(data2.get("openid")==null?"":data2.get("openid"));
        // expiration is parsed as a number and divided by 1000, so 7200000 becomes 7200; a missing
        // or non-numeric value leaves 0, and the long is then narrowed to int.
        if (data2.get("expiration")==null){
            info.setExpiration(0);
        } else {
            long expiration=0;
            try {
                expiration=Long.valueOf(data2.get("expiration"))/1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            info.setExpiration((int)expiration);
        }
        // The response is checked in two layers: HTTP 200 with a non-empty body, then the JSON
        // code field, where -1 means the field was absent.
        AccountApi.thirdPartyLogin(activity, type, info, new HttpCallback() {
            @Override
            public void success(int code, String responseString, Response response) {
                if (code == 200 && !TextUtils.isEmpty(responseString)) {
                    int errorCode = JsonUtil.optIntFromStringOrDefault(responseString, "code", -1);
                    if (errorCode == 0) {
                        // isFirstReg defaults to false, so a response without it counts as a
                        // returning user and no registration event is tracked.
                        boolean isFirstReg=JsonUtil.optBooleanFromString(responseString,"isFirstReg",false);
                        ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(responseString);
                        // The account id and user are stored only when data parsed; the success
                        // toast, the login call and the broadcast happen either way.
                        if (apiResponse.data != null) {
                            AppState.setAccount(apiResponse.data.accid);
                            AccountManager.getInstance().saveUser(apiResponse.data);
                        }
                        ToastUtils.showToast(activity, "登录成功");
                        AccountManager.getInstance().login(activity);
                        // 通知登录与注销
                        Intent intent = new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
                        // Local broadcast telling in-app receivers that the login state changed.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        if (isFirstReg){
                            String platform="";
                            // Comparing by identity works because type always holds one of the
                            // three field references assigned above.
                            if (type==weixinType){
                                platform=Events.platformWeixin;
                            } else if (type==qqType){
                                platform=Events.platformQq;
                            } else if (type==sinaType){
                                platform=Events.platformWeibo;
                            }
                            Events.trackRegister(platform);
                        }
                        finish();
                    } else {
                        // Unlike phone login, a server-side error here also closes the screen.
                        ToastUtils.showToast(activity, StatusMessages.getErrorMessage(errorCode));
                        finish();
                    }
                } else {
                    // A non-200 status or an empty body is shown as the same network error as the
                    // fail callback.
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                }
            }

            @Override
            public void fail(int code, String responseString, Exception e, Response response) {
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
            }
        });
    }

    /**
     * 用第三方信息重设用户登录信息
     */
    private void syncThirdPartyProfile(ThirdPartyUserInfo info) {
        // Fills profile gaps from third-party data. The avatar is set only if empty or the literal
        // text null, and sex only if still 0 (男 maps to 1, 女 to 2, anything else to 0). The
        // nickname is always overwritten, and getUser must return a user here.
        UserInfo userInfo=AccountManager.getInstance().getUser();
        if (TextUtils.isEmpty(userInfo.getAvatar()) || userInfo.getAvatar().equals("null")){
            userInfo.setAvatar(info.getIconurl());
        }
        if (userInfo.getSex()==0)
        userInfo.setSex(info.getGender().equals("男")?1:info.getGender().equals("女")?2:0);
        userInfo.setNickname(info.getName());
        AccountManager.getInstance().saveUser(userInfo);
    }
    /**
     * 重设密码
     */
    private void resetPassword(String phone,String verifyCode,String password){
        // Checks run in order and only the first failure is shown: phone format, then a password
        // of at least 6 characters, then a code of at least 4. For example, a 5-character password
        // with a 3-digit code reports only the password.
        if (!FormatUtils.isMobileNumber(phone)) {
            ToastUtils.showToast(activity, "请输入正确的手机号码");
        } else if (password.length() < 6) {
            ToastUtils.showToast(activity, "请输入6位数以上的密码");
        } else if(verifyCode.length()<4) {
            ToastUtils.showToast(activity, "请输入4位数以上的验证码");
        } else {
            AccountApi.resetPassword(activity, phone, password, verifyCode, new HttpCallback() {

                @Override
                public void success(int code, String responseString, Response response) {
                    Logger.logError("UserRequest.requestResetPasswordCode--" + code);
                    // Unlike login, this path reads the result code from the parsed ApiResponse
                    // instead of reading the code field separately.
                    if (code == 200 && !TextUtils.isEmpty(responseString)) {
                        ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(responseString);
                        if (apiResponse != null) {
                            if (apiResponse.code == 0) {
                                // Storing the user and logging in need user data, but the
                                // broadcast, the toast and finish run for any zero code.
                                if (apiResponse.data != null) {
                                    AppState.setAccount(apiResponse.data.accid);
                                    AccountManager.getInstance().saveUser(apiResponse.data);
                                    AccountManager.getInstance().login(MyLoginActivity.this.activity);
                                }
                                // 通知登录与注销
                                Intent intent = new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
                                LocalBroadcastManager.getInstance(MyLoginActivity.this).sendBroadcast(intent);
                                Toast.makeText(MyLoginActivity.this, "重设密码成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(MyLoginActivity.this, StatusMessages.getErrorMessage(apiResponse.code), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                    }
                }

                @Override
                public void fail(int code, String responseString, Exception e, Response response) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                }
            });
        }
    }

    /**
     * 验证码倒计时
     */
    private Timer timer;
    /**
     * Each tick runs once a second on the Timer thread and posts the UI update. countdownTimer
     * captures whatever the shared timer field held when the task was built, which is why
     * sendRegisterCode assigns the new Timer before constructing the task.
     */
    public class RegisterCountdownTask extends TimerTask {
        private int i=0;
        private final Timer countdownTimer=timer;
        @Override
        public void run() {
            // With zero initial delay, the first tick makes i 1 and shows 59s; at i 60, about 59
            // seconds later, 0s is immediately replaced by the resend label.
            i++;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    registerViewHolder.viewRegisterVerifySendBtn.setText((60-i)+"s");
                    if (i >= 60) {
                        // This cancels the Timer that was in the field when this task was created.
                        countdownTimer.cancel();
                        registerViewHolder. viewRegisterVerifySendBtn.setText("重新发送");
                        registerViewHolder.viewRegisterVerifySendBtn.setEnabled(true);
                    }
                }
            });
        }
    }
    /**
     * The timer starts and the button is disabled before the request, so the countdown runs even
     * if sending fails; the button stays disabled until the task's sixtieth tick.
     */
    private void sendRegisterCode(String phone){
        if (!FormatUtils.isMobileNumber(phone)) {
            ToastUtils.showToast(activity, "请输入正确的手机号码");
        }else{
            // Replacing the shared field does not stop a Timer started earlier; an earlier task
            // still holds its own reference and cancels that Timer itself.
            timer = new Timer();
            timer.schedule(new RegisterCountdownTask(), 0, 1000);
            registerViewHolder.viewRegisterVerifySendBtn.setEnabled(false);
            AccountApi.sendRegisterCode(phone, new HttpCallback() {
                @Override
                public void success(int code, String responseString, Response response) {
                    if (code==200){
                        // A 200 response without a code field yields -1 and is shown through
                        // StatusMessages as an error.
                        int errorCode=JsonUtil.optIntFromStringOrDefault(responseString,"code",-1);
                        if (errorCode==0){
                            ToastUtils.showToast(activity,"验证码发送成功");
                        } else {
                            ToastUtils.showToast(activity, StatusMessages.getErrorMessage(errorCode));
                        }
                    } else {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                    }
                }

                @Override
                public void fail(int code, String responseString, Exception e, Response response) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                }
            });
        }
    }

    /**
     * 找回密码验证码
     */
    public class FindPasswordCountdownTask extends TimerTask {
        private int i=0;
        private final Timer countdownTimer=timer;
        @Override
        public void run() {
            i++;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewHolder.viewFindPasswordVerifySendBtn.setText((60-i)+"s");
                    if (i >= 60) {
                        countdownTimer.cancel();
                        findViewHolder. viewFindPasswordVerifySendBtn.setText("重新发送");
                        findViewHolder.viewFindPasswordVerifySendBtn.setEnabled(true);
                    }
                }
            });
        }
    }
    /**
     * Mirrors sendRegisterCode for the reset form, except that the button is disabled before the
     * Timer is created. Both methods write the same timer field, but each task cancels only the
     * Timer it captured.
     */
    private void sendFindPasswordCode(String phone){
        if (!FormatUtils.isMobileNumber(phone)) {
            ToastUtils.showToast(activity, "请输入正确的手机号码");
        }else{
            findViewHolder.viewFindPasswordVerifySendBtn.setEnabled(false);
            timer = new Timer();
            timer.schedule(new FindPasswordCountdownTask(), 0, 1000);
            AccountApi.sendFindPasswordCode(activity, phone, new HttpCallback() {
                @Override
                public void success(int code, String responseString, Response response) {
                    if (code==200){
                        int errorCode=JsonUtil.optIntFromStringOrDefault(responseString,"code",-1);
                        if (errorCode==0){
                            ToastUtils.showToast(activity,"验证码发送成功");
                        } else {
                            ToastUtils.showToast(activity, StatusMessages.getErrorMessage(errorCode));
                        }
                    } else {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                    }
                }

                @Override
                public void fail(int code, String responseString, Exception e, Response response) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                }
            });
        }
    }
    /**
     * 登录
     */
    private void login(String phone,String password){
        // Tracked before validation, so every tap counts as a phone login attempt even when the
        // input is rejected.
        Events.trackLogin(Events.platformPhone);
        // The phone is checked first, then the 6-character password minimum; login needs no
        // verification code.
        if (!FormatUtils.isMobileNumber(phone)) {
            ToastUtils.showToast(activity, "请输入正确的手机号码");
        } else if (password.length() < 6) {
            ToastUtils.showToast(activity, "请输入6位数以上的密码");
        } else {
            AccountApi.login(activity, phone, password, new HttpCallback() {

                @Override
                public void success(int code, String responseString, Response response) {
                    Logger.logError("UserRequest.requestLogin--" + code);
                    if (code == 200 && !TextUtils.isEmpty(responseString)) {
                        // -1 is the default when the body has no code field, and it is treated as
                        // an error.
                        int errorCode = JsonUtil.optIntFromStringOrDefault(responseString, "code", -1);
                        if (errorCode == 0) {
                            ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(responseString);
                            if (apiResponse.data != null) {
                                AppState.setAccount(apiResponse.data.accid);
                                AccountManager.getInstance().saveUser(apiResponse.data);
                            }
                            Toast.makeText(MyLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            AccountManager.getInstance().login(MyLoginActivity.this.activity);
                            // 通知登录与注销
                            Intent intent = new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
                            LocalBroadcastManager.getInstance(MyLoginActivity.this.activity).sendBroadcast(intent);
                            finish();
                        } else {
                            // On a server error the screen stays open so the user can retry,
                            // unlike third-party login.
                            ToastUtils.showToast(activity, StatusMessages.getErrorMessage(errorCode));
                        }

                    } else {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                    }
                }

                @Override
                public void fail(int code, String responseString, Exception e, Response response) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                }
            });
        }
    }

    /**
     * 注册
     */
    private void register(String phone,String password,String code){
        // Validation order matches resetPassword: phone format, password length, then code length.
        if (!FormatUtils.isMobileNumber(phone)) {
            ToastUtils.showToast(activity, "请输入正确的手机号码");
        } else if (password.length() < 6) {
            ToastUtils.showToast(activity, "请输入6位数以上的密码");
        } else if(code.length()<4) {
            ToastUtils.showToast(activity, "请输入4位数以上的验证码");
        } else {
            // The callback's code parameter shadows the verification code argument, so inside
            // success, code means the HTTP status.
            AccountApi.register(activity, phone, password, code, new HttpCallback() {

                @Override
                public void success(int code, String responseString, Response response) {
                    Logger.logError("UserRequest.requestRegister--" + code);
                    if (code == 200 && !TextUtils.isEmpty(responseString)) {
                        int errorCode = JsonUtil.optIntFromStringOrDefault(responseString, "code", -1);
                        if (errorCode == 0) {
                            ApiResponse<UserInfo> apiResponse = new ApiResponse<UserInfo>(responseString);
                            // Here the broadcast sits inside the data check, so a success without
                            // user data finishes without notifying receivers.
                            if (apiResponse.data != null) {
                                AppState.setAccount(apiResponse.data.accid);
                                AccountManager.getInstance().saveUser(apiResponse.data);
                                AccountManager.getInstance().login(MyLoginActivity.this.activity);
                                // 通知登录与注销
                                Intent intent = new Intent("MY_LOGIN_SUCCESS_LOGIN_OR_LOGOUT");
                                LocalBroadcastManager.getInstance(MyLoginActivity.this.activity).sendBroadcast(intent);
                            }
                            Toast.makeText(MyLoginActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ToastUtils.showToast(activity, StatusMessages.getErrorMessage(errorCode));
                        }
                    } else {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                    }
                }

                @Override
                public void fail(int code, String responseString, Exception e, Response response) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_net));
                }
            });
        }
    }
}
