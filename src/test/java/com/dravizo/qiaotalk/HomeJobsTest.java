/*
 * Drives the home screen, search, ranked grids and the profile screen through real activities,
 * against the shared ApiServer that JobTest starts. Every test begins logged out. account and
 * anchor log a phone number in, or register it if the login fails, so a number reused across tests
 * names the same server user. A test that needs a role saves that user in AccountManager before
 * Start.launch. Screens opened by clicks are taken from the shadow's next started intent and built
 * by hand, then Start.settle lets their requests finish. The helpers at the end search view trees
 * by text and id rather than by position.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.fragment.AnchorHomeFragment;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.module.home.BillBorldActivity;
import com.dravizo.qiaotalk.module.home.SearchAnchorGridActivity;
import com.dravizo.qiaotalk.module.home.WebViewActivity;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.widget.StickyNestedScrollView;
import com.dravizo.qiaotalk.widget.TabPagerAdapter;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;
import app.api2.AccountApi;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, search and profile jobs through the app's own screens, against the API and NIM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTest {

    @Test
    public void viewerBrowsesAnchorsAndPullsToRefresh() throws Exception {
        // Logged out, the home shows the viewer's tab set: four tabs, of which only the first
        // title is checked.
        MainTabActivity main = (MainTabActivity) Start.launch();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.activity_all_anchor_tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("金牌主播", tabs.getTabAt(0).getText().toString());
        View grid = homePage(main, 0);
        List<String> shown = texts(grid);
        // The list of shown texts is the failure message, so a miss shows what the page did hold.
        // The seeded anchor's name, per-minute price and unknown-location text must all be on the
        // first tab.
        assertTrue(shown.toString(), shown.contains("小雪") && shown.contains("1.0聊币/分钟") && shown.contains("未知"));
        assertTrue(ShadowToast.showedToast("已加载全部数据!"));
        // row returns the whole card that holds the name, so the head image clicked belongs to
        // that anchor and not to whichever card comes first.
        row(grid, "小雪").findViewById(R.id.simple_head).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserIntorduceActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is addressed by the anchor's uid as a string in the "userid" extra.
        assertEquals("10001", profile.getStringExtra("userid"));

        // 新人报到 lists the newest anchor first once the page is pulled down
        ((ViewPager) main.findViewById(R.id.activity_all_anchor_viewPager)).setCurrentItem(3);
        // Settling after the page switch lets the newly shown tab finish its first load before the
        // before-and-after comparison.
        Start.settle();
        UserInfo newcomer = account("13766660010");
        // The anchor is approved only after the tab has loaded, so the next assertion proves the
        // page stays stale until it is pulled.
        server.approveAnchor(newcomer.uid);
        assertFalse(texts(homePage(main, 3)).contains(newcomer.nickname));
        pull(main);
        // Index 0 checks the order as well as the presence: the newest anchor must come first.
        assertEquals(newcomer.nickname, names(homePage(main, 3)).get(0));
    }

    @Test
    public void anchorBrowsesViewersPagesAndSaysHello() throws Exception {
        UserInfo viewer = account("13766660011");
        // These five viewers, added to the viewer above, give the anchor more viewers than the
        // five rows of the first page, so there is a next page to fetch.
        for (int i = 0; i < 5; i++) account("1376666002" + i);
        // With an anchor saved as the app's user before launch, the home shows AnchorHomeFragment
        // and its viewer tabs.
        AccountManager.getInstance().saveUser(anchor("13766660012"));
        MainTabActivity main = (MainTabActivity) Start.launch();
        assertTrue(main.getCurrentFragment() instanceof AnchorHomeFragment);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.activity_all_anchor_tabLayout);
        assertEquals("活跃用户", tabs.getTabAt(0).getText().toString());
        View list = homePage(main, 0);
        assertEquals(5, count(list, R.id.tv_name));
        // scrolling to the bottom asks for the next page after the last viewer shown
        ((StickyNestedScrollView.ScrollToBottomListener) ReflectionHelpers.getField(
                main.findViewById(R.id.stick_scroll), "mScrollToBottomListener")).onScrollToBottom();
        Start.settle();
        assertTrue(count(list, R.id.tv_name) > 5);

        View row = row(list, viewer.nickname);
        // In the same row, the hello button opens a peer-to-peer message screen and the avatar
        // opens that viewer's profile by uid.
        row.findViewById(R.id.sayhello).performClick();
        assertEquals(P2PMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.conversion_item_image).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(viewer.uid, profile.getStringExtra("userid"));
    }

    @Test
    public void anchorTogglesDoNotDisturb() throws Exception {
        AccountManager.getInstance().saveUser(anchor("13766660013"));
        MainTabActivity main = (MainTabActivity) Start.launch();
        // Each tap on the left title-bar button is settled so the server reply reaches the stored
        // user. Status goes to 2 (do not disturb) and then back to 0 (online).
        click(main, R.id.title_bar_left);
        Start.settle();
        assertEquals("您已设置为勿扰，用户不得对你进行呼叫", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AccountManager.getInstance().getUser().status);
        click(main, R.id.title_bar_left);
        Start.settle();
        assertEquals("您的状态已设置为在线!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AccountManager.getInstance().getUser().status);
    }

    @Test
    public void bannerOpensItsPage() throws Exception {
        MainTabActivity main = (MainTabActivity) Start.launch();
        ViewPager banners = (ViewPager) main.findViewById(R.id.shouye_auto_scroll);
        banners.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        String link = intent.getStringExtra("link");
        // The link must point under the server's /pages/ path. The actual link is the failure
        // message.
        assertTrue(link, link.startsWith(ApiUrls.BASE_URL + "/pages/"));
        // The web screen is built from the same intent. Its shadow WebView records the last URL
        // loaded, which must be that link, with JavaScript enabled.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void searchByKeywordAndByTag() throws Exception {
        MainTabActivity main = (MainTabActivity) Start.launch();
        click(main, R.id.title_bar_right_icon);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built visible so the SearchView is attached to a window when its query changes.
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, intent).setup().visible().get();
        Start.settle();
        View tags = search.findViewById(R.id.activity_search_main_tag_scrollview);
        assertTrue(texts(tags).containsAll(java.util.Arrays.asList("性格", "温柔", "唱歌")));

        // The SearchView is not looked up by id, so find walks the decor view and takes the first
        // instance.
        SearchView query = find(search.getWindow().getDecorView(), SearchView.class);
        // The query is set without submitting. Results appear after the settle, so the screen
        // searches as the text changes.
        query.setQuery("小", false);
        Start.settle();
        ListView results = (ListView) search.findViewById(R.id.activity_search_main_listview);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, tags.getVisibility());
        View first = results.getAdapter().getView(0, null, results);
        // The first result row must read as the keyword followed by its result count, compared as
        // the row's list of texts.
        assertEquals("[小, 1个搜索结果]", texts(first).toString());
        results.performItemClick(first, 0, 0);
        SearchAnchorGridActivity grid = grid(shadowOf(search).getNextStartedActivity());
        assertEquals("小", text(grid, R.id.title_bar_title));
        assertEquals("[小雪]", names(grid).toString());

        // A keyword with no match hides the result list and brings the tags back. A match is then
        // typed again so that clearing the query starts from visible results; that last switch is
        // asserted without a settle.
        query.setQuery("无此人", false);
        Start.settle();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, tags.getVisibility());
        query.setQuery("小", false);
        Start.settle();
        assertEquals(View.VISIBLE, results.getVisibility());
        query.setQuery("", false);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, tags.getVisibility());
        row(tags, "唱歌").performClick();
        intent = shadowOf(search).getNextStartedActivity();
        // A tag click opens the grid with type 2, listing only the anchor who carries that tag.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals("[安琪]", names(grid(intent)).toString());
    }

    @Test
    public void rankedListsAndFilter() throws Exception {
        // Nothing in the running app opens these lists (HomeAdapter belongs to the unused HomeFragment).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAnchorGridActivity.class).putExtra("type", 3);
        // Type 3 opens the recommended grid, whose title and seeded anchors are checked.
        SearchAnchorGridActivity grid = grid(intent);
        assertEquals("平台推荐", text(grid, R.id.title_bar_title));
        assertTrue(names(grid).containsAll(java.util.Arrays.asList("小雪", "糖糖", "安琪")));
        click(grid, R.id.title_bar_right_text);
        // The filter popup is the application's latest popup window. Choosing man_type must leave
        // the grid empty.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.man_type).performClick();
        Start.settle();
        assertTrue(names(grid).isEmpty());

        // The ranking screen is built directly and settled, and its list must include a seeded
        // anchor.
        BillBorldActivity board = Robolectric.buildActivity(BillBorldActivity.class).setup().visible().get();
        Start.settle();
        assertTrue(texts(board.findViewById(R.id.bill_board_xrecycler)).contains("糖糖"));
    }

    @Test
    public void profileShowsTheAnchor() throws Exception {
        UserIntorduceActivity profile = profileFromHome("小雪");
        assertEquals("小雪", text(profile, R.id.user_layout_name));
        assertEquals("10001", text(profile, R.id.id_num_tv));
        assertEquals("1.0聊币/分", text(profile, R.id.fee_min));
        assertEquals("未知", text(profile, R.id.address_tv));
        assertTrue(texts(profile.findViewById(R.id.tag_flow_layout)).contains("温柔"));
        // The voice-introduction block must stay hidden for this anchor.
        assertEquals(View.GONE, profile.findViewById(R.id.introduce_speak_layout).getVisibility());
    }

    @Test
    public void remarkBlockReportAndBefriend() throws Exception {
        // A logged-in user is stored first. Logged out, the same menu and button lead to login
        // instead, as profileChecksShowTheirMessages shows.
        AccountManager.getInstance().saveUser(account("13766660014"));
        UserIntorduceActivity profile = profileFromHome("糖糖");

        more(profile, R.id.alias);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming an empty alias must be refused with a toast.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("别名不能为空哦！", ShadowToast.getTextOfLatestToast());
        more(profile, R.id.alias);
        ((EditText) dialog.findViewById(R.id.edit)).setText("糖糖姐");
        dialog.findViewById(R.id.btn_sure).performClick();
        Start.settle();
        // Once the alias is saved and settled, the profile shows the nickname followed by the
        // alias in parentheses.
        assertEquals("糖糖(糖糖姐)", text(profile, R.id.user_layout_name));

        more(profile, R.id.report);
        assertEquals("已举报了该用户", ShadowToast.getTextOfLatestToast());

        assertEquals(View.VISIBLE, profile.findViewById(R.id.add_friend_tv).getVisibility());
        click(profile, R.id.add_friend_tv);
        Start.settle();
        assertEquals("请求已经发送,等待用户验证", ShadowToast.getTextOfLatestToast());
        // A second tap must report that the request was already sent.
        click(profile, R.id.add_friend_tv);
        assertEquals("您已经发送过好友请求了哦！请不要重复发送！", ShadowToast.getTextOfLatestToast());

        more(profile, R.id.black);
        assertEquals("已添加至您的黑名单", ShadowToast.getTextOfLatestToast());
        more(profile, R.id.black);
        // Blocking the same user a second time shows the message StatusMessages maps to error code
        // 6.
        assertEquals(StatusMessages.getErrorMessage(6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosFullScreen() throws Exception {
        UserInfo owner = account("13766660015");
        String base = ApiUrls.BASE_URL + "/static/";
        // The owner's avatar and two album photos are set by direct posts, and approveMedia makes
        // them visible. The profile pager then holds three pages: avatar, p1, p2.
        assertEquals(0, post(ApiUrls.SET_USER_INFO_URL, owner, "avatar", base + "avatar.png").getIntValue("code"));
        assertEquals(0, post(ApiUrls.SET_ALBUM_URL, owner, "album", base + "p1.png," + base + "p2.png").getIntValue("code"));
        server.approveMedia(owner.uid);
        // Only the anchor home lists viewers, so an anchor is stored as the app's user to reach
        // the owner's row.
        AccountManager.getInstance().saveUser(anchor("13766660012"));
        MainTabActivity main = (MainTabActivity) Start.launch();
        row(homePage(main, 0), owner.nickname).findViewById(R.id.conversion_item_image).performClick();
        UserIntorduceActivity profile = profile(shadowOf(main).getNextStartedActivity());
        ViewPager pages = (ViewPager) profile.findViewById(R.id.show_viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // The jump has no animation. Idling lays the pages out so clickPage can find page 1 by its
        // left offset.
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        clickPage(pages, 1);
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        // the system hands the extras over parcelled
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading the Intent back from the Parcel gives PhotoWatchActivity extras rebuilt from
        // bytes, not the caller's in-memory objects.
        intent = Intent.CREATOR.createFromParcel(parcel);
        PhotoWatchActivity watch = Robolectric.buildActivity(PhotoWatchActivity.class, intent).setup().visible().get();
        // Page 1 of the profile pager opens the watch screen on the second of three, shown as 2/3.
        assertEquals("2/3", text(watch, R.id.tab_tv));
        ((ViewPager) watch.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        assertEquals("3/3", text(watch, R.id.tab_tv));
        // the screen times a tap on the wall clock: a first (vertical, no-tap) touch loads its classes
        long now = SystemClock.uptimeMillis();
        // All four events share one timestamp. The first pair moves 30 px down and must not close
        // the screen. The second pair moves 2 px and 1 px, a tap that closes it once the looper
        // runs.
        watch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        watch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 80, 0));
        assertFalse(watch.isFinishing());
        watch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        watch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 52, 51, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(watch.isFinishing());
        // The profile pager must end on page 2, the page last shown in the watch screen.
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void profileChecksShowTheirMessages() throws Exception {
        // An empty user id is refused with a toast.
        UserIntorduceActivity.start(RuntimeEnvironment.getApplication(), "");
        assertEquals("用户不能为空", ShadowToast.getTextOfLatestToast());
        UserIntorduceActivity profile = profileFromHome("安琪");
        // Logged out (see JobTest), both the more menu and the add-friend button open the login
        // screen.
        click(profile, R.id.more_img);
        assertEquals(MyLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        click(profile, R.id.add_friend_tv);
        assertEquals(MyLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static UserIntorduceActivity profileFromHome(String name) throws Exception {
        // Logs out into the viewer home, taps the named card's head on the first tab, and builds
        // the profile screen from the started intent.
        MainTabActivity main = (MainTabActivity) Start.launch();
        row(homePage(main, 0), name).findViewById(R.id.simple_head).performClick();
        return profile(shadowOf(main).getNextStartedActivity());
    }

    private static UserIntorduceActivity profile(Intent intent) throws Exception {
        // The target class is checked before building, so a wrong click fails with the class names
        // and not with a missing view.
        assertEquals(UserIntorduceActivity.class.getName(), intent.getComponent().getClassName());
        UserIntorduceActivity profile = Robolectric.buildActivity(UserIntorduceActivity.class, intent).setup().visible().get();
        Start.settle();
        return profile;
    }

    private static SearchAnchorGridActivity grid(Intent intent) throws Exception {
        assertEquals(SearchAnchorGridActivity.class.getName(), intent.getComponent().getClassName());
        SearchAnchorGridActivity grid = Robolectric.buildActivity(SearchAnchorGridActivity.class, intent).setup().visible().get();
        Start.settle();
        return grid;
    }

    /** Names on the anchor cards of a SearchAnchorGridActivity. */
    private static List<String> names(Activity grid) {
        // The grid's RecyclerView is searched for every name_tv inside it.
        return names(grid.findViewById(R.id.auchor_xrecycler));
    }

    private static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        collect(view, R.id.name_tv, names);
        return names;
    }

    private static void collect(View view, int id, List<String> out) {
        // Pre-order walk. Every matching TextView is added even when empty, unlike texts(), so
        // count() also counts blank fields.
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** A tab's list on the home screen. */
    private static View homePage(MainTabActivity main, int tab) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.activity_all_anchor_viewPager);
        // getItem returns the tab's fragment and getView its root. That root is null until the
        // fragment's view has been created, so the tab must have been shown.
        return ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The pull-to-refresh gesture: its scroll animation never ends on Robolectric's frozen clock, so the frame's handler is called as the released pull calls it. */
    private static void pull(MainTabActivity main) throws Exception {
        PtrFrameLayout frame = (PtrFrameLayout) main.findViewById(R.id.store_house_ptr_frame);
        ((PtrHandler) ReflectionHelpers.getField(frame, "mPtrHandler")).onRefreshBegin(frame);
        Start.settle();
    }

    private static int count(View view, int id) {
        List<String> found = new ArrayList<>();
        collect(view, id, found);
        return found.size();
    }

    private static void more(UserIntorduceActivity profile, int item) throws Exception {
        // Opens the more-menu popup, clicks the given item in its content view, and settles the
        // resulting request.
        click(profile, R.id.more_img);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        Start.settle();
    }

    private static void clickPage(ViewPager pages, int position) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // The pager lays pages side by side, so page p starts at p times the pager width; with
            // a width of 480, page 1 has left 480. A page not laid out fails with "no page".
            if (page.getLeft() == position * pages.getWidth()) {
                page.findViewById(R.id.iv_image).performClick();
                return;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The nearest ancestor-level item of container whose texts include text (a list row or a tag). */
    private static View row(View container, String text) {
        // The search goes down through the first child whose texts contain the target. Directly
        // under a RecyclerView it returns that child, the whole card (RecyclerView > card > name
        // gives the card). Elsewhere it returns the deepest match, such as a tag's own TextView.
        if (container instanceof TextView && text.equals(((TextView) container).getText().toString())) return container;
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (texts(child).contains(text)) {
                    View inner = row(child, text);
                    return container instanceof android.support.v7.widget.RecyclerView ? child : inner;
                }
            }
        }
        // Reached when no child holds the text; the message lists every text in the container.
        throw new AssertionError(text + " not in " + texts(container));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty TextViews are skipped, so blank fields never appear in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static <T> T find(View view, Class<T> type) {
        // Returns the first pre-order instance of the type, or null when the tree holds none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A user of this test's own (registered once per server), logged in. */
    private static UserInfo account(String mobile) throws Exception {
        String[] body = new String[1];
        // The callback writes the body into the array, and it is read only after the settle has
        // delivered it.
        AccountApi.login(RuntimeEnvironment.getApplication(), mobile, "secret1", callback(body));
        Start.settle();
        ApiResponse<UserInfo> response = new ApiResponse<UserInfo>(body[0]);
        // A non-zero login code means the number is not registered yet, so it is registered with
        // the same password.
        return response.code == 0 ? response.data : register(mobile);
    }

    private static UserInfo anchor(String mobile) throws Exception {
        // The account is logged in once for its uid. After approval it is logged in again, so the
        // returned user is read from the server after the role change.
        server.approveAnchor(account(mobile).uid);
        return account(mobile);
    }
}
