/*
 * Lets the user edit their own nickname and hands the new value back to the screen that opened
 * this one. onCreate binds the views, sets up a title bar with a submit button, prefills the field
 * from the current AccountManager user, and wires the listeners. Submitting puts the typed text
 * into the launching intent under "nickname" and finishes with RESULT_OK, so the caller receives
 * it as an activity result.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

/**
 * 个人修改昵称页面
 */
public class EditNickNameActivity extends ABaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_introduce)
    EditText editIntroduce;
    @BindView(R.id.clear_icon)
    ImageView clearIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick);
        // Binding must happen before titleBar or any other bound field is used below, or those
        // fields are still null; unbinder is the base activity's field.
        unbinder = ButterKnife.bind(this);
        titleBar.initTitleWithSubmit(true, "昵称", "提交");
        loadNickname();
        setupListeners();
    }

    public void loadNickname() {
        UserInfo user = AccountManager.getInstance().getUser();
        // An empty nickname and the literal text "null" both count as absent, so the field stays
        // blank instead of showing the word null.
        if (user != null && !TextUtils.isEmpty(user.nickname) && !"null".equals(user.nickname)) {
            editIntroduce.setText(user.nickname);
        }
    }

    /**
     * 点击提交和清除
     */
    private void setupListeners() {
        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View v) {
                submitNickname();
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only happens when there is text, so tapping the icon on an empty field
                // does nothing.
                if (!TextUtils.isEmpty(editIntroduce.getText().toString())) {
                    editIntroduce.setText("");
                }
            }
        });
    }

    /**
     * 提交修改的昵称
     */
    private void submitNickname() {
        Intent intent = getIntent();
        // The launching intent is reused, so any extras it arrived with go back along with
        // "nickname"; an empty field is returned as an empty string without any check.
        intent.putExtra("nickname", editIntroduce.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
