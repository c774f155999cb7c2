/*
 * Builds and runs the splash animations: one view is scaled up along both axes, then a second view
 * slides up the screen, all in one AnimatorSet, while a CountDownTimer refreshes a countdown label
 * once per second. The default listener starts the timer when a sequence starts. When the sequence
 * ends, it sets the finished flag and either hides a view or calls the SplashCallback. A listener
 * given to setListener replaces this default. The timer exists from construction, and setListener
 * and setCountdownView affect only sequences and ticks that come after the call.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.menu.SettingItemsBuilder;

/**
 * Animation for countdown
 */

public class CountdownAnimation implements AnimationContract {
    /**
     * Tick interval of the countdown timer, so the label is refreshed once per second.
     */
    private static final long DEFAULT_TICK_MS = 1 * 1000;

    private final Context context;
    private CountDownTimer timer;
    private TextView countdownView;
    /**
     * Duration given to every animator in each AnimatorSet; because the slide plays after the
     * stretch, a whole sequence runs twice this, 4000 ms.
     */
    private int TICK_INTERVAL_MS = 2 * 1000;
    /**
     * Total countdown length of three intervals, 6000 ms, counted down in 1000 ms ticks.
     */
    private int countdownMs = TICK_INTERVAL_MS * 3;

    /**
     * Raised through setFinished when a sequence ends under the default listener.
     */
    private boolean finished;

    /**
     * Half the display height in pixels, read once at construction; slideUp measures its distance
     * from it.
     */
    private int halfHeight;

    /**
     * When set, it takes the place of the built-in listener in both sequences, so the timer start,
     * the finished flag, the hiding and the callback done by that listener no longer happen.
     */
    private Animator.AnimatorListener listener;

    public CountdownAnimation(Context context) {
        this.halfHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        this.context = context;
        // Built here so the timer already exists when a sequence starts or a caller fetches it.
        timer = getTimer();
    }

    /*
    * Scale image along x direction
    * */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Animator stretchX(View view) {
        // Scales from normal size to 1.4 times; no duration is set here, so it takes the duration
        // of the AnimatorSet it plays in.
        ObjectAnimator open = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f);
        open.setInterpolator(new LinearInterpolator());
        return open;
    }

    /*
    * Scale image along y direction
    * */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Animator stretchY(View view) {
        ObjectAnimator open = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f);
        open.setInterpolator(new LinearInterpolator());
        return open;
    }

    /*
    * Scale image along x direction
    * */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Animator shrinkX(View view) {
        // Scales from full size down to zero, which leaves the view invisible.
        ObjectAnimator close = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        close.setInterpolator(new LinearInterpolator());
        return close;
    }

    /*
    * Scale image along y direction
    * */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Animator shrinkY(View view) {
        ObjectAnimator close = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        close.setInterpolator(new LinearInterpolator());
        return close;
    }

    /*
    * Move view upward
    * */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Animator slideUp(View view) {
        // Moves up by half the display height less 60 dp as converted by dpToPx; on a 1920 px
        // tall display that is 960 minus dipToPx(60).
        ObjectAnimator scrollDown = ObjectAnimator.ofFloat(view, "translationY", 0f, -(halfHeight - SettingItemsBuilder.dpToPx(context, 60.0F)));
        scrollDown.setInterpolator(new LinearInterpolator());
        return scrollDown;
    }

    /**
     * animation for two buttons
     *
     * @param image   image view
     * @param btn     skip button
     * @param btnHide hiden button
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateHide(final View image, final View btn, final View btnHide) {

        final Animator open = stretchX(image);
        final Animator open1 = stretchY(image);
        final Animator down = slideUp(btn);
        final Animator close = shrinkX(btnHide);
        final Animator close1 = shrinkY(btnHide);

        final AnimatorSet set = new AnimatorSet();
        set.setDuration(TICK_INTERVAL_MS);
        // Both stretches run together for the first 2000 ms, then the slide runs for the next 2000
        // ms, since each child takes the set's duration.
        set.play(open).with(open1);
        set.play(down).after(open);
        if (listener == null) {
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (timer != null) {
                        // The countdown starts with the animation, not when the object is built.
                        timer.start();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // AnimatorSet.cancel also calls onAnimationEnd, so a click on btn reaches this
                    // as well and hides btnHide early.
                    btnHide.setVisibility(View.GONE);
                    setFinished(true);
                }


                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            set.addListener(listener);
        }
        set.start();
        // A click cancels the running set, which ends it at once instead of after 4000 ms.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set.cancel();
            }
        });

    }

    /**
     * Animates two views, then hands the splash views to the callback
     *
     * @param context     context
     * @param navigatable callback run when the animation ends
     * @param image       image view
     * @param imageFrame  image frame
     * @param frontView   front view
     * @param stableView  stable view
     * @param btnSkip     view that is scaled up
     * @param progress    view that slides up; clicking it cancels the animation
     */
    @Override
    public void animateAndNavigate(final Context context, final SplashCallback navigatable, final View image, final View imageFrame, final ViewGroup frontView, final View stableView, final View btnSkip, final View progress) {

        final Animator open = stretchX(btnSkip);
        final Animator open1 = stretchY(btnSkip);
        final Animator down = slideUp(progress);

        final AnimatorSet set = new AnimatorSet();
        set.setDuration(TICK_INTERVAL_MS);
        set.play(open).with(open1);
        set.play(down).after(open);
        if (listener == null) {
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (timer != null) {
                        timer.start();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setFinished(true);
                    // Runs after the flag is set, so the callback already sees getFinished() as
                    // true; a click on progress cancels the set, and since cancel also ends it,
                    // navigation happens at once.
                    navigatable.onSplashEnd(context, stableView, image, imageFrame, frontView);
                }


                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            set.addListener(listener);
        }
        set.start();

        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set.cancel();
            }
        });
    }

    /**
     * Get the timer instance
     */
    @Override
    @NonNull
    public CountDownTimer getTimer() {
        // Created once and reused, so every call returns the same timer.
        if (timer == null) {
            timer = new CountDownTimer(countdownMs, DEFAULT_TICK_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left through integer division, so 4980 ms left shows 4;
                    // nothing is written until a label has been set.
                    if (countdownView != null)
                        countdownView.setText("点击图标跳过" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    // The last tick can leave a count above zero on the label, so the finish
                    // writes 0 itself.
                    if (countdownView != null)
                        countdownView.setText("点击图标跳过" + 0 + "秒");
                }
            };
        }
        return timer;
    }

    @Override
    public void setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCountdownView(TextView countdownView) {
        this.countdownView = countdownView;
    }

    @Override
    public boolean getFinished() {
        return finished;
    }

    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
