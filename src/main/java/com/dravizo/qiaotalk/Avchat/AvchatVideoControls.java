/*
 * Runs the video-call screen: it looks up its views from rootView, decides which panels show for
 * each call state, and passes button taps to the CallActionListener or the AVChatPresenter.
 * setCallState is the entry point, and only a video-mode state binds the views, so the public
 * setters that touch views need such a call first. Entering the connected VIDEO state starts a
 * repeating heartbeat request, and three failures in a row with no success between them cancel the
 * timer and hang up through the presenter. The cameraOpen flag is shared by both camera selectors
 * and is read on connect. disableControls turns off the accept, refuse and hang-up buttons and
 * stops the heartbeat.
 */
package com.dravizo.qiaotalk.Avchat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.CameraOpenSelecter;
import com.dravizo.qiaotalk.widget.ChargeDialog;

import listener.CallActionListener;
import app.api.ApiUrls;
import app.core.CallState;
import app.analytics.Logger;
import app.menu.SettingItemsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊天界面控件控制。
 *
 */
public class AvchatVideoControls implements View.OnClickListener {
    // view
    private ImageView speakButton;
    private ImageView cameraButton;
    private ImageView videoButton;
    private ImageView chargeButton;
    private ImageView sendGiftButton;
    private ImageView addFriendButton;

    private CameraOpenSelecter outgoingCameraSelecter;
    private CameraOpenSelecter incomingCameraSelecter;
    private RelativeLayout chargeContainer;
    private RelativeLayout bottomControlLayout;

    private PopupWindow popupWindow;
    // bottom control
    private View bottomControl;
    private View middleControl;

    //wait receive
    private View refuseReceiveLayout;
    private LinearLayout refuseButton;
    private LinearLayout receiveButton;
    private LinearLayout logoutButton;
    private SimpleDraweeView avatarView;
    private TextView nicknameText;
    private TextView notifyText;

    private View recordLayout;
    private View recordTip;
    private View recordWarning;

    // event listener
    private CallActionListener actionListener;

    //context
    private Context context;
    private AVChatPresenter callController;

    // state
    private int savedY = 0;
    private int bottomControlHeight = 0;
    private boolean viewsBound = false;
    private boolean connecting = false;
    private boolean videoPending = false;

    // camera state
    private boolean cameraOpen;

    //数据类
    private View rootView;
    private UserInfo2 contact;
    private UserInfo userInfo;

    // heartbeat
    private Timer heartbeatTimer;
    private int heartbeatFailures;

    /**
     * Reads the logged-in user once, here; every heartbeat sends this object's uid and session, so
     * a later account change is not seen.
     */
    public AvchatVideoControls(Context context, View rootView, UserInfo2 contact, CallActionListener actionListener, AVChatPresenter callController) {
        this.context = context;
        this.rootView = rootView;
        this.actionListener = actionListener;
        this.callController = callController;
        this.contact = contact;
        userInfo = AccountManager.getInstance().getUser();
    }

    /**
     * Moves the bottom layout between 0 and 100dp of translationY over 800 ms with a bounce;
     * down=true slides it out by 100dp and false brings it back. bottomControlLayout is only set
     * by bindViews.
     */
    public void slideBottomControl(boolean down) {
        if (down) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomControlLayout, "translationY", 0f, SettingItemsBuilder.dpToPx(context, 100.0F));
            anim.setDuration(800);
            anim.setInterpolator(new BounceInterpolator());
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(bottomControlLayout, "translationY", SettingItemsBuilder.dpToPx(context, 100.0F), 0f);
            anim.setDuration(800);
            anim.setInterpolator(new BounceInterpolator());
            anim.start();
        }
    }
    /**
     * Runs at most once, because viewsBound is set only at the end; a null rootView returns before
     * the flag is set, so a later call tries again.
     */
    private void bindViews() {
        if (viewsBound || rootView == null) {
            return;
        }

        // 中间控制区
        middleControl = rootView.findViewById(R.id.avchat_video_middle_control);
        avatarView = (SimpleDraweeView) middleControl.findViewById(R.id.avchat_video_head);
        nicknameText = (TextView) middleControl.findViewById(R.id.avchat_video_nickname);
        notifyText = (TextView) middleControl.findViewById(R.id.avchat_video_notify);
        // 拒绝接听
        refuseReceiveLayout = middleControl.findViewById(R.id.avchat_video_refuse_receive);
        refuseButton = (LinearLayout) refuseReceiveLayout.findViewById(R.id.refuse);
        receiveButton = (LinearLayout) refuseReceiveLayout.findViewById(R.id.receive);
        //接听中，点击摄像头图标
        incomingCameraSelecter = (CameraOpenSelecter) refuseReceiveLayout.findViewById(R.id.camera_incoming_state_layout);

        refuseButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);

        // 录制视频
        recordLayout = rootView.findViewById(R.id.avchat_record_layout);
        recordTip = recordLayout.findViewById(R.id.avchat_record_tip);
        recordWarning = recordLayout.findViewById(R.id.avchat_record_warning);
        // 底部控制栏
        bottomControl = rootView.findViewById(R.id.avchat_video_bottom_control);
        logoutButton = (LinearLayout) bottomControl.findViewById(R.id.avchat_video_logout);
        outgoingCameraSelecter = (CameraOpenSelecter) bottomControl.findViewById(R.id.camera_outgoing_open_select);
        bottomControlLayout = (RelativeLayout) bottomControl.findViewById(R.id.boottom_controal_layout);
        sendGiftButton = (ImageView) bottomControl.findViewById(R.id.send_gift);
        chargeContainer = (RelativeLayout) bottomControl.findViewById(R.id.charge_container);
        chargeButton = (ImageView) bottomControl.findViewById(R.id.charge);
        addFriendButton = (ImageView) bottomControl.findViewById(R.id.add_friend);
        speakButton = (ImageView) bottomControl.findViewById(R.id.speak);
        cameraButton = (ImageView) bottomControl.findViewById(R.id.camrer);
        videoButton = (ImageView) bottomControl.findViewById(R.id.video);

         //分角色开启按钮
        final UserInfo user = AccountManager.getInstance().getUser();
        if (user != null) {
            if (user.role == 1) {
                chargeContainer.setVisibility(View.GONE);
                outgoingCameraSelecter.setVisibility(View.GONE);
                incomingCameraSelecter.setVisibility(View.GONE);
            } else {
                chargeContainer.setVisibility(View.VISIBLE);
                outgoingCameraSelecter.setVisibility(View.VISIBLE);
                incomingCameraSelecter.setVisibility(View.VISIBLE);

            }
        }

        logoutButton.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        //通话中
        speakButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        //拨打电话中，点击摄像头
        outgoingCameraSelecter.setSwitchStateListener(new CameraOpenSelecter.SwitchStateListener() {
            @Override
            public void onSwitchClick() {
                cameraOpen = !cameraOpen;
                outgoingCameraSelecter.setData(cameraOpen);
                if (cameraOpen) {
                    callController.stopRinging();
                } else {
                    callController.resetCallView();
                }
            }
        });
        //接听电话中，点击摄像头
        incomingCameraSelecter.setSwitchStateListener(new CameraOpenSelecter.SwitchStateListener() {
            @Override
            public void onSwitchClick() {
                cameraOpen = !cameraOpen;
                incomingCameraSelecter.setData(cameraOpen);
                if (cameraOpen) {
                    callController.stopRinging();
                } else {
                    callController.resetCallView();
                }
            }
        });
        viewsBound = true;
    }

    /**
     * Binds views only for video-mode states, so for other states the switch below must not reach
     * code that uses views.
     */
    public void setCallState(CallState state) {
        if (CallState.isVideoMode(state)) {
            bindViews();
        }

        switch (state) {
            // Dialling out: the contact's details and a wait message show with the bottom bar
            // (which holds hang-up), and the accept/refuse pair stays hidden.
            case OUTGOING_VIDEO_CALLING:
                // connecting
                showContactInfo();
                setNotifyText(R.string.avchat_wait_recieve);

                setRefuseVisible(false);
                connecting = true;
                setMiddleControlVisible(true);
                setBottomControlVisible(true);
                break;
            // Ringing in: accept/refuse shows and the bottom bar is hidden, so hang-up is reached
            // only through refuse.
            case INCOMING_VIDEO_CALLING:
                // connecting
                showContactInfo();
                setNotifyText(R.string.avchat_video_call_request);

                setRefuseVisible(true);
                setMiddleControlVisible(true);
                setBottomControlVisible(false);
                break;
            case VIDEO:
                videoPending = false;
                // connected
                setMiddleControlVisible(false);
                setBottomControlVisible(true);
                showVideoControls();
                //开启心跳
                startHeartbeat();
                // If the user turned the camera on before the call connected, the video-mute
                // toggle fires 500 ms later, through a Handler on the calling thread's looper.
                if (cameraOpen) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.toggleVideoMute();
                        }
                    }, 500);
                }
                break;
            case VIDEO_CONNECTING:
                setNotifyText(R.string.avchat_connecting);
                connecting = true;
                break;
            default:
                break;
        }

        // The whole root shows only in video-mode states and is set to GONE for every other state.
        setRootVisible(CallState.isVideoMode(state));
    }

    //开启心跳
    private void startHeartbeat() {
        // The Timer is created on demand; stopHeartbeat clears it to null, so the next start makes
        // a new one.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }

        // Zero delay, so the first beat runs at once on the Timer's own thread and then repeats
        // every 0x4e20 ms.
        heartbeatTimer.schedule(new HeartbeatTask(), 0, 0x4e20);
    }
    public void stopHeartbeat(){
        if (null!=heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }
    // show views
    private void showContactInfo() {
        // contact comes from the constructor and must be non-null here.
        avatarView.setImageURI(contact.avatar);
        nicknameText.setText(contact.nickname);
    }

    private void setNotifyText(int rid) {
        notifyText.setText(rid);
        notifyText.setVisibility(View.VISIBLE);
    }

    // change visibility
    private void setRootVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setRefuseVisible(boolean visible) {
        refuseReceiveLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setMiddleControlVisible(boolean visible) {
        middleControl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBottomControlVisible(boolean visible) {
        bottomControl.setVisibility(visible ? View.VISIBLE : View.GONE);

        // getHeight returns 0 before layout, so the height is taken on the first call that finds
        // it non-zero and is kept after that.
        if (bottomControlHeight == 0) {
            bottomControlHeight = bottomControl.getHeight();
        }
    }

    /**
     * After connecting, the bottom bar's hang-up button and the dial-time camera selector are
     * hidden, so only the in-call controls stay.
     */
    private void showVideoControls() {
        bottomControlLayout.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.GONE);
        if (outgoingCameraSelecter.getVisibility() == View.VISIBLE) {

            outgoingCameraSelecter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id not listed below, such as a click on the record views, does
        // nothing.
        switch (v.getId()) {
            case R.id.refuse:
                actionListener.rejectCall();
                break;
            case R.id.receive:
                actionListener.acceptCall();
                break;
            case R.id.avchat_video_logout:
                actionListener.hangUp2();
                break;
            case R.id.add_friend:
                actionListener.openUserPage();
                break;
            case R.id.send_gift:
                actionListener.refreshGifts();
                break;
            case R.id.speak:
                actionListener.toggleMute();
                break;
            case R.id.video:
                // A host gets a toast and the camera stays on; other users toggle video mute.
                if (AccountManager.getInstance().isHost()) {
                    Toast.makeText(context, "主播不能关闭摄像头哦", Toast.LENGTH_SHORT).show();
                } else {
                    actionListener.toggleVideoMute();
                }
                break;
            case R.id.camrer:
                actionListener.switchCamera2();
                break;
            case R.id.charge:
                showRechargeDialog();
                break;
        }
    }

    public void setSpeakSelected(boolean isSelect) {
        speakButton.setSelected(isSelect);
    }

    public void setVideoSelected(boolean isSelect) {
        videoButton.setSelected(isSelect);
    }

    private void showRechargeDialog() {
        // The context is cast to Activity, so this class must be built with an Activity context
        // before charge is tapped.
        new ChargeDialog((Activity) context, rootView).showSafely();
    }

    /*
    record
     */
    public void setRecordVisible(boolean visible, boolean isTip) {
        // Showing always makes the tip visible and adds the warning only when isTip is true.
        // Hiding uses INVISIBLE for the layout and tip, so they keep their space, but GONE for the
        // warning.
        if (visible) {
            recordLayout.setVisibility(View.VISIBLE);
            recordTip.setVisibility(View.VISIBLE);

            if (isTip) {
                recordWarning.setVisibility(View.VISIBLE);
            } else {
                recordWarning.setVisibility(View.GONE);
            }
        } else {
            recordLayout.setVisibility(View.INVISIBLE);
            recordTip.setVisibility(View.INVISIBLE);
            recordWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Works only once views are bound; before that neither the buttons nor the heartbeat are
     * touched.
     */
    public void disableControls(int duration) {
        if (viewsBound) {
            receiveButton.setEnabled(false);
            refuseButton.setEnabled(false);
            logoutButton.setEnabled(false);
            //关闭心跳
            stopHeartbeat();

        }
    }

    /**
     * 心跳
     */
    class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            Map<String, String> params = new HashMap<>();
            params.put("id", userInfo.uid);
            params.put("session", userInfo.session);
            params.put("callId", "" + callController.getChatId());

            // OkGo runs the request asynchronously, so a slow reply can overlap the next scheduled
            // beat, and both replies update the same counter.
            OkGo.post(ApiUrls.HEART_BEAT_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                JSONObject object = new JSONObject(s);
                                if (object != null) {
                                    int code = object.getInt("code");
                                    Logger.log("code", "心跳链接" + code);
                                    // A non-zero code counts as a failure and code 0 resets the
                                    // count. For example, codes 1, 1, 0, 1 leave counts of 1, 2,
                                    // 0, 1 and no hang-up, while three non-zero codes in a row
                                    // cancel the timer and hang up.
                                    if (code != 0) {
                                        heartbeatFailures++;
                                        if (heartbeatFailures >= 3) {
                                            if (heartbeatTimer != null) {
                                                heartbeatTimer.cancel();
                                            }
                                            Logger.log("hangUp","心跳建立失败");
                                            callController.hangUp2();
                                        }
                                    } else {
                                        heartbeatFailures = 0;
                                        Logger.log("beatSuccess","beatSuccess");

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Network errors add to the same counter as non-zero codes, so an
                            // error, then code 5, then an error also reach 3 and end the call.
                            heartbeatFailures++;
                            if (heartbeatFailures >= 3) {
                                if (heartbeatTimer != null) {
                                    heartbeatTimer.cancel();
                                }
                                Logger.log("hangUp","心跳建立失败");
                                callController.hangUp2();
                            }
                        }
                    });
        }
    }
}
