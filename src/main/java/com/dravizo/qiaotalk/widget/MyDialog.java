/*
 * Provides a general confirm dialog with a title, a message, an optional text input and cancel and
 * sure buttons, drawn with rounded corners. The view fields are bound in onCreate, which runs on
 * the first show, so setters that touch views need the dialog shown first; several of them look
 * their view up again if the field is still null. Cancel calls its listener and then closes the
 * dialog, while sure only calls its listener and leaves closing to the caller. For input mode,
 * setHint, setHeading and setExtraVisibility only record values, and showInputMode applies them
 * after showing.
 */
package com.dravizo.qiaotalk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;

import app.menu.SettingItemsBuilder;

/**
 * My Dialog Generic Use (Customized Style)
 */

public class MyDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private Button cancelButton;
    private Button sureButton;
    private RelativeLayout divider;
    private TextView messageText;
    private EditText inputEdit;

    private MyDialogSureListener sureListener;
    private MyDialogCancelListener cancelListener;

    // Style
    private float cornerRadius = 10;
    protected int backgroundColor = Color.parseColor("#ffffff");
    protected int borderColor = Color.parseColor("#E3E3E3");

    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Swallows any exception from show(), so a failed show leaves the views unbound without
     * telling the caller.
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置自定义窗口布局
        View contentLayout = View.inflate(getContext(), R.layout.activity_my_dialog, null);
        setContentView(contentLayout);

        titleText = (TextView) findViewById(R.id.title);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sureButton = (Button) findViewById(R.id.btn_sure);
        divider = (RelativeLayout) findViewById(R.id.mydialog_xian);
        inputEdit = (EditText) findViewById(R.id.edit);
        messageText = (TextView) findViewById(R.id.mydialog_alert_message);

        float radius = SettingItemsBuilder.dpToPx(getContext(), cornerRadius);
        contentLayout.setBackgroundDrawable(DialogDrawables.createBackground(Color.parseColor("#ffffff"), radius));

        // Cancel and sure differ only in the last argument, 0 and 1; hideButtons rebuilds sure
        // with -1 when it is shown alone.
        cancelButton.setBackgroundDrawable(DialogDrawables.createDrawable(radius, backgroundColor, borderColor, 0));
        sureButton.setBackgroundDrawable(DialogDrawables.createDrawable(radius, backgroundColor, borderColor, 1));

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog stays open after sure; the listener decides whether to dismiss it.
            case R.id.btn_sure:
                if (sureListener != null) {
                    sureListener.OnSureClick(v);
                }
                break;
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onEitdClick(v);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置左右按钮text
     */
    public void setButtonTexts(String textl, String textr) {
        // Takes effect only after onCreate has bound both buttons; before that, the call is
        // silently ignored.
        if (cancelButton != null && sureButton != null) {
            cancelButton.setText(textl);
            sureButton.setText(textr);
        }
    }

    /**
     * 设置输入框hint
     */
    public void setInputHint(String str) {
        // Reveals the input field; the numeric input type is chosen only when the hint exactly
        // equals the phone-number prompt, and a null hint would throw.
        inputEdit.setVisibility(View.VISIBLE);
        inputEdit.setHint(str);
        if (str.equals("请输入手机号")) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * 获取输入框中的text
     */
    public String getInputText() {
        // Returns the raw text, untrimmed.
        return inputEdit.getText().toString();
    }

    /**
     * 设置右边按钮text
     */
    public void setSureText(String s) {
        if (sureButton != null) {
            sureButton.setText(s);
        }
    }

    /**
     * 显示按钮和分割线
     */
    public void showButtons() {
        // These views are looked up here if they are not yet cached. They exist only once show()
        // has run onCreate, so every caller shows the dialog first.
        if (cancelButton == null) {
            cancelButton = (Button) findViewById(R.id.btn_cancel);
        }
        if (divider == null) {
            divider = (RelativeLayout) findViewById(R.id.mydialog_xian);
        }
        cancelButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * Hides cancel and the divider, and redraws sure with position value -1 so that it stands
     * alone.
     */
    public void hideButtons() {
        if (cancelButton == null) {
            cancelButton = (Button) findViewById(R.id.btn_cancel);
        }
        if (divider == null) {
            divider = (RelativeLayout) findViewById(R.id.mydialog_xian);
        }
        if (sureButton != null) {
            // Rebuild right drawable
            float radius = SettingItemsBuilder.dpToPx(getContext(), cornerRadius);
            sureButton.setBackgroundDrawable(DialogDrawables.createDrawable(radius, backgroundColor, borderColor, -1));
        }
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * 设置提示语
     */
    public void setMessage(CharSequence message) {
        // This looks the view up if it is not cached. It exists only once show() has run
        // onCreate, so every caller shows the dialog first.
        if (messageText == null) {
            messageText = (TextView) findViewById(R.id.mydialog_alert_message);
        }
        messageText.setText(message);
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        // Looks the title view up if the field is unset, which works only once the dialog's
        // content exists.
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.title);
        }
        titleText.setText(title);
    }

    /**
     * 设置标题是否显示
     */
    public void setTitleVisibility(int visibility) {
        if (titleText == null) {
            titleText = (TextView) findViewById(R.id.title);
        }
        titleText.setVisibility(visibility);
    }

    /**
     * 设置消息是否显示
     */
    public void setMessageVisibility(int visibility) {
        if (messageText == null) {
            messageText = (TextView) findViewById(R.id.mydialog_alert_message);
        }
        messageText.setVisibility(visibility);
    }

    public void setSureListener(MyDialogSureListener sureListener) {
        this.sureListener = sureListener;
    }

    public void setCancelListener(MyDialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Unlike setSureText, this has no null check and needs onCreate to have run.
     */
    public void setSureLabel(String label) {
        sureButton.setText(label);
    }

    /**
     * 输入模式（备注名等）：setHint/setHeading/setExtraVisibility 先记下，showInputMode 显示后再设置
     */
    private String inputHint = "";
    /**
     * Values used by showInputMode when no setter was called: an empty hint and heading, with the
     * message visible.
     */
    private String heading = "";
    private int extraVisibility = View.VISIBLE;

    /**
     * Clears the input field if it has been bound; before the first show, it does nothing.
     */
    public void resetInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    public void setHint(String hint) {
        inputHint = hint;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setExtraVisibility(int visibility) {
        extraVisibility = visibility;
    }

    /**
     * Shows the dialog first so that onCreate binds the views; if inputEdit is still null
     * afterwards, the recorded values are not applied.
     */
    public void showInputMode() {
        showSafely();
        if (inputEdit == null) {
            return;
        }
        setInputHint(inputHint);
        setTitleText(heading);
        setMessageVisibility(extraVisibility);
    }

    public interface MyDialogSureListener {
        void OnSureClick(View v);
    }

    public interface MyDialogCancelListener {
        void onEitdClick(View v);
    }
}
