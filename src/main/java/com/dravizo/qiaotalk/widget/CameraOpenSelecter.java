/*
 * Camera toggle control: inflates camera_operate_layout into itself, binds its icon, label and
 * clickable row through ButterKnife, and forwards row clicks to a SwitchStateListener. setData
 * shows a state by selecting the icon and changing the label. A click does not change the shown
 * state itself, so the listener's owner must call setData.
 */
package com.dravizo.qiaotalk.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;

public class CameraOpenSelecter extends RelativeLayout implements View.OnClickListener{
    /**
     * Kept so initView can inflate with it; each constructor calls initView.
     */
    private Context context;
    private View rootView;
    private SwitchStateListener switchListener;

    public void setSwitchStateListener(SwitchStateListener switchStateListener){
        this.switchListener = switchStateListener;
    }

    public interface SwitchStateListener{
        void onSwitchClick();
    }

    public CameraOpenSelecter(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public CameraOpenSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CameraOpenSelecter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraOpenSelecter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    @BindView(R.id.camera_state_icon)
    ImageView cameraStateIcon;
    @BindView(R.id.camera_state_tv)
    TextView cameraStateTv;
    @BindView(R.id.income_close_camera)
    LinearLayout incomeCloseCamera;

    private void initView() {
        // Inflating with this as root attaches the layout to this view and returns this view,
        // which ButterKnife then searches for the bound ids.
        rootView = inflate(context, R.layout.camera_operate_layout, this);
        ButterKnife.bind(this,rootView);

        // Only the row reacts to clicks, not the whole control.
        incomeCloseCamera.setOnClickListener(this);
    }


    public void setData(boolean isOpen){
        // true selects the icon with the open-camera label; false clears it with the close-camera
        // label.
        if (isOpen){
            cameraStateIcon.setSelected(true);
            cameraStateTv.setText("开启摄像头");
        }else {
            cameraStateIcon.setSelected(false);
            cameraStateTv.setText("关闭摄像头");
        }
    }

    @Override
    public void onClick(View v) {

        // The listener must be set before the first click.
        switchListener.onSwitchClick();
    }
}
