/*
 * Sends a gift through SessionGiftHelper, replays its attachment JSON as an incoming custom
 * message through NimStandIn, and checks that the message parses back into a GiftChatAttachment
 * and shows as a row whose gift text holds the gift name. setUp initialises Fresco once per JVM,
 * because the gift row holds a Fresco view, and then initialises the kit. The test calls
 * SessionHelper.init before it builds the gift message, and opens the chat screen only after the
 * message is received.
 */
package com.netease.nim.uikit.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.dravizo.qiaotalk.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.dravizo.qiaotalk.mvp.bean.Gift;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.extension.GiftChatAttachment;
import com.netease.nim.uikit.session.helper.SessionHelper;
import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftMessageTest {
    private static final String PEER = ChatSessionTest.PEER;

    @Before
    public void setUp() {
        NimStandIn.reset();
        // Fresco's initialised state outlives a single test, so this guard stops it from being set
        // up twice.
        if (!Fresco.hasBeenInitialized()) {
            // the gift row holds a SimpleDraweeView; the JVM has no native loader
            SoLoader.setInTestMode();
            Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                    .experiment().setNativeCodeDisabled(true).build());
        }
        NimUIKit.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void giftRoundTripsThroughTheParserAndShowsAsGiftItem() {
        SessionHelper.init();
        // The gift has price 10 and an empty icon and res; only its name is checked on screen.
        Gift gift = new Gift("{\"giftId\":\"g1\",\"name\":\"玫瑰\",\"price\":10,\"icon\":\"\",\"res\":\"\"}");
        IMMessage sent = SessionGiftHelper.getGiftMessage(PEER, gift);

        // what the other side's client gets: the attachment as JSON, parsed back by the registered parser
        IMMessage received = NimStandIn.receiveCustom(PEER, sent.getAttachment().toJson(true));
        // Only the attachment JSON goes through receiveCustom, so the sender's remote extension is
        // copied onto the received message by hand before isGiftMessage is asked about it.
        received.setRemoteExtension(sent.getRemoteExtension());
        assertTrue(received.getAttachment() instanceof GiftChatAttachment);
        assertTrue(SessionGiftHelper.isGiftMessage(received));

        P2PMessageActivity activity = ChatSessionTest.openChat();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is expected to be the received gift, read after the idle has delivered it to the
        // list.
        TextView text = (TextView) ChatSessionTest.row(activity, 0).findViewById(R.id.nim_message_gift_text);
        assertTrue(text.getText().toString().contains("玫瑰"));
    }
}
