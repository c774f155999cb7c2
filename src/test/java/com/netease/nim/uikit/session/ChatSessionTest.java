/*
 * Opens the NIM UIKit P2P chat screen with NimStandIn behind it, sends typed text, delivers a
 * reply from the peer, and checks both the message store, queried through MsgService, and the rows
 * of the screen's message list. Before each test, setUp resets NimStandIn and then initialises the
 * kit. PEER, openChat and row are package-visible helpers that GiftMessageTest also uses to open
 * the same chat and read its rows.
 */
package com.netease.nim.uikit.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSessionTest {
    /**
     * Shared with GiftMessageTest, so both tests chat with the same account.
     */
    static final String PEER = "peer01";

    @Before
    public void setUp() {
        // The reset runs before init so each test starts from a fresh NimStandIn.
        NimStandIn.reset();
        NimUIKit.init(RuntimeEnvironment.getApplication());
        // the kit's own screen, without the app's session customisation
        NimUIKit.setCommonP2PSessionCustomization(null);
    }

    /** The kit's chat screen with PEER, as startP2PSession opens it. */
    static P2PMessageActivity openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PMessageActivity.class)
                .putExtra(P2PMessageActivity.EXTRA_ACCOUNT, PEER);
        // setup() takes the activity through create, start and resume, so its views exist when
        // callers look them up.
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    static View row(P2PMessageActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.nim_kit_message_list);
        // Asks the adapter for a new row view, with no view to recycle, so the row's text can be
        // read without the list laying it out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void typedTextIsSentAndListedWithTheReply() {
        P2PMessageActivity activity = openChat();
        ((EditText) activity.findViewById(R.id.nim_kit_input_text)).setText("你好");
        activity.findViewById(R.id.nim_kit_send_button).performClick();
        NimStandIn.receiveText(PEER, "在的");
        // Runs everything the send and the incoming reply posted to the main looper before the
        // store is queried.
        shadowOf(Looper.getMainLooper()).idle();

        final List<IMMessage> stored = new ArrayList<>();
        // An empty P2P message for PEER with time 0 anchors the query for at most 10 older
        // messages; the callback fills stored only when the looper is idled below.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(PEER, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        stored.addAll(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 must be the sent text with status success, and the next assert shows that
        // sending cleared the input box.
        assertEquals("你好", stored.get(0).getContent());
        assertEquals(MsgStatusEnum.success, stored.get(0).getStatus());
        assertEquals("", ((EditText) activity.findViewById(R.id.nim_kit_input_text)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.nim_kit_message_list);
        // Exactly two rows, the sent text and then the reply, so a message shown twice would fail
        // here.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("你好", ((TextView) row(activity, 0).findViewById(R.id.nim_kit_msg_text)).getText().toString());
        assertEquals("在的", ((TextView) row(activity, 1).findViewById(R.id.nim_kit_msg_text)).getText().toString());
    }
}
