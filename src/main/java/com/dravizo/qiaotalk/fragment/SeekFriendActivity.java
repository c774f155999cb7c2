/*
 * Lets a logged-in user search for another user by the ID typed into the field and opens the
 * profile of the first match. onCreate binds the views and registers this activity as the search
 * button's click listener. onClick sends a logged-out user to login, shows a toast for empty
 * input, or calls searchUser. searchUser posts the current user's uid and the query, shows a
 * loading overlay, and hands the reply to handleResponse. handleResponse opens the introduction
 * screen for the first entry of the "users" array.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeekFriendActivity extends ABaseActivity implements View.OnClickListener {

    private Context context;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.serch_id)
    EditText serchId;
    @BindView(R.id.seek_tv)
    TextView seekTv;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seek_friend);
        context = this;
        // Fills the @BindView fields and keeps the Unbinder in the inherited unbinder field.
        // titleBar and seekTv are used on the next lines, so the binding has to happen first.
        unbinder = ButterKnife.bind(this);
        titleBar.initTitle(true, "查找聊友", false,0);
        seekTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.seek_tv:
                // The login check comes before the input check, so a logged-out user is sent to
                // login even when an ID has been typed.
                if (!AccountManager.getInstance().isLoggedIn()){
                    MyLoginActivity.start(this);
                }else{
                    // Only a zero-length string counts as empty here. A string of spaces such as "
                    // " passes and is sent as the search value unchanged.
                    if (!TextUtils.isEmpty(serchId.getText().toString())) {
                        searchUser(serchId.getText().toString());
                    }else{
                        Toast.makeText(this, "你还没输入ID号哦！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

  }


    /**
     * Searches users by the given ID and opens the profile of the first match.
     *
     * @param value the ID to search for
     */
    private void searchUser(String value) {
        // Reached only after the login check in onClick has passed, so a current user is expected
        // to exist.
        UserInfo me = AccountManager.getInstance().getUser();
        String url = ApiUrls.SEARCH_USERS_URL;
        Map<String, String> map = new HashMap<>();
        map.put("uid", me.uid);
        // Cursor 0 with limit 20 asks for the first page of up to 20 results, but only index 0 of
        // the returned array is ever used.
        map.put("cursor", "0");
        map.put("limit", "20");
        map.put("value", value);
        // Shown before the request and hidden at the top of handleResponse (or in onError), so it
        // clears even if parsing below throws.
        loadingEnterView.setVisibility(View.VISIBLE);
        OkGo.<String>post(url).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingEnterView.setVisibility(View.GONE);
            }

            // The body is parsed twice: once into ApiResponse to read the status code, and again
            // as a JSONObject to reach the "users" array.
            public void handleResponse(String s, Call call, Response response) {
                loadingEnterView.setVisibility(View.GONE);
                try {
                    ApiResponse apiResponse = new ApiResponse(s);
                    if (apiResponse.code == 0) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("users")) {
                            JSONArray array = jsonObject.optJSONArray("users");
                            // A missing "users" key and an empty array both show the same toast. A
                            // first entry without a uid opens nothing and shows no message.
                            if (array != null && array.length() != 0) {
                                UserInfo userInfo = new UserInfo(array.getJSONObject(0).toString());
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.uid)) {
                                    UserIntorduceActivity.start(SeekFriendActivity.this,userInfo.uid);
                                }
                            } else {
                                showToast("用户数据异常");
                            }
                        } else {
                            showToast("用户数据异常");
                        }
                    } else {
                        // Any non-zero code is turned into user-facing text through
                        // StatusMessages.
                        showToast(StatusMessages.getErrorMessage(apiResponse.code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
