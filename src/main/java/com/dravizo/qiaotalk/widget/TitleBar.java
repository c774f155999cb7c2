/*
 * Inflates a shared title bar layout and keeps references to its five views. The init methods
 * configure a screen in one call, and the smaller setters adjust single parts. All three clickable
 * views route to onClick, which dispatches to whichever listener is registered; finishing the
 * activity is the left icon's fallback. Calls overwrite each other, so the last call that sets the
 * left image or the right side's visibility wins.
 */
package com.dravizo.qiaotalk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;

/**
 * The title bar of the app's screens: a left icon (back, or the video status on the home tabs), a
 * title text or logo, and a right icon or a right text (submit). Without a left listener the left
 * icon finishes the host activity.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private ImageView leftIcon;
    private TextView titleText;
    private ImageView middleImage;
    private ImageView rightIcon;
    private TextView rightText;

    private OnLeftIconListener leftIconListener;
    private OnRightClickListener rightClickListener;
    private OnSubmitListener submitListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's views are placed inside this RelativeLayout, so the
        // findViewById calls below resolve within it.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        leftIcon = (ImageView) findViewById(R.id.title_bar_left);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        middleImage = (ImageView) findViewById(R.id.title_bar_middle_image);
        rightIcon = (ImageView) findViewById(R.id.title_bar_right_icon);
        rightText = (TextView) findViewById(R.id.title_bar_right_text);
        // One shared handler serves all three views. Listeners are looked up at click time, so
        // they may be set before or after this.
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * A back icon when showLeft, the title, and a right icon when showRightIcon.
     */
    public void initTitle(boolean showLeft, String title, boolean showRightIcon, int rightIconRes) {
        showLeftBack(showLeft);
        setTitle(title);
        rightIcon.setVisibility(showRightIcon ? VISIBLE : GONE);
        // A resource id of 0 leaves the current right image unchanged while still making the icon
        // visible.
        if (showRightIcon && rightIconRes != 0) {
            rightIcon.setImageResource(rightIconRes);
        }
        // The right text and right icon are used one at a time: this variant hides the text, and
        // initTitleWithSubmit hides the icon.
        rightText.setVisibility(GONE);
    }

    /**
     * A back icon when showLeft, the title, and a right text that submits.
     */
    public void initTitleWithSubmit(boolean showLeft, String title, String submitText) {
        showLeftBack(showLeft);
        setTitle(title);
        rightIcon.setVisibility(GONE);
        // setRightText also makes the text visible.
        setRightText(submitText);
    }

    private void showLeftBack(boolean showLeft) {
        // Always resets the image to the back arrow, replacing any status icon set earlier by
        // setLeftVideo.
        leftIcon.setImageResource(R.drawable.abc_ic_ab_back_material);
        leftIcon.setVisibility(showLeft ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setLeftIconEnable(boolean enable) {
        // When disabled, the icon no longer delivers clicks to onClick, so neither the listener
        // nor the finish fallback runs.
        leftIcon.setEnabled(enable);
    }

    /**
     * Shows the user's video status as the left icon: 0 idle, 1 in a call, 2 or 3 do not disturb.
     */
    public void setLeftVideo(int status) {
        // Any status other than 1, 2 or 3, including 0, shows the idle icon.
        int icon = R.drawable.kongxian;
        if (status == 1) {
            icon = R.drawable.home_in_video_status;
        } else if (status == 2 || status == 3) {
            icon = R.drawable.wurao;
        }
        leftIcon.setImageResource(icon);
        // The icon becomes visible even after an earlier showLeftBack(false).
        leftIcon.setVisibility(VISIBLE);
    }

    public void setMiddleImageTitleVisbility(boolean visible) {
        // Logo and title text are mutually exclusive: true shows the image and hides the text, and
        // false does the reverse.
        middleImage.setVisibility(visible ? VISIBLE : GONE);
        titleText.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setLeftIconListener(OnLeftIconListener listener) {
        leftIconListener = listener;
    }

    public void setRightClickListener(OnRightClickListener listener) {
        rightClickListener = listener;
    }

    public void setRightSubmitListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the three views registered in the constructor
        // reach a branch.
        if (v == leftIcon) {
            // Without a left listener, the bar finishes its context only when that context is an
            // Activity; otherwise the click does nothing.
            if (leftIconListener != null) {
                leftIconListener.onLeftIconClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == rightIcon && rightClickListener != null) {
            rightClickListener.onRightClick(v);
        } else if (v == rightText && submitListener != null) {
            submitListener.onSubmit(v);
        }
    }

    public interface OnLeftIconListener {
        void onLeftIconClick();
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    public interface OnSubmitListener {
        void onSubmit(View view);
    }
}
