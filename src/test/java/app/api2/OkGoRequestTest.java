/*
 * Checks PagedQuery requests made through OkGo against the shared ApiServer. It shows that
 * parameters reach the server, that the reply arrives on the main thread, and that cancelling a
 * tag suppresses a reply already posted to the main looper. Its Result callback and awaitMain
 * helper are also used by AccountApiTest.
 */
package app.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import callback.HttpCallback;
import okhttp3.Dispatcher;
import okhttp3.Response;
import server.ApiServer;

/** The app's own request code (PagedQuery) through the OkGo stand-in against the loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkGoRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.shared();
    }

    /**
     * Records the delivery thread and a single line: status, space and body on success, or fail,
     * code and the exception on failure. The body reference doubles as the done flag for
     * awaitMain.
     */
    static class Result extends HttpCallback {
        final AtomicReference<String> body = new AtomicReference<>();
        Thread thread;

        @Override
        public void success(int code, String s, Response response) {
            thread = Thread.currentThread();
            body.set(code + " " + s);
        }

        @Override
        public void fail(int code, String message, Exception e, Response response) {
            thread = Thread.currentThread();
            body.set("fail " + code + " " + e);
        }
    }

    /** Lets the main looper run until done is set or two seconds pass. */
    static void awaitMain(AtomicReference<String> done) throws InterruptedException {
        // Up to 200 rounds of a 10 ms sleep and an idle make the two-second limit. It returns
        // early once done is set and never fails by itself, so callers assert afterwards.
        for (int i = 0; i < 200 && done.get() == null; i++) {
            Thread.sleep(10);
            // idle() runs the tasks already posted to the main looper, which is where the
            // callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void paramsArriveAndBodyComesOnMainThread() throws Exception {
        Result result = new Result();
        // type 1 = anchors, filter 2 = female, limit 2 of the three seeded anchors
        PagedQuery.queryPage(RuntimeEnvironment.getApplication(), PagedQuery.TYPE_1, 2, 0, 2, result);
        awaitMain(result.body);

        assertTrue(result.body.get(), result.body.get().startsWith("200 "));
        // The callback ran on the main looper's thread, not on an OkHttp worker.
        assertEquals(Looper.getMainLooper().getThread(), result.thread);
        JSONObject reply = JSON.parseObject(result.body.get().substring(4));
        assertEquals(0, reply.getIntValue("code"));
        JSONArray users = reply.getJSONArray("users");
        assertEquals(2, users.size());
        for (int i = 0; i < users.size(); i++) {
            // Checking every row shows the server applied both the type and the filter parameters,
            // not only the limit.
            assertEquals(1, users.getJSONObject(i).getIntValue("role"));
            assertEquals(2, users.getJSONObject(i).getIntValue("sex"));
        }
    }

    @Test
    public void cancelledTagGetsNoCallback() throws Exception {
        Context tag = RuntimeEnvironment.getApplication();
        Result cancelled = new Result();
        PagedQuery.queryPage(tag, PagedQuery.TYPE_4, 0, 0, 5, cancelled);
        Result other = new Result();
        // A null tag keeps this request out of the cancelTag(tag) call below.
        PagedQuery.queryPage(null, PagedQuery.TYPE_4, 0, 0, 5, other);
        // both replies are already posted to the main looper when the tag is cancelled
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waiting until the OkHttp dispatcher has no running or queued calls means both responses
        // are complete before the cancel.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
            Thread.sleep(10);
        }
        OkGo.getInstance().cancelTag(tag);
        awaitMain(other.body);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(other.body.get().startsWith("200 "));
        // Only the tagged request lost its callback, although its reply was queued on the main
        // looper like the other one.
        assertNull(cancelled.body.get());
    }
}
