/*
 * Pull-to-refresh header for PtrFrameLayout: inflates custome_refresh_layout and uses the icon's
 * background as a looping frame animation. The frame layout's callbacks start the animation in
 * onUIRefreshPrepare and stop it in onUIReset. The other callbacks do nothing, so the icon does
 * not follow the pull distance or refresh completion.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravizo.qiaotalk.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CustomeRefreshHeader extends FrameLayout implements PtrUIHandler {


    private View headerView;
    private ImageView refreshIcon;
    private AnimationDrawable frameAnimation;

    public CustomeRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public CustomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context){
        // Inflating with this as root attaches the header layout directly to this FrameLayout.
        headerView = LayoutInflater.from(context).inflate(R.layout.custome_refresh_layout, this);
        refreshIcon = (ImageView)headerView.findViewById(R.id.custome_refresh_icon);
        // The icon's background in the layout must be an AnimationDrawable, or this cast throws.
        frameAnimation=(AnimationDrawable)refreshIcon.getBackground();
        // Loops the frames until stop is called instead of playing them once.
        frameAnimation.setOneShot(false);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

        if(frameAnimation!=null){
            // Stops the animation when the header is reset.
            frameAnimation.stop();
        }

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

        if(frameAnimation!=null){
            // Starts the animation as the header prepares to refresh.
            frameAnimation.start();
        }

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }
}
