/*
 * Runs video calls between a viewer and an anchor through the app's real call screen and checks
 * balances, bills and call state on the server afterwards. The flows covered are an outgoing paid
 * call, a call refused for lack of balance, an incoming call answered and then rejected, the
 * in-call controls, gifts, a recharge attempt, quick matching and the anchor's matched-viewer
 * list. The peer side of a call is driven through PeerStandIn, and server pushes arrive through
 * NimStandIn.pushCustomNotification. The static fields connect the helpers: profile and
 * callFromProfile set calleeUid and price, inCall sets viewer, and hangUp reads viewer and
 * calleeUid. A call must therefore be set up through those helpers before hangUp is used.
 */
package com.dravizo.qiaotalk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.dravizo.qiaotalk.Avchat.AVChatActivity;
import com.dravizo.qiaotalk.module.UserIntorduceActivity;
import com.dravizo.qiaotalk.mvp.bean.ChargeUserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.dravizo.qiaotalk.mvp.bean.UserInfo2;
import com.dravizo.qiaotalk.widget.ChargeDialog;
import com.dravizo.qiaotalk.widget.GiftDialog;
import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.avchat.PeerStandIn;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.api.ApiUrls;
import app.util.DateUtil;
import app.util.FormatUtils;
import app.util.PrefsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call jobs through the app's own screens, against the API and NIM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends JobTest {

    /**
     * The callee's per-minute unit price, read from the intent that opened the call; the balance
     * checks subtract it once per charged minute.
     */
    private static long price;
    /**
     * Uid of the anchor being called, kept so hangUp can ask the server whether that anchor is
     * free again.
     */
    private static String calleeUid;
    /**
     * The calling viewer as last returned by login, with its session; post uses it to act as that
     * viewer.
     */
    private static UserInfo viewer;
    /**
     * The id of the incoming call ring creates, kept for the connected and disconnected reports.
     */
    private static String callId;

    @Before
    public void cameraAndMicrophone() {
        // Granted before every test so the call screen can open camera and microphone without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void viewerCallsAnAnchorAndPaysByTheMinute() throws Exception {
        AVChatActivity call = inCall("13977210021");
        TextView time = (TextView) call.findViewById(R.id.tell_time);
        assertEquals(View.VISIBLE, call.findViewById(R.id.time_container).getVisibility());
        // Real time passes here, so the call timer reads between one and nine seconds when
        // checked, matching the 00:0[1-9] pattern.
        Thread.sleep(1500);
        Start.settle();
        assertTrue(time.getText().toString().matches("00:0[1-9]"));
        // the server tells the call of the first minute's charge (billed on the heartbeat timer's request)
        until(() -> !text(call, R.id.tell_fee).isEmpty());
        // The fee label shows the balance left after the first minute in currency units: with 1000
        // credited and a price of 300 it is formatCurrency(7.0).
        assertEquals(FormatUtils.formatCurrency((1000 - price) / 100f), text(call, R.id.tell_fee));

        hangUp(call);
        // A fresh login reads the stored balance: one minute charged, so 1000 - price.
        assertEquals(1000 - price, login("13977210021", "secret1").balance, 0f);
        JSONObject bill = post(ApiUrls.BILL_LIST_URL, viewer, "type", "0").getJSONArray("billItems").getJSONObject(0);
        // The newest bill of type 0 records the charge as a negative amount.
        assertEquals(-price, bill.getLongValue("money"));
    }

    @Test
    public void withoutBalanceTheCallIsRefused() throws Exception {
        // The seeded anchors must be logged in, so the home grid and the profile offer a callable
        // anchor.
        anchorsOnline();
        // A new account registered here has no credit, so the app refuses the call.
        register("13977210022");
        AccountManager.getInstance().saveUser(login("13977210022", "secret1"));
        Activity profile = profile((MainTabActivity) Start.launch());
        profile.findViewById(R.id.avchat_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你的余额不足5聊币哦！去充值？", text(dialog, R.id.mydialog_alert_message));
        // Declining the recharge offer leaves a toast and starts no call screen.
        dialog.findViewById(R.id.btn_cancel).performClick();
        Start.settle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void incomingCallIsAnsweredOrRejected() throws Exception {
        anchorsOnline();
        UserInfo anchor = login("13800000001", "123456");
        AccountManager.getInstance().saveUser(anchor);
        Start.launch();
        viewer = register("13977210023");
        // Credits the viewer, then logs in again so the viewer object carries the new balance.
        server.credit(viewer.uid, 1000);
        viewer = login("13977210023", "secret1");

        // ring opens the call screen on the anchor's side for a call from the viewer.
        AVChatActivity call = ring(anchor);
        assertEquals(View.VISIBLE, call.findViewById(R.id.avchat_video_refuse_receive).getVisibility());
        call.findViewById(R.id.receive).performClick();
        Start.settle();
        // The viewer's client reports the call connected, and the server accepts it with code 0
        // once the anchor has answered.
        assertEquals(0, post(ApiUrls.CALL_CONNECTED_URL, viewer, "callId", callId).getIntValue("code"));
        // the caller hangs up and reports it, as its own client would
        PeerStandIn.hangUp();
        assertEquals(0, post(ApiUrls.CALL_DISCONNECTED_URL, viewer, "callId", callId).getIntValue("code"));
        Start.settle();
        assertTrue(call.isFinishing());

        // The second ring gets a new callId, so the checks below concern the rejected call only.
        call = ring(anchor);
        call.findViewById(R.id.refuse).performClick();
        Start.settle();
        assertTrue(call.isFinishing());
        // After a rejection, reporting this call as connected returns code 50, not 0.
        assertEquals(50, post(ApiUrls.CALL_CONNECTED_URL, viewer, "callId", callId).getIntValue("code"));

        // the me tab shows the answered share of the anchor's calls as a percentage
        Activity main = Start.launch();
        click(main, R.id.activity_main_bottom_me_layout);
        Start.settle();
        JSONObject counts = myself(anchor);
        // Everything but digits and dots is stripped from the label, so a shown "50.0%" parses as
        // 50.0.
        double shown = Double.parseDouble(text(main, R.id.tv_receiverate).replaceAll("[^0-9.]", ""));
        // The rate must equal answercount / callCount × 100 from the anchor's own record; with one
        // answered of two calls, 50.0.
        assertEquals(100.0 * counts.getIntValue("answercount") / counts.getIntValue("callCount"), shown, 1e-9);
    }

    @Test
    public void callControls() throws Exception {
        AVChatActivity call = inCall("13977210024");
        call.findViewById(R.id.speak).performClick();
        // Each control button toggles the matching AVChatManager state and marks itself selected.
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());
        assertTrue(call.findViewById(R.id.speak).isSelected());
        call.findViewById(R.id.video).performClick();
        assertTrue(AVChatManager.getInstance().isLocalVideoMuted());
        call.findViewById(R.id.camrer).performClick();
        call.findViewById(R.id.speak).performClick();
        assertFalse(AVChatManager.getInstance().isLocalAudioMuted());
        hangUp(call);
        // Kept before the second call, because callFromProfile sets price again when it opens the
        // next call.
        long paid = price;

        // hanging up while it still rings ends the call on the server unbilled
        PeerStandIn.answerWith(PeerStandIn.Answer.NONE, 0);
        call = callFromProfile((MainTabActivity) Start.launch());
        Start.settle();
        // Ending a call that is still ringing goes through avchat_video_logout without the
        // confirmation dialog hangUp uses.
        call.findViewById(R.id.avchat_video_logout).performClick();
        Start.settle();
        assertTrue(call.isFinishing());
        // The balance is still what the first call left: the unanswered call cost nothing.
        assertEquals(1000 - paid, login("13977210024", "secret1").balance, 0f);
        // Code 0 from the outgoing-call check shows the unanswered call has been closed on the
        // server.
        assertEquals(0, post(ApiUrls.CHECK_OUTGOING_CALL_URL, viewer, "calleeId", calleeUid, "charging_type", "0").getIntValue("code"));
    }

    @Test
    public void giftsSentAndReceivedInACall() throws Exception {
        AVChatActivity call = inCall("13977210025");
        call.findViewById(R.id.send_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts instanceof GiftDialog && gifts.isShowing());
        // The send button is found by its label, since the dialog's view tree is searched by text
        // instead of by id.
        button(gifts.getWindow().getDecorView(), "赠送").performClick();
        Start.settle();
        assertEquals("你送给对方一个", toastTitle());
        // Besides the first minute, the gift sent costs 100 from the viewer's balance.
        assertEquals(1000 - price - 100, login("13977210025", "secret1").balance, 0f);

        // A custom notification from the callee carries a gift id; the call shows the
        // received-gift toast and updates its award label.
        NimStandIn.pushCustomNotification(calleeUid, "{\"id\":\"onGivenGift\",\"content\":{\"giftId\":\"2\"}}");
        Start.settle();
        assertEquals("对方送给你一个", toastTitle());
        assertEquals("赏:¥5", text(call, R.id.award_tv));
        hangUp(call);
    }

    @Test
    public void rechargeInACallStaysUnpaid() throws Exception {
        AVChatActivity call = inCall("13977210026");
        call.findViewById(R.id.charge).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // the server tells of a balance below two minutes of the anchor: the call offers a recharge
        NimStandIn.pushCustomNotification("10000", "{\"id\":\"onUpdateUserInfo\",\"content\":{\"consumer_balance\":" + (price - 1) + "}}");
        Start.settle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("余额不足，请及时充值，以免影响您撩妹哦！", text(warning, R.id.mydialog_alert_message));
        warning.findViewById(R.id.btn_sure).performClick();
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge instanceof ChargeDialog && charge.isShowing());
        // Confirming in ChargeDialog opens a popup of payment choices; the zfb container is tapped
        // next.
        charge.findViewById(R.id.btn_sure).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.zfb_charge_container).performClick();
        // Polls at most 300 times, 10 ms apart, about three seconds, idling the main looper each
        // round until the payment-failed toast is the latest.
        for (int i = 0; i < 300 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        hangUp(call);
        // The failed payment adds nothing: the balance keeps only the first minute's charge.
        assertEquals(1000 - price, login("13977210026", "secret1").balance, 0f);
    }

    @Test
    public void quickMatchCallsTheFoundAnchorAtTheMatchPrice() throws Exception {
        anchorsOnline();
        viewer = register("13977210027");
        server.credit(viewer.uid, 1000);
        AccountManager.getInstance().saveUser(login("13977210027", "secret1"));
        MainTabActivity main = (MainTabActivity) Start.launch();
        // The liao tab starts quick matching; it opens a call by itself when it finds an anchor.
        main.findViewById(R.id.activity_main_bottom_liao_layout).performClick();
        Intent next = null;
        // Up to 40 rounds of settling plus one second of looper time each, until main starts an
        // activity.
        for (int i = 0; i < 40 && next == null; i++) {
            Start.settle();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            next = shadowOf(main).getNextStartedActivity();
        }
        // The latest toast is the failure message, so a match that never came shows why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(AVChatActivity.class.getName(), next.getComponent().getClassName());
        // The matched anchor comes from the call intent's KEY_ACCOUNT extra, so calleeUid is set
        // here instead of by profile.
        UserInfo2 anchor = ((ChargeUserInfo) next.getSerializableExtra("KEY_ACCOUNT")).userInfo;
        calleeUid = anchor.uid;
        AVChatActivity call = Robolectric.buildActivity(AVChatActivity.class, next).setup().get();
        Start.settle();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Start.settle();
        // The day's quick-match count is kept in preferences, keyed by the viewer's uid and
        // today's date; one match makes it 1.
        assertEquals(1, PrefsManager.INSTANCE.getDefaultStore().getInt("QUICK_MATCH_TIMES_" + viewer.uid + "_" + DateUtil.getToday(), 0));
        hangUp(call);
        // Quick matching charges 80% of the anchor's unit price with integer division: a unit
        // price of 150 costs 120, leaving 880.
        assertEquals(1000 - anchor.unit_price * 80 / 100, login("13977210027", "secret1").balance, 0f);
    }

    @Test
    public void anchorSeesMatchedViewersAndSwitchesAutoGreet() throws Exception {
        anchorsOnline();
        viewer = login(register("13977210028").mobile, "secret1");
        // the viewer's radar meets anchor 10001 (it shows at most 6 of the idle anchors, at random)
        for (int i = 0; i < 50 && !post(ApiUrls.QUICK_MATCH_ANCHORS_URL, viewer).getString("users").contains("\"10001\""); i++) {
        }
        AccountManager.getInstance().saveUser(login("13800000001", "123456"));
        MainTabActivity main = (MainTabActivity) Start.launch();
        main.findViewById(R.id.activity_main_bottom_liao_layout).performClick();
        Start.settle();
        // The list and its label are filled by the time the tab has settled.
        assertTrue(text(main, R.id.auto_match_num_tv).startsWith("自动匹配:"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.quick_match_audience_recyclerView);
        assertTrue(list.getAdapter().getItemCount() >= 1);

        CheckBox autoGreet = (CheckBox) main.findViewById(R.id.auto_chat_switch_button);
        // The state before the tap picks which message and stored value are expected, so the test
        // holds either way.
        boolean checked = autoGreet.isChecked();
        autoGreet.performClick();
        Start.settle();
        assertEquals(checked ? "系统将不再为你自动打招呼,需要的时候可以随时开启" : "系统将自动为你打招呼哦!", ShadowToast.getTextOfLatestToast());
        // The stored quickmatch is 1 when the box was checked before the tap and 0 otherwise.
        assertEquals(checked ? 1 : 0, login("13800000001", "123456").quickmatch);
    }

    /** A viewer with 10 coins credited by the test calls the anchor on top of the home grid; the peer answers. */
    private AVChatActivity inCall(String phone) throws Exception {
        // Logs the anchors in, registers and credits the viewer, then logs in again to read the
        // new balance before starting the call.
        anchorsOnline();
        viewer = register(phone);
        server.credit(viewer.uid, 1000);
        viewer = login(phone, "secret1");
        AccountManager.getInstance().saveUser(viewer);
        AVChatActivity call = callFromProfile((MainTabActivity) Start.launch());
        Start.settle();
        // Two seconds of looper time let the peer answer and the call reach its connected state
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Start.settle();
        return call;
    }

    private static void hangUp(AVChatActivity call) throws Exception {
        call.findViewById(R.id.logout_call).performClick();
        // Hanging up asks for confirmation; tapping btn_sure on the latest dialog ends the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Start.settle();
        assertTrue(call.isFinishing());
        // the call has ended on the server: the anchor can be called again
        assertEquals(0, post(ApiUrls.CHECK_OUTGOING_CALL_URL, viewer, "calleeId", calleeUid, "charging_type", "0").getIntValue("code"));
    }

    /** The viewer rings the anchor logged in on this side; returns the call screen it opens. */
    private AVChatActivity ring(UserInfo anchor) throws Exception {
        // The caller's info goes as a ChargeUserInfo in JSON alongside the incoming call, with 0
        // as its first argument.
        UserInfo2 self = new UserInfo2(viewer);
        callId = String.valueOf(PeerStandIn.incomingCall(viewer.accid, AVChatType.VIDEO, JSON.toJSONString(new ChargeUserInfo(0, self))));
        // The viewer's client also reports the outgoing call to the server under the same callId,
        // as a real caller would.
        assertEquals(0, post(ApiUrls.OUTGOING_CALL_URL, viewer, "callId", callId, "calleeId", anchor.uid, "charging_type", "0").getIntValue("code"));
        Start.settle();
        // The call screen is started from the application context, so it is read from the
        // application's shadow, not from an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AVChatActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AVChatActivity.class, next).setup().get();
    }

    private static String toastTitle() {
        // The gift toast uses a custom view; its title text comes from gift_toast_title.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.gift_toast_title)).getText().toString();
    }

    /**
     * Depth-first search from view for the first Button with exactly this text; returns null when
     * none matches.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the anchor's profile from the home grid and taps its video-call button; returns the call screen. */
    private static AVChatActivity callFromProfile(MainTabActivity main) throws Exception {
        Activity screen = profile(main);
        screen.findViewById(R.id.avchat_tv).performClick();
        Start.settle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // If no call screen was started, the assertion message is the latest toast, which tells
        // why the call was refused.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(AVChatActivity.class.getName(), next.getComponent().getClassName());
        // Price comes from the same extra the call screen reads, so the balance checks match what
        // the app charges.
        price = ((ChargeUserInfo) next.getSerializableExtra("KEY_ACCOUNT")).userInfo.unit_price;
        return Robolectric.buildActivity(AVChatActivity.class, next).setup().get();
    }

    /** The seeded anchors log in, so they are online, and end any call other test classes left open with them. */
    private static void anchorsOnline() throws Exception {
        // Logs in 13800000001 to 13800000003 and reports an empty callId as disconnected for each.
        for (int i = 1; i <= 3; i++) {
            post(ApiUrls.CALL_DISCONNECTED_URL, login("1380000000" + i, "123456"), "callId", "");
        }
    }

    private static Activity profile(MainTabActivity main) throws Exception {
        // One second of looper time fills the home grid before the first head is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.findViewById(R.id.simple_head).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        // The callee's uid is taken from the profile intent's userid extra.
        calleeUid = profile.getStringExtra("userid");
        Activity screen = Robolectric.buildActivity(UserIntorduceActivity.class, profile).setup().get();
        Start.settle();
        return screen;
    }
}
