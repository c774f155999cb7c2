/*
 * Drives the SDK's AV-chat layer under Robolectric with NimStandIn and PeerStandIn: a hang-up
 * packet handed straight to a handler object, an outgoing call that the peer answers busy, and an
 * incoming call that is then accepted. Each test registers observers on AVChatManager, triggers
 * the event and then idles the main looper, so that posted notifications reach the observers
 * before the lists are asserted. setUp resets NimStandIn and calls NIMClient.init with a fixed
 * login before every test.
 */
package com.netease.nimlib.avchat;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimStandIn;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOptionalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's AV-chat packet handlers (first-commit a_2..d_2) as the stand-in routes calls through them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVChatHandlersTest {

    @Before
    public void setUp() {
        NimStandIn.reset();
        // Init runs after the reset, so each test's AVChatManager calls run on a freshly
        // initialised client logged in as "me".
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo("me", "token"), new SDKOptions());
    }

    /**
     * Runs every task queued on the main looper; the observers are expected to be reached from
     * there, so each group of asserts follows an idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hangUpPacketThroughD2ReachesHangUpObserverAsPeerHangUp() {
        final List<AVChatCommonEvent> events = new ArrayList<>();
        // The true argument registers the observer; the SDK's observe methods take false to
        // unregister one.
        AVChatManager.getInstance().observeHangUpNotification(new Observer<AVChatCommonEvent>() {
            @Override
            public void onEvent(AVChatCommonEvent event) {
                events.add(event);
            }
        }, true);

        // The account "peer" and the value 42 are what the event must carry as its account and
        // chat id; the 5000L is passed in but never asserted.
        new com.netease.nimlib.avchat.a.a.a.d_2().a(new com.netease.nimlib.avchat.a.c.a.g_2("peer", 42L, 5000L));
        idle();

        assertEquals(1, events.size());
        assertEquals(AVChatEventType.PEER_HANG_UP, events.get(0).getEvent());
        assertEquals(42L, events.get(0).getChatId());
        assertEquals("peer", events.get(0).getAccount());
    }

    @Test
    public void busyControlCommandBecomesCalleeAckBusy() {
        // PeerStandIn is told to answer BUSY before the call is placed, so the callee ack arrives
        // during the idle that follows the call.
        PeerStandIn.answerWith(PeerStandIn.Answer.BUSY, 0);
        final List<AVChatCalleeAckEvent> acks = new ArrayList<>();
        final List<AVChatData> calls = new ArrayList<>();
        AVChatManager.getInstance().observeCalleeAckNotification(new Observer<AVChatCalleeAckEvent>() {
            @Override
            public void onEvent(AVChatCalleeAckEvent event) {
                acks.add(event);
            }
        }, true);

        // onFailed and onException do nothing, so a failed call shows up only as calls being empty
        // at the assert.
        AVChatManager.getInstance().call("peer", AVChatType.VIDEO, new AVChatOptionalConfig(), new AVChatNotifyOption(),
                new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData data) {
                        calls.add(data);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        idle();

        assertEquals(1, calls.size());
        assertEquals(1, acks.size());
        assertEquals(AVChatEventType.CALLEE_ACK_BUSY, acks.get(0).getEvent());
        // The busy ack must refer to the chat whose data onSuccess reported, matched by chat id.
        assertEquals(calls.get(0).getChatId(), acks.get(0).getChatId());
    }

    @Test
    public void incomingCallCarriesCallerExtraAndConnectsOnAccept() {
        final List<AVChatData> rings = new ArrayList<>();
        // rings receives the incoming-call data, and media receives the name of each
        // AVChatStateObserver method in the order it is called.
        final List<String> media = new ArrayList<>();
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                rings.add(data);
            }
        }, true);
        // A dynamic proxy implements every AVChatStateObserver method by recording its name, so
        // the test sees the order of media callbacks without writing each method.
        AVChatManager.getInstance().observeAVChatState((AVChatStateObserver) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AVChatStateObserver.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        media.add(method.getName());
                        // Methods that return boolean get false and all others get null, because a
                        // proxy must hand back a value for a primitive return type.
                        return method.getReturnType() == boolean.class ? false : null;
                    }
                }), true);

        // The caller's extra JSON must arrive unchanged in getExtra, and the returned chat id is
        // the one the ring must carry.
        long chatId = PeerStandIn.incomingCall("caller", AVChatType.VIDEO, "{\"chargeType\":1}");
        idle();
        assertEquals(1, rings.size());
        assertEquals(chatId, rings.get(0).getChatId());
        assertEquals("caller", rings.get(0).getAccount());
        assertEquals("{\"chargeType\":1}", rings.get(0).getExtra());

        final List<String> accepted = new ArrayList<>();
        AVChatManager.getInstance().accept(new AVChatOptionalConfig(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                accepted.add("ok");
            }

            @Override
            public void onFailed(int code) {
                accepted.add("failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        idle();
        // A failure records "failed" and its code instead of "ok", so the assert message shows
        // which one happened.
        assertEquals(Arrays.asList("ok"), accepted);
        // Exactly these three callbacks, in this order: joining the channel, then the peer
        // joining, then the call being established.
        assertEquals(Arrays.asList("onJoinedChannel", "onUserJoined", "onCallEstablished"), media);
    }
}
