/*
 * Builds the audience home screen: a rotating banner, category tabs shown in two tab layouts, and
 * a pager holding one HomeAnchorForAudienceFragment per category, all inside a sticky scroll view
 * with pull-to-refresh. loadData first binds the last home response saved in preferences and then
 * requests a fresh one. Each successful response is parsed into HomePageData2, rebuilt into
 * banners and tabs by bindHomeData, and saved back under the same key. Pull-to-refresh and
 * reaching the bottom do not fetch data here; they post an IntTriple with the selected category's
 * type on the default EventBus. The title bar's left icon toggles the signed-in user's status on
 * the server, and its right icon opens search.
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
import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.MyLoginActivity;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.SearchMainActivity;
import com.dravizo.qiaotalk.module.home.adapter.BannerPagerAdapter;
import com.dravizo.qiaotalk.module.home.helper.DecoratorViewPager;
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
import app.geometry.IntTriple;
import app.util.CommonUtil;
import app.menu.SettingItemsBuilder;
import app.util.PrefsManager;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class AudienceHomeFragment2 extends Fragment {

    private static final String TAG = AudienceHomeFragment2.class.getSimpleName();

    private static final int pageSize = 10;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.shouye_auto_scroll)
    AutoScrollViewPager shouyeAutoScroll;

    @BindView(R.id.dots_ll)
    LinearLayout dotsLl;

    @BindView(R.id.activity_all_anchor_tabLayout)
    TabLayout activityAllAnchorTabLayout;

    @BindView(R.id.tabLayout2)
    TabLayout tabLayout2;

    @BindView(R.id.activity_all_anchor_viewPager)
    DecoratorViewPager activityAllAnchorViewPager;

    @BindView(R.id.stick_scroll)
    StickyNestedScrollView stickyNestedScrollView;

    @BindView(R.id.ll_banner)
    RelativeLayout ll_banner;

    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout frame;

    /**
     * Kept across view recreations: onCreateView inflates it only once, and onDestroyView detaches
     * it from its parent so the same instance can be returned again.
     */
    private View rootView = null;

    private Context context;
    //Banner适配器
    private BannerPagerAdapter bannerAdapter;
    private TabPagerAdapter categoryAdapter;

    private HomePageData2 homePageData;

    /**
     * Category list from the last bound response. Index i matches pager page i, fragments.get(i)
     * and titles.get(i), and the refresh and scroll listeners rely on this when they read the
     * current item's type.
     */
    private List<AudienceCategory> categories;

    private List<View> bannerViews = new ArrayList<>();

    private boolean initialized = true;

    private boolean loggedIn;

    private Unbinder unbinder;

    /**
     * Both lists are passed to TabPagerAdapter and are cleared and refilled in place on each
     * rebind; onPageSelected indexes fragments by pager position.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with a null parent because the fragment manager attaches the returned view
        // itself; on later calls the retained view is reused and only rebound.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_audience, null);
        }

        // Bound on every call, since onDestroyView unbinds and ButterKnife sets the view fields
        // back to null.
        unbinder = ButterKnife.bind(this, rootView);

        initViews();

        loadData();

        setListeners();

        return rootView;
    }

    private void setListeners() {

        // Pull-to-refresh does not load data itself: it notifies the selected category page
        // through EventBus and closes the header after a fixed delay.
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when PtrDefaultHandler judges the content to be scrolled
                // to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout layout) {

                int currentItem = activityAllAnchorViewPager.getCurrentItem();

                // If no home data has been bound yet, or the pager position has no matching
                // category, the header closes at once and nothing is posted.
                if (categories == null || currentItem >= categories.size()) {
                    layout.refreshComplete();
                    return;
                }

                int type = categories.get(currentItem).type;

                // A third value of 0 marks a pull-to-refresh. Any EventBus subscriber to IntTriple
                // receives it.
                IntTriple intTriple = new IntTriple(type,0,0);

                EventBus.getDefault().post(intTriple);

                // The header closes after 1000 ms whether or not any subscriber has finished,
                // because nothing reports completion back to this fragment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.refreshComplete();
                    }
                }, 1000);

            }
        });

        stickyNestedScrollView.setScrollToBottom(new StickyNestedScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                Logger.logInfo("BOTTOM SCROLL","BOTTOM SCROLL");

                int currentItem = activityAllAnchorViewPager.getCurrentItem();

                int type = categories.get(currentItem).type;

                // Same category type as the refresh event, but with a third value of 1, so
                // subscribers can tell a bottom scroll from a pull-to-refresh.
                IntTriple intTriple = new IntTriple(type,0,1);

                EventBus.getDefault().post(intTriple);

            }
        });

        activityAllAnchorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // adjustPagerHeight is called on the newly selected page's fragment; the
                // instanceof check skips any other fragment type.
                if(fragments.get(position) instanceof  HomeAnchorForAudienceFragment){
                    ((HomeAnchorForAudienceFragment)fragments.get(position)).adjustPagerHeight();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Cached data is bound first so the screen has content while the network request is in flight;
     * a successful response then rebinds everything.
     */
    private void loadData() {
        loadCachedHomeData();

        requestHomeData();
    }

    public void requestHomeData() {

        // With no signed-in user the request is still sent, with empty id and session values.
        UserInfo user = AccountManager.getInstance().getUser();
        String userId = "";
        String sessionId = "";
        if (user != null) {
            userId = user.uid;
            sessionId = user.session;
        }

        OkGo.<String>post(ApiUrls.ALL_LIST_V3_URL)
                .tag(this)
                .params("id", userId)
                .params("session", sessionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        // A null titleBar means onDestroyView has unbound the views, so the
                        // response is dropped instead of being bound into released views; the
                        // request itself is cancelled only later, in onDestroy.
                        if (titleBar == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(s)) {

                            homePageData = new HomePageData2(s);

                            if (homePageData != null) {
                                bindHomeData();

                                // The raw response string is saved under the key that
                                // loadCachedHomeData reads, and only after it has been bound.
                                PrefsManager.INSTANCE.getDefaultStore().put("home_head_data", s);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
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
        // Detaching the retained rootView lets the next onCreateView return it again, because a
        // view that still has a parent cannot be added to another container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initViews() {
        titleBar.initTitle(false, "", true, R.drawable.serch_icon);
        titleBar.setMiddleImageTitleVisbility(true);
        this.titleBar.setRightClickListener(new TitleBar.OnRightClickListener(){
            @Override
            public void onRightClick(View rightView) {
                Intent intent =new Intent(getActivity(),SearchMainActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setLeftIconListener(new TitleBar.OnLeftIconListener() {
            @Override
            public void onLeftIconClick() {
                // Signed-out users are sent to login. For a signed-in user the icon is disabled
                // until toggleStatus's request ends, which keeps repeated taps from sending
                // overlapping toggles.
                if (AccountManager.getInstance().getUser() == null) {
                    MyLoginActivity.start(AudienceHomeFragment2.this.getActivity());
                } else {
                    titleBar.setLeftIconEnable(false);
                    toggleStatus();
                }
            }
        });

        tabLayout2.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.logError("tablayout2", "visibility" + visibility);
            }
        });

        // Passes the title bar, banner block and both tab layouts to the sticky scroll view.
        // setupCategoryTabs attaches both tab layouts to the same pager, so they show the same
        // selected tab.
        stickyNestedScrollView.setViews(titleBar, ll_banner, tabLayout2,activityAllAnchorTabLayout);

        CommonUtil.setupRefreshHeader(getActivity(), frame);
    }

    /**
     * Reads the response string saved by requestHomeData; an empty or missing entry leaves the
     * screen unbound until the network answers.
     */
    public void loadCachedHomeData() {
        String jsonStr = PrefsManager.INSTANCE.getDefaultStore().getString("home_head_data", "");

        if (!TextUtils.isEmpty(jsonStr)) {
            homePageData = new HomePageData2(jsonStr);
            if (homePageData != null) {
                bindHomeData();
            }
        }
    }

    /**
     * Banners are always rebuilt, but tabs are rebuilt only when the response has at least one
     * category. titles is refilled before setupCategoryTabs because the new adapter reads it.
     */
    private void bindHomeData() {
        setupBanners();

        categories = homePageData.normalHomePage;

        titles.clear();

        if (categories != null && categories.size() > 0) {
            for (AudienceCategory category : categories) {
                titles.add(category.getName());
            }

            setupCategoryTabs();
        }
    }

    public void toggleStatus() {
        UserInfo user = AccountManager.getInstance().getUser();
        if (user == null) {
            titleBar.setLeftIconEnable(true);
            return;
        }
        // Status 2 flips to 0, and any other value flips to 2; for example, 2 sends 0 and 1 sends
        // 2.
        int status = user.status == 2 ? 0 : 2;
        Map<String, String> params = new HashMap<>();
        params.put("id", user.uid);
        params.put("session", user.session);
        params.put("status", status + "");
        OkGo.<String>post(ApiUrls.SET_USER_INFO_URL)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The icon is re-enabled before the body is checked, so a rejected change
                        // still leaves it usable.
                        if (titleBar != null) {
                            titleBar.setLeftIconEnable(true);
                        }
                        ApiResponse<UserInfo> res = new ApiResponse<UserInfo>(s);
                        // Only a code of 0 with user data is applied. The returned user replaces
                        // the stored one, and the icon shows the status the server returned rather
                        // than the one requested; status 2 is reported as do-not-disturb and
                        // anything else as online.
                        if (res != null && res.code == 0 && (res.data != null)) {
                            AccountManager.getInstance().saveUser(res.data);
                            if (titleBar == null) {
                                return;
                            }
                            titleBar.setLeftVideo(res.data.status);
                            if (res.data.status == 2) {
                                Toast.makeText(getActivity(), "您已设置为勿扰，用户不得对你进行呼叫", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "您的状态已设置为在线!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(getActivity(), "网络连接不可用！", Toast.LENGTH_SHORT).show();
                        titleBar.setLeftIconEnable(true);
                    }
                });
    }

    /**
     * Creates one page fragment per category in category order, then installs a new adapter. Both
     * tab layouts are attached to the same pager, so either one can switch pages.
     */
    private void setupCategoryTabs() {
        fragments.clear();

        for (int i = 0; i < categories.size(); i++) {
            AudienceCategory category = categories.get(i);
            HomeAnchorForAudienceFragment fragment =
                    HomeAnchorForAudienceFragment.newInstance(
                            category.getType(), category.getName(),false);

            fragments.add(fragment);
        }

        categoryAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);

        activityAllAnchorViewPager.setAdapter(categoryAdapter);

        activityAllAnchorTabLayout.setupWithViewPager(activityAllAnchorViewPager);

        tabLayout2.setupWithViewPager(activityAllAnchorViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both requests tagged with this fragment. Callbacks can still arrive between
        // onDestroyView and this point, which is why they check titleBar for null.
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * Runs on every resume, so a status changed elsewhere, or a sign-out, shows up in the title
     * bar.
     */
    public void refreshStatus() {
        UserInfo userInfo = AccountManager.getInstance().getUser();
        if (userInfo == null) {
            loggedIn = false;
            titleBar.initTitle(false, "", true,R.drawable.serch_icon);
        } else {
            int status = userInfo.getStatus();
            titleBar.setLeftVideo(status);
        }
    }

    /**
     * Uses an empty list when the response has no banners, so the dots and adapter are still
     * rebuilt, with a count of zero.
     */
    public void setupBanners() {
        List<Banner> currentDatas = new ArrayList<>();
        if (homePageData.banners != null && homePageData.banners.size() > 0) {
            currentDatas.addAll(homePageData.banners);
        }

        // One dot per banner, built before the adapter because bannerViews is passed to both.
        PageDotsHelper.createDots(getActivity(), dotsLl, currentDatas.size(), bannerViews);
        List<String> images = new ArrayList<>(); // banner图片
        List<String> clickLinks = new ArrayList<>(); // banner点击跳转的地址

        for (int i = 0; i < currentDatas.size(); i++) {
            // images and clickLinks stay index-aligned: entry i of each comes from banner i.
            images.add(currentDatas.get(i).imgUrl);
            clickLinks.add(currentDatas.get(i).url);
        }

        bannerAdapter = new BannerPagerAdapter(getActivity(), bannerViews, images, clickLinks);
        // The 15 dp page margin is converted to pixels for the current display.
        shouyeAutoScroll.setPageMargin(SettingItemsBuilder.dpToPx(getActivity(), 15.0F));
        bannerAdapter.attachPager(shouyeAutoScroll);
        // Banner自动滚动
        shouyeAutoScroll.setAdapter(bannerAdapter);
        // Starts far into the page range: with 4 banners the first item shown is position 120, and
        // with no banners it is 0.
        shouyeAutoScroll.setCurrentItem(images.size() * 30);
        shouyeAutoScroll.startAutoScroll();
    }

}
