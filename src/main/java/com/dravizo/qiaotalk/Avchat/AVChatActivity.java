/*
 * Runs the screen for one audio or video call, both placed and received. The static launch helpers
 * check permissions, account state and balance, then ask the call server to approve the call. They
 * start the activity only when the server replies with code 0, clearing the static readyToStart
 * flag just before so that onCreate accepts the launch. onCreate reads the intent extras, builds
 * an AVChatPresenter over the parent layout, then resumes an incoming call or places an outgoing
 * one. It registers the SDK, app-state and custom-notification observers, which onDestroy removes
 * through the same method. Most observer and SDK callbacks forward to the presenter's
 * closeSession, hangUp2 and state setters, or report call outcomes to the server over HTTP, while
 * a ChatNotifier timer, a wake lock and a beauty filter follow the activity lifecycle.
 */
package com.dravizo.qiaotalk.Avchat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.module.mine.ChargeActivity;
import com.dravizo.qiaotalk.mvp.bean.ChargeUserInfo;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import app.api.ApiUrls;
import app.analytics.Events;
import app.analytics.Logger;
import app.core.CallState;
import observer.ObserverHub;
import app.util.AppInfoHelper;
import app.util.BeautyFilter;
import app.util.CameraPermissionUtil;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频通话界面
 */
public class AVChatActivity extends UI implements AVChatPresenter.CloseListener,
        AVChatStateObserver {
    /**
     * Tag passed to both Logger and android.util.Log throughout the class.
     */
    private static final String LOG_TAG = "AVChatActivity";
    // constant
    public static final String INTENT_ACTION = "INTENT_ACTION_AVCHAT";

    // intent key
    private static final String EXTRA_IN_CALLING = "KEY_IN_CALLING";
    /**
     * Holds a serialized ChargeUserInfo for outgoing calls; readAccountExtras casts it back and
     * reads calleeInfo, accountId and callType beside it.
     */
    private static final String EXTRA_ACCOUNT = "KEY_ACCOUNT";
    private static final String EXTRA_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String EXTRA_SOURCE = "source";

    // 启动来源
    public static final int SOURCE_CALL_CONFIG = 0; // from incoming call
    /**
     * readIntentSource accepts only SOURCE_CALL_CONFIG (0) and SOURCE_ACCOUNT (1); SOURCE_OTHER,
     * SOURCE_UNKNOWN or a missing extra reach its default branch and make onCreate finish.
     */
    public static final int SOURCE_ACCOUNT = 1; // from outcoming call
    public static final int SOURCE_OTHER = 2;
    public static final int SOURCE_UNKNOWN = -1; // unknown

    // avchat module
    private AVChatPresenter callController; // 音视频总管理器
    /**
     * Holds the serialized AVChatData of an incoming call; only checkAndLaunchIncomingCall puts it
     * and only readCallConfig reads it.
     */
    private static final String EXTRA_CALL_CONFIG = "KEY_CALL_CONFIG";
    /**
     * Only requestCall puts this flag, so incoming launches read the default false; it decides the
     * charging type already sent to the server and is passed on to startCall.
     */
    private static final String EXTRA_IS_FROM_MATCH = "KEY_IS_FROM_MATCH";

    /**
     * Set only on the incoming path; on outgoing calls it stays null and callTimer.setAccount uses
     * accountId instead.
     */
    private AVChatData chatData; // config
    /**
     * Set only in readAccountExtras, so it is null for incoming calls and the timer account then
     * comes from chatData.
     */
    private String accountId; // 对方的account信息
    /**
     * Read from EXTRA_IN_CALLING: true selects resumeCallFromConfig in onCreate, false selects
     * startOutgoingCall; hangUpObserver also reads it.
     */
    private boolean inCalling = false; // 是否处于通话中，is called in connnecting or connected status

    /**
     * Reset to false in onCreate and set true at the end of onCallEstablished; hangUpObserver
     * starts the countdown only for an incoming call where this is still false.
     */
    private boolean callEstablished = false; // 实际通话是否已经开始，完成音视频模块的初始化才算开始
    /**
     * Set in onPause so onResume restores the presenter's mute state only after a pause, not on
     * the first resume.
     */
    private boolean wasPaused = false; // 是否经历过 onPause
    private int callType; // 音视频通话类型
    /**
     * Set by the finish override; pauseTimer checks it so the timer is not paused once the
     * activity is closing.
     */
    private boolean isFinishing = false; // 是否正在结束

    // notifier
    private ChatNotifier callTimer;

    /**
     * Created in onCreate, acquired in onResume only when not held, and released in onDestroy, so
     * repeated resumes do not stack acquisitions.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Created near the end of onCreate; onClose returns early while it is null, which covers an
     * activity that finished early in onCreate.
     */
    private WeakReference<AVChatActivity> activityRef;

    /**
     * Static gate shared by all instances: the launch helpers set it false just before
     * startActivity and onDestroy sets it true again; onCreate finishes at once while it is true,
     * so only launches approved by the server get through.
     */
    private static boolean readyToStart = true;

    /**
     * Created lazily and reused, so repeated calls to showBalanceDialog configure the same dialog
     * instance.
     */
    private MyDialog balanceDialog;

    /**
     * Copied from EXTRA_IS_FROM_MATCH in onCreate and passed to callController.startCall for
     * outgoing calls.
     */
    private boolean fromMatch = false;
    private View rootView;

    private BeautyFilter beautyFilter;
    /**
     * Controls both setVideoFrameFilter in onCallEstablished and whether onVideoFrameFilter
     * applies the beauty filter; it starts true and is only ever turned off.
     */
    private boolean faceBeautyEnabled = true;
    /**
     * Makes onAmountNotEnough show the low-balance dialog at most once per activity instance.
     */
    private boolean balanceWarningShown = false; //是否弹过余额不足提示窗口

    /**
     * The other party's profile, taken from callerAccount.userInfo; when it is null, avatar, uid
     * and accid are read from callerAccount instead.
     */
    private UserInfo2 calleeInfo;
    /**
     * On outgoing calls this is the ChargeUserInfo built by requestCall; on incoming calls it is
     * parsed from the call's extra string. It is also handed to the presenter.
     */
    private ChargeUserInfo callerAccount;
    /**
     * Container from the avchat layout in which the presenter builds its call views.
     */
    private FrameLayout parentLayout;


    /**
     * Thin entry point that passes every argument straight to checkAndLaunchCall.
     */
    public static void launchCall(Context context, UserInfo2 accountId, int callType, int source, boolean isFromMatch) {

        checkAndLaunchCall(context, accountId, callType, source, isFromMatch);
    }

    /**
     * 启动来电界面
     */
    public static void launchIncomingCall(Context context, AVChatData chatData, int source) {
        // Thin entry point that passes every argument straight to checkAndLaunchIncomingCall.
        checkAndLaunchIncomingCall(context, chatData, source);
    }

    /**
     * 检测通话权限，启动播音界面
     */
    public static void checkAndLaunchCall(final Context context, final UserInfo2 callee, final int callType,
                                          final int source, final boolean fromMatch) {
        // Casts the context to Activity, so callers must pass an Activity. If the permission check
        // fails, there is no logged-in user, the callee is null or disable is non-zero, the method
        // returns without any feedback.
        if (CameraPermissionUtil.checkCameraPermission((Activity) context)) {
            final UserInfo user = AccountManager.getInstance().getUser();
            if (user != null) {
                // 账号未被禁用才能发起通话
                if (callee != null && user.disable == 0) {
                    // Only reached when the user is logged in and not disabled; the balance dialog
                    // and the server request happen from here on.
                    launchCallWithBalanceCheck(context, user, callee, callType, source, fromMatch);
                }
            }
        }
    }

    /**
     * Asks the call server whether the outgoing call may start, sending the caller id, session,
     * callee uid and charging type (1 for match invitations, 0 otherwise). The activity is started
     * only when the response code is 0.
     */
    public static void requestCall(final Context context, final UserInfo user, final UserInfo2
            callee, final int callType, final int source, final boolean fromMatch) {
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("calleeId", callee.uid);//被呼叫用户id
        int chargingType = 0;
        if(fromMatch) {//是否是匹配邀请
            chargingType = 1;
        }
        params.put("charging_type", chargingType + "");

        Logger.logInfo(LOG_TAG, "计费类型" + chargingType);

        // Effectively-final copy so the anonymous callback can capture the charging type when it
        // builds the ChargeUserInfo extra.
        final int chargeType = chargingType;

        String url = ApiUrls.CHECK_OUTGOING_CALL_URL;
        OkGo.post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response)
                    {
                        handleResponse(body,call,response);
                    }

                    public void handleResponse(String jsonStr, Call call, Response response) {
                        // An empty body is treated like a network failure and shows the no_net
                        // toast, the same as onError.
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject(jsonStr);
                                int code = jsonObj.getInt("code");
                                if (code == 0) {
                                    // Cleared right before startActivity so the new instance
                                    // passes the readyToStart check in onCreate.
                                    readyToStart = false;
                                    Intent intent = new Intent();
                                    intent.setClass(context, AVChatActivity.class);
                                    // Bundles the charging type with the callee; readAccountExtras
                                    // later reads userInfo and accid back from it.
                                    intent.putExtra(EXTRA_ACCOUNT, new ChargeUserInfo(chargeType, callee));
                                    intent.putExtra(EXTRA_IN_CALLING, false);
                                    intent.putExtra(EXTRA_CALL_TYPE, callType);
                                    intent.putExtra(EXTRA_SOURCE, source);
                                    intent.putExtra(EXTRA_IS_FROM_MATCH, fromMatch);
                                    context.startActivity(intent);
                                } else {
                                    // Non-zero codes are mapped to a user-facing text by
                                    // StatusMessages and the call is not started.
                                    Toast.makeText(context,
                                            StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                    }
                });
    }

    /**
     * The balance check only applies when the caller's role is not 1 and the callee's role is 1.
     * For example, a balance of 300 shows the dialog, while 800, or any pair of roles outside that
     * case, goes straight to requestCall.
     */
    public static void launchCallWithBalanceCheck(final Context context, final UserInfo user, final UserInfo2 callee, final int callType, final int source, final boolean fromMatch) {
        if (user.role != 1 && callee.role == 1) {
            // 余额不足500时提示充值
            if (user.balance < 500.0F) {
                final MyDialog dialog = new MyDialog(context);
                dialog.show();
                dialog.setMessage("你的余额不足5聊币哦！去充值？");
                dialog.showButtons();

                dialog.setButtonTexts("暂不充值", "立即前往");
                dialog.setSureListener(new MyDialog.MyDialogSureListener() {
                    @Override
                    public void OnSureClick(View view) {
                        // The confirm button opens ChargeActivity and does not place the call; the
                        // user has to call again after recharging.
                        Intent intent = new Intent(context, ChargeActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
                    @Override
                    public void onEitdClick(View view) {
                        // The decline-recharge button dismisses the dialog and still places the
                        // call through requestCall.
                        dialog.dismiss();
                        //允许打电话
                        requestCall(context, user, callee, callType, source, fromMatch);
                    }
                });
            } else {
                requestCall(context, user, callee, callType, source, fromMatch);
            }
        } else {
            requestCall(context, user, callee, callType, source, fromMatch);
        }
    }

    /**
     * 检测通话权限，启动来电界面
     */
    public static void checkAndLaunchIncomingCall(final Context context, final AVChatData chatData, final int source) {
        // Both the camera and the microphone permission must already be granted; if either is
        // missing, only a toast is shown and the call screen does not open.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // The extra carries the caller's ChargeUserInfo as a string; when it is empty, nothing
            // further happens and no toast is shown.
            String extra = chatData.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                final ChargeUserInfo account = new ChargeUserInfo(extra);
                if (account != null) {
                    UserInfo user = AccountManager.getInstance().getUser();
                    if (user != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", user.uid);
                        params.put("session", user.session);
                        params.put("callId", chatData.getChatId() + "");
                        // Uses the nested userInfo uid when present, otherwise the top-level uid,
                        // matching the fallback used elsewhere for the other party.
                        params.put("callerId", account.userInfo == null ? account.uid : account.userInfo.uid);//呼入用户id
                        // Sends the charging type the caller embedded in the call, so the server
                        // bills this side the same way as the caller's request.
                        params.put("charging_type", account.chargeType + "");
                        Logger.logInfo(LOG_TAG, "计费类型" + account.chargeType);
                        String url = ApiUrls.INCOMING_CALL_URL;
                        OkGo.post(url)
                                .params(params)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String body, Call call, Response response)
                                    {
                                        handleResponse(body,call,response);
                                    }

                                    public void handleResponse(String jsonStr,Call call, Response response) {
                                        JSONObject jsonObj;
                                        try {
                                            jsonObj = new JSONObject(jsonStr);
                                            int code = jsonObj.getInt("code");
                                            if (code == 0) {
                                                // Same gate as on the outgoing path: cleared only
                                                // after the server accepts, so onCreate lets this
                                                // launch through.
                                                readyToStart = false;
                                                Intent intent = new Intent();
                                                intent.setClass(context, AVChatActivity.class);
                                                // NEW_TASK lets a non-Activity context start the
                                                // screen; SINGLE_TOP reuses an instance that is
                                                // already on top instead of stacking a second one.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent.putExtra(EXTRA_CALL_CONFIG, chatData);
                                                // true sends onCreate down resumeCallFromConfig
                                                // instead of placing a new outgoing call.
                                                intent.putExtra(EXTRA_IN_CALLING, true);
                                                intent.putExtra(EXTRA_SOURCE, source);
                                                context.startActivity(intent);
                                            } else {
                                                Toast.makeText(context,
                                                        StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                }

            }
        } else {
            Toast.makeText(context, "您拒绝了音视频相关的权限，请在系统设置里打开相应的权限。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentSource runs here, before any view work, and fills chatData, callerAccount,
        // calleeInfo, accountId and callType for the rest of onCreate. The activity closes if it
        // was not launched through a server-approved helper or if the source or call type is
        // invalid.
        if (readyToStart || !readIntentSource()
                ) {
            finish();
            return;
        }
        // 基本界面设置
        setSwipeBackEnable(false);
        rootView = LayoutInflater.from(this).inflate(R.layout.avchat_activity, null);
        setContentView(R.layout.avchat_activity);

        // The presenter is given this layout as the host for its call views.
        parentLayout = (FrameLayout) super.findViewById(R.id.parentLayout);

        // Fetches the app configuration when it has not been loaded yet, so later code that relies
        // on it has it available during the call.
        if(AppState.getSecretaryConfig() == null) {
            AppInfoHelper.fetchAppConfig(this);
        }

        // 来电参数
        inCalling = getIntent().getBooleanExtra(EXTRA_IN_CALLING, false);

        fromMatch = getIntent().getExtras().getBoolean(EXTRA_IS_FROM_MATCH, false);

        // The activity is passed both as the context and as the CloseListener, so the presenter
        // ends the screen through onClose.
        callController = new AVChatPresenter(this, parentLayout
                , this, callerAccount);

        // Uses the other party's avatar from calleeInfo when present, otherwise from
        // callerAccount.
        String headerUrl = calleeInfo == null ? callerAccount.avatar : calleeInfo.avatar;
        callController.loadAvatar(headerUrl);
        // If the presenter cannot set up its views, the activity finishes before any call is
        // started or any observer is registered.
        if (!callController.initViews()) {//初始化UI
            finish();
            return;
        }

        if (inCalling) {
            // 来电或去电接通的通话流程
            resumeCallFromConfig();
        } else {
            // 直接拨出的通话流程
            startOutgoingCall();
        }

        // Registered after the call has been started and removed in onDestroy through the same
        // method with false, so the two sets always match.
        observeCallEvents(true);

        // The timer is keyed to the other party: accountId on outgoing calls, the incoming
        // chatData's account otherwise.
        callTimer = new ChatNotifier(this);
        callTimer.setAccount(
                accountId != null ? accountId : chatData.getAccount());
        callEstablished = false;

        // Paired with the unregister call in onDestroy; authStatusObserver closes the screen when
        // the login status will not recover on its own.
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(authStatusObserver, true);

        activityRef = new WeakReference<AVChatActivity>(this);
        // Needed for onAmountNotEnough to receive the low-balance event; it is unregistered first
        // thing in onDestroy.
        EventBus.getDefault().register(this);

        createWakeLock();

        // The filter is initialised here and used from onVideoFrameFilter; onDestroy releases it.
        beautyFilter = new BeautyFilter();
        beautyFilter.init(this);
    }

    private void createWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on but dimmed and turns it on when acquired; it is created here but
        // acquired only in onResume.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the mute state when the screen leaves the foreground; onResume restores it only
        // when wasPaused is set.
        callController.saveMuteState();
        wasPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the call timer when the screen is no longer visible; pauseTimer skips this once
        // finish has been called.
        pauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the timer on every return to the foreground, undoing the pause made in onStop.
        resumeTimer();

        if (wasPaused) {
            callController.restoreMuteState();
            wasPaused = false;
        }

        // 只持有一次，onDestroy 中释放
        if (wakeLock != null && !wakeLock.isHeld()) {
            // Acquired without a timeout, so it stays held until onDestroy releases it.
            wakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // EventBus is unregistered before the remaining cleanup so no further balance events
        // arrive during teardown.
        EventBus.getDefault().unregister(this);

        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(authStatusObserver, false);

        // Clears the shared in-call flag so other parts of the app stop treating the user as busy
        // in a call.
        AVChatState.getInstance().setInCall(false);

        observeCallEvents(false);
        // Leaves the timer unpaused after the screen closes, even if onStop paused it earlier.
        resumeTimer();
        // Restores the static gate, so any later start that does not pass through a launch helper
        // finishes at once.
        readyToStart = true;

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        //取消订阅所有和callback有关的网络请求
        OkGo.getInstance().cancelTag(this);

        if (beautyFilter != null) {
            beautyFilter.release();
        }
    }

    /**
     * 聊币余额不足，弹窗提示
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAmountNotEnough(String msg) {
        // Only the "amount_no_enough" string event is handled. Example: with unit_price 100 the
        // threshold is 200, so a balance of 150 shows the dialog once, while 250 shows nothing.
        // Users with role 1 and calls without calleeInfo are skipped.
        if ("amount_no_enough".equals(msg)) {
            Logger.logInfo(LOG_TAG, "收到事件");
            UserInfo user = AccountManager.getInstance().getUser();
            //余额低于两倍单价时弹窗提示，只提示一次
            if (user != null && calleeInfo != null && user.role != 1
                    && user.balance < calleeInfo.unit_price * 2L && !balanceWarningShown) {
                Logger.logInfo(LOG_TAG, "弹窗通知");
                showBalanceDialog();

                balanceWarningShown = true;
            }
        }
    }

    /**
     * 余额不足，弹窗提示充值
     */
    public void showBalanceDialog() {
        // Created only once per activity; each later call reuses the same dialog and sets its
        // texts and listeners again.
        if (balanceDialog == null) {
            balanceDialog = new MyDialog(this);
        }
        // Shown first and then configured, so every call resets the title, message, buttons and
        // both listeners on the same dialog.
        balanceDialog.showSafely();
        balanceDialog.setTitleText("温馨提示");
        balanceDialog.setMessage("余额不足，请及时充值，以免影响您撩妹哦！");
        balanceDialog.showButtons();
        balanceDialog.setButtonTexts("取消", "立即充值");

        balanceDialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                balanceDialog.dismiss();
                // Recharging is handled by the presenter, which keeps the call running while the
                // user tops up.
                callController.doCharge();
            }
        });
        balanceDialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View view) {
                balanceDialog.dismiss();
            }
        });
    }

    // 通话界面屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * 通话结束，关闭界面
     */
    @Override
    public void onClose() {
        // Returns without doing anything when activityRef was never set, which happens if onCreate
        // finished before creating it.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // Silences the call before finish so the ring does not keep playing after the screen
        // closes.
        callController.silenceCall();

        finish();
    }

    private boolean readIntentSource() {

        // A missing source extra reads as -1, which falls to the default branch and rejects the
        // launch.
        int sourceType = getIntent().getIntExtra(EXTRA_SOURCE, -1);
        boolean ret = true;
        switch (sourceType) {
            case SOURCE_CALL_CONFIG:
                // 来电接听流程
                readCallConfig();
                break;
            case SOURCE_ACCOUNT:
                // 去电流程
                readAccountExtras();
                // Outgoing launches need a call type equal to VIDEO or AUDIO; a missing
                // EXTRA_CALL_TYPE reads as -1 and fails this check. The incoming branch keeps ret
                // true.
                ret = callType == AVChatType.VIDEO.getValue() || callType
                        == AVChatType.AUDIO.getValue();
                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    private void readCallConfig() {
        // 来电参数
        chatData = (AVChatData) getIntent().getSerializableExtra(EXTRA_CALL_CONFIG);
        // For incoming calls the call type comes from the call data itself, not from an intent
        // extra.
        callType = chatData.getChatType().getValue();

        String extra = chatData.getExtra();
        // callerAccount and calleeInfo are filled only when the call's extra string is non-empty.
        if (!TextUtils.isEmpty(extra)) {
            callerAccount = new ChargeUserInfo(extra);
            calleeInfo = callerAccount.userInfo;
        }
    }

    private void readAccountExtras() {
        // 去电参数
        callerAccount = (ChargeUserInfo) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        calleeInfo = callerAccount.userInfo;

        // The peer account id is calleeInfo's accid when present, otherwise the accid from the top
        // level of callerAccount.
        accountId = calleeInfo == null ? callerAccount.accid : calleeInfo.accid;
        // Defaults to -1 when missing, which readIntentSource then rejects.
        callType = getIntent().getIntExtra(EXTRA_CALL_TYPE, -1);
    }

    /**
     * The single place that toggles every call-related observer. Passing true registers them and
     * false removes them; the activity registers itself as the AVChatStateObserver.
     */
    private void observeCallEvents(boolean isRegister) {
        AVChatManager.getInstance().observeAVChatState(this, isRegister);
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, isRegister);
        AVChatManager.getInstance().observeControlNotification(controlObserver, isRegister);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, isRegister);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, isRegister);
        AVChatManager.getInstance().observeTimeoutNotification(timeoutObserver, isRegister);

        ObserverHub.getInstance().observeAppState(connectionObserver, isRegister);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, isRegister);
    }

    // 接听、拒绝、挂断的响应
    Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        // Stops the outgoing ring, then handles the answer. Busy and reject each close the session
        // with their own code and report accept=false. Agree reports accept=true, marks the
        // presenter accepted and connected, and notifies the server that the call connected. A
        // peer hang-up only notifies the server that the call ended.
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            //关掉拨打的等待铃声
            RingPlayer.getInstance().stop();
            // 对方正在忙
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                //统计一次失败的视频通话
                Events.trackVideoChatConnected(false);

                Logger.logInfo(LOG_TAG, "others busy");
                // Plays the busy tone after the ring was stopped at the top of the handler, so the
                // busy tone is not cut off.
                RingPlayer.getInstance().play(RingPlayer.RingType.PEER_BUSY);
                callController.closeSession(6);

                sendCalleeAck(ackInfo, false);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                //统计一次失败的视频通话
                Events.trackVideoChatConnected(false);

                Logger.logInfo(LOG_TAG, "others CALLEE_ACK_REJECT");
                callController.closeSession(5);//已拒绝
                sendCalleeAck(ackInfo, false);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                //统计一次成功的视频通话
                Events.trackVideoChatConnected(true);

                Logger.logInfo(LOG_TAG, "others CALLEE_ACK_AGREE");
                sendCalleeAck(ackInfo, true);
                // The presenter flags are set only on agree, after the acknowledgement request has
                // been sent.
                callController.accepted.set(true);
                callController.connected = true;

                //给callserver发送已连接的http请求
                sendCallEventRequest(ackInfo, ApiUrls.CALL_CONNECTED_URL);
            } else if (ackInfo.getEvent() == AVChatEventType.PEER_HANG_UP) {
                //给callserver发送挂断的http请求
                sendCallEventRequest(ackInfo, ApiUrls.CALL_DISCONNECTED_URL);
            }
        }
    };

    // 收到对方控制信息
    Observer<AVChatControlEvent> controlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent event) {
            handleControlEvent(event);
        }
    };

    // 超时未处理回调，音视频提醒后超时未处理
    // 网络连接断开
    Observer<AVChatTimeOutEvent> timeoutObserver = new Observer<AVChatTimeOutEvent>() {
        // A broken network and other timeouts close the session with different codes. An
        // incoming-call timeout also starts the timer countdown, and the ring is stopped last in
        // every case.
        @Override
        public void onEvent(AVChatTimeOutEvent event) {
            Logger.logInfo(LOG_TAG, "网络超时");
            if (event == AVChatTimeOutEvent.NET_BROKEN_TIMEOUT) {
                Logger.logInfo(LOG_TAG, "网络断开");
                callController.closeSession(2);
            } else {
                callController.closeSession(19);
            }

            if (event == AVChatTimeOutEvent.INCOMING_TIMEOUT) {
                startCountdown();
            }
            RingPlayer.getInstance().stop();
        }
    };

    /**
     * Any app-state value from ObserverHub is treated the same way: the ring stops and the session
     * closes with the same code used for a busy peer.
     */
    Observer<Integer> connectionObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer ret) {
            RingPlayer.getInstance().stop();
            callController.closeSession(6);
        }
    };

    // 一方挂断后
    Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent info) {
            // Order matters: the ring and call sound stop first, then the session closes, then the
            // timer is unpaused.
            Logger.logInfo(LOG_TAG, "注册/注销网络通话对方挂断的通知");

            //关闭拨打等待的铃声
            RingPlayer.getInstance().stop();
            callController.silenceCall();
            callController.closeSession(2);
            resumeTimer();

            // The countdown starts only for an incoming call that ended before onCallEstablished
            // ran.
            if (inCalling && !callEstablished) {
                startCountdown();
            }
        }
    };

    // 自定义通知：礼物、挂断、充值
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification event) {
            // The content is parsed as JSON and dispatched on its "id" field: a gift, a hang-up or
            // a recharge. A JSONException from bad content or missing fields is caught below and
            // ignored.
            String content = event.getContent();

            try {
                JSONObject jsonObject = new JSONObject(content);
                if(jsonObject != null) {
                    //判断是礼物类型
                    String id = jsonObject.getString("id");
                    // Looks the gift id up in the app's gift list and stops at the first match. It
                    // tracks the gift and shows a toast, but increments the count and plays the
                    // effect only when giftCounts already contains the id.
                    if("onGivenGift".equals(id)) {
                        String giftId = jsonObject.getJSONObject("content").getString("giftId");
                        if(AppState.getGiftList() != null) {
                            // Iterates over a copy, so later changes to the shared gift list
                            // cannot affect this loop.
                            List<Gift> giftList = new ArrayList<>();
                            giftList.addAll(AppState.getGiftList());

                            for(int i = 0; i < giftList.size(); i++) {
                                Gift gift = giftList.get(i);
                                if(giftId.equals(gift.giftId)) {
                                    Events.trackReceiveGift(gift.name + "_" + gift.price);

                                    //显示礼物提示框
                                    GiftUtils.showGiftToast(false, AVChatActivity.this, gift);

                                    if (AVChatPresenter.giftCounts.containsKey(giftId)) {
                                        // Increments the existing count by one; unknown gift ids
                                        // are never added here.
                                        AVChatPresenter.giftCounts.put(giftId, AVChatPresenter.giftCounts.get(giftId) + 1);
                                        callController.doeffect(gift);
                                    }

                                    return;
                                }
                            }

                        }
                    } else if("onHangUpCall".equals(id)) {
                        //对方挂断
                        JSONObject jsonObj = jsonObject.getJSONObject("content");
                        // Only hangs up when this callID equals the presenter's current chat id as
                        // a string; notifications for other calls are logged nowhere and ignored.
                        String callID = jsonObj.getString("callID");
                        int reason = jsonObj.getInt("reason");
                        if(callID.equals(String.valueOf(callController.getChatId()))) {
                            Logger.logInfo("reason", StatusMessages.getHangupReason(reason));

                            callController.hangUp2();
                        }

                        return;
                    } else if("onCharge".equals(id)) {
                        // The "money" field is passed as the new balance so the call panel can
                        // update the fee display during the call.
                        int goldCoinBalance = jsonObject.getJSONObject("content").getInt("money");
                        //在通话中更新余额信息
                        callController.getCallPanel().updateFee(goldCoinBalance);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // 收到在线时接听、拒绝、忙的响应
    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            RingPlayer.getInstance().stop();
            // Events with client type 1 are ignored completely. Types 16 and 4 show a toast naming
            // the Web or Windows client, and any other type closes the session without a toast.
            if (ackInfo.getClientType() != 1) {
                String client = null;
                switch (ackInfo.getClientType()) {
                    case 16:
                        client = "Web";
                        break;
                    case 4:
                        client = "Windows";
                        break;
                }

                if (client != null) {
                    // Only the agree event gives the accepted wording; every other event type is
                    // reported as rejected.
                    String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ?
                            "接听！" : "拒绝！";
                    String format = "通话已在" + client + "端被" + option;
                    Toast.makeText(AVChatActivity.this, format, Toast.LENGTH_SHORT).show();
                }

                // The session closes for every client type except 1, whether or not a toast was
                // shown.
                callController.closeSession(-1);
            }
        }
    };

    /**
     * Reports to the server whether the callee accepted, sending the user id, session, call id,
     * callee uid and accept flag. Nothing is sent without a logged-in user or an event, and only a
     * non-zero response code is shown to the user.
     */
    public void sendCalleeAck(AVChatCalleeAckEvent event, final boolean accept) {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null && event != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);
            params.put("callId", event.getChatId() + "");
            // Same peer-uid fallback as elsewhere: calleeInfo when present, otherwise
            // callerAccount.
            params.put("calleeId", calleeInfo == null ? callerAccount.uid : calleeInfo.uid);
            params.put("accept", accept + "");

            String url = ApiUrls.OUTGOING_CALL_RESPONSE_URL;

            OkGo.post(url)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response)
                        {
                            handleResponse(body,call,response);
                        }


                        public void handleResponse(String jsonStr,Call call, Response response) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject(jsonStr);
                                int code = jsonObj.getInt("code");
                                if (code == 0) {
                                    if (accept) {
                                    }
                                } else {
                                    Toast.makeText(AVChatActivity.this,
                                            StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });

        }
    }

    /**
     * 给callserver发送http请求
     */
    public void sendCallEventRequest(AVChatCalleeAckEvent event, String url) {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null && event != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);
            params.put("callId", event.getChatId() + "");

            OkGo.post(url)
                    .params(params)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(String body, Call call, Response response)
                        {
                            handleResponse(body,call,response);
                        }


                        public void handleResponse(String jsonStr,Call call, Response response) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject(jsonStr);
                                int code = jsonObj.getInt("code");
                                if (code == 0) {

                                } else {
                                    Toast.makeText(AVChatActivity.this,
                                            StatusMessages.getErrorMessage(code), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }


    // 用户状态变化
    Observer<StatusCode> authStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Closes the call screen when the login status means the client will not log in again
            // by itself.
            if (code.wontAutoLogin()) {
                finish();
            }
        }
    };

    private void resumeCallFromConfig() {
        // The incoming-call setup is handled by the presenter with the call data read from the
        // intent.
        callController.handleIncomingCall(chatData);
    }

    private void startOutgoingCall() {
        // Without a network connection the activity shows a toast and finishes instead of placing
        // the call; otherwise callType is mapped back to an AVChatType for the presenter.
        if (!NetworkUtil.isNetAvailable(this)) {
            Toast.makeText(this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            callController.startCall(accountId, AVChatType.typeOfValue(callType), fromMatch);
        }
    }

    /**
     * 连接建立结果回调
     *
     * @param res 回调代码
     */
    protected void onConnectServerResult(int res) {
        // Code 200 only logs. Codes 101, 401 and 417 each close the session with their own code,
        // and any other code closes it the same way as 401.
        android.util.Log.i(LOG_TAG, "result code->" + res);
        if (res == 200) {
            android.util.Log.d(LOG_TAG, "onConnectServer success");
        } else if (res == 101) {
            callController.closeSession(19);
        } else if (res == 401) {
            callController.closeSession(10);
        } else if (res == 417) {
            callController.closeSession(14);
        } else {
            callController.closeSession(10);
        }
    }

    /**
     * Dispatches on the control command: 3 hides the call controls, 4 shows the call start, 7
     * falls back to audio, and 13 and 14 show recording toasts. Any other command is ignored.
     */
    private void handleControlEvent(AVChatControlEvent netControlEvent) {
        switch (netControlEvent.getControlCommand()) {
            case 3:
                callController.hideCallControls();
                break;

            case 4:
                callController.showCallStart();
                break;

            case 7:
                // 切换视频被拒绝，保持音频
                callController.setCallState(CallState.AUDIO);
                Toast.makeText(this, R.string.avchat_switch_video_reject, Toast.LENGTH_SHORT).show();
                break;

            case 13:
                // 录制开始
                Toast.makeText(this, "对方开始了通话录制", Toast.LENGTH_SHORT).show();
                break;

            case 14:
                // 录制结束
                Toast.makeText(this, "对方结束了通话录制", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    /**
     * 计时控制
     */
    private void pauseTimer() {
        // Does nothing once finish has been called, so a stop during closing does not leave the
        // timer paused.
        if (callTimer != null && !isFinishing) {
            callTimer.setPaused(true);
        }
    }

    private void resumeTimer() {
        if (callTimer != null) {
            // Unlike pauseTimer, this runs even while finishing, so onDestroy can always unpause
            // the timer.
            callTimer.setPaused(false);
        }
    }

    /**
     * Switches the timer to countdown mode; called when an incoming call times out or is hung up
     * before it was established.
     */
    private void startCountdown() {
        if (callTimer != null) {
            callTimer.setCountdown(true);
        }
    }

    @Override
    public void finish() {
        // The flag is set before super.finish so any onStop that follows already sees it.
        isFinishing = true;
        super.finish();
    }

    /**
     * 截图结果回调
     */
    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
        Logger.logInfo(LOG_TAG, "chat callback onTakeSnapshotResult_" + account);
    }

    /**
     * 网络连接类型回调
     */
    @Override
    public void onConnectionTypeChanged(int netType) {
        Logger.logInfo(LOG_TAG, "chat callback onConnectionTypeChanged_netType_" + netType);
    }

    /**
     * 音视频录制结束回调
     */
    @Override
    public void onAVRecordingCompletion(String account, String filePath) {
        // Shows the account and path only when both are present and the path is non-empty;
        // otherwise a generic recording-ended toast.
        if (account != null && filePath != null && filePath.length() > 0) {
            Toast.makeText(this, "音视频录制已结束, 账号：" + account + " 录制文件已保存至：" + filePath, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "录制已结束.", Toast.LENGTH_SHORT).show();
        }

        if (callController != null) {
            // Lets the presenter leave its recording state once the SDK reports that recording has
            // ended.
            callController.onReady();
        }
    }

    /**
     * 音频录制结束回调
     */
    @Override
    public void onAudioRecordingCompletion(String filePath) {
        // A null or empty path falls back to the generic recording-ended toast.
        if (filePath != null && filePath.length() > 0) {
            Toast.makeText(this, "音频录制已结束, 录制文件已保存至：" + filePath, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "录制已结束.", Toast.LENGTH_SHORT).show();
        }

        if (callController != null) {
            callController.onReady();
        }

    }

    /**
     * 存储空间不足提醒
     */
    @Override
    public void onLowStorageSpaceWarning(long arg0) {
    }

    /**
     * Sets the SDK parameter named key_video_frame_filter to addFilter; onCallEstablished passes
     * faceBeautyEnabled, and onVideoFrameFilter applies the beauty filter.
     */
    protected void setVideoFrameFilter(boolean addFilter) {
        AVChatParameters parameters = new AVChatParameters();
        parameters.setBoolean("key_video_frame_filter", addFilter);
        AVChatManager.getInstance().setParameters(parameters);
    }

    /**************************** 音视频模块SDK相关回调 ****************************/

    /**
     * 视频首帧显示或解码的回调
     */
    @Override
    public void onFirstVideoFrameAvailable(String account) {
        Logger.logInfo(LOG_TAG, "chat callback onFirstVideoFrameAvailable_" + account);
    }

    /**
     * 视频帧率反馈
     */
    @Override
    public void onVideoFpsReported(String account, int fps) {
        Logger.logInfo(LOG_TAG, "chat callback onVideoFpsReported" + account);
    }

    /**
     * 与云信服务器连接
     *
     * @param code 结果代码
     */
    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile) {
        // Joining the channel is handled the same way as a server connection result, so a non-200
        // code closes the session.
        onConnectServerResult(code);
    }

    /**
     * 主动离开语音房间
     */
    @Override
    public void onLeaveChannel() {
        Logger.logInfo(LOG_TAG, "chat callback onLeaveChannel");
    }

    /**
     * 用户上线
     */
    @Override
    public void onUserJoined(String account) {
        Log.d(LOG_TAG, "onUserJoin -> " + account);
        // Stores the joined account in the presenter and then shows the hint built from it.
        callController.setExtraInfo(account);
        callController.showHint(callController.getExtraInfo());
    }

    /**
     * 用户下线
     */
    @Override
    public void onUserLeave(String account, int event) {
        Log.d(LOG_TAG, "onUserLeave -> " + account);
        // The peer leaving the channel, for any event code, ends this side of the call through
        // hangUp2.
        callController.hangUp2();
    }

    /**
     * 协议不兼容回调
     */
    @Override
    public void onProtocolIncompatible(int status) {
        Logger.logInfo(LOG_TAG, "chat callback onProtocolIncompatible_status_" + status);
    }

    /**
     * sdk与后台服务器连接断开
     */
    @Override
    public void onDisconnectServer() {
        // Losing the SDK's server connection also ends the call through hangUp2, then logs the
        // event.
        callController.hangUp2();
        Logger.logInfo(LOG_TAG, "chat callback onDisconnectServer");
    }

    /**
     * 网络质量
     */
    @Override
    public void onNetworkQuality(String account, int value) {
        Logger.logInfo(LOG_TAG, "chat callback onNetworkQuality_" + account + "_value_" + value);
    }

    /**
     * 通话建立，完成音视频模块的初始化
     */
    @Override
    public void onCallEstablished() {
        // 美图手机上关闭美颜滤镜
        if (android.os.Build.BRAND.toLowerCase().contains("meitu")) {
            // Turns the beauty filter off for the whole call when the lower-cased device brand
            // contains the checked substring; it is never turned back on.
            faceBeautyEnabled = false;
        }

        // Called before the state switch below, so the frame-filter parameter is set as soon as
        // the call is established.
        setVideoFrameFilter(faceBeautyEnabled);
        Log.d(LOG_TAG, "onCallEstablished");
        // 0 means no start time yet; a repeated callback keeps the first start time, so the call
        // duration is not reset.
        if (callController.getCallStartTime() == 0L) {
            callController.setCallStartTime(SystemClock.elapsedRealtime());
        }

        // An audio call switches the presenter to the audio state. Any other type shows the local
        // avatar and switches to video.
        if (this.callType == AVChatType.AUDIO.getValue()) { //如果是音频通话类型
            callController.setCallState(CallState.AUDIO);
        } else {
            //如果是视频通话类型
            callController.showLocalAvatar();
            callController.setCallState(CallState.VIDEO);

        }

        // Marks the call as established, so a later hang-up no longer starts the countdown.
        callEstablished = true;
    }

    /**
     * 设备事件回调
     */
    @Override
    public void onDeviceEvent(int code, String desc) {
        Logger.logInfo(LOG_TAG, "chat callback onDeviceEvent_desc_" + desc + "_code_" + code);
    }

    /**
     * 首帧画面已经显示
     */
    @Override
    public void onFirstVideoFrameRendered(String s) {

    }

    /**
     * 视频尺寸变化通知：宽，高，方向
     */
    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
        Logger.logInfo(LOG_TAG, "chat callback onVideoFrameResolutionChanged_user_" + account + "_width_" + width
                + "_height_" + height + "_rotate_" + rotate);
    }

    /**
     * 视频原始数据回调
     */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame) {
        // Applies the beauty filter only while it exists and is enabled and logs its result; the
        // method returns true in every case.
        if (beautyFilter != null && faceBeautyEnabled) {
            Logger.logError("doFaceBeautyEffect_" + beautyFilter.applyFilter(avChatVideoFrame));
        }
        return true;
    }

    /**
     * 音频原始数据回调
     */
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        Logger.logInfo(LOG_TAG, "chat callback onAudioFrameFilter");
        // Only logs the audio frame and returns true, leaving the frame unchanged.
        return true;
    }

    /**
     * 音频设备更改回调
     */
    @Override
    public void onAudioDeviceChanged(int device) {
        Logger.logInfo(LOG_TAG, "chat callback onAudioOutputDeviceChanged_device_" + device);
    }

    /**
     * 说话者音量回调
     */
    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
        Logger.logInfo(LOG_TAG, "chat callback onReportSpeaker_");
    }

    /**
     * 互动直播连接服务器的状态
     */
    @Override
    public void onStartLiveResult(int code) {
        Logger.logInfo(LOG_TAG, "chat callback onStartLiveResult_code_" + code);
    }

    /**
     * 互动直播连接服务器的状态
     */
    @Override
    public void onStopLiveResult(int code) {
        Logger.logInfo(LOG_TAG, "chat callback onStopLiveResult_code_" + code);
    }

    /**
     * 混音事件回调
     */
    @Override
    public void onAudioMixingEvent(int i) {
        Logger.logInfo(LOG_TAG, "chat callback onAudioMixingEvent_i_" + i);
    }
}
