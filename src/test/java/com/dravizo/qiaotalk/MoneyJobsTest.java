/*
 * Drives the me tab's money screens end to end: each test creates users through the API helpers,
 * stores one as the app's user, launches the app, taps through screens and then checks the shown
 * texts, toasts and the server's records. Amounts on the server are in cents and shown in yuan, so
 * a credit of 1000 reads ¥10.00. The stored user decides which screen the charge_cash_tv button
 * opens: top-up for a plain user, card binding for an anchor without a card, and withdrawal once a
 * card is bound. Every helper that starts a screen settles the looper and HTTP calls before
 * returning, so assertions see finished requests.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravizo.qiaotalk.module.mine.ChargeActivity;
import com.dravizo.qiaotalk.module.mine.ExhangeDetailActivity;
import com.dravizo.qiaotalk.module.mine.FundExchangeActivity;
import com.dravizo.qiaotalk.module.mine.ModifyBnakCardActivity;
import com.dravizo.qiaotalk.module.mine.TakeCashActivity;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money jobs from the me tab through the app's own screens, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends JobTest {

    /**
     * Seeds the phone suffix from the clock. signUp formats it to seven digits and increments it,
     * so every user made in one JVM gets its own number: 42 gives 13590000042, and the next call
     * gives 13590000043.
     */
    private static int nextPhone = (int) (System.nanoTime() % 9000);

    @Test
    public void buyCoinsIsUnpaid() throws Exception {
        // A fresh user starts with no balance, which the ¥0.00 check relies on.
        UserInfo me = signUp();
        MainTabActivity main = mineTab();
        Activity charge = open(main, R.id.charge_cash_tv, ChargeActivity.class);
        assertEquals("¥0.00", text(charge, R.id.less_account_tv));
        ViewGroup rows = (ViewGroup) charge.findViewById(R.id.charge_layout_container);
        assertEquals("¥6.00", text(rows.getChildAt(0), R.id.tv_money));
        // Pays for the first row, the ¥6.00 option, through the wx_charge_container entry of the
        // popup.
        pay(rows.getChildAt(0), R.id.wx_charge_container);
        assertEquals("返回错误充值暂不可用", ShadowToast.getTextOfLatestToast());

        // after a charge screen is closed (onDestroy), the next one still shows Alipay's unpaid result
        Robolectric.buildActivity(ChargeActivity.class).setup().destroy();
        charge = open(main, R.id.charge_cash_tv, ChargeActivity.class);
        pay(((ViewGroup) charge.findViewById(R.id.charge_layout_container)).getChildAt(1), R.id.zfb_charge_container);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The server record still holds 0, so neither attempt credited anything.
        assertEquals(0, myself(me).getLongValue("consumer_balance"));
    }

    @Test
    public void billsOfACallAndADispute() throws Exception {
        UserInfo anchor = anchor();
        // The anchor is created first so that signUp's use() leaves the viewer as the app's user;
        // swapping these two lines would run the screens as the anchor.
        UserInfo viewer = signUp();
        // 1000 cents, which the income row below shows as ¥10.00.
        server.credit(viewer.uid, 1000);
        // Built from the viewer's uid so that each test's call has its own ID.
        String callId = "money-" + viewer.uid;
        // Outgoing, connected and disconnected are posted in that order as one completed call. The
        // viewer is charged the anchor's unit price of 100, shown as -¥1.00.
        post(ApiUrls.OUTGOING_CALL_URL, viewer, "calleeId", anchor.uid, "callId", callId, "charging_type", "0");
        post(ApiUrls.CALL_CONNECTED_URL, viewer, "callId", callId);
        post(ApiUrls.CALL_DISCONNECTED_URL, viewer, "callId", callId);

        FundExchangeActivity fund = open(mineTab(), R.id.account_container, FundExchangeActivity.class);
        // Page 0 lists spending and page 1 lists income. The call is the first spending row and
        // the top-up is the first income row.
        View call = row(fund, 0, 0);
        assertEquals("视频通话", text(call, R.id.type_name));
        assertEquals("-¥1.00", text(call, R.id.amount_tv));
        assertEquals("账号充值", text(row(fund, 1, 0), R.id.type_name));
        assertEquals("¥10.00", text(row(fund, 1, 0), R.id.amount_tv));

        // Tapping the bill row opens its detail, which names the other side of the call.
        call.findViewById(R.id.container).performClick();
        Activity detail = started(fund, ExhangeDetailActivity.class);
        assertEquals(anchor.nickname, text(detail, R.id.mame_tv));
        assertEquals("ID:" + anchor.uid, text(detail, R.id.id_tv));
        detail.findViewById(R.id.question_tv).performClick();
        Activity dispute = started(detail, BillFeedBackActivity.class);
        dispute.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        ListView reasons = (ListView) dispute.findViewById(R.id.lv);
        // Picks the reason at list position 3, the number the stored feedback must end with.
        reasons.performItemClick(null, 3, 3);
        dispute.findViewById(R.id.title_bar_right_text).performClick();
        Start.settle();
        assertEquals("已提交反馈，我们工作人员会及时处理!", ShadowToast.getTextOfLatestToast());
        assertTrue(dispute.isFinishing());
        // The last stored entry is the one just sent. It must read "bill", a numeric bill ID, the
        // viewer's uid and the reason position 3.
        String stored = server.feedback().get(server.feedback().size() - 1);
        assertTrue(stored, stored.matches("bill \\d+ " + viewer.uid + " 3"));

        // the anchor's income shows its share of the call
        use(anchor);
        // Built directly rather than through the me tab, so the screen loads the bills of the
        // newly stored anchor.
        fund = Robolectric.buildActivity(FundExchangeActivity.class).setup().visible().get();
        Start.settle();
        assertEquals("视频通话", text(row(fund, 1, 0), R.id.type_name));
        // The anchor receives 70 of the 100 charged, shown as ¥0.70.
        assertEquals("¥0.70", text(row(fund, 1, 0), R.id.amount_tv));
    }

    @Test
    public void bindBankCard() throws Exception {
        // A freshly approved anchor has no card yet, so the button opens card binding rather than
        // withdrawal.
        UserInfo anchor = anchor();
        MainTabActivity main = mineTab();
        Activity card = open(main, R.id.charge_cash_tv, ModifyBnakCardActivity.class);
        assertEquals("绑定银行卡", text(card, R.id.title_bar_title));
        // Each submit checks the fields in order: card number, bank, real name, ID number. Every
        // step fills the field the previous toast asked for and expects the next complaint, ending
        // with success.
        submitCard(card, "银行卡号不能为空哦");
        ((EditText) card.findViewById(R.id.bank_edit)).setText("6222000012345678");
        submitCard(card, "您还未选择银行机构");
        card.findViewById(R.id.bank_organzation_lv).performClick();
        // The bank is chosen in BankListActivity, started for result. The test builds that screen
        // from the captured intent, taps position 2 and passes its result back to the card screen
        // by hand with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        Activity banks = Robolectric.buildActivity(BankListActivity.class, pick.intent).setup().get();
        ((ListView) banks.findViewById(R.id.lv)).performItemClick(null, 2, 2);
        shadowOf(card).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // Position 2 of the list is 中国银行, which the card screen now shows.
        assertEquals("中国银行", text(card, R.id.bank_organzation_lv));
        submitCard(card, "请输入真实姓名");
        ((EditText) card.findViewById(R.id.name_edit)).setText("张三");
        submitCard(card, "请输入身份证号码！");
        ((EditText) card.findViewById(R.id.id_card_edit)).setText("110101199001011234");
        submitCard(card, "绑定银行卡成功");
        assertTrue(card.isFinishing());
        // The server keeps the card as a JSON string in the user record's bankCard field.
        JSONObject stored = JSON.parseObject(myself(anchor).getString("bankCard"));
        assertEquals("6222000012345678", stored.getString("cardNo"));
        assertEquals("中国银行", stored.getString("bank"));

        // the me tab's button now leads to the withdrawal screen, which shows the card
        Activity cash = open(main, R.id.charge_cash_tv, TakeCashActivity.class);
        // The label is the bank name plus the card number's last four digits: 6222000012345678
        // gives 尾号5678.
        assertEquals("中国银行(尾号5678)", text(cash, R.id.bank_name));
    }

    @Test
    public void withdrawalIsRefused() throws Exception {
        UserInfo viewer = signUp();
        // Funds the viewer so the two gifts below can be paid.
        server.credit(viewer.uid, 30000);
        UserInfo anchor = anchor();
        // The card is bound through the API directly, so the button opens withdrawal at once.
        post(ApiUrls.UPDATE_CREDIT_CARD_URL, anchor, "cardNo", "6222000087654321", "cardHolder", "李四",
                "IDCard", "110101199001011234", "bank", "招商银行");
        for (int i = 0; i < 2; i++) {
            post(ApiUrls.SEND_GIFT_URL, viewer, "giftId", "4", "toUid", anchor.uid);
        }
        // The gifts changed the anchor's balance on the server; fetchSelf reloads the record so
        // the stored user carries it.
        use(fetchSelf(anchor));

        Activity cash = open(mineTab(), R.id.charge_cash_tv, TakeCashActivity.class);
        // The balance of 18396 cents is shown as 183.96, without the currency sign.
        assertEquals("183.96", text(cash, R.id.cash_amount));
        assertEquals("招商银行(尾号4321)", text(cash, R.id.bank_name));
        // Three attempts run in order: empty input, then an amount above 183.96, then 100, which
        // is within the balance but still ends in a refusal toast.
        withdraw(cash, "", "请输入正确金额");
        withdraw(cash, "200", "您还没有这么多钱哦！");
        withdraw(cash, "100", "接口未实现");
        // The refused withdrawal leaves the server balance untouched.
        assertEquals(18396, myself(anchor).getLongValue("anchor_balance"));
    }

    private static void pay(View row, int way) throws Exception {
        // Tapping charge_tv opens a popup window. The latest popup known to the application is
        // that one, and way picks the paying entry in it; settle() lets the payment request finish
        // before the toast is read.
        row.findViewById(R.id.charge_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(way).performClick();
        Start.settle();
    }

    private static void submitCard(Activity card, String message) throws Exception {
        card.findViewById(R.id.bind_card_submit).performClick();
        // Settles after each tap because some outcomes, such as the final success toast, arrive
        // only after an HTTP reply.
        Start.settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void withdraw(Activity cash, String amount, String message) throws Exception {
        ((EditText) cash.findViewById(R.id.edit_cash_amount)).setText(amount);
        cash.findViewById(R.id.cash_submit).performClick();
        Start.settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Row index of the bill page (0 spending, 1 income). */
    private static View row(FundExchangeActivity fund, int page, int index) {
        // Fragments are looked up by position in the manager, so page follows the order in which
        // the activity added them.
        Fragment fragment = fund.getSupportFragmentManager().getFragments().get(page);
        ViewGroup list = (ViewGroup) fragment.getView().findViewById(R.id.recycler_view);
        // The list gets no child rows until it is laid out, so it is measured and laid out here at
        // a fixed 720x1280.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only children holding a type_name view count as bill rows. index counts down on
            // each, so index 1 skips the first bill row and returns the second.
            if (child.findViewById(R.id.type_name) != null && index-- == 0) {
                return child;
            }
        }
        throw new AssertionError("no bill row " + index + " on page " + page);
    }

    private static MainTabActivity mineTab() throws Exception {
        // Launches the app as whichever user was last stored through use(), then switches to the
        // me tab.
        MainTabActivity main = (MainTabActivity) Start.launch();
        main.findViewById(R.id.activity_main_bottom_me_layout).performClick();
        Start.settle();
        return main;
    }

    private static <T extends Activity> T open(MainTabActivity main, int id, Class<T> type) throws Exception {
        // Taps a me-tab view and returns the screen it started, failing if a different screen was
        // started.
        main.findViewById(id).performClick();
        return started(main, type);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each started screen is
        // consumed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the captured intent so the screen sees the extras the app passed.
        T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        Start.settle();
        return screen;
    }

    private static UserInfo signUp() throws Exception {
        return use(register("1359" + String.format("%07d", nextPhone++)));
    }

    /** A new user the operator made an anchor (unit price 100), stored as the app's user. */
    private static UserInfo anchor() throws Exception {
        UserInfo user = signUp();
        // Approval happens on the server only; fetchSelf reloads the record so the stored user
        // reflects it.
        server.approveAnchor(user.uid);
        return use(fetchSelf(user));
    }

    /** Stores the user as the app's own (saveUser alone keeps the session already stored). */
    private static UserInfo use(UserInfo user) {
        AccountManager.getInstance().clearUser();
        AccountManager.getInstance().saveUser(user);
        return user;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
