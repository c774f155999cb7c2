/*
 * Shows a home screen with a title bar, an auto-scrolling banner and a tab strip whose pages are
 * per-category lists. When the view is created, it renders any home JSON cached in preferences,
 * then posts to the home list endpoint and renders and caches the fresh reply. Both paths go
 * through applyHomeData, which rebuilds the banner and the tab pages from the parsed
 * HomePageData2. Pull-to-refresh and scroll-to-bottom fetch nothing here: they post an IntTriple
 * on EventBus keyed by the current tab's category type. The left title icon either opens login or
 * toggles the user's online/do-not-disturb status through a server call, and the icon stays
 * disabled until the reply arrives.
 */
package com.dravizo.qiaotalk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.SearchMainActivity;
import com.dravizo.qiaotalk.module.home.adapter.BannerPagerAdapter;
import com.dravizo.qiaotalk.module.home.helper.PageDotsHelper;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.AudienceCategory;
import com.dravizo.qiaotalk.mvp.bean.Banner;
import com.dravizo.qiaotalk.mvp.bean.HomePageData2;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.StickyNestedScrollView;
import com.dravizo.qiaotalk.widget.TabPagerAdapter;
import com.dravizo.qiaotalk.widget.TitleBar;
import com.dravizo.qiaotalk.widget.autoScroll.AutoScrollViewPager;

import app.analytics.Logger;
import app.api.ApiUrls;
import de.greenrobot.event.EventBus;
import app.geometry.IntTriple;
import app.util.CommonUtil;
import app.menu.SettingItemsBuilder;
import app.util.PrefsManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AnchorHomeFragment extends Fragment {
    private static final String TAG = AnchorHomeFragment.class.getSimpleName();
    /**
     * Inflated at most once and reused across view recreations, which is why onDestroyView
     * detaches it from its old parent.
     */
    private View rootView = null;
    private Context context;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.shouye_auto_scroll)
    AutoScrollViewPager shouyeAutoScroll;
    @BindView(R.id.dots_ll)
    LinearLayout dotsLl;
    @BindView(R.id.ll_banner)
    RelativeLayout ll_banner;

    @BindView(R.id.activity_all_anchor_tabLayout)
    TabLayout activityAllAnchorTabLayout;

    @BindView(R.id.tabLayout2)
    TabLayout tabLayout2;
    @BindView(R.id.activity_all_anchor_viewPager)
    ViewPager activityAllAnchorViewPager;

    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout frame;
    private Unbinder unbinder;
    private boolean statusSet;
    /**
     * The same list instance is passed to PageDotsHelper.createDots and to the BannerPagerAdapter,
     * so both work on one shared list.
     */
    private List<View> bannerViews = new ArrayList<>();

    @BindView(R.id.stick_scroll)
    StickyNestedScrollView stickyNestedScrollView;

    private TabPagerAdapter pagerAdapter;
    /**
     * Rebuilt on each applyHomeData; entry i is the page for audienceCategories entry i, and
     * tabTitles entry i is its title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();//对应的title
    private HomePageData2 homeData;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Null until cached or fetched data has been applied, so the refresh and bottom-scroll
     * listeners check it before using the current pager index.
     */
    private List<AudienceCategory> audienceCategories;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = getActivity();
        // A reused rootView is bound again and all three init steps run again, so listeners are
        // reset and the data is reloaded on every view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_audience, null);

        }
        unbinder = ButterKnife.bind(this, rootView);
        // initViews must run before initData, because applyHomeData (reached from initData) uses
        // the bound title bar, banner and pager views.
        initViews();
        initData();
        initListeners();
        return rootView;
    }


    private void initListeners() {
        // 下拉刷新
        frame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout ptrFrame) {

                // With no categories yet, or a pager index beyond the list, the header is released
                // at once so it does not stay in the refreshing state.
                int currentItem = activityAllAnchorViewPager.getCurrentItem();
                if (audienceCategories == null || currentItem >= audienceCategories.size()) {
                    ptrFrame.refreshComplete();
                    return;
                }
                int type = audienceCategories.get(currentItem).type;
                //0  顶部刷新
                //1  自动加载更多
                IntTriple intTriple = new IntTriple(type, 1, 0);

                EventBus.getDefault().post(intTriple);

                // The header closes after a fixed 1000 ms, whether or not any subscriber has
                // finished loading; new Handler() uses the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
        //滑动到底部
        stickyNestedScrollView.setScrollToBottom(new StickyNestedScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                Logger.logInfo("BOTTOM SCROLL", "BOTTOM SCROLL");
                //进行列表的无限加载
                int currentItem = activityAllAnchorViewPager.getCurrentItem();
                // No refresh header is involved here, so an unusable index just drops the event.
                if (audienceCategories == null || currentItem >= audienceCategories.size()) {
                    return;
                }
                int type = audienceCategories.get(currentItem).type;
                //1  自动加载更多
                IntTriple intTriple = new IntTriple(type, 1, 1);

                EventBus.getDefault().post(intTriple);
            }
        });
    }

    private void initData() {
        loadCachedHomeData();
        loadHomeData();
    }

    public void loadHomeData() {
        // When no user is logged in, id and session are sent as empty strings.
        UserInfo user = AccountManager.getInstance().getUser();
        String uid = "";
        String sid = "";
        if (user != null) {
            uid = user.uid;
            sid = user.session;
        }
        // Tagging with the fragment lets onDestroy cancel this request through cancelTag.
        PostRequest request = OkGo.post(ApiUrls.ALL_LIST_V3_URL)
                .tag(this)
                .params("id", uid)
                .params("session", sid);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleHomeData(s, call, response);
            }

            public void handleHomeData(String s, Call call, Response response) {

                // An empty body leaves the current display and the cache untouched.
                if (!TextUtils.isEmpty(s)) {
                    homeData = new HomePageData2(s);
                    // After onDestroyView the unbinder has nulled the view fields, so a reply that
                    // arrives late is neither applied nor cached.
                    if (homeData != null && shouyeAutoScroll != null) {
                        applyHomeData();
                        // The raw reply is cached only after it has been applied, under the key
                        // that loadCachedHomeData reads on the next view creation.
                        PrefsManager.INSTANCE.getDefaultStore().putString("home_head_data", s);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure, whatever was rendered from the cache stays on screen.
                Logger.logDebug("requestHomeData");
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reused rootView must be removed from its current parent before onCreateView returns
        // it again, since Android refuses to add a view that already has a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Unbinding nulls every @BindView field, which the later null checks in the network
        // callbacks rely on.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initViews() {
        //titlebar的赋值创建代码;
        titleBar.initTitle(false, "", true, R.drawable.serch_icon);
        //设置居中的标题图片可见
        titleBar.setMiddleImageTitleVisbility(true);

        //标题栏右键点击事件
        titleBar.setRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View rightView) {
                //跳转到搜索页面
                Intent intent = new Intent(getActivity(), SearchMainActivity.class);
                startActivity(intent);

            }
        });


        //titleBar左侧视频头像点击登录功能
        titleBar.setLeftIconListener(new TitleBar.OnLeftIconListener() {
            @Override
            public void onLeftIconClick() {
                UserInfo user = AccountManager.getInstance().getUser();
                if (user == null) {
                    // 前往登录页面
                    MyLoginActivity.start(getActivity());
                } else {
                    // 切换状态
                    titleBar.setLeftIconEnable(false);
                    toggleOnlineStatus();
                }
            }
        });

        tabLayout2.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {


            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.logError("tablayout2", "visibility" + visibility);
            }
        });

        // Both tab layouts end up bound to the same pager in setupViewPager, so they show
        // identical tabs.
        stickyNestedScrollView.setViews(titleBar, ll_banner, tabLayout2, activityAllAnchorTabLayout);
        CommonUtil.setupRefreshHeader(getActivity(), frame);
    }


    //加载缓存数据
    public void loadCachedHomeData() {

        // Reads the same "home_head_data" key that loadHomeData writes after a successful fetch.
        String s = PrefsManager.INSTANCE.getDefaultStore().getString("home_head_data", "");
        if (!TextUtils.isEmpty(s)) {
            homeData = new HomePageData2(s);
            if (homeData != null) {
                applyHomeData();
            }
        }


    }

    /**
     * Rebuilds the banner first, then the tabs; setupViewPager runs only when at least one
     * category exists.
     */
    private void applyHomeData() {
        setupBanner();

        audienceCategories = homeData.anchorHomePage;
        tabTitles.clear();
        if (audienceCategories != null && audienceCategories.size() > 0) {

            // Titles are added in category order, so they line up by index with the fragments that
            // setupViewPager creates.
            for (AudienceCategory audienceCategory : audienceCategories) {
                tabTitles.add(audienceCategory.getName());
            }

            setupViewPager();
        }


    }


    /**
     * 上线/勿扰切换
     */
    public void toggleOnlineStatus() {
        UserInfo info = AccountManager.getInstance().getUser();
        if (info == null) {
            // The caller disabled the icon before calling this method, so it must be re-enabled
            // even when nothing is sent.
            titleBar.setLeftIconEnable(true);
            return;
        }
        int currentStatus = info.status;
        // Status 2 is the do-not-disturb state named in the toast below; 2 toggles to 0 and any
        // other value toggles to 2, so for example 1 becomes 2.
        int newStatus = (currentStatus == 2 ? 0 : 2);

        Map<String, String> params = new HashMap<>();
        params.put("id", info.uid);
        params.put("session", info.session);
        params.put("status", "" + newStatus);

        PostRequest request = OkGo.post(ApiUrls.SET_USER_INFO_URL).tag(this);
        request.params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleStatusResponse(s, call, response);
                    }

                    public void handleStatusResponse(String s, Call call, Response response) {
                        // The icon is re-enabled before parsing, so it comes back even when the
                        // server returns a non-zero code.
                        if (titleBar != null) {
                            titleBar.setLeftIconEnable(true);
                        }
                        ApiResponse<UserInfo> updatedUser = new ApiResponse<UserInfo>(s);
                        // Only code 0 with data updates the stored user; the icon then shows the
                        // status returned by the server, not the status that was requested.
                        if (updatedUser != null && updatedUser.code == 0 && updatedUser.data != null) {
                            AccountManager.getInstance().saveUser(updatedUser.data);
                            // The reply can arrive after the view is unbound or the fragment is
                            // detached, so UI work stops here once the user has been saved.
                            if (titleBar == null || getActivity() == null) {
                                return;
                            }
                            titleBar.setLeftVideo(updatedUser.data.status);
                            if (updatedUser.data.status == 2) {
                                Toast.makeText(getActivity(), "您已设置为勿扰，用户不得对你进行呼叫", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "您的状态已设置为在线!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Same guard as on success, because a detached fragment has no activity to
                        // show a toast.
                        if (titleBar == null || getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络连接不可用！", Toast.LENGTH_SHORT).show();
                        titleBar.setLeftIconEnable(true);
                    }
                });

    }


    //设置tabLayout
    private void setupViewPager() {

        // Each call creates new page fragments and a new adapter on the child fragment manager,
        // replacing the previous set.
        fragments.clear();
        for (int i = 0; i < audienceCategories.size(); i++) {

            AudienceCategory categoriy = audienceCategories.get(i);
            // Each page receives its category's type and name, with the third argument fixed to
            // false.
            HomeAudienceForAnchorFragment homeAudienceFragment = HomeAudienceForAnchorFragment.newInstance(categoriy.getType(), categoriy.getName(), false);

            fragments.add(homeAudienceFragment);
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        activityAllAnchorViewPager.setAdapter(pagerAdapter);
        activityAllAnchorTabLayout.setupWithViewPager(activityAllAnchorViewPager);

        tabLayout2.setupWithViewPager(activityAllAnchorViewPager);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so login or status changes made on other screens appear in the
        // title bar.
        refreshTitleBarStatus();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request that loadHomeData or toggleOnlineStatus has not finished, since both
        // are tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * 刷新标题栏用户上线状态
     */
    public void refreshTitleBarStatus() {
        UserInfo info = AccountManager.getInstance().getUser();
        if (info == null) {
            statusSet = false;
            // A logged-out user gets the same title configuration that initViews sets.
            titleBar.initTitle(false, "", true, R.drawable.serch_icon);
        } else {
            int status = info.getStatus();
            titleBar.setLeftVideo(status);
        }
    }

    //设置自动滚动广告
    public void setupBanner() {

        // The list is copied into a fresh one, so a null or empty banners field gives zero banners
        // instead of failing.
        List<Banner> bannerList = new ArrayList<>();
        if (homeData.banners != null && homeData.banners.size() > 0) {

            bannerList.addAll(homeData.banners);
        }
        // One dot is created per banner, based on the banner count.
        PageDotsHelper.createDots(getActivity(), dotsLl, bannerList.size(), bannerViews);
        List<String> bannerUrls = new ArrayList<>();
        List<String> bannerLinks = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            bannerUrls.add(bannerList.get(i).imgUrl);
            bannerLinks.add(bannerList.get(i).url);

        }
        bannerAdapter = new BannerPagerAdapter(getActivity(), bannerViews, bannerUrls, bannerLinks);

        // Sets a 15 dp gap between banner pages, converted to pixels for the current display.
        int pageMargin = SettingItemsBuilder.dpToPx(getActivity(), 15f);
        shouyeAutoScroll.setPageMargin(pageMargin);
        bannerAdapter.attachPager(shouyeAutoScroll);
        shouyeAutoScroll.setAdapter(bannerAdapter);
        // The start position is the banner count times 30, for example 4 banners give item 120,
        // and no banners give item 0.
        shouyeAutoScroll.setCurrentItem(bannerUrls.size() * 30);
        shouyeAutoScroll.startAutoScroll();

    }


}
