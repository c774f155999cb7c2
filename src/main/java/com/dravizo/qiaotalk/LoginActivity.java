/*
 * Login screen acting as the view for LoginPresenter. clickLogin checks the phone and password
 * fields and hands them to the presenter, which reports back through the LoginView callbacks.
 * navigateHome either returns to a caller that asked with flag 100 or opens the main tabs.
 */
package com.dravizo.qiaotalk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dravizo.qiaotalk.base.ABaseActivity;

import app.menu.LoginView;
import presenter.LoginPresenter;

public class LoginActivity extends ABaseActivity implements View.OnClickListener, LoginView {
    private LoginPresenter presenter;
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, otherwise the platform throws.
        getWindow().requestFeature(9);
        setContentView(R.layout.activity_login);
        this.presenter = new LoginPresenter(this);
        bindViews();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast2(String message) {
        showToast(message);
    }

    @Override
    public void onLoginSuccess() {
        Intent router = new Intent(this, MainTabActivity.class);
        startActivity(router);
    }

    @Override
    public void navigateHome() {
        // A caller that started this screen with "flag" 100 gets result code 201, and this screen
        // finishes. Without the extra, the default 0 leads to opening MainTabActivity, and this
        // screen stays in the stack.
        if (getIntent() != null && getIntent().getIntExtra("flag", 0) == 100) {
            setResult(201);
            finish();
            return;
        }
        onLoginSuccess();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }

    public void bindViews() {
        this.phoneEdit = (EditText) findViewById(R.id.phone);
        this.passwordEdit = (EditText) findViewById(R.id.password);
    }

    public void clickRegister(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * The phone must be non-empty and digits only: "13800138000" passes and "138-0013" fails, and
     * the length is not checked. A failed check shows an error on the field and stops the attempt
     * before the presenter is called.
     */
    public void clickLogin(View view) {
        String number = this.phoneEdit.getText().toString();
        if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
            this.phoneEdit.setError("手机号不正确");
            return;
        }
        String password = this.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            this.passwordEdit.setError("密码不能为空");
        } else {
            this.presenter.login(number, password);
        }
    }

    public void findPassword(View view) {
    }
}
