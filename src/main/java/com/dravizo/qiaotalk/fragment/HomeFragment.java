/*
 * Runs the home screen: a title bar and a pull-to-refresh list fed by HomeAdapter. Home data is
 * shown first from the "home_data" preference cache, then replaced by the result of a POST to
 * ALL_LIST_URL; each successful response is cached again. The title bar's left icon toggles the
 * logged-in user's order status between 2 (do-not-disturb) and 0. The local flag and title switch
 * at once and are rolled back if the update request fails. onResume rebuilds the title and flag
 * from the stored user.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api.ApiUrls;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.SearchMainActivity;
import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.module.home.adapter.HomeAdapter;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.HomePageData;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.TitleBar;

import app.util.PrefsManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HomeFragment extends Fragment {

    @BindView(R.id.shouye_lv)
    public XRecyclerView homeLv;
    @BindView(R.id.title_bar)
    public TitleBar titleBar;

    public HomeAdapter homeAdapter;
    private HomePageData homeBean;
    /**
     * Mirrors whether the user's status is 2. updateTitleBar sets it, the left-icon click flips
     * it, and revertOrderStatus rolls it back.
     */
    private boolean doNotDisturb;

    private Unbinder unbinder;
    private View rootView = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mall, null);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // setupViews must run before reloadData, because loadCache hands the cached data to
        // homeAdapter, which setupViews creates.
        initLoadingListener();
        setupViews();
        reloadData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }

    private void setupViews() {
        titleBar.setRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {
                Intent intent=new Intent(getActivity(),SearchMainActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setLeftIconListener(new TitleBar.OnLeftIconListener() {
            @Override
            public void onLeftIconClick() {
                // Without a logged-in user the click opens login instead of changing the status.
                if(AccountManager.getInstance().getUser()==null){
                    MyLoginActivity.start(getActivity());
                }else{
                    // The icon stays disabled until updateOrderStatus re-enables it, either in a
                    // response callback or when no user is logged in.
                    titleBar.setLeftIconEnable(false);
                    // The local flag and title change right away, and are reverted if the update
                    // fails.
                    if(doNotDisturb){
                        updateOrderStatus(false);
                        titleBar.initTitle(false,"SILIAO",true,R.drawable.serch_icon);
                        doNotDisturb=false;
                    }else{
                        updateOrderStatus(true);
                        titleBar.initTitle(true,"SILIAO",true,R.drawable.serch_icon);
                        doNotDisturb=true;
                    }
                }

            }
        });
        StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        homeLv.setLayoutManager(manager);
        // Load-more is off, which is why onLoadMore in initLoadingListener does nothing.
        homeLv.setLoadingMoreEnabled(false);
        homeAdapter=new HomeAdapter(getActivity());
        homeLv.setAdapter(homeAdapter);
    }

    /**
     * Role 1 with status 2 sets the flag and the do-not-disturb title. Every other case, including
     * no user, clears the flag.
     */
    public void updateTitleBar() {
        UserInfo user = AccountManager.getInstance().getUser();
        if(user!=null){
            int role = user.role;
            int status=user.status;
            // Only role 1 gets the anchor title. Status 2 means do-not-disturb (no orders taken),
            // matching the 2/0 values sent by updateOrderStatus.
            if(role==1){
                if(status==2){
                    doNotDisturb=true;
                    titleBar.initTitle(true,"首页",true,R.drawable.serch_icon);
                }else{
                    doNotDisturb=false;
                    titleBar.initTitle(false,"首页",true,R.drawable.serch_icon);
                }
            }else{
                doNotDisturb=false;
                titleBar.initTitle(false,"首页",true,R.drawable.serch_icon);
            }
        }else{
            doNotDisturb=false;
            titleBar.initTitle(false,"首页",true,R.drawable.serch_icon);
        }
    }
    public void updateOrderStatus(final boolean doNotDisturb) {
        UserInfo user=AccountManager.getInstance().getUser();
        if(user==null){
            titleBar.setLeftIconEnable(true);
            return;
        }
        // Example: a request for do-not-disturb sends status "2", and a request to take orders
        // sends "0".
        int status=(doNotDisturb==true)?2:0;
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("status", status+"");
        OkGo.<String>post(ApiUrls.SET_USER_INFO_URL).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                ApiResponse<UserInfo> apiResponse=new ApiResponse<UserInfo>(body);
                // On success the user returned by the server replaces the stored one, so later
                // updateTitleBar calls see the new status.
                if(apiResponse!=null&&apiResponse.code==0){
                    if(apiResponse.data!=null){
                        AccountManager.getInstance().saveUser(apiResponse.data);
                    }
                    // titleBar is null once the view has been unbound. The user is still saved,
                    // but the UI steps are skipped.
                    if(titleBar==null)return;
                    titleBar.setLeftIconEnable(true);
                    if(doNotDisturb)Toast.makeText(getActivity(),"您已关闭了接单！", Toast.LENGTH_SHORT).show();
                    else Toast.makeText(getActivity(),"您已开启了接单！", Toast.LENGTH_SHORT).show();
                }else{
                    // Any nonzero code rolls the change back, and the error toast is shown only
                    // while the view is bound.
                    revertOrderStatus(doNotDisturb);
                    if(titleBar!=null&&apiResponse!=null)Toast.makeText(getActivity(), StatusMessages.getErrorMessage(apiResponse.code), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A transport error rolls back silently, without a toast.
                revertOrderStatus(doNotDisturb);
            }
        });
    }

    /**
     * The argument is the status that was requested. Example: the user asks for do-not-disturb
     * (true) and the call fails, so the flag becomes false, the icon is enabled again and the
     * title is redrawn in the order-taking state.
     */
    private void revertOrderStatus(boolean doNotDisturb) {
        this.doNotDisturb=!doNotDisturb;
        if(titleBar==null)return;
        titleBar.setLeftIconEnable(true);
        titleBar.initTitle(!doNotDisturb,"SILIAO",true,R.drawable.serch_icon);
    }

    private void reloadData() {
        // The cached body fills the list at once. The network result then replaces it when it
        // arrives.
        loadCache();
        loadHomeData();
    }

    public void loadHomeData() {
        String url = ApiUrls.ALL_LIST_URL;
        UserInfo user=AccountManager.getInstance().getUser();
        String userid="";
        String session="";
        // Without a login, id and session go out as empty strings.
        if(user!=null) {
            userid=user.uid;
            session=user.session;
        }
        OkGo.<String>post(url)
                .params("id",userid)
                .params("session",session)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // The view may have been unbound before the response arrives, so nothing is
                // touched then.
                if (homeLv == null) return;
                homeLv.refreshComplete();
                homeBean = new HomePageData(body);
                if (homeBean.code == 0) {
                    homeAdapter.setHomeData(homeBean);
                    // Only responses with code 0 are cached, so the cache holds the last good home
                    // data.
                    PrefsManager.INSTANCE.getDefaultStore().put("home_data", body);
                } else {
                    Toast.makeText(getActivity(), StatusMessages.getErrorMessage(homeBean.code), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (homeLv != null) homeLv.refreshComplete();
            }
        });
    }

    public void loadCache() {
        // TextUtils.isEmpty treats both the null default and an empty string as no cache.
        String body = PrefsManager.INSTANCE.getDefaultStore().getString("home_data", null);
        if (!TextUtils.isEmpty(body)) {
            homeBean = new HomePageData(body);
            if (homeBean != null)
                homeAdapter.setHomeData(homeBean);
        }
    }

    private void initLoadingListener() {
        homeLv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh shows the cache again and then refetches.
                reloadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the stored user here keeps the title and flag current whenever the fragment
        // returns, for example after a login.
        updateTitleBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
