/*
 * Base class for the job tests, holding the state and helpers they share. A class-level hook takes
 * the shared ApiServer, and a per-test hook clears the static app state that carries over between
 * tests. The helpers reach that server two ways: through the app's own AccountApi, whose replies
 * arrive only after Start.settle, or by posting forms directly with OkHttp as another client
 * would. until covers work handed on by other threads, and text and click are the small view
 * helpers the tests use.
 */
package com.dravizo.qiaotalk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.netease.nimlib.NimStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.api.ApiUrls;
import app.api2.AccountApi;
import callback.HttpCallback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the server stand-in, a logged-out start, and the calls other clients of the server make. */
public abstract class JobTest {

    /**
     * Static, so every test in a class talks to the one server instance obtained before the first
     * test.
     */
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.shared();
    }

    @Before
    public void loggedOut() throws Exception {
        // Statics outlive earlier tests: start logged out, then let MainApp's config reply init NIM.
        AccountManager.getInstance().clearUser();
        MainApp.loggedIn = false;
        // NimStandIn.reset runs before the settle, so the config reply processed in the settle
        // starts from a fresh state.
        NimStandIn.reset();
        Start.settle();
    }

    static HttpCallback callback(final String[] body) {
        // The one-element array carries the reply out of the anonymous callback. Success stores
        // the raw body; failure stores "fail " plus the code, which then fails to parse as a
        // successful ApiResponse.
        return new HttpCallback() {
            @Override
            public void success(int code, String s, Response response) {
                body[0] = s;
            }

            @Override
            public void fail(int code, String message, Exception e, Response response) {
                body[0] = "fail " + code;
            }
        };
    }

    /** A user logged in through the app's API (not stored as the app's user). */
    static UserInfo login(String phone, String password) throws Exception {
        String[] body = new String[1];
        AccountApi.login(RuntimeEnvironment.getApplication(), phone, password, callback(body));
        Start.settle();
        ApiResponse<UserInfo> response = new ApiResponse<UserInfo>(body[0]);
        // Any non-zero code fails the test here instead of returning a null user.
        assertEquals(0, response.code);
        return response.data;
    }

    /** A new user registered by SMS code with the password secret1 (not stored as the app's user). */
    static UserInfo register(String phone) throws Exception {
        // Sending the code first makes the server record one, read back through lastSmsCode. The
        // reply to the send is discarded.
        AccountApi.sendRegisterCode(phone, callback(new String[1]));
        Start.settle();
        String[] body = new String[1];
        AccountApi.register(RuntimeEnvironment.getApplication(), phone, "secret1", server.lastSmsCode(phone), callback(body));
        Start.settle();
        return new ApiResponse<UserInfo>(body[0]).data;
    }

    /** Posts a form as the given user, as another client of the server would; returns the reply. */
    static JSONObject post(String url, UserInfo as, String... params) throws Exception {
        // id and session always go first. The rest are read as key-value pairs, so ("avatar", url)
        // adds avatar=url, and an odd count throws on the missing last value.
        FormBody.Builder form = new FormBody.Builder().add("id", as.uid).add("session", as.session);
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The call is synchronous on the test thread and bypasses the app, so no settle is needed.
        // The response is closed once its body has been read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** The user as the server holds it now (its own view). */
    static JSONObject myself(UserInfo me) throws Exception {
        return post(ApiUrls.MYSELF_URL, me).getJSONObject("user");
    }

    static UserInfo fetchSelf(UserInfo me) throws Exception {
        // The whole reply is reparsed as an ApiResponse, so its data has the shape the app's login
        // returns.
        return new ApiResponse<UserInfo>(post(ApiUrls.MYSELF_URL, me).toJSONString()).data;
    }

    /** Settles until done holds, for what another thread hands on (an upload, a timer's request), at most 10 s. */
    static void until(Callable<Boolean> done) throws Exception {
        // Wall-clock deadline of 10 s. Each round settles requests, moves the main looper's clock
        // 100 ms ahead to fire delayed posts, and sleeps 20 ms so other threads can run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Start.settle();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Only the main looper is idled, so a network request the click starts still needs
        // Start.settle.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
