/*
 * Shows the signed-in user's NIM blacklist and lets entries be removed through the app server.
 * loadBlackList splits the blacklisted accounts into those already in NimUserInfoCache and those
 * that must be fetched, and fills blackUsers. refreshList then redraws the adapter, which holds
 * the same list, and shows or hides the empty view. Removing an entry posts to the server and,
 * once a reply comes back, reloads the whole list instead of deleting the row locally.
 */
package com.dravizo.qiaotalk.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiUrls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.base.ABaseActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.fragment.adapter.BlackNameAdapter;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import android.support.v7.widget.DividerItemDecoration;
import com.dravizo.qiaotalk.widget.MyCircleImageView;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BlackNameActivity extends ABaseActivity {


    @BindView(R.id.black_name_xrecycler)
    RecyclerView blackNameXrecycler;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.empty_iv)
    MyCircleImageView emptyIv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.view_loading_enter_view)
    RelativeLayout loadingEnterView;
    private UserInfo currentUser;

    /**
     * Shared with BlackNameAdapter by reference, so it is always cleared and refilled in place and
     * then followed by refreshList.
     */
    private List<UserInfoProvider.UserInfo> blackUsers = new ArrayList<>();
    private BlackNameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_name);
        unbinder = ButterKnife.bind(this);
        titleBar.initTitle(true,"黑名单",false,0);
        // The adapter must exist before loadBlackList runs, because refreshList calls
        // notifyDataSetChanged on it.
        setupRecyclerView();

        loadBlackList();
    }

    private void loadBlackList() {
        if(blackUsers!=null){
            blackUsers.clear();
        }

        // Cached users are added right away; the others are collected into userIds so they can all
        // be fetched in one remote call.
        List<String> blacks = NIMClient.getService(FriendService.class).getBlackList();
        List<String> userIds = new ArrayList<>();
        if(blacks!=null){
            for (String userId : blacks) {
                if(!NimUserInfoCache.getInstance().hasUser(userId)){
                    userIds.add(userId);
                }else{
                    blackUsers.add(NimUserInfoCache.getInstance().getUserInfo(userId));
                }

            }
        }

        if(!userIds.isEmpty()){
            // Cached entries are already in blackUsers, so fetched users are appended after them,
            // and the displayed order can differ from the blacklist's own order.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(userIds, new RequestCallbackWrapper<List<NimUserInfo>>() {
                @Override
                public void onResult(int i, List<NimUserInfo> nimUserInfos, Throwable throwable) {
                    // With any other result code the fetched users are not added, and only the
                    // cached users are shown.
                    if(i==200){
                        blackUsers.addAll(nimUserInfos);
                    }
                    refreshList();
                }
            });
        }else{
            // With nothing to fetch, the list is shown at once.
            refreshList();
        }

    }

    private void setupRecyclerView(){
        // Captured once at creation; removeFromBlackList does nothing if no user was signed in at
        // that point.
        currentUser = AccountManager.getInstance().getUser();
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        blackNameXrecycler.setLayoutManager(manager);

        // The value 1 equals DividerItemDecoration.VERTICAL, matching the vertical layout manager.
        DividerItemDecoration decoration = new DividerItemDecoration(this,1);

        blackNameXrecycler.addItemDecoration(decoration);


        blackNameXrecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new BlackNameAdapter(BlackNameActivity.this, blackUsers, new BlackNameAdapter.ItemDeleteListener() {
            @Override
            public void onItemDelete(final int pos) {
                removeFromBlackList(pos);
            }
        });

        blackNameXrecycler.setAdapter(adapter);
    }

    /**
     * pos indexes blackUsers as the adapter shows it. The account is read before the request is
     * sent, and the loading overlay stays up until either callback hides it.
     */
    public void removeFromBlackList(final int pos) {
        if(currentUser!=null){

            Map<String,String> params = new HashMap<>();
            params.put("id",currentUser.uid);
            params.put("session",currentUser.session);
            params.put("userId", blackUsers.get(pos).getAccount());
            loadingEnterView.setVisibility(View.VISIBLE);
            OkGo.<String>post(ApiUrls.REMOVE_BLACKLIST_URL)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            loadingEnterView.setVisibility(View.GONE);
                            ApiResponse res = new ApiResponse(s);

                            if(res!=null){
                                // A success and a non-zero code both reload the blacklist; a
                                // non-zero code also shows the message StatusMessages maps it to.
                                if(res.code==0){
                                    loadBlackList();
                                }else{
                                    showToast(StatusMessages.getErrorMessage(res.code));
                                    loadBlackList();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            loadingEnterView.setVisibility(View.GONE);
                            // A network failure leaves the displayed list unchanged.
                            showToast("网络错误");
                        }
                    });
        }
    }

    public void refreshList() {
        // Uses runOnUiThread so the adapter and empty view are updated on the UI thread whichever
        // path calls this, including the remote user-info callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter.notifyDataSetChanged();

                // The empty view appears whenever no blacklisted user could be listed, including
                // when there were no cached users and the remote fetch did not return 200.
                if(blackUsers.size() ==0){
                    emptyRl.setVisibility(View.VISIBLE);
                }else{
                    emptyRl.setVisibility(View.GONE);
                }
            }
        });

    }
}
