/*
 * Collects feedback text and posts it to the feedback endpoint together with the current user's id
 * and session. onCreate binds the views and copies id and session from the logged-in user. It then
 * installs a title-bar submit listener that calls submitSuggestion only when the trimmed text has
 * at least 10 characters. submitSuggestion shows a loading overlay, which both the error and the
 * success paths hide again. Status code 0 shows a success toast and closes the screen; any other
 * code shows the mapped error text.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

import app.util.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SuggesstionBackActivity extends ABaseActivity {

    private static final String TAG = "SuggesstionBackActivity";
    /**
     * Filled only when a user is logged in, so without one both session and userId stay null and
     * are sent that way.
     */
    private String session;
    private String userId;
    private Context context;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_introduce)
    EditText editIntroduce;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;


    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggesstion);
        // Binding has to come before titleBar and editIntroduce are used below.
        unbinder = ButterKnife.bind(this);
        context = SuggesstionBackActivity.this;
        titleBar.initTitleWithSubmit(true, "意见反馈", "提交");
        UserInfo me = AccountManager.getInstance().getUser();
        if (me != null) {
            session = me.session;
            userId = me.uid;
        }
        titleBar.setRightSubmitListener(new TitleBar.OnSubmitListener() {
            @Override
            public void onSubmit(View v) {
                // Length is measured after trimming, so "  hello  " counts as 5 and is rejected.
                if (editIntroduce.getText().toString().trim().length() < 10){
                    ToastUtils.showToast(context, "内容请大于10个字");
                }else{
                    submitSuggestion();
                }

            }
        });
    }

    /**
     * submit suggestion data
     */
    private void submitSuggestion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("session", session);
        // The untrimmed text is sent, surrounding whitespace included.
        map.put("content", editIntroduce.getText().toString());
        loadingEnterView.setVisibility(View.VISIBLE);

        OkGo.<String>post(ApiUrls.FEEDBACK_URL).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingEnterView.setVisibility(View.GONE);
                // Shown for transport failures. Server-side rejections arrive in handleResponse
                // instead.
                ToastUtils.showToast(context, "提交失败，请检查网络");
            }
            public void handleResponse(String str, Call call, Response response){
                loadingEnterView.setVisibility(View.GONE);
                ApiResponse apiResponse = new ApiResponse(str);
                if (apiResponse !=null){
                    // Logs the returned status code for both the success and the failure branch.
                    Log.i(TAG, apiResponse.code+"");
                    if (apiResponse.code == 0){
                        Toast.makeText(SuggesstionBackActivity.this,"意见反馈成功",Toast.LENGTH_SHORT).show();
                        // The screen closes only on success, so after a failure the typed text
                        // stays in place for another attempt.
                        finish();
                    }else{
                        Toast.makeText(SuggesstionBackActivity.this,StatusMessages.getErrorMessage(apiResponse.code),Toast.LENGTH_SHORT).show();

                    }


                }
            }


        });
    }
}
