/*
 * Playback control bar for a player behind IMediaController, shown either inline when inflated
 * from XML or in a PopupWindow over an anchor view. While the bar is showing, a Handler loop reads
 * the player's position about once per second and maps it onto a 0–1000 progress scale. Touches,
 * trackball and key events re-show the bar, and some keys toggle or pause playback. A SeekBar drag
 * sets mDragging, which halts that loop, and seeks either during the drag after a short delay with
 * music muted, or once on release. Call setMediaPlayer before any event reaches the player; in the
 * popup case call setAnchorView before show, since it binds the content and progress bar.
 */
package com.dravizo.qiaotalk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.dravizo.qiaotalk.R;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * PLVideoView 控制条的菜单栏<br>
 * PLMediaController作为seekbar的控制栏
 */
public class PLMediaController extends FrameLayout implements IMediaController {

    private static final String TAG = "PLMediaController";

    private static final int MSG_FADE = 1;
    /**
     * The only message the handler acts on; each one refreshes the bar and may schedule the next
     * one.
     */
    private static final int MSG_SHOW_PROGRESS = 2;
    //控制条默认显示时长(毫秒)
    private static int mDefaultTimeout = 3000;
    /**
     * Delay in milliseconds before a queued seek runs, used both for drag seeks and for
     * resetPlayback.
     */
    private static final int SEEK_DELAY = 200;

    /**
     * Set once updateProgress sees the player behind mLastPosition; nothing in this class sets it
     * back to false.
     */
    boolean mBufferedAhead = false;
    private boolean mShowing;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, updateProgress returns
     * 0 and the handler stops rescheduling.
     */
    private boolean mDragging;
    /**
     * True seeks repeatedly during a drag; false seeks once, on release.
     */
    private boolean mInstantSeeking = true;
    /**
     * True only for the AttributeSet constructor; then this view is its own root and is shown by
     * visibility rather than a popup.
     */
    private boolean mFromXml = false;
    private boolean mProgressDisabled = false;
    private IMediaController.MediaPlayerControl mPlayer;
    private Context mAppContext;
    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private View mRootView;
    private ProgressBar mProgressBar;
    private AudioManager mAudioManager;
    /**
     * Last duration read by updateProgress, used to turn 0–1000 SeekBar progress back into
     * milliseconds.
     */
    private long mDuration;
    private int mAnimationStyle;
    private Runnable mSeekRunnable;
    private OnShownListener mOnShownListener;
    private OnHiddenListener mOnHiddenListener;
    /**
     * Last position the progress loop accepted; a reading below it ends the loop and holds the bar
     * at this value.
     */
    private long mLastPosition;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    pos = updateProgress();
                    // Continue only while the position has not gone backwards, no drag is active
                    // and the bar is shown; otherwise the chain stops until show() or a drag
                    // release sends a new message.
                    if (mLastPosition <= pos
                            && !mDragging
                            && mShowing) {
                        mLastPosition = pos;
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // Next tick lands on the next whole second of playback: at 12,300 ms the
                        // delay is 1000 - 300 = 700 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    private View.OnClickListener mPauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            togglePlayPause();
            show(mDefaultTimeout);
        }
    };

    public interface OnShownListener {
        public void onShown();
    }

    public interface OnHiddenListener {
        public void onHidden();
    }

    /**
     * mFromXml is still false here, so init runs and the popup is created; its content is bound
     * later, in setAnchorView.
     */
    public PLMediaController(Context context) {
        super(context);
        if (!mFromXml) {
            if (init(context)) {
                createPopupWindow();
            }
        }
    }

    /**
     * The view itself is the root, and the progress bar is bound in onFinishInflate, once the
     * children exist; no popup is created, so show() only changes visibility.
     */
    public PLMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView = this;
        mFromXml = true;
        init(context);
    }

    /**
     * disableProgress is stored before setAnchorView binds the bar, so bindProgressBar leaves it
     * disabled and setEnabled will not turn it back on.
     */
    public PLMediaController(Context context, boolean attachToFullscreen, boolean disableProgress) {
        this(context);
        mInitialized = attachToFullscreen;
        mProgressDisabled = disableProgress;
    }

    public PLMediaController(Context context, boolean attachToFullscreen) {
        this(context);
        mInitialized = attachToFullscreen;
    }

    private boolean mInitialized;

    /**
     * Keeps the application context rather than the caller's and fetches the AudioManager that
     * mutes music during instant-seek drags; it always returns true.
     */
    private boolean init(Context context) {
        mInitialized = true;
        mAppContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    @Override
    public void onFinishInflate() {
        // mRootView is non-null here only on the XML path; programmatic instances bind in
        // setAnchorView.
        if (mRootView != null) {
            bindProgressBar(mRootView);
        }
        super.onFinishInflate();
    }

    private void createPopupWindow() {
        // The popup takes no focus, has no background and ignores outside touches; the default
        // animation can be replaced through setAnimationStyle before show.
        mPopupWindow = new PopupWindow(mAppContext);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mAnimationStyle = android.R.style.Animation;
    }

    protected View createControllerView() {
        LayoutInflater inflate = (LayoutInflater) mAppContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root the inflater attaches the layout to this FrameLayout and returns
        // this controller, which setAnchorView then uses as the popup content.
        View view = inflate.inflate(R.layout.view_media_controller, this);
        return view;
    }

    private void bindProgressBar(View v) {
        mProgressBar = (ProgressBar) v.findViewById(R.id.view_media_controller_progress);
        if (mProgressBar != null) {
            // Progress uses a fixed 0–1000 scale whatever the video length; updateProgress and the
            // seek listener convert it using the duration.
            mProgressBar.setMax(1000);
            mProgressBar.setEnabled(!mProgressDisabled);
            // Only a SeekBar accepts drags; a plain ProgressBar only displays progress.
            if (mProgressBar instanceof SeekBar) {
                ((SeekBar) mProgressBar).setOnSeekBarChangeListener(mSeekBarListener);
            }
        }
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    public void setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
    }

    public void setOnShownListener(OnShownListener l) {
        mOnShownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        mOnHiddenListener = l;
    }


    /***
     * ProgressBar设置
     * 即通过得到的总时间与进度时间设置
     * progressbar的进度
     * update the video progress based on data from the controller
     */
    private long updateProgress() {
        // With no player or during a drag it returns 0, and the handler then sees 0 as the
        // position, so a nonzero mLastPosition ends the loop.
        if (mPlayer == null || mDragging) {
            return 0;
        }
//播放到的位置，时长--总的
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgressBar != null) {
            if (duration > 0) {
                // Maps milliseconds onto 0–1000: 30,000 of 120,000 ms gives 250. A duration of 0
                // or less leaves the bar unchanged.
                long pos = 1000L * position / duration;
                mProgressBar.setProgress((int) pos);
            }
            // A position behind the last accepted one keeps the bar at mLastPosition instead of
            // jumping back, and marks buffering ahead.
            if (mLastPosition > position) {
                if (duration > 0) {
                    mProgressBar.setProgress((int) (1000L * mLastPosition / duration));
                }
                mBufferedAhead = true;
            }
            int percent = mPlayer.getBufferPercentage();
        }

        // Cached for the seek listener; a duration of 0 makes every drag seek target 0.
        mDuration = duration;

        return position;
    }

    public boolean isBufferingAhead() {
        return mBufferedAhead;
    }

    /*** 按一定格式换转为时分秒
     */
    private static String stringForTime(long timeMs) {
        // Truncates to whole seconds: 3,725,400 ms gives 3725 s, shown as 01:02:05, while 65,000
        // ms gives 01:05 with no hours field.
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch re-shows the bar and is consumed, so it does not reach views behind the
        // controller.
        show(mDefaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Re-shows the bar but returns false, so the trackball event is not consumed.
        show(mDefaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first press (repeat count 0) toggles, so holding the key does not flip play and
        // pause over and over.
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show(mDefaultTimeout);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            // Every other key re-shows the bar and then goes on to normal dispatch.
            show(mDefaultTimeout);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Needs setMediaPlayer to have been called first.
     */
    private void togglePlayPause() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Re-shows the bar with a one-hour timeout (3,600,000 ms) at the start of a drag.
            show(3600000);
            // Music is muted only for instant seeking, where seeks happen mid-drag;
            // onStopTrackingTouch unmutes it in both modes.
            if (mInstantSeeking)
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Skips changes made in code, such as updateProgress calling setProgress, so only user
            // drags lead to seeks.
            if (!fromuser) {
                return;
            }

            // Progress 500 of a 240,000 ms video gives 120,000 ms.
            long newposition = (mDuration * progress) / 1000L;
            String time = stringForTime(newposition);

            if (mInstantSeeking) {
                final long seekPosition = newposition;
                // Each change posts its own delayed seek and replaces only the field reference, so
                // a drag queues one seek per change, each running 200 ms after it was posted.
                mSeekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mPlayer.seekTo(seekPosition);
                    }
                };
                mHandler.postDelayed(mSeekRunnable, SEEK_DELAY);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seeking, one seek happens here from the final bar value.
            if (!mInstantSeeking) {
                mPlayer.seekTo((mDuration * bar.getProgress()) / 1000);
            }
            show(mDefaultTimeout);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            // mDragging is cleared before the delayed message is sent, so the restarted loop's
            // first tick gets past its drag check.
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
        }
    };

    private View.OnClickListener mRewindListener = new View.OnClickListener() {
        public void onClick(View v) {
            long pos = mPlayer.getCurrentPosition();
            pos -= 5000; // milliseconds
            mPlayer.seekTo(pos);
            updateProgress();
            show(mDefaultTimeout);
        }
    };

    private View.OnClickListener mFastForwardListener = new View.OnClickListener() {
        public void onClick(View v) {
            long pos = mPlayer.getCurrentPosition();
            pos += 15000; // milliseconds
            mPlayer.seekTo(pos);
            updateProgress();
            show(mDefaultTimeout);
        }
    };

    @Override
    public void setAnchorView(View view) {
        // A null anchor sets the static timeout to 0, which every instance shares.
        mAnchorView = view;
        if (mAnchorView == null) {
            mDefaultTimeout = 0;
        }
        if (!mFromXml) {
            // Old children are removed first, so repeated calls do not stack copies of the layout
            // inside this view.
            removeAllViews();
            mRootView = createControllerView();
            mPopupWindow.setContentView(mRootView);
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
        // Binding comes after any inflation, so the bar found is the one currently in the root.
        bindProgressBar(mRootView);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void show() {
        // Uses the default timeout, or 0 once setAnchorView has received a null anchor.
        show(mDefaultTimeout);
    }

    @SuppressLint("NewApi")
    @Override
    public void show(int timeout) {
        // The first call makes the bar visible and fires onShown; later calls while showing only
        // restart the progress loop.
        if (!mShowing) {
            // The system UI is changed only when the anchor is attached to a window (non-null
            // token) and the API level is 14 or higher.
            if (mAnchorView != null && mAnchorView.getWindowToken() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mAnchorView.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            }
            if (mFromXml) {
                setVisibility(View.VISIBLE);
            } else {
                int[] location = new int[2];
                if (mAnchorView != null) {
                    mAnchorView.getLocationOnScreen(location);
                    mPopupWindow.setAnimationStyle(mAnimationStyle);
                    // The popup sits at the top of the window holding the anchor, or of
                    // mRootView's window when there is no anchor, at offset 0,0.
                    mPopupWindow.showAtLocation(mAnchorView, Gravity.TOP,
                            0, 0);
                } else {
                    mPopupWindow.setAnimationStyle(mAnimationStyle);
                    mPopupWindow.showAtLocation(mRootView, Gravity.TOP,
                            0, 0);
                }
            }
            mShowing = true;
            if (mOnShownListener != null) {
                mOnShownListener.onShown();
            }
        }
        // Sends a progress tick at once, whether or not the bar was already showing.
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void hide() {
        if (mShowing) {
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A bar disabled at construction stays disabled whatever value is passed.
        if (mProgressBar != null && !mProgressDisabled) {
            mProgressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void resetPlayback() {
        // Clearing mLastPosition lets the progress loop accept positions from zero again; the seek
        // to 0 then runs after SEEK_DELAY. mBufferedAhead is left as it is.
        mLastPosition = 0;
        mSeekRunnable = new Runnable() {
            @Override
            public void run() {
                mPlayer.seekTo(0);
            }
        };
        mHandler.postDelayed(mSeekRunnable, SEEK_DELAY);
    }

}
