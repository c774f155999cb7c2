/*
 * Registers a new viewer through AccountApi, using the SMS code the server issued, and opens a
 * one-to-one chat with anchor 10001 through NimUIKit. The first chat action is tapped twice. At
 * zero balance the server's refusal must appear as a toast and add nothing to the message list.
 * After a credit, exactly one message must appear, with a non-empty question and answer options.
 */
package com.dravizo.qiaotalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.qiaotalk.common.StatusMessages;
import com.dravizo.qiaotalk.mvp.bean.ApiResponse;
import com.dravizo.qiaotalk.mvp.bean.UserInfo;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.NimStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api2.AccountApi;
import callback.HttpCallback;
import okhttp3.Response;
import server.ApiServer;

/** The chat's paid messages: a truth-words question goes out only once the server has charged it. */
@RunWith(RobolectricTestRunner.class)
public class ChatChargeTest {
    private static final String ANCHOR = "10001";
    /**
     * One server is shared with the other test classes through ApiServer.shared(), so accounts and
     * balances persist across them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.shared();
    }

    @Test
    public void truthWordsAreSentOnlyWhenPaidAndShowTheServersQuestion() throws Exception {
        // The saved user and NimStandIn are reset so that messages and sessions from earlier tests
        // do not show in this chat.
        AccountManager.getInstance().clearUser();
        NimStandIn.reset();
        Start.settle();
        // The callback only keeps the last successful response body. A failed request leaves it
        // unchanged, so the parse below would read the earlier body or null.
        final String[] body = new String[1];
        HttpCallback keep = new HttpCallback() {
            @Override
            public void success(int code, String s, Response response) {
                body[0] = s;
            }

            @Override
            public void fail(int code, String message, Exception e, Response response) {
            }
        };
        AccountApi.sendRegisterCode("13755550021", keep);
        Start.settle();
        // The register call must follow the code request: it uses the code the server last sent to
        // that number.
        AccountApi.register(RuntimeEnvironment.getApplication(), "13755550021", "secret1", server.lastSmsCode("13755550021"), keep);
        Start.settle();
        UserInfo viewer = new ApiResponse<UserInfo>(body[0]).data;
        AccountManager.getInstance().saveUser(viewer);

        NimUIKit.startP2PSession(RuntimeEnvironment.getApplication(), ANCHOR);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.nim_kit_message_list);
        ViewGroup actions = (ViewGroup) chat.findViewById(R.id.nim_kit_actions);

        // balance 0: the server refuses the charge and nothing is sent
        actions.getChildAt(0).performClick();
        Start.settle();
        // The toast must be the app's text for status 31, which is the server's refusal of the
        // charge, and the list must stay empty.
        assertEquals(StatusMessages.getErrorMessage(31), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());

        // A credit of 20 units is enough for the second tap to be charged and sent.
        server.credit(viewer.uid, 20);
        actions.getChildAt(0).performClick();
        Start.settle();
        assertEquals(1, list.getAdapter().getCount());
        // The row is built through the adapter's getView. Its text body holds the server's
        // question, and its answer container must have at least one child.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        String question = ((TextView) row.findViewById(R.id.nim_message_item_text_body)).getText().toString();
        assertTrue(question.length() > 0);
        assertTrue(((ViewGroup) row.findViewById(R.id.ll_answercontainer)).getChildCount() > 0);
    }
}
