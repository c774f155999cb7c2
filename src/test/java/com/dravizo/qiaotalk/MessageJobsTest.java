/*
 * Drives the message, call-log, friend, friend-request and blacklist flows end to end under
 * Robolectric. Each test registers a fresh viewer, sets up server state with post calls made as
 * one account or another, and launches the main tab screen as that viewer. It then taps through
 * the views and checks the texts, toasts, dialogs and started intents that result. The helpers
 * find shown views by their exact text, climb to a clickable ancestor or list row, open the
 * activity an intent names, and confirm dialogs. Every tap is followed by Start.settle() before
 * anything is checked.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.qiaotalk.fragment.BlackNameActivity;
import com.dravizo.qiaotalk.fragment.SeekFriendActivity;
import com.dravizo.qiaotalk.fragment.SystemMessageActivity;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message and friend jobs from the start, through the app's screens, the API and NIM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends JobTest {
    private static final String ANCHOR = "10001";   // 小雪, 100 a minute
    /**
     * Each newViewer call takes the current value and increments it, padded to four digits, so
     * successive calls give 13777120000, then 13777120001, and so on.
     */
    private static int nextMobile;

    @Test
    public void textChatShowsInTheChatAndTheConversations() throws Exception {
        MainTabActivity main = launchAs(newViewer());
        clickAndSettle(main, R.id.simple_head);
        // next builds the activity from the intent this click started, so the profile used is the
        // one opened from the head view.
        Activity profile = next(main);
        clickAndSettle(profile, R.id.wx_chat_tv);
        P2PMessageActivity chat = (P2PMessageActivity) next(profile);
        ((EditText) chat.findViewById(R.id.nim_kit_input_text)).setText("你好呀");
        clickAndSettle(chat, R.id.nim_kit_send_button);
        assertNotNull(find(chat.findViewById(R.id.nim_kit_message_list), "你好呀"));

        // Going back to the message tab checks that the sent text also shows in the conversation
        // list, not only in the chat.
        clickAndSettle(main, R.id.activity_main_bottom_message_layout);
        assertNotNull(find(main.getWindow().getDecorView(), "你好呀"));
    }

    @Test
    public void callLogIsListedOpenedAndDeleted() throws Exception {
        UserInfo viewer = newViewer();
        server.credit(viewer.uid, 100);
        String callId = "c" + viewer.uid;
        login("13800000001", "123456");   // the anchor is online
        // Placing and then disconnecting the call as the viewer is what the call-log tab is
        // expected to list below.
        post(ApiUrls.OUTGOING_CALL_URL, viewer, "calleeId", ANCHOR, "callId", callId, "charging_type", "0");
        post(ApiUrls.CALL_DISCONNECTED_URL, viewer, "callId", callId);

        MainTabActivity main = launchAs(viewer);
        clickAndSettle(main, R.id.activity_main_bottom_message_layout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        ((View) find(main.getWindow().getDecorView(), "通话记录").getParent()).performClick();   // the tab
        Start.settle();
        assertEquals(1, pager.getCurrentItem());
        View row = find(pager, "小雪");
        assertNotNull(row);
        clickRow(row);
        // clickRow only records the started intent; no profile activity is built, so the list is
        // still on screen for the long click.
        assertEquals(UserIntorduceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        clickable(row).performLongClick();
        confirm("你确定要删除该通话记录吗？");
        assertEquals("删除通话记录成功！", ShadowToast.getTextOfLatestToast());
        assertNull(find(pager, "小雪"));
        // The deletion is checked on the server side too, by the code the log request returns.
        assertEquals(36, post(ApiUrls.CALL_LOGS_URL, viewer, "cursor", "0", "limit", "20").getIntValue("code"));
    }

    @Test
    public void friendIsListedOpenedAndDeleted() throws Exception {
        UserInfo viewer = newViewer();
        UserInfo anchor = login("13800000001", "123456");
        MainTabActivity main = launchAs(viewer);
        // the user asks, the anchor approves on her own device
        post(ApiUrls.REQUEST_FRIEND_URL, viewer, "friendId", ANCHOR);
        // The approval is posted as the other account, so the friendship exists before the friend
        // tab is opened.
        post(ApiUrls.APPROVE_FRIEND_URL, anchor, "applicantId", viewer.uid);
        clickAndSettle(main, R.id.activity_main_bottom_liaoyou_layout);
        View name = find(main.getWindow().getDecorView(), "小雪");
        assertNotNull(name);

        clickRow(name);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ANCHOR, opened.getStringExtra("userid"));

        // The delete button belongs to the row, so it is looked up from rowOf instead of the whole
        // window.
        clickAndSettle(rowOf(name), R.id.btnDelete);
        confirm("你确定要删除该好友吗？");
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(main.getWindow().getDecorView(), "小雪"));
    }

    @Test
    public void findAFriendById() throws Exception {
        MainTabActivity main = launchAs(newViewer());
        clickAndSettle(main, R.id.activity_main_bottom_liaoyou_layout);
        clickAndSettle(main.getCurrentFragment().getView(), R.id.title_bar_right_icon);
        SeekFriendActivity seek = (SeekFriendActivity) next(main);
        // The first tap is made with the ID field empty, to check the warning toast before an ID
        // is entered.
        clickAndSettle(seek, R.id.seek_tv);
        assertEquals("你还没输入ID号哦！", ShadowToast.getTextOfLatestToast());

        ((EditText) seek.findViewById(R.id.serch_id)).setText(ANCHOR);
        clickAndSettle(seek, R.id.seek_tv);
        Intent opened = shadowOf(seek).getNextStartedActivity();
        assertEquals(ANCHOR, opened.getStringExtra("userid"));
    }

    @Test
    public void friendRequestIsApprovedAndTheFriendListed() throws Exception {
        UserInfo viewer = newViewer();
        UserInfo anchor = login("13800000002", "123456");
        MainTabActivity main = launchAs(viewer);
        // Here the request goes the other way: from the second account to the viewer, who then
        // answers it.
        post(ApiUrls.REQUEST_FRIEND_URL, anchor, "friendId", viewer.uid);
        clickAndSettle(main, R.id.activity_main_bottom_liaoyou_layout);
        clickRow(find(main.getWindow().getDecorView(), "好友请求"));
        SystemMessageActivity requests = (SystemMessageActivity) next(main);
        View row = find(requests.getWindow().getDecorView(), "请加你为好友");
        assertNotNull(find(rowOf(row), "糖糖"));

        clickAndSettle(rowOf(row), R.id.agree_iv);
        confirm("你确定添加对方为好友吗？");
        assertEquals("已经同意了好友请求", ShadowToast.getTextOfLatestToast());
        assertNull(find(requests.getWindow().getDecorView(), "请加你为好友"));
        // Both screens are still alive, so one approval must remove the row from the requests
        // screen and add the friend to the main window.
        assertNotNull(find(main.getWindow().getDecorView(), "糖糖"));

        // a second request is declined: its row goes and no friend is made
        UserInfo other = login("13800000003", "123456");
        post(ApiUrls.REQUEST_FRIEND_URL, other, "friendId", viewer.uid);
        // Settling before the search lets the new request appear in the requests screen that is
        // already open.
        Start.settle();
        clickAndSettle(rowOf(find(requests.getWindow().getDecorView(), "安琪")), R.id.decline_iv);
        confirm("你确定拒绝对方的好友请求吗？");
        assertEquals("已拒绝了好友请求", ShadowToast.getTextOfLatestToast());
        assertNull(find(requests.getWindow().getDecorView(), "安琪"));
        assertNull(find(main.getWindow().getDecorView(), "安琪"));
    }

    @Test
    public void unblockRemovesTheUserFromTheBlacklist() throws Exception {
        UserInfo viewer = newViewer();
        MainTabActivity main = launchAs(viewer);
        post(ApiUrls.ADD_BLACKLIST_URL, viewer, "userId", "10003");
        clickAndSettle(main, R.id.activity_main_bottom_me_layout);
        clickRow(find(main.getWindow().getDecorView(), "黑名单"));
        BlackNameActivity black = (BlackNameActivity) next(main);
        View name = find(black.getWindow().getDecorView(), "安琪");
        assertNotNull(name);

        // In the blacklist row decline_iv removes the entry; the fresh viewer had only this one,
        // so the empty view must then show.
        clickAndSettle(rowOf(name), R.id.decline_iv);
        assertNull(find(black.getWindow().getDecorView(), "安琪"));
        assertEquals(View.VISIBLE, black.findViewById(R.id.empty_rl).getVisibility());
    }

    // ---- helpers ----

    private static MainTabActivity launchAs(UserInfo user) throws Exception {
        // The user is saved before launch so the app starts already logged in; the assertion
        // guards against a launch that dropped the session.
        AccountManager.getInstance().saveUser(user);
        MainTabActivity main = (MainTabActivity) Start.launch();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        return main;
    }

    private static UserInfo newViewer() throws Exception {
        return register("1377712" + String.format("%04d", nextMobile++));
    }

    private static void clickAndSettle(Activity activity, int id) throws Exception {
        clickAndSettle(activity.getWindow().getDecorView(), id);
    }

    private static void clickAndSettle(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        Start.settle();
    }

    /** Taps a view as a user would: its clickable ancestor, else the item of its ListView. */
    private static void clickRow(View view) throws Exception {
        // A view with no click listener is returned only when its parent is a ListView, so the
        // cast below holds and the tap goes through performItemClick with the row's position and
        // id, as a real tap on a list item would.
        View v = clickable(view);
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            ListView list = (ListView) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        Start.settle();
    }

    /** The view itself or its nearest ancestor with a click listener, else its ListView row. */
    private static View clickable(View view) {
        View v = view;
        // The climb stops at a ListView row because list rows take taps as item clicks rather than
        // through their own listeners.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list row (a child of a ListView or RecyclerView) a view is in. */
    private static View rowOf(View view) {
        View v = view;
        // Stops at the first ancestor whose parent is a ListView or RecyclerView, so buttons
        // inside the row can be searched without matching other rows.
        while (!(v.getParent() instanceof ListView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the most recent intent, so each started activity can be
        // opened only once this way.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity gets the same intent, so its extras arrive; visible() is needed because
        // find skips views that are not shown.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        Start.settle();
        return activity;
    }

    /** The shown MyDialog asks message; its 确定 is tapped. */
    private static void confirm(String message) throws Exception {
        // The latest dialog must carry the expected message before its sure button is tapped, so a
        // wrong dialog fails here instead of being confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog, R.id.mydialog_alert_message));
        dialog.findViewById(R.id.btn_sure).performClick();
        Start.settle();
    }

    /** The shown view whose text is text, or null. */
    private static View find(View view, String text) {
        // Hidden subtrees are skipped, so rows on pages that are not showing never match, and a
        // removed row makes find return null.
        if (view == null || !view.isShown()) {
            return null;
        }
        // Matches only the whole text exactly; children are searched depth first in order, and the
        // first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
