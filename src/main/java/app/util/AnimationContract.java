/*
 * Declares the animation operations a splash screen uses: single-property animators for views, two
 * combined sequences (one of which reports to a SplashCallback), a countdown timer, an optional
 * replacement listener, a countdown label and a finished flag.
 */
package app.util;

import android.animation.Animator;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Animation contract
 */

public interface AnimationContract {

    Animator stretchX(View view);

    Animator stretchY(View view);

    Animator shrinkX(View view);

    Animator shrinkY(View view);

    Animator slideUp(View view);

    void animateHide(final View image, final View btn, final View btnHide);

    void animateAndNavigate(final Context context, final SplashCallback navigatable, final View image, final View imageFrame, final ViewGroup frontView, final View stableView, final View btnSkip, final View progress);

    CountDownTimer getTimer();

    void setListener(Animator.AnimatorListener listener);

    void setCountdownView(TextView countdownView);

    boolean getFinished();

    void setFinished(boolean finished);
}
