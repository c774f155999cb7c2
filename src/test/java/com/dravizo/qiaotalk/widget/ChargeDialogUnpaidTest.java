/*
 * Runs an in-call recharge end to end against the ApiServer test server. It registers a new
 * account with an SMS code, saves it in AccountManager and loads prices, then clicks
 * ChargeDialog's confirm button and the Alipay option in the payment popup. Each asynchronous step
 * is awaited by sleeping in short rounds and idling the main looper so that anything posted there
 * runs. The test passes when the latest toast reads "支付失败" and the stored balance still equals the
 * one returned at registration.
 */
package com.dravizo.qiaotalk.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import com.dravizo.qiaotalk.AccountManager;
import com.dravizo.qiaotalk.AppState;
import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.api2.AccountApi;
import app.util.AppInfoHelper;
import callback.HttpCallback;
import okhttp3.Response;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge inside a call: ChargeDialog's "确定" opens the WeChat/Alipay choice
 * (PaymentHelper); Alipay goes through PayClient, the server gives no order, and the dialog's
 * activity shows the unpaid result. No coins are added.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeDialogUnpaidTest {

    @Test
    public void alipayRechargeInCallIsUnpaid() throws Exception {
        ApiServer server = ApiServer.shared();
        String phone = "13966660001";
        Body code = new Body();
        AccountApi.sendRegisterCode(phone, code);
        // The code's body is not used; waiting only makes sure the server has issued a code before
        // lastSmsCode reads it on the next line.
        await(code.body);
        Body registered = new Body();
        AccountApi.register(Robolectric.buildActivity(Activity.class).get(), phone, "secret1", server.lastSmsCode(phone), registered);
        // Parses the raw registration body with ApiResponse; its data is the user whose balance is
        // compared at the end.
        UserInfo user = new ApiResponse<UserInfo>(await(registered.body)).data;
        // Any earlier user is cleared before this one is saved, so the getUser at the end reads
        // back this account.
        AccountManager.getInstance().clearUser();
        AccountManager.getInstance().saveUser(user);
        float balance = user.balance;

        // the price list is loaded at login, before any call
        AppInfoHelper.fetchPrices();
        // fetchPrices takes no callback here, so the loop polls AppState.getFriendList until it is
        // non-null, for at most 200 rounds of 10 ms (about 2 s).
        for (int i = 0; i < 200 && AppState.getFriendList() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeDialog dialog = new ChargeDialog(activity, activity.getWindow().getDecorView());
        dialog.show();
        dialog.findViewById(R.id.btn_sure).performClick();
        // The payment choice is a PopupWindow rather than a view of the dialog, so it is found
        // through the shadow of the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.zfb_charge_container).performClick();
        // Waits for at most 300 rounds of 10 ms (about 3 s) for the failure toast; if it never
        // comes, the assert below reports the last toast that was shown.
        for (int i = 0; i < 300 && !"支付失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A delta of zero means that an unpaid order must leave the float balance exactly as it
        // was.
        assertEquals(balance, AccountManager.getInstance().getUser().balance, 0f);
    }

    /**
     * Polls for at most 200 rounds of 10 ms, idling the main looper each round, and returns the
     * body, which is still null if the time runs out.
     */
    private static String await(AtomicReference<String> body) throws InterruptedException {
        for (int i = 0; i < 200 && body.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return body.get();
    }

    /**
     * Records one request's outcome, the body on success and an empty string on failure, so that
     * await stops waiting in either case.
     */
    private static class Body extends HttpCallback {
        final AtomicReference<String> body = new AtomicReference<>();

        @Override
        public void success(int code, String s, Response response) {
            body.set(s);
        }

        @Override
        public void fail(int code, String message, Exception e, Response response) {
            body.set("");
        }
    }
}
