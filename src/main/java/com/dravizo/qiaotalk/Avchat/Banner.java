/*
 * Drives the video-call screen: it binds views, places the local and remote video into a large
 * window and a draggable small window, swaps them on a tap, shows camera-off tips or a cover, runs
 * a call timer, shows the fee and gift rewards, and plays one-shot gift effects. initViews must
 * run before any method that touches views; onCallStateChanged, bindLargeVideo and bindSmallVideo
 * call it first. A Timer thread advances durationSeconds and posts to uiHandler on the main
 * looper, and updateFee posts through the same handler. The flags smallMode, peerCameraOff and
 * localCameraOff decide where each camera-off indicator appears.
 */
package com.dravizo.qiaotalk.Avchat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.dravizo.qiaotalk.mvp.bean.SystemConfig;
import com.dravizo.qiaotalk.widget.MyDialog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoRender;

import app.core.CallState;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.ImageInfo;
import app.core.BitmapBlur;
import app.menu.SettingItemsBuilder;
import app.util.FormatUtils;
import app.analytics.Logger;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通话界面主UI
 */
public class Banner {
    /**
     * Cast to Activity in initViews, blurBackground and for runOnUiThread, so it must be an
     * Activity.
     */
    private Context context;
    /**
     * Supplies giftCounts, the call state, hangUp2 and the local-video visibility toggle.
     */
    private AVChatPresenter callController;
    /**
     * Only checked for null in initViews and shown or hidden by setPreviewVisible; views are
     * looked up through the Activity instead.
     */
    private View rootView; // 界面根视图

    // 控件
    private FrameLayout smallPreviewFrame;
    private LinearLayout smallPreviewLayout;
    private LinearLayout largePreviewLayout;
    private ImageView smallCoverImage;
    private TextView notificationText;
    private SimpleDraweeView effectView;
    private LinearLayout timeContainer;
    private TextView timeText;
    private TextView awardText;
    private TextView feeText;
    private TextView warningText;
    private ImageView logoutButton;
    private MyDialog hangupDialog;
    /**
     * Makes initViews run only once; set only after every lookup and listener succeeded.
     */
    private boolean viewsBound = false;

    /**
     * Both renders are created in the constructor and reused; switchRenders changes which account
     * draws into which.
     */
    private AVChatVideoRender smallRender; // 小窗口渲染
    private AVChatVideoRender largeRender;
    /**
     * Both accounts must be non-null before a tap can swap the windows.
     */
    private String smallAccount;
    private String largeAccount;
    /**
     * While true, a peer camera-off shows as text and a local camera-off as the small-window
     * cover; while false the two are reversed.
     */
    private boolean smallMode = true; // 小窗口、全屏切换
    /**
     * Remembered so swapPreviews can reapply the indicator after the windows trade places.
     */
    private boolean peerCameraOff = false; // 对方摄像头是否关闭
    private boolean localCameraOff = false; // 本地摄像头是否关闭
    /**
     * Cached result; once set, blurBackground does nothing.
     */
    private Bitmap blurredBitmap;

    /**
     * True while the time panel is at its resting position; flipped by clicks on the large
     * preview.
     */
    private boolean panelExpanded = true; //面板是否展开
    /**
     * Percentage kept by role-1 users, replaced by the secretary config when one is present.
     */
    private int shareRatio = 70; //分成比例
    /**
     * Codes for showCameraTip; any other value leaves the notification untouched.
     */
    private static final int TIP_PEER_CAMERA_OFF = 0;
    private static final int TIP_LOCAL_CAMERA_OFF = 1;
    private static final int TIP_AUDIO_TO_VIDEO_WAIT = 2;
    /**
     * Pixels the finger must travel before the small window follows it; a tap is judged separately
     * at 5 pixels or less.
     */
    private static final int DRAG_THRESHOLD = 10;

    // 动效情况监听
    com.facebook.drawee.controller.ControllerListener effectListener = new com.facebook.drawee.controller.BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object o, Animatable animatable) {
            handleFinalImage(id, (ImageInfo) o, animatable);
        }

        // Forces the animation to play one loop, starts it, and after that loop's duration undoes
        // showEffect: stops it, hides the effect view, re-enables clicks on the large preview and,
        // if the panel was expanded, slides it back down.
        public void handleFinalImage(String id, ImageInfo info, final Animatable animatable) {
            super.onFinalImageSet(id, info, animatable);
            if (animatable != null) {
                int duration = 0;
                try {
                    // 只播放一次
                    AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                    // Wrapping the backend with a loop count of 1 makes the drawable stop after
                    // one pass instead of repeating.
                    drawable.setAnimationBackend(new AnimationBackendDelegate<AnimationBackend>(drawable.getAnimationBackend()) {
                        @Override public int getLoopCount() { return 1; } });
                } catch (Exception e) {
                    // If the cast fails, duration below stays 0 and no delayed cleanup is posted,
                    // so clicks are re-enabled here instead.
                    largePreviewLayout.setEnabled(true);
                }
                animatable.start();
                if (animatable instanceof AnimatedDrawable2) {
                    // For example, a loop of 2400 ms posts the cleanup 2.4 seconds after start.
                    duration = (int) ((AnimatedDrawable2) animatable).getLoopDurationMs();
                }
                // With a duration of 0 no cleanup is scheduled and the effect view stays visible.
                if (duration > 0) {
                    // 设置动画播放停止
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the thread that delivered the Fresco callback, through a
                            // Handler created there.
                            if (animatable.isRunning()) {
                                animatable.stop();
                            }
                            effectView.setVisibility(View.GONE);
                            largePreviewLayout.setEnabled(true);
                            // Mirrors showEffect, which collapsed the panel only when it was
                            // expanded.
                            if (panelExpanded) {
                                animateTimeContainer(false);
                                callController.setLocalVideoVisible(false);
                            }
                        }
                    }, duration);
                }
            }
        }
    };

    /////////////////////////////////////// 通话计时 ////////////////////////////////////

    // 计时器
    private int durationSeconds = -1;
    /**
     * Scheduled with zero delay, so the first tick moves durationSeconds from -1 to 0 immediately.
     */
    private Timer timer;
    /**
     * Bound to the main looper; what 0 refreshes the duration and what 1 the fee. Nulled by
     * stopTimer and never recreated.
     */
    private Handler uiHandler;

    /**
     * Runs on the Timer thread; it only changes the counter, and the text is updated through
     * uiHandler.
     */
    class CallTimerTask extends TimerTask {

        @Override
        public void run() {
            // After N ticks the value is N-1, so the display starts at zero seconds.
            durationSeconds += 1;

            // Null after stopTimer, in which case the tick only advances the counter.
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(0); // 刷新通话时长
            }
        }
    }

    ////////////////////////////    构造函数    ////////////////////////////////

    public Banner(Context context, AVChatPresenter callController, View rootView) {
        // Stores references and builds the handler and renders; view lookups wait for initViews.
        this.context = context;
        this.callController = callController;
        this.rootView = rootView;
        // Posting from the Timer thread to this handler moves the view updates onto the UI thread.
        uiHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // 通话时长
                        // Expects initViews to have bound timeText; startTimer runs from the VIDEO
                        // state after initViews.
                        timeText.setText("" + FormatUtils.formatDuration(durationSeconds));
                        break;
                    case 1: // 通话费用
                        int chargePerMin = msg.arg1;
                        // arg1 is in cents, so 250 becomes 2.5f before formatting.
                        feeText.setText(FormatUtils.formatCurrency(chargePerMin * 1.0f / 100));
                        break;
                    default:
                        break;
                }
            }
        };

        // Created once so the bind methods and switchRenders all reuse the same surfaces.
        smallRender = new AVChatVideoRender(context);
        largeRender = new AVChatVideoRender(context);
    }

    ////////////////////////////////   UI初始化  ////////////////////////////////

    /**
     * 初始化页面上所有的控件，控件在第一次显示隐藏或者View显示隐藏时初始化
     */
    private void initViews() {
        // Returns after the first successful run, or while rootView is null.
        if (viewsBound || rootView == null) {
            return;
        }

        smallPreviewFrame = (FrameLayout) ((Activity) context).findViewById(R.id.small_size_preview_layout);
        smallPreviewLayout = (LinearLayout) ((Activity) context).findViewById(R.id.small_size_preview);
        smallCoverImage = (ImageView) ((Activity) context).findViewById(R.id.smallSizePreviewCoverImg);
        // This listener handles both dragging and tap-to-swap.
        smallPreviewFrame.setOnTouchListener(touchListener); // 小窗口可移动
        largePreviewLayout = (LinearLayout) ((Activity) context).findViewById(R.id.large_size_preview);
        largePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While expanded, a click slides the panel up and passes true to
                // setLocalVideoVisible; otherwise it slides the panel down and passes false. The
                // flag flips afterwards.
                if (panelExpanded) {
                    animateTimeContainer(panelExpanded);
                    callController.setLocalVideoVisible(panelExpanded);
                    panelExpanded = false;
                } else {
                    animateTimeContainer(panelExpanded);
                    callController.setLocalVideoVisible(panelExpanded);
                    panelExpanded = true;
                }
            }
        });
        notificationText = (TextView) ((Activity) context).findViewById(R.id.notificationLayout);
        effectView = (SimpleDraweeView) ((Activity) context).findViewById(R.id.effect_view);
        warningText = (TextView) ((Activity) context).findViewById(R.id.warnning_tv);
        timeContainer = (LinearLayout) ((Activity) context).findViewById(R.id.time_container);
        timeText = (TextView) ((Activity) context).findViewById(R.id.tell_time);
        feeText = (TextView) ((Activity) context).findViewById(R.id.tell_fee);
        awardText = (TextView) ((Activity) context).findViewById(R.id.award_tv);
        logoutButton = (ImageView) ((Activity) context).findViewById(R.id.logout_call);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHangupDialog();
            }
        });
        // Set before blurBackground so a repeated call returns early.
        viewsBound = true;

        // Runs only once in practice, because the blurred result is cached.
        blurBackground();
    }

    // 显示挂断电话对话框
    private void showHangupDialog() {
        // The dialog is reused, and each call sets its texts and listeners again, replacing the
        // previous ones.
        if (hangupDialog == null) {
            hangupDialog = new MyDialog(context);
        }
        // Shown first, then configured.
        hangupDialog.showSafely();
        hangupDialog.setTitleVisibility(View.GONE);
        hangupDialog.setMessage("您确定要结束本次通话吗?");
        hangupDialog.showButtons();
        hangupDialog.setButtonTexts("取消", "确定");
        hangupDialog.setSureListener(new MyDialog.MyDialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                Logger.log("hangup", "自己挂断");
                hangupDialog.dismiss();
                // Dismisses before hanging up so the dialog is closed when the call ends.
                callController.hangUp2();
            }
        });
        hangupDialog.setCancelListener(new MyDialog.MyDialogCancelListener() {
            @Override
            public void onEitdClick(View view) {
                hangupDialog.dismiss();
            }
        });
    }

    // 毛玻璃效果
    private void blurBackground() {
        // Blurs on a worker thread only when nothing is cached; notificationText's background must
        // be a BitmapDrawable or the cast fails.
        if (blurredBitmap == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapDrawable backgroundDrawable = (BitmapDrawable) notificationText.getBackground();
                    Bitmap original = backgroundDrawable.getBitmap();
                    // The result is kept in blurredBitmap so later calls skip the work.
                    blurredBitmap = BitmapBlur.scaleAndBlur(original, 8, 8);

                    final BitmapDrawable targetDrawable = new BitmapDrawable(context.getResources(), blurredBitmap);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view is changed through runOnUiThread because this code runs on
                            // the worker thread.
                            notificationText.setBackground(targetDrawable);
                        }
                    });
                }
            }).start();
        }
    }

    //////////////////////////////   面板展开    ///////////////////////////////////////

    // 展示通知
    public void showNotification() {
        // Both notification methods need initViews to have run first.
        notificationText.setVisibility(View.VISIBLE);
    }

    // 隐藏通知
    public void hideNotification() {
        notificationText.setVisibility(View.GONE);
    }

    // 动画移动时间面板 true 向上收起时间面板  false 向下移回时间面板
    public void animateTimeContainer(boolean flag) {
        // true animates translationY from 0 to -100dp and false from -100dp back to 0, each for
        // 800 ms with a bounce. Both start from fixed points, not the current offset.
        if (flag) {
            final ObjectAnimator ainimator = ObjectAnimator.ofFloat(timeContainer, "translationY", 0,  -SettingItemsBuilder.dpToPx(context, 100));
            ainimator.setDuration(800);
            ainimator.setInterpolator(new BounceInterpolator());
            ainimator.start();
        } else {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(timeContainer, "translationY",-SettingItemsBuilder.dpToPx(context, 100), 0);
            animator.setDuration(800);
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
        }
    }

    /**
     * 设置动效播放
     * @param url 播放路径
     */
    public void  showEffect(String url) {
            // Collapses the panel without changing panelExpanded, so the effect listener can
            // restore it later. It disables large-preview clicks during playback and loads the URL
            // through a Fresco controller that autoplays, reuses the old controller and reports to
            // effectListener.
            effectView.setVisibility(View.VISIBLE);
        //播放动画前，收起时间面板
        if (panelExpanded) {
            animateTimeContainer(true); //收起通话面板
            callController.setLocalVideoVisible(true);
        }
        // Re-enabled by effectListener when playback ends, or at once if the backend cast fails.
        largePreviewLayout.setEnabled(false);
        // The casts are needed because the builder's chained setters return a more general builder
        // type.
        com.facebook.drawee.controller.AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder)
                Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true))
                .setOldController(effectView.getController()))
                .setControllerListener(effectListener))
                .build();
        effectView.setController(controller);
    }

    /**
     * 更新打赏总额并显示
     */
    public void updateAward() {
        // With no gifts counted, the award text is left as it was.
        if (callController.giftCounts.isEmpty()) {
            return;
        }
        //最终赚的为 giftList.get(i).price/100 * giftCounts.val * shareRatio/100
        List<Gift> giftList = AppState.getGiftList();
        // Example: a gift priced 1000 with count 3 adds 10*3 = 30. For a role-1 user at ratio 70
        // this becomes 30*70/100 = 21.
        int awardSum = 0;
        // Each gift in giftList is looked up by its id; gifts with no count are skipped.
        for (int i = 0; i < giftList.size(); i++) {
            if (!callController.giftCounts.containsKey(giftList.get(i).giftId)) {
                continue;
            }
            // Integer division drops the remainder, so a price of 150 counts as 1.
            int price = giftList.get(i).price/100;
            awardSum += price * callController.giftCounts.get(giftList.get(i).giftId);
        }
        // Only role 1 applies the ratio; a config value overwrites shareRatio and is kept for
        // later calls.
        if (AccountManager.getInstance().getUser().role == 1) { //如果是大秘 则乘以分成比例
            SystemConfig systemConfig = AppState.getSecretaryConfig();
            if (systemConfig != null) {
                shareRatio = systemConfig.getShareRatio();
            }
            // Integer arithmetic, so 31*70/100 gives 21.
            awardSum = awardSum * shareRatio /100;
        }
        awardText.setText("赏:" + FormatUtils.formatCurrencyInteger(awardSum));
    }

    /**
     * 开始显示通话计时
     */
    public void startTimer() {
        // Shows the panel, hides the warning, and ticks every 1000 ms starting immediately.
        timeContainer.setVisibility(View.VISIBLE);
        warningText.setVisibility(View.GONE);
        timer = new Timer();
        timer.schedule(new CallTimerTask(), 0, 1000);
    }

    /**
     * 结束计时
     */
    public void stopTimer() {
        // Cancels the timer and drops pending messages. Because uiHandler is created only in the
        // constructor, no later duration or fee update reaches the screen for this instance.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

    }

    /**
     * 更新通话费用
     */
    public void updateFee(int chargePerMin) {
        // Taken from the message pool; sent only while the handler exists.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = chargePerMin;
        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 通话状态变化回调，切换到视频 启动计时 隐藏语音通话界面
     */
    public void onCallStateChanged(CallState state) {
        // Video states bind views first, so the switch below can touch them.
        if (state.isVideoMode(state)) {
            initViews(); // 初始化相应控件
        }
        // VIDEO hides the tip and starts the timer; OUTGOING_AUDIO_TO_VIDEO shows the waiting tip;
        // other states only change the root visibility.
        switch (state) {
            case VIDEO:
                notificationText.setVisibility(View.GONE);
                startTimer();
                break;
            case OUTGOING_AUDIO_TO_VIDEO:
                showCameraTip(TIP_AUDIO_TO_VIDEO_WAIT);
                break;
            default:
                break;
        }
        // The root view is shown in video modes and hidden otherwise.
        setPreviewVisible(state.isVideoMode(state));
    }

    /**
     * 设置大窗口 显示自己或者对方画面
     */
    public void bindLargeVideo(String account) {
        // Remembered for tap swapping. The caller's own account gets the local render, and any
        // other account gets a remote render.
        this.largeAccount = account;
        initViews();
        if (AppState.getAccount().equals(account)) {
            AVChatManager.getInstance().setupLocalVideoRender(largeRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, largeRender, false, 2);
        }
        attachToLargeView(largeRender);
    }

    /**
     * 设置小窗口
     */
    public void bindSmallVideo(String account) {
        this.smallAccount = account;
        initViews();
        if (AppState.getAccount().equals(account)) {
            AVChatManager.getInstance().setupLocalVideoRender(smallRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, smallRender, false, 2);
        }
        attachToSmallView(smallRender);
    }

    /**
     * 绑定大窗口的view布局
     */
    private void attachToLargeView(SurfaceView surfaceView) {
        // A view can have only one parent, so it is detached before addView.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        largePreviewLayout.addView(surfaceView);
        // false keeps the large surface under the small one, which sets true so it draws on top.
        surfaceView.setZOrderMediaOverlay(false);

        // Once the large video is attached in the VIDEO state, the pending tip is hidden.
        if (callController.getCallState() == CallState.VIDEO) {
            notificationText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定小窗口的view布局
     */
    private void attachToSmallView(SurfaceView surfaceView) {
        // Attaching video removes any cover; showSmallCover brings it back.
        smallCoverImage.setVisibility(View.GONE);
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }

        smallPreviewLayout.addView(surfaceView);
        surfaceView.setZOrderMediaOverlay(true);
        smallPreviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 修改为通话封面
     */
    public void showSmallCover() {
        // Used as the camera-off indicator on the small window.
        smallCoverImage.setVisibility(View.VISIBLE);
    }

    /**
     * 对方摄像头已打开
     */
    public void hidePeerCameraClosed() {
        // Clears whichever indicator the current mode uses for the peer: text when smallMode is
        // true, the cover when it is false.
        peerCameraOff = false;

        if (smallMode) {
            notificationText.setVisibility(View.GONE);
        } else { // 隐藏通话封面
            smallCoverImage.setVisibility(View.GONE);
        }
    }

    /**
     * 对方关闭摄像头回调
     */
    public void showPeerCameraClosed() {
        // Example: with smallMode true the peer tip appears as text; after a swap the same state
        // shows as the small cover.
        peerCameraOff = true;
        if (smallMode) {
            showCameraTip(TIP_PEER_CAMERA_OFF);
        } else {
            showSmallCover();
        }
    }

    /**
     * 本地摄像头已打开
     */
    public void hideLocalCameraClosed() {
        // Clears the local indicator: the cover in small mode, the text otherwise.
        localCameraOff = false;

        if (smallMode) {
            smallCoverImage.setVisibility(View.GONE);
        } else {
            notificationText.setVisibility(View.GONE);
        }
    }

    /**
     * 本地关闭摄像头回调
     */
    public void showLocalCameraClosed() {
        // Records the state first, so swapPreviews can show it again after a swap.
        localCameraOff = true;
        if (smallMode) {
            showSmallCover();
        } else {
            showCameraTip(TIP_LOCAL_CAMERA_OFF);
        }
    }

    /**
     * 切换大小视图，恢复大窗口 小窗口的图片或者摄像头是否显示
     */
    private void swapPreviews() {
        // Flips the mode, clears both indicators, then reapplies the remembered flags under the
        // new mode. For example, a peer camera-off shown as text moves to the small cover.
        smallMode = !smallMode;
        notificationText.setVisibility(View.GONE);
        smallCoverImage.setVisibility(View.GONE);

        if (peerCameraOff) {
            showPeerCameraClosed();
        }

        if (localCameraOff) {
            showLocalCameraClosed();
        }
    }

    public boolean isSmallPreview() {
        return smallMode;
    }

    /**
     * 小窗口拖动；轻点时切换大小窗口
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private int touchDownX; // 按下时的屏幕坐标X
        private int touchDownY; // 按下时的屏幕坐标Y
        private int touchOffsetX; // 按下点到小窗口左边的距离
        private int touchOffsetY; // 按下点到小窗口上边的距离
        // Created on first drag: 10dp left and right, 20dp top and 70dp bottom, which the window
        // is kept inside.
        private Rect touchMargins;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen coordinates, so they match getLocationOnScreen and the screen size.
            int currentX = (int) event.getRawX();
            int currentY = (int) event.getRawY();

            switch (event.getAction()) {
                // Records the start point and the finger's offset inside the window so it does not
                // jump when dragging begins.
                case MotionEvent.ACTION_DOWN:
                    touchDownX = currentX;
                    touchDownY = currentY;
                    int[] location = new int[2];
                    smallPreviewFrame.getLocationOnScreen(location);
                    touchOffsetX = currentX - location[0];
                    touchOffsetY = currentY - location[1];
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: down at (300,500) and now at (306,508) gives a maximum of 8, below
                    // 10, so the window does not move.
                    if (Math.max(Math.abs(touchDownX - currentX), Math.abs(touchDownY - currentY)) >= DRAG_THRESHOLD) {
                        if (touchMargins == null) {
                            touchMargins = new Rect(ScreenUtil.dip2px(10), ScreenUtil.dip2px(20),
                                    ScreenUtil.dip2px(10), ScreenUtil.dip2px(70));
                        }
                        // Clamping example: screen width 1080, view width 300 and right margin 30
                        // px cap left at 750.
                        int left = currentX - touchOffsetX;
                        int top = currentY - touchOffsetY;
                        if (left <= touchMargins.left) {
                            left = touchMargins.left; // 靠左填充
                        } else if (left + v.getWidth() >= ScreenUtil.screenWidth - touchMargins.right) {
                            left = ScreenUtil.screenWidth - v.getWidth() - touchMargins.right; // 靠右填充
                        }

                        if (top <= touchMargins.top) {
                            top = touchMargins.top; // 靠上填充
                        } else if (top + v.getHeight() >= ScreenUtil.screenHeight - touchMargins.bottom) {
                            top = ScreenUtil.screenHeight - v.getHeight() - touchMargins.bottom; // 靠下填充
                        }

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // NO_GRAVITY makes the margins absolute offsets from the top-left.
                        layoutParams.gravity = Gravity.NO_GRAVITY;
                        layoutParams.leftMargin = left;
                        layoutParams.topMargin = top;
                        v.setLayoutParams(layoutParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap is at most 5 px of movement; a release after 6 to 9 px neither drags
                    // nor swaps.
                    if (Math.max(Math.abs(touchDownX - currentX), Math.abs(touchDownY - currentY)) <= 5) {
                        // 数据未初始化，不能切换
                        if (largeAccount != null && smallAccount != null) {
                            // Called before the fields swap; since userA equals smallAccount, that
                            // account moves to the large render.
                            switchRenders(smallAccount, largeAccount);
                            String temp = largeAccount;
                            largeAccount = smallAccount;
                            smallAccount = temp;
                            swapPreviews();
                        }
                    }
                    break;
            }
            // Consuming every event keeps the MOVE and UP events coming to this listener.
            return true;
        }
    };

    /* 展示提醒 */
    private void showCameraTip(int tip) {
        // Unknown codes return without showing the notification.
        switch (tip) {
            case TIP_PEER_CAMERA_OFF:
                notificationText.setText(R.string.avchat_peer_close_camera);
                break;
            case TIP_LOCAL_CAMERA_OFF:
                notificationText.setText(R.string.avchat_local_close_camera);
                break;
            case TIP_AUDIO_TO_VIDEO_WAIT:
                notificationText.setText(R.string.avchat_audio_to_video_wait);
                break;
            default:
                return;
        }
        notificationText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示或隐藏视频界面根视图
     */
    private void setPreviewVisible(boolean visible) {
        // GONE also removes the view from layout, not just from drawing.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 大小窗口切换时重新绑定两路画面的渲染
     */
    private void switchRenders(String userA, String userB) {
        // Both accounts are first bound to a null render with 0, then rebound to their new
        // surfaces.
        if (AppState.getAccount().equals(userA)) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(userA, null, false, 0);
        }

        if (AppState.getAccount().equals(userB)) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(userB, null, false, 0);
        }

        AVChatVideoRender bigRender, smallRender;
        // When userA is the current small account, as the touch listener passes it, userA gets the
        // large render and userB the small one. Example: small "me", large "peer" puts me large
        // and peer small. The local smallRender hides the field.
        if (userA.equals(smallAccount)) {
            bigRender = largeRender;
            smallRender = this.smallRender;
        } else {
            bigRender = this.smallRender;
            smallRender = largeRender;
        }

        if (AppState.getAccount().equals(userA)) {
            AVChatManager.getInstance().setupLocalVideoRender(bigRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(userA, bigRender, false, 2);
        }

        if (AppState.getAccount().equals(userB)) {
            AVChatManager.getInstance().setupLocalVideoRender(smallRender, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(userB, smallRender, false, 2);
        }
    }

    /////////////////////////////////////////  Getters and Setters /////////////////////////////////////////

    public TextView getNotificationView() {
        // The view used for tips, blur and state changes.
        return notificationText;
    }

    public void setNotificationView(TextView notificationView) {
        // Replaces the view every notification method uses afterwards.
        this.notificationText = notificationView;
    }

    public int getDurationSeconds() {
        // -1 until the first timer tick, then the number of seconds counted.
        return durationSeconds;
    }
}
