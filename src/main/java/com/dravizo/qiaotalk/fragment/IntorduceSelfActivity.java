/*
 * Lets the user edit a self-introduction and hands the text back to the activity that started this
 * one. onCreate binds the views, sets up a title bar with a submit button, attaches the listeners
 * and prefills the text from the stored user. Submitting puts the text in the "introduce" extra,
 * sets RESULT_OK and finishes, while a counter shows how many of 70 characters remain.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

/**
 *  自我介绍
 */
public class IntorduceSelfActivity extends ABaseActivity {

    /**
     * The counter subtracts the current text length from this value.
     */
    private static final int MAX_INTRODUCE_LENGTH = 70;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_introduce)
    EditText editIntroduce;
    @BindView(R.id.word_attention)
    TextView wordAttention;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intorduce_self);
        unbinder = ButterKnife.bind(this);

        titleBar.initTitleWithSubmit(true, "自我介绍", "提交");
        setListeners();
        loadIntroduce();
    }

    public void loadIntroduce() {
        UserInfo userInfo = AccountManager.getInstance().getUser();
        if (userInfo != null) {
            // Skips an empty introduction and the literal text "null", leaving the field blank in
            // both cases.
            if (!TextUtils.isEmpty(userInfo.introduce) && !"null".equals(userInfo.introduce))
                editIntroduce.setText(userInfo.getIntroduce());
        }
    }

    private void setListeners() {
        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View submit) {
                returnIntroduce();
            }
        });
        editIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with 12 characters typed the label reads "还可以输入58个字"; past 70 the
                // number goes negative.
                wordAttention.setText("还可以输入" + (MAX_INTRODUCE_LENGTH - s.length()) + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void returnIntroduce() {
        // The launching intent is reused as the result, so any extras the caller sent come back
        // alongside "introduce".
        Intent resultIntent = getIntent();
        resultIntent.putExtra("introduce", editIntroduce.getText().toString());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

}
