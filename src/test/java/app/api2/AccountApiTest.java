/*
 * Runs AccountApi calls and direct OkGo posts against the shared ApiServer under Robolectric,
 * waiting on the main looper for each reply through OkGoRequestTest's Result and awaitMain. The
 * tests cover registration with a wrong and a right SMS code and login with the right and a wrong
 * password. They also cover refusal of an empty phone before any request, and a call check that
 * fails until the new account is credited.
 */
package app.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiUrls;
import app.util.JsonUtil;
import okhttp3.Call;
import okhttp3.Response;
import server.ApiServer;

/** Account requests and the paid call start, through AccountApi and OkGo against the loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountApiTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.shared();
    }

    /**
     * Result stores a reply as status, space, body, so a success reads like 200 {...}. The assert
     * fails on anything else, including a timeout, and substring(4) returns the body alone.
     */
    private static String await(OkGoRequestTest.Result result) throws InterruptedException {
        OkGoRequestTest.awaitMain(result.body);
        assertTrue(result.body.get(), result.body.get().startsWith("200 "));
        return result.body.get().substring(4);
    }

    private static String register(String phone, String password, boolean rightCode) throws Exception {
        OkGoRequestTest.Result sent = new OkGoRequestTest.Result();
        AccountApi.sendRegisterCode(phone, sent);
        // The code request must succeed first, because the server's lastSmsCode for that phone is
        // what the register call uses.
        assertEquals(0, JsonUtil.optIntFromStringOrDefault(await(sent), "code", -1));
        String code = server.lastSmsCode(phone);
        assertNotNull(code);
        OkGoRequestTest.Result result = new OkGoRequestTest.Result();
        // For a wrong code the helper picks one that surely differs: 111111 when the real code is
        // 000000, otherwise 000000.
        AccountApi.register(RuntimeEnvironment.getApplication(), phone, password, rightCode ? code : "000000".equals(code) ? "111111" : "000000", result);
        return await(result);
    }

    @Test
    public void registerAndLogin() throws Exception {
        String wrong = register("13911110001", "secret1", false);
        // The wrong code only changes the number the server returns; the assert checks the message
        // StatusMessages gives for that number.
        assertEquals("验证码无效", StatusMessages.getErrorMessage(JsonUtil.optIntFromStringOrDefault(wrong, "code", -1)));

        String body = register("13911110002", "secret1", true);
        ApiResponse<UserInfo> registered = new ApiResponse<UserInfo>(body);
        assertEquals(0, registered.code);
        assertFalse(registered.data.getSession().isEmpty());
        // A fresh registration is expected to carry the same value in uid and accid.
        assertEquals(registered.data.uid, registered.data.accid);

        OkGoRequestTest.Result login = new OkGoRequestTest.Result();
        AccountApi.login(RuntimeEnvironment.getApplication(), "13911110002", "secret1", login);
        ApiResponse<UserInfo> loggedIn = new ApiResponse<UserInfo>(await(login));
        assertEquals(0, loggedIn.code);
        assertEquals(registered.data.uid, loggedIn.data.uid);
        // Logging in again returns the same uid and the same session as the registration.
        assertEquals(registered.data.getSession(), loggedIn.data.getSession());

        OkGoRequestTest.Result bad = new OkGoRequestTest.Result();
        AccountApi.login(RuntimeEnvironment.getApplication(), "13911110002", "secret2", bad);
        assertEquals("用户名密码错误", StatusMessages.getErrorMessage(JsonUtil.optIntFromStringOrDefault(await(bad), "code", -1)));
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        OkGoRequestTest.Result login = new OkGoRequestTest.Result();
        AccountApi.login(RuntimeEnvironment.getApplication(), "", "secret1", login);
        // answered at once, on this thread: nothing went out
        assertTrue(login.body.get(), login.body.get().startsWith("fail 0 "));
        OkGoRequestTest.Result code = new OkGoRequestTest.Result();
        AccountApi.sendRegisterCode("", code);
        // An empty phone for the code request is refused the same way, again on this thread.
        assertTrue(code.body.get().startsWith("fail 0 "));
    }

    /**
     * Posts straight through OkGo without AccountApi and returns the reply's code, or -1 when it
     * is missing.
     */
    private static int post(String url, Map<String, String> params) throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        OkGo.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                body.set(s);
            }
        });
        OkGoRequestTest.awaitMain(body);
        return JsonUtil.optIntFromStringOrDefault(body.get(), "code", -1);
    }

    @Test
    public void paidCallStartNeedsBalance() throws Exception {
        OkGoRequestTest.Result anchorLogin = new OkGoRequestTest.Result();
        AccountApi.login(RuntimeEnvironment.getApplication(), "13800000001", "123456", anchorLogin);
        UserInfo anchor = new ApiResponse<UserInfo>(await(anchorLogin)).data;
        // The seeded account is the callee, and the caller is a new registration with nothing
        // credited yet.
        UserInfo audience = new ApiResponse<UserInfo>(register("13911110003", "secret1", true)).data;

        Map<String, String> params = new HashMap<>();
        params.put("id", audience.uid);
        params.put("session", audience.getSession());
        params.put("calleeId", anchor.uid);
        params.put("charging_type", "0");
        // The check returns 31 before any credit and 0 once server.credit adds 1000, after which
        // the call itself, with a callId, is accepted with 0.
        assertEquals(31, post(ApiUrls.CHECK_OUTGOING_CALL_URL, params));

        server.credit(audience.uid, 1000);
        assertEquals(0, post(ApiUrls.CHECK_OUTGOING_CALL_URL, params));
        params.put("callId", "900001");
        assertEquals(0, post(ApiUrls.OUTGOING_CALL_URL, params));
    }
}
