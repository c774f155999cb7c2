/*
 * Runs one audio or video call screen on top of the NIM AVChatManager. The constructors read call
 * settings from the default shared preferences into an AVChatOptionalConfig. Outgoing calls go
 * through startCall and incoming ones through handleIncomingCall and answerIncoming, and every
 * teardown path ends in closeSession. Each call step is also reported to the app server with OkGo
 * form posts carrying the user's id and session, and server error codes become toasts through
 * StatusMessages. Call progress lives in callState, accepted and connected, and setCallState
 * pushes it to the Banner and AvchatVideoControls panels, so initViews must run before any method
 * that touches those panels.
 */
package com.dravizo.qiaotalk.Avchat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ChargeUserInfo;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.GiftListResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.ChargeDialog;
import com.dravizo.qiaotalk.widget.GiftDialog;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;

import app.analytics.Events;
import app.api.ApiUrls;
import app.core.CallCodeMessage;
import app.core.CallState;
import app.core.PayRequests;
import listener.CallActionListener;
import app.core.BitmapBlur;
import app.analytics.Logger;
import app.util.QuickMatchUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the panel call-control callbacks and the gift dialog callbacks, so the same
 * instance is passed as listener to GiftDialog, AvchatVideoControls and Banner.
 */
public class AVChatPresenter implements CallActionListener, GiftDialog.GiftListener {

    private final static String TAG = "AVChatUI";

    /**
     * Fallback for the max bitrate preference; applyCallConfig only applies values above zero, so
     * this default leaves the SDK's own bitrate in place.
     */
    private static final int MAX_BITRATE_DEF = 0;

    /**
     * Invoked by closeSession after it has reset the call state, and only while the weakly held
     * context is still reachable.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * context
     */
    private Context context;

    /**
     * view
     */
    private View localView;

    /**
     * Created in initViews; most view methods here dereference it without a check, so they must
     * not run before initViews.
     */
    private Banner callPanel;
    /**
     * Also created in initViews; setCallState, toggleMute and toggleVideoMute use it without a
     * null check, while closeSession checks it.
     */
    private AvchatVideoControls videoPanel;

    /**
     * Built only by initGifts once a gift list is available; it stays null until then, which is
     * why refreshGifts checks it.
     */
    private GiftDialog giftDialog;

    /**
     * call params
     */

    private CallState callState = CallState.INVALID;
    /**
     * Set by handleIncomingCall or by a successful outgoing call; its chat id goes into every
     * server report, and sendAcceptResponse and answerIncoming need it to be non-null.
     */
    private AVChatData chatData;
    private String extraInfo;

    /**
     * Only stored and returned through its getter and setter.
     */
    private long callStartTime = 0;

    /**
     * The peer account: the caller for incoming calls and the callee for outgoing ones.
     */
    private String account;

    /**
     * Static, so the counts are shared by every presenter instance; initGifts resets each listed
     * gift id to zero, and ids from earlier lists stay in the map.
     */
    public static Map<String, Integer> giftCounts = new HashMap<>();

    private ChargeUserInfo chargeInfo;

    /**
     * The other party; its uid is sent as calleeId or callerId in the server reports and is used
     * for gift sends and friend requests.
     */
    private UserInfo2 calleeInfo;

    /**
     * Blurred background image; once it is set, applyBackground does nothing on later calls.
     */
    private Bitmap avatarBitmap;

    /**
     * Set when an outgoing call request succeeds or an incoming call is accepted, and cleared by
     * closeSession.
     */
    public boolean connected = false;

    private boolean videoMuted = false;

    /**
     * Atomic because it is written from SDK callbacks; showCloseReason, toggleMute and hangUp2
     * read it, and closeSession clears it only after showCloseReason has used it.
     */
    public AtomicBoolean accepted = new AtomicBoolean(false);

    /**
     * Main-thread handler; closeSession clears its queue and sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean timedOut = false;

    // Polls free external storage every second until it drops to 10 MB or less
    private Runnable storageCheckTask = new Runnable() {
        @Override
        public void run() {
            // StatFs on the external storage root; block size times available blocks gives the
            // free bytes.
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // API 18 added the long getters, and older levels fall back to the int ones. The
            // threshold 10485760 is 10 × 1024 × 1024 bytes; for example, 4096-byte blocks with
            // 2560 free blocks give exactly 10485760 and trigger the low branch.
            if ((Build.VERSION.SDK_INT >= 18 ? statFs.getBlockSizeLong() : statFs.getBlockSize())
                    * (Build.VERSION.SDK_INT >= 18 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks())
                    <= 10485760L) {
                // The flag is set before onStorageLow runs, and the task is not posted again, so
                // polling stops here.
                timedOut = true;
                onStorageLow();
            } else {
                // Reschedules itself one second later for as long as more than 10 MB remains.
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * init
     */
    private boolean cropEnabled;
    private boolean rotationEnabled;
    private boolean recordAudio;
    private boolean recordVideo;
    /**
     * Parsed from a string preference with default 0 and passed straight to setVideoQuality.
     */
    private int videoQuality;
    private boolean defaultFrontCamera;
    private boolean proximityEnabled;
    /**
     * 0, 1 and 2 select the auto, software and hardware codec in applyCallConfig; any other value
     * leaves the SDK default untouched. The decoder mode below uses the same mapping.
     */
    private int encoderMode;
    private int decoderMode;
    private boolean fpsReported;
    /**
     * Audio processing modes, parsed with a default of 2 when the preference is unset.
     */
    private int aecMode;
    private int agcMode;
    private int nsMode;
    /**
     * Multiplied by 1024 before it is handed to the config, and applied only when positive.
     */
    private int maxBitrate;
    /**
     * Parsed with the guarded digit check in loadSettings, so a malformed value becomes 0.
     */
    private int defaultRotation;
    private int rotationOffset;

    /**
     * Built once per presenter and reused for both the outgoing call and the accept of an incoming
     * call.
     */
    private AVChatOptionalConfig callConfig;

    /**
     * Weak copy of the context, checked by closeSession before it invokes closeListener;
     * everything else uses the strong context field.
     */
    private final WeakReference<Context> contextRef;

    private final CloseListener closeListener;

    /**
     * Returns 0 while no chat data has been stored yet.
     */
    public long getChatId() {
        if (chatData != null) {
            return chatData.getChatId();
        }
        return 0;
    }

    /**
     * GiftDialog callback that plays the gift's effect resource on the panel and refreshes the
     * award display.
     */
    @Override
    public void doeffect(Gift gift) {
        callPanel.showEffect(gift.res);
        callPanel.updateAward();
    }

    @Override
    public void doSend(Gift gift) {
        // Tracked as name and price joined by an underscore; for example, gift A priced 10 becomes
        // "A_10".
        Events.trackSendGift(gift.name + "_" + gift.price);
        PayRequests.sendGift(context, gift, calleeInfo.uid);
        GiftUtils.showGiftToast(true, context, gift);
    }

    @Override
    public void doCharge() {
        showChargeDialog();
    }

    /**
     * Casts context to Activity, so the presenter must be built with an Activity context.
     */
    public void showChargeDialog() {

        ChargeDialog chargeDialog = new ChargeDialog((Activity)context, localView);
        chargeDialog.show();

    }

    /**
     * With a cached list, counts are reset and the dialog is built. Otherwise the list is fetched;
     * on code 0 with a non-empty list it is stored and this method runs again.
     */
    public void initGifts() {

        // Reads the app-wide cached gift list held by AppState.
        List<Gift> gifts = AppState.getGiftList();
        if (gifts != null && !gifts.isEmpty()) {
            for (int i = 0; i < gifts.size(); i++) {
                Gift gift = gifts.get(i);
                giftCounts.put(gift.giftId, 0);
            }
            // Builds a new dialog on every cached pass, replacing any earlier one, with this
            // presenter as its listener.
            giftDialog = new GiftDialog(context, giftCounts, this);

        } else {
            // Asynchronous; giftDialog stays null until the response arrives and initGifts runs
            // again.
            fetchGiftList();
        }
    }

    /**
     * Posts id and session to the gift endpoint; without a logged-in user nothing is sent and the
     * dialog is never built.
     */
    public void fetchGiftList() {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);

            OkGo.<String>post(ApiUrls.GIFTS_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        public void onSuccess(String s, Call call, Response response) {
                            GiftListResponse giftResponse = new GiftListResponse(s);
                            if (giftResponse == null) return;

                            // Code 0 with a null or empty list stores nothing and stops, so
                            // initGifts is not re-entered.
                            if (giftResponse.code == 0) {
                                List<Gift> gifts = giftResponse.gifts;
                                if (gifts != null && !gifts.isEmpty()) {
                                    AppState.setGiftList(gifts);
                                    // On re-entry initGifts finds the stored list and takes the
                                    // cached branch, so this recursion goes only one level deep.
                                    initGifts();
                                }
                            } else {
                                // Any non-zero server code becomes a short toast with the message
                                // StatusMessages maps to that code.
                                Toast.makeText(context,
                                        StatusMessages.getErrorMessage(giftResponse.code),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Returns null before initViews has run.
     */
    public Banner getCallPanel() {
        return callPanel;
    }

    /**
     * Builds only the SDK config; chargeInfo and calleeInfo stay null here, and startCall, the
     * server reports and gift sending dereference them, so those paths need the four-argument
     * constructor.
     */
    public AVChatPresenter(Context context, View localView, CloseListener closeListener) {

        contextRef = new WeakReference<Context>(context);
        this.context = context;
        this.localView = localView;
        this.closeListener = closeListener;

        // Must exist before applyCallConfig chains settings onto it.
        callConfig = new AVChatOptionalConfig();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // loadSettings resolves its keys through context, so context must be assigned first, and
        // applyCallConfig reads the fields that loadSettings fills.
        loadSettings(pref);
        applyCallConfig();
    }

    public AVChatPresenter(Context context, View localView, CloseListener closeListener, ChargeUserInfo chargeInfo) {

        contextRef = new WeakReference<Context>(context);
        this.context = context;
        this.localView = localView;
        this.closeListener = closeListener;

        callConfig = new AVChatOptionalConfig();

        this.chargeInfo = chargeInfo;

        // Uses the nested userInfo when it is present and otherwise chargeInfo itself, which
        // compiles because ChargeUserInfo is assignable to UserInfo2.
        this.calleeInfo = chargeInfo.userInfo != null ? chargeInfo.userInfo : chargeInfo;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        loadSettings(pref);
        applyCallConfig();

        // Starts gift loading only after the config is ready; with no cached list this sends a
        // network request.
        initGifts();
    }

    /**
     * Keys come from string resources. List-style values are stored as strings and parsed with
     * Integer.parseInt, so a non-numeric stored value throws NumberFormatException.
     */
    private void loadSettings(SharedPreferences pref) {
        cropEnabled = pref.getBoolean((context.getString(R.string.nrtc_setting_vie_crop_key)), true);

        rotationEnabled = pref.getBoolean(context.getString(R.string.nrtc_setting_vie_rotation_key), true);

        videoQuality = Integer.parseInt(pref.getString((context.getString(R.string.nrtc_setting_vie_quality_key)), "0"));

        recordAudio = pref.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_audio_key), false);
        recordVideo = pref.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_video_key), false);

        defaultFrontCamera = pref.getBoolean(context.getString(R.string.nrtc_setting_vie_default_front_camera_key), true);

        proximityEnabled = pref.getBoolean(context.getString(R.string.nrtc_setting_voe_call_proximity_key), true);

        encoderMode = Integer.parseInt(pref.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "0"));
        decoderMode = Integer.parseInt(pref.getString(context.getString(R.string.nrtc_setting_vie_hw_decoder_key), "0"));

        fpsReported = pref.getBoolean(context.getString(R.string.nrtc_setting_vie_fps_reported_key), true);

        aecMode = Integer.parseInt(pref.getString(context.getString(R.string.nrtc_setting_voe_audio_aec_key), "2"));
        agcMode = Integer.parseInt(pref.getString(context.getString(R.string.nrtc_setting_voe_audio_agc_key), "2"));
        nsMode = Integer.parseInt(pref.getString(context.getString(R.string.nrtc_setting_voe_audio_ns_key), "2"));


        // Free-text numbers are guarded. TextUtils.isDigitsOnly returns true for an empty string,
        // so the isEmpty check is also needed; "800" parses to 800, while "", "abc" or "-5" fall
        // back to the default.
        String temp = pref.getString(context.getString(R.string.nrtc_setting_vie_max_bitrate_key), "" + MAX_BITRATE_DEF);
        maxBitrate = Integer.parseInt(TextUtils.isDigitsOnly(temp) && !TextUtils.isEmpty(temp) ? temp : "" +
                MAX_BITRATE_DEF);

        temp = pref.getString(context.getString(R.string.nrtc_setting_other_device_default_rotation_key), "0");
        defaultRotation = Integer.parseInt(TextUtils.isDigitsOnly(temp) && !TextUtils.isEmpty(temp) ? temp : "0");

        temp = pref.getString(context.getString(R.string.nrtc_setting_other_device_rotation_fixed_offset_key), "0");
        rotationOffset = Integer.parseInt(TextUtils.isDigitsOnly(temp) && !TextUtils.isEmpty(temp) ? temp : "0");
    }

    /**
     * Copies every loaded field except the audio processing modes onto callConfig through the
     * builder chain, then applies the conditional bitrate and codec choices.
     */
    private void applyCallConfig() {
        callConfig.enableCallProximity(proximityEnabled)
                .enableVideoCrop(cropEnabled)
                .enableVideoRotate(rotationEnabled)
                .enableServerRecordAudio(recordAudio)
                .enableServerRecordVideo(recordVideo)
                .setDefaultFrontCamera(defaultFrontCamera)
                .setVideoQuality(videoQuality)
                .enableVideoFpsReported(fpsReported)
                .setDefaultDeviceRotation(defaultRotation)
                .setDeviceRotationFixedOffset(rotationOffset);


        // Only a positive value sets a cap, and it is scaled by 1024; for example, 512 becomes
        // 524288.
        if (maxBitrate > 0x0) {
            callConfig.setVideoMaxBitrate(maxBitrate * 1024);
        }

        // Maps 0, 1 and 2 to the auto, software and hardware encoder names; any other stored value
        // sets nothing.
        switch (encoderMode) {
            case 0:
                callConfig.setVideoEncoderMode("media_codec_auto");
                break;
            case 1:
                callConfig.setVideoEncoderMode("media_codec_software");
                break;
            case 2:
                callConfig.setVideoEncoderMode("media_codec_hardware");
                break;
            default:
                break;
        }

        switch (decoderMode) {
            case 0:
                callConfig.setVideoDecoderMode("media_codec_auto");
                break;
            case 1:
                callConfig.setVideoDecoderMode("media_codec_software");
                break;
            case 2:
                callConfig.setVideoDecoderMode("media_codec_hardware");
                break;
            default:
                break;
        }

        // Applied on every presenter, so both outgoing and accepted calls use this role.
        callConfig.enableAudienceRole(true); // 观众
    }

    /**
     * Marks the global AVChatState as in a call, then wraps the two layouts found in the Activity;
     * it always returns true.
     */
    public boolean initViews() {
        AVChatState.getInstance().setInCall(true);

        // The presenter is passed twice, filling both listener parameters of the controls.
        videoPanel = new AvchatVideoControls(context, ((Activity) context).findViewById(R.id.avchat_video_layout), calleeInfo, this, this);

        View panel = ((Activity) context).findViewById(R.id.avchat_surface_layout);
        callPanel = new Banner(context, this, panel);

        return true;
    }

/**
 * *****************************音视频通话流程***********************************
 */

    /**
     * ****************************** incoming call ***************************
     */

    // 来电
    public void handleIncomingCall(AVChatData data) {
        // 标记
        chatData = data;
        // The caller's account, later returned by getAccount.
        account = data.getAccount();

        // 接听界面提示
        RingPlayer.getInstance().play(RingPlayer.RingType.RING);
        // Audio calls only change state, while video calls also bind the large video area to the
        // local account from AppState.
        if (data.getChatType() == AVChatType.AUDIO) {
            setCallState(CallState.INCOMING_AUDIO_CALLING);
        } else {
            setCallState(CallState.INCOMING_VIDEO_CALLING);
            showTitle(AppState.getAccount());
        }
    }

    // 显示or隐藏自己的视频图像
    public void setLocalVideoVisible(boolean isVisable) {
        // Delegates to the video controls, which slide their bottom control in or out.
        videoPanel.slideBottomControl(isVisable);
    }

    // 拨打音视频电话
    public void startCall(String callee, AVChatType callType, final boolean countMatch) {

        RingPlayer.getInstance().play(RingPlayer.RingType.CONNECTING);

        account = callee;

        // The state is set before the SDK call, so the panels show the outgoing screen while the
        // request is pending.
        if (callType == AVChatType.AUDIO) {
            setCallState(CallState.OUTGOING_AUDIO_CALLING);
        } else {
            setCallState(CallState.OUTGOING_VIDEO_CALLING);
        }

        // config
        AVChatNotifyOption notifyOption = new AVChatNotifyOption();

        UserInfo user = AccountManager.getInstance().getUser();

        // Sound file and text for the push notification sent with the call request; the text
        // begins with the caller's nickname.
        notifyOption.pushSound = "video_chat_tip_receiver.aac";
        notifyOption.apnsContent = user.nickname +"正在请求视频聊天";
        notifyOption.apnsWithPrefix = false;

        // The extension message is the fastjson form of a ChargeUserInfo that holds the charge
        // type and the current user, attached to the notification options.
        if (user != null) {
            UserInfo2 userInfo = new UserInfo2(user);
            ChargeUserInfo chargeRequestInfo =
                    new ChargeUserInfo(chargeInfo.chargeType, userInfo);
            String jsonstr = JSON.toJSONString(chargeRequestInfo);
            LogUtil.i("jsonstr", jsonstr);
            // An empty JSON string leaves extendMessage unset.
            if (!TextUtils.isEmpty(jsonstr)) {
                notifyOption.extendMessage = jsonstr;
            }
        }

        AVChatManager.getInstance().call(callee, callType, callConfig, notifyOption, new AVChatCallback<AVChatData>() {

            // On success the chat data is stored first, because notifyCallAccepted and the later
            // reports read its chat id.
            @Override
            public void onSuccess(AVChatData data) {
                chatData = data;
                DialogMaker.dismissProgressDialog();

                notifyCallAccepted(data, countMatch);
                showTitle(AppState.getAccount());

                connected = true;

                setCallState(CallState.OUTGOING_VIDEO_CALLING);
            }

            @Override
            public void onFailed(int code) {
                LogUtil.d(TAG, "avChat call failed code->" + code);
                RingPlayer.getInstance().stop();
                // Code 403 gets the permission toast and every other code the generic failure
                // toast. closeSession then receives -1, for which showCloseReason has no message,
                // so only the cleanup and the close listener run.
                if (code == 403) {
                    Toast.makeText(context, R.string.avchat_no_permission, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.avchat_call_failed, Toast.LENGTH_SHORT).show();
                }
                closeSession(-1);
            }

            // An exception only logs and stops the ring; closeSession is not called on this path.
            @Override
            public void onException(Throwable e) {
                LogUtil.d(TAG, "avChat call onException->" + e);
                RingPlayer.getInstance().stop();
            }
        });
    }

    // 填充通话界面数据
    public void showTitle(String account) {
        // Binds the large video area to the given account.
        callPanel.bindLargeVideo(account);
    }

    /**
     * ***************************** notify call connected ***************************
     */
    public void notifyCallAccepted(final AVChatData chatData, final boolean countMatch) {

        UserInfo user = AccountManager.getInstance().getUser();

        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("callId", chatData.getChatId() + "");
        params.put("calleeId", calleeInfo.uid);
        params.put("charging_type", this.chargeInfo.chargeType + "");

        OkGo.<String>post(ApiUrls.OUTGOING_CALL_URL)
                .params(params)
                .execute(new StringCallback() {
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            int code = new JSONObject(s).getInt("code");
                            if (code == 0) {
                                if (countMatch) {
                                    QuickMatchUtil.incrementQuickMatchCount(context);
                                }
                            } else {
                                Toast.makeText(context,
                                        StatusMessages.getErrorMessage(code),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * ****************************** chatting call state changed ***************************
     */
    public void setCallState(CallState state) {
        // Stores the state and forwards it to both panels, which must already exist.
        this.callState = state;
        callPanel.onCallStateChanged(state);
        videoPanel.setCallState(state);
    }

    /**
     * Only codes 2, 19 and 20 hang up through the SDK, and reportCallEnd runs whether the hang-up
     * succeeds, fails or throws. Every code then closes the session and stops the ring right away,
     * without waiting for the hang-up callback. For example, hangUp2 after acceptance passes 2,
     * and the finish toast still shows because accepted is cleared only later inside closeSession.
     */
    private void hangUpCall(int currentState) {
        if (currentState == 2 ||
                currentState == 19 ||
                currentState == 20) {
            AVChatManager.getInstance().hangUp(new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    reportCallEnd();
                }

                @Override
                public void onFailed(int code) {
                    LogUtil.d(TAG, "hangup onFailed->" + code);
                    reportCallEnd();
                }

                @Override
                public void onException(Throwable exception) {
                    LogUtil.d(TAG, "hangup onException->" + exception);
                    reportCallEnd();
                }
            });
        }
        closeSession(currentState);

        RingPlayer.getInstance().stop();
    }

    /**
     * Posts the call-end report with reason 1; when there is no chat data, callId is sent as an
     * empty string and a placeholder is logged instead.
     */
    public void reportCallEnd() {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);
            params.put("callId", chatData != null ? chatData.getChatId() + "" : "");
            params.put("reason", 1 + "");
            Logger.log("chatId", chatData != null ? chatData.getChatId() + "" : "为空");

            OkGo.<String>post(ApiUrls.CALL_DISCONNECTED_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                int code = new JSONObject(s).getInt("code");
                                if (code == 0) {
                                    //NOP
                                } else {
                                    // A non-zero code shows the mapped error toast, and a body
                                    // without a numeric code field is only printed.
                                    Toast.makeText(context,
                                            StatusMessages.getErrorMessage(code),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Tears down the call in a fixed order. Controls are disabled with the exit code, pending
     * handler work is dropped, and the close reason is shown while accepted still holds its value
     * before the flags are reset. The listener runs next, and the call duration is recorded last.
     */
    public void closeSession(int exitCode) {
        Log.i(TAG, "close session -> " + CallCodeMessage.describe(exitCode));
        // 销毁通话界面
        if (videoPanel != null) {
            videoPanel.disableControls(exitCode);
        }

        if (handler != null) {
            // Removes every pending post, including the storage check; the handler is then set to
            // null, so a second call skips this block.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        showCloseReason(exitCode);
        accepted.set(false);
        connected = false;
        videoMuted = false;

        // closeListener runs only while the weakly held context is still alive.
        Context context = contextRef.get();

        if (context != null) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        if (callPanel != null) {
            // The duration is read after the timer stops, and a zero duration is not tracked.
            callPanel.stopTimer();
            int duration = callPanel.getDurationSeconds();
            if (duration > 0) {
                Events.trackCallDuration(duration);
            }
        }
    }

    /**
     * Maps an exit code to a string resource, where 0 means no toast. Codes 0 and 2 show the
     * finish message only after acceptance. For example, the 5 from rejectIncomingCall, the 19 and
     * 20 from the hang-up paths and the -1 from startCall all fall to the default and show
     * nothing.
     */
    public void showCloseReason(int exitCode) {
        int resId = 0;

        switch (exitCode) {
            case 0:
            case 2:
                // show toast
                if (accepted.get()) {
                    resId = R.string.avchat_call_finish;
                }
                break;

            case 4:
            case 8:
            case 10:
                resId = R.string.avchat_net_error_then_quit;
                break;

            case 6:
                resId = R.string.avchat_peer_busy;
                break;

            case 12:
                resId = R.string.avchat_local_protocol_low_version;
                break;

            case 13:
                resId = R.string.avchat_peer_protocol_low_version;
                break;

            case 14:
                resId = R.string.avchat_invalid_channel_id;
                break;

            case 21:
                resId = R.string.avchat_local_call_busy;
                break;

            default:
                break;
        }

        if (resId != 0) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tracks a declined call, hangs up, and sends accept=false from every hang-up outcome.
     * closeSession(5) runs immediately, before the hang-up completes, and shows no toast.
     */
    private void rejectIncomingCall() {

        Events.trackIncomingCallReceived(false);

        AVChatManager.getInstance().hangUp(new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void s) {
                sendAcceptResponse(false);
            }

            @Override
            public void onFailed(int code) {
                LogUtil.d(TAG, "reject sucess->" + code);
                sendAcceptResponse(false);
            }

            @Override
            public void onException(Throwable s) {
                LogUtil.d(TAG, "reject sucess");
                sendAcceptResponse(false);
            }
        });
        closeSession(5);

        RingPlayer.getInstance().stop();
    }

    /**
     * Moves the panels to the connecting state before the SDK accept, so the UI changes while the
     * accept is still pending.
     */
    private void acceptIncomingCall() {


        Events.trackIncomingCallReceived(true);
        // 切换到接通状态
        if (callState == CallState.INCOMING_AUDIO_CALLING) {
            setCallState(CallState.AUDIO_CONNECTING);
        } else {
            setCallState(CallState.VIDEO_CONNECTING);
        }
        // go on
        AVChatManager.getInstance().accept(callConfig, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                LogUtil.i("AVChatUI", "accept success");
                // The flags are set only on success; until then toggleMute does nothing and
                // hangUp2 hangs up with code 20.
                accepted.set(true);
                connected = true;
            }

            @Override
            public void onFailed(int code) {
                // Code -1 gets one fixed Chinese toast and every other code another. The end is
                // then reported and the session closes with 20, which has no close-reason message.
                if (code == -1) {
                    Toast.makeText(context, "本地音视频启动失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "建立连接失败", Toast.LENGTH_SHORT).show();
                }
                LogUtil.e(TAG, "accept onFailed->" + code);
                reportCallEnd();
                closeSession(20);
            }

            @Override
            public void onException(Throwable e) {
                // An exception reports the end of the call but does not close the session.
                LogUtil.d(TAG, "accept exception->" + e);
                reportCallEnd();
            }
        });
        // The ring stops as soon as the accept is issued, without waiting for its result.
        RingPlayer.getInstance().stop();
    }

    /**
     * Sends the same request as answerIncoming but does nothing further on a successful reply;
     * rejectIncomingCall uses it after hanging up. The peer's uid goes in the callerId field, and
     * chatData must already be set.
     */
    public void sendAcceptResponse(final boolean accept) {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);
            params.put("callId", chatData.getChatId() + "");
            params.put("callerId", calleeInfo.uid);
            params.put("accept", accept + "");
            params.put("charging_type", this.chargeInfo.chargeType + "");

            OkGo.<String>post(ApiUrls.RESPONSE_INCOMING_CALL_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                int code = new JSONObject(s).getInt("code");
                                if (code == 0) {
                                    if (accept) {
                                    }

                                } else {
                                    Toast.makeText(context,
                                            StatusMessages.getErrorMessage(code),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * ************************ 通话界面控制 *****************************
     */
    @Override
    public void hangUp2() {
        // Updates the panel before the hang-up, then uses code 2 once the call has been accepted
        // and 20 before that; both codes make hangUpCall hang up through the SDK and report the
        // end.
        stopRinging();
        callPanel.showSmallCover();
        if (accepted.get()) {
            hangUpCall(2);
        } else { // 主动拒绝接听
            hangUpCall(20);
        }
    }

    @Override
    public void rejectCall() {
        // Acts only while a video call is incoming or connecting; every other state, including an
        // incoming audio call, is ignored.
        switch (callState) {

            case INCOMING_VIDEO_CALLING:
            case VIDEO_CONNECTING:
                rejectIncomingCall();
                break;

            default:
                break;
        }
    }

    @Override
    public void acceptCall() {
        // Only an incoming video call can be answered here; the server is asked first and the SDK
        // accept follows in answerIncoming.
        switch (callState) {
            case INCOMING_VIDEO_CALLING:

                answerIncoming(true);
                break;
            default:
                break;
        }
    }

    /**
     * The SDK accept happens only after the server replies with code 0 while flag is true. A
     * server error code, an unparsable body, a network error or flag false all hang up with code
     * 2. Because accepted is still false at that point, no finish toast appears.
     */
    public void answerIncoming(final boolean flag) {

        UserInfo user = AccountManager.getInstance().getUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("id", user.uid);
            params.put("session", user.session);
            params.put("callId", chatData.getChatId() + "");
            params.put("callerId", calleeInfo.uid);
            params.put("accept", flag + "");
            params.put("charging_type", this.chargeInfo.chargeType + "");

            OkGo.<String>post(ApiUrls.RESPONSE_INCOMING_CALL_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                int code = new JSONObject(s).getInt("code");
                                if (code == 0) {
                                    if (flag) {
                                        acceptIncomingCall();
                                        // Runs after acceptIncomingCall has issued the SDK accept
                                        // and set the connecting state itself.
                                        setCallState(CallState.VIDEO_CONNECTING);

                                    } else {
                                        hangUpCall(2);

                                    }

                                } else {
                                    Toast.makeText(context,
                                            StatusMessages.getErrorMessage(code),
                                            Toast.LENGTH_SHORT).show();

                                    hangUpCall(2);
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                                hangUpCall(2);
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The super call keeps OkGo's default error handling, and the call is
                            // then dropped.
                            super.onError(call, response, e);
                            hangUpCall(2);
                        }
                    });
        }
    }

    @Override
    public void toggleMute() {
        // Does nothing until a successful accept has set accepted.
        if (!accepted.get()) {
            return;
        }

        // Reads the mute state from the SDK rather than a field, so it stays consistent with
        // saveMuteState and restoreMuteState.
        if (!AVChatManager.getInstance().isLocalAudioMuted()) {
            AVChatManager.getInstance().muteLocalAudio(true); // 禁音
            videoPanel.setSpeakSelected(true);
        } else {
            AVChatManager.getInstance().muteLocalAudio(false); // 取消禁音
            videoPanel.setSpeakSelected(false);
        }
    }

    @Override
    public void toggleSpeaker() {
        // Flips the SDK's current speaker setting.
        AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
    }

    @Override
    public void onIdle() {
    }

    private void onStorageLow() {
    }

    public void onReady() {
    }

    // 切换摄像头
    @Override
    public void switchCamera2() {
        // Switches the SDK camera without changing any state in this class.
        AVChatManager.getInstance().switchCamera();
    }

    /**
     * ************************ 视频通话控制 *****************************
     */
    @Override
    public void toggleVideoMute() {
        // 主动关闭摄像头
        if (!videoMuted) {
            AVChatManager.getInstance().muteLocalVideo(true);
            videoMuted = true;
            callPanel.showLocalCameraClosed();
            videoPanel.setVideoSelected(true);
        } else {
            AVChatManager.getInstance().muteLocalVideo(false);
            videoMuted = false;
            callPanel.hideLocalCameraClosed();
            videoPanel.setVideoSelected(false);
        }
    }

    @Override
    public void openUserPage() {
        // Sends a friend request for the peer's uid.
        PayRequests.sendFriendRequest(context, calleeInfo.uid);
    }

    @Override
    public void refreshGifts() {

        // The dialog exists only after gifts have loaded, so this does nothing before then.
        if (giftDialog != null) {
            giftDialog.showWithBalance();
        }
    }

    // bind
    public void showCalleeName(String account) {
        // The large area shows the given account, and the small area shows the local account only
        // when AppState has one.
        callPanel.bindLargeVideo(account);

        if (!TextUtils.isEmpty(AppState.getAccount())) {
            callPanel.bindSmallVideo(AppState.getAccount());
        }
    }

    public void showHint(String account) {
        callPanel.bindLargeVideo(account);
    }

    public void showLocalAvatar() {
        if (!TextUtils.isEmpty(AppState.getAccount())) {
            callPanel.bindSmallVideo(AppState.getAccount());
        }
    }

    public void showCallStart() {
        // Shows the peer-camera-closed overlay on the panel.
        callPanel.showPeerCameraClosed();
    }

    public void hideCallControls() {

        callPanel.hidePeerCameraClosed();
    }

    /**
     * Record which streams saveMuteState muted itself, so that restoreMuteState unmutes only those
     * and keeps any mute the user set.
     */
    private boolean videoMutedByUser = false;
    private boolean audioMutedByUser = false;

    /**
     * Unmutes only the streams that saveMuteState flagged and clears each flag, so calling it
     * twice has no further effect.
     */
    public void restoreMuteState() {
        // 回到前台，恢复所有状态
        if (videoMutedByUser) {
            AVChatManager.getInstance().muteLocalVideo(false);
            videoMutedByUser = false;
        }
        if (audioMutedByUser) {
            AVChatManager.getInstance().muteLocalAudio(false);
            audioMutedByUser = false;
        }


    }

    /**
     * Mutes only the streams that are currently live. For example, if the user had already muted
     * audio, only video is muted and flagged here, and later only video is restored.
     */
    public void saveMuteState() {
        // 自动最小化到后台，保存所有状态
        if (!AVChatManager.getInstance().isLocalVideoMuted()) {
            AVChatManager.getInstance().muteLocalVideo(true);
            videoMutedByUser = true;
        }
        if (!AVChatManager.getInstance().isLocalAudioMuted()) {
            AVChatManager.getInstance().muteLocalAudio(true);
            audioMutedByUser = true;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public CallState getCallState() {
        return callState;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAccount() {
        // Returns the stored peer account, which is null until a call sets it.
        return account != null ? account : null;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    // background

    public void loadAvatar(String avatar) {

        // Skips empty URLs and the literal text "null".
        if (TextUtils.isEmpty(avatar) || "null".equals(avatar)) {
            return;
        }
        // Asynchronous GET decoded to a Bitmap; only a successful download reaches
        // applyBackground.
        OkGo.<Bitmap>get(avatar)
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {

                        applyBackground(bitmap);

                    }
                });
    }

    public void applyBackground(final Bitmap bitmap) {

        // The check runs before the worker thread sets avatarBitmap, so a second call made before
        // the first thread finishes passes it as well.
        if (avatarBitmap == null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Scaling and blurring run on a new thread, off the main thread, with 8 and 8
                    // passed to BitmapBlur.
                    avatarBitmap = BitmapBlur.scaleAndBlur(bitmap, 8, 8);

                    // The drawable is built on the worker thread, but setting the background
                    // touches a view, so that step is posted through runOnUiThread.
                    BitmapDrawable drawable = new BitmapDrawable(
                            context.getResources(),
                            avatarBitmap);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callPanel.getNotificationView().setBackground(drawable);
                        }
                    });
                }
            });

            thread.start();
        }
    }

    public void stopRinging() {
        // Only changes the panel through showNotification; the RingPlayer is stopped in the call
        // paths instead.
        callPanel.showNotification();
    }

    public void silenceCall() {
        // Has the same effect as stopRinging.
        stopRinging();
    }

    public void resetCallView() {
        // Hides the notification view that stopRinging showed.
        callPanel.hideNotification();
    }


}
