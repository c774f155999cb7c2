/*
 * A registration form that validates its fields in a fixed order and then hands the collected
 * values to a CheckCodePresenter. The activity also serves as that presenter's CodeView. The
 * presenter drives the code button's countdown through showCountdown and resetCountdown, reports
 * field errors through showError, and signals success through onCodeSent. A verification-code
 * request disables the button until resetCountdown enables it again.
 */
package com.dravizo.qiaotalk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravizo.qiaotalk.base.ABaseActivity;

import presenter.CheckCodePresenter;
import app.menu.CodeView;
import app.util.AppInfoHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends ABaseActivity implements CodeView {
    /**
     * These TYPE_ values pick which input showError marks. They must match the values the
     * presenter passes into showError.
     */
    private static final int TYPE_PHONE = 1;//phone
    private static final int TYPE_CODE = 2;//code
    private static final int TYPE_USERNAME = 3;//用户名
    private static final int TYPE_PASSWORD = 4;//密码
    private static final int TYPE_RE_PASSWORD = 5;//确认密码

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private CheckBox protocolCheckBox;
    private TextView checkCodeText;
    /**
     * Created in initViews and cancelled in onDestroy.
     */
    private CheckCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone);
        codeEdit = (EditText) findViewById(R.id.code);
        usernameEdit = (EditText) findViewById(R.id.username);
        passwordEdit = (EditText) findViewById(R.id.password);
        rePasswordEdit = (EditText) findViewById(R.id.re_password);
        checkCodeText = (TextView) findViewById(R.id.check_code);
        protocolCheckBox = (CheckBox) findViewById(R.id.protocol);
        // Passing this makes the activity the presenter's view, so the presenter's callbacks land
        // in the methods below.
        presenter = new CheckCodePresenter(this);
    }

    /**
     * 注册
     */
    public void clickRegister(View view) {
        String phoneStr = phoneEdit.getText().toString();//获取手机号码
        // The phone must be non-empty and contain only digits. Length is not checked, so "123"
        // passes, while "" or "138-0" fails with a phone error.
        if (!TextUtils.isEmpty(phoneStr) && TextUtils.isDigitsOnly(phoneStr)) {//检验手机号码格式
            String codeStr = codeEdit.getText().toString();//获得验证码
            // Checks run in order and stop at the first failure, so only one field shows an error
            // at a time.
            if (TextUtils.isEmpty(codeStr)) {//检验验证码
                showError(TYPE_CODE, "验证码不能为空");
                return;
            }
            String userNameStr = usernameEdit.getText().toString();//获得用户名
            if (TextUtils.isEmpty(userNameStr)) {//检验用户名
                showError(TYPE_USERNAME, "名称不能为空");
                return;
            }
            String passwordStr = passwordEdit.getText().toString();//获取密码
            if (TextUtils.isEmpty(passwordStr)) {//检验密码
                showError(TYPE_PASSWORD, "密码不能为空");
                return;
            }
            String rePasswordStr = rePasswordEdit.getText().toString();//获取确认密码
            if (TextUtils.isEmpty(rePasswordStr)) {
                showError(TYPE_RE_PASSWORD, "确认密码不能为空");
                return;
            }
            // Compared only after both fields are non-empty. A mismatch is shown on the confirm
            // field.
            if (!passwordStr.equals(rePasswordStr)) {//检验确认密码是否一致
                showError(TYPE_RE_PASSWORD, "确认密码不一致");
                return;
            }
            if (!protocolCheckBox.isChecked()) {//检验是否同意用户协议
                showToast("注册需要同意用户协议");
                return;
            }
            // These map keys are the names handed to the presenter's requestCode.
            Map<String, String> registerInfo = new HashMap<>();
            registerInfo.put("mobile", phoneStr);
            registerInfo.put("username", userNameStr);
            registerInfo.put("checkcode", codeStr);
            registerInfo.put("password", passwordStr);
            registerInfo.put("repassword", rePasswordStr);
            // The device id from AppInfoHelper is sent with the form data.
            registerInfo.put("deviceId", AppInfoHelper.getDeviceUid(getApplicationContext()));
            presenter.requestCode(registerInfo);
        } else {
            showError(TYPE_PHONE, "手机号格式不对");
        }
    }

    /**
     * 验证码
     */
    public void getCheckCode(View view) {
        String phone = phoneEdit.getText().toString();
        // This uses the same digits-only phone check as clickRegister.
        if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {//检验手机号码格式
            // Disabled before the request so a second tap cannot send another request.
            // resetCountdown enables it again.
            checkCodeText.setEnabled(false);//设置验证码是否可用
            presenter.getCheckCode(phone);//请求验证码
        } else {
            showError(TYPE_PHONE, "手机号格式不对");
        }
    }

    /**
     * 显示验证码
     */
    @Override
    public void showCountdown(String valueText) {
        checkCodeText.setText(valueText);
    }

    /**
     * 重置验证码
     */
    @Override
    public void resetCountdown() {
        checkCodeText.setEnabled(true);
        // Besides enabling the button, it restores the default "get code" label by reusing
        // showCountdown.
        showCountdown("获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels presenter work when the screen is destroyed.
        presenter.cancel();
    }

    @Override
    public void showError(int type, String content) {
        switch (type) {
            case TYPE_PHONE:
                phoneEdit.setError(content);
                break;
            case TYPE_CODE:
                codeEdit.setError(content);
                break;
            case TYPE_USERNAME:
                usernameEdit.setError(content);
                break;
            case TYPE_PASSWORD:
                passwordEdit.setError(content);
                break;
            case TYPE_RE_PASSWORD:
                rePasswordEdit.setError(content);
                break;
            // Unknown types are ignored, so no field is marked.
            default:
                break;
        }
    }

    @Override
    public void onCodeSent() {
        // Closes the form before opening the main tab screen, so back does not return to
        // registration.
        finish();
        startActivity(new Intent(this, MainTabActivity.class));
    }

    @Override
    public void showToast2(String content) {
        showToast(content);
    }

    /**
     * Loading callbacks do nothing here, so no progress indicator is shown while the presenter
     * works.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
