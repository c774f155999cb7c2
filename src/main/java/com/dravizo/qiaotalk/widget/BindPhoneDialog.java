/*
 * Shows a dialog where the user enters a phone number, requests a verification code and then
 * submits the number and code to bind the phone to the current account. The send-code button runs
 * sendVerifyCode, which checks the number, disables the button and calls the server; a good reply
 * starts VerifyCountdownTimer, which counts down on the button for 60 seconds and then re-enables
 * it. The sure button runs bindPhone, which, on a successful reply, stores the returned user
 * through AccountManager, informs the sure listener and closes the dialog. Both listeners are
 * optional and are read only when their button is handled.
 */
package com.dravizo.qiaotalk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import app.api2.AccountApi;
import app.menu.SettingItemsBuilder;
import app.util.FormatUtils;
import app.util.JsonUtil;
import app.util.ToastUtils;

import callback.HttpCallback;

import okhttp3.Response;

/**
 * 绑定手机
 */

public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    private TextView sendCodeButton;
    private Button cancelButton;
    private Button sureButton;
    private EditText phoneEdit;
    private EditText codeEdit;

    private BindPhoneSureListener sureListener;
    private BindPhoneCancelListener cancelListener;
    /**
     * Created on the first countdown and then reused, so a second start restarts the same timer
     * from 60 seconds.
     */
    private CountDownTimer countdownTimer;
    /**
     * The constructor's context, used for every toast and for looking up the no-network string.
     */
    private Context context;

    // Style
    private float cornerRadius = 10;
    /**
     * Fill and border colors passed to DialogDrawables for both buttons; cornerRadius is in dp and
     * is converted to pixels in onCreate.
     */
    protected int backgroundColor = Color.parseColor("#ffffff");
    protected int borderColor = Color.parseColor("#E3E3E3");

    public BindPhoneDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BindPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Calls show() but swallows any exception it throws, so the caller cannot tell whether the
     * dialog appeared.
     */
    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the rounded drawable set on the content layout
        // below define the visible shape.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置自定义窗口布局
        View contentLayout = View.inflate(getContext(), R.layout.bind_phone_dialog, null);
        setContentView(contentLayout);
        phoneEdit = (EditText) findViewById(R.id.view_register_telephone_edit);
        codeEdit = (EditText) findViewById(R.id.view_register_verify_edit);
        sendCodeButton = (TextView) findViewById(R.id.view_register_verify_send_btn);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sureButton = (Button) findViewById(R.id.btn_sure);

        // Converts 10 dp to pixels for the current density, e.g. 30 px at density 3.
        float radius = SettingItemsBuilder.dpToPx(getContext(), cornerRadius);
        contentLayout.setBackgroundDrawable(DialogDrawables.createBackground(Color.parseColor("#ffffff"), radius));
        // Both buttons use the same colors and radius and differ only in the last argument, 0 for
        // cancel and 1 for sure.
        cancelButton.setBackgroundDrawable(DialogDrawables.createDrawable(radius, backgroundColor, borderColor, 0));
        sureButton.setBackgroundDrawable(DialogDrawables.createDrawable(radius, backgroundColor, borderColor, 1));

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sure button does not dismiss here; bindPhone closes the dialog only after the server
        // confirms the binding.
        switch (v.getId()) {
            case R.id.btn_sure:
                bindPhone();
                break;
            case R.id.btn_cancel:
                // The cancel listener runs before dismiss, so it is called while the dialog is
                // still open.
                if (cancelListener != null) {
                    cancelListener.onCancelClick(v);
                }
                this.dismiss();
                break;
            case R.id.view_register_verify_send_btn:
                // The number is trimmed before it is validated and sent.
                sendVerifyCode(phoneEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhone() {
        // Only emptiness is checked here; the text goes to the server untrimmed, and the server's
        // reply decides whether the binding succeeds.
        String tel_phone = phoneEdit.getText().toString();
        String authcode = codeEdit.getText().toString();
        if (TextUtils.isEmpty(tel_phone)) {
            ToastUtils.showShortToast(context, "请输入电话号码!");
            return;
        }
        if (TextUtils.isEmpty(authcode)) {
            ToastUtils.showShortToast(context, "请输入验证码!");
            return;
        }
        AccountApi.bindPhone(tel_phone, authcode, new HttpCallback() {
            @Override
            public void success(int code, String json, Response resp) {
                // HTTP 200 alone is not success: the JSON "code" field must also be 0, and a
                // missing field reads as -1, which is shown as an error.
                if (code == 200) {
                    int bindStatus = JsonUtil.optIntFromStringOrDefault(json, "code", -1);
                    if (bindStatus == 0) {
                        ApiResponse<UserInfo> response = new ApiResponse<>(json);
                        // When the reply carries no data, nothing happens: there is no toast and
                        // the dialog stays open.
                        if (response.data != null) {
                            AccountManager.getInstance().saveUser(response.data);
                            if (sureListener != null) {
                                sureListener.onSureClick(sureButton);
                            }
                            dismiss();
                        }
                    } else {
                        ToastUtils.showToast(context, StatusMessages.getErrorMessage(bindStatus));
                    }
                } else {
                    // Any HTTP status other than 200 is reported with the same no-network message
                    // as a failed request.
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                }
            }

            @Override
            public void fail(int code, String json, Exception e, Response response) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
            }
        });
    }

    public void setSureListener(BindPhoneSureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setCancelListener(BindPhoneCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 向指定手机发送验证码
     *
     * @param phoneNumber 手机号码
     */
    private void sendVerifyCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShortToast(context, "请先输入手机号!");
            return;
        }
        if (!FormatUtils.isMobileNumber(phoneNumber)) {
            ToastUtils.showToast(context, "请输入正确的手机号码");
            return;
        }

        // Disabled before the request so repeated taps cannot send twice; every failure branch
        // below re-enables it, while success leaves it disabled until the countdown finishes.
        sendCodeButton.setEnabled(false);
        AccountApi.sendRegCode(phoneNumber, new HttpCallback() {
            @Override
            public void success(int code, String json, Response resp) {
                if (code == 200) {
                    int status = JsonUtil.optIntFromStringOrDefault(json, "code", -1);
                    if (status == 0) {
                        startCountdown();
                    } else {
                        ToastUtils.showToast(context, StatusMessages.getErrorMessage(status));
                        sendCodeButton.setEnabled(true);
                    }
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                    sendCodeButton.setEnabled(true);
                }

            }

            @Override
            public void fail(int code, String json, Exception e, Response response) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.no_net));
                sendCodeButton.setEnabled(true);
            }
        });
    }

    // 倒计时
    public class VerifyCountdownTimer extends CountDownTimer {

        public VerifyCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds down to whole seconds: 59,400 ms left shows "59s".
            int second = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(second + "s");
        }

        @Override
        public void onFinish() {
            // Restores the resend label and re-enables the button so that another code can be
            // requested.
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
            cancel();
        }
    }

    /**
     * Runs for 60,000 ms with a 1,000 ms tick; the timer is created on the first call and kept in
     * countdownTimer, and each later call restarts it from the beginning.
     */
    public void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new VerifyCountdownTimer(60 * 1000, 1000);
        }
        countdownTimer.start(); //开始计时
    }

    public interface BindPhoneSureListener {
        void onSureClick(View v);
    }

    public interface BindPhoneCancelListener {
        void onCancelClick(View v);
    }
}
