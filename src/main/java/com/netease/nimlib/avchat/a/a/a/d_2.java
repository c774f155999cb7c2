/*
 * Turns incoming call-signalling packets into events and records. Most branches take one of three
 * paths. Some build call data from the packet and hand it, with the packet, to the inherited
 * a(packet, data), passing null when the packet failed or carries nothing. Some wrap the packet's
 * fields in an SDK event and post it under a topic named after AVChatObserver. Others fetch an
 * existing record through c_2.a and update its state or duration. Types without a case are
 * ignored.
 */
package com.netease.nimlib.avchat.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.avchat.a.b.a.h_2;
import com.netease.nimlib.avchat.a.c.a.e_2;
import com.netease.nimlib.avchat.a.c.a.g_2;
import com.netease.nimlib.avchat.a.c.a.k_2;
import com.netease.nimlib.avchat.a.c.a.n_2;
import com.netease.nimlib.avchat.f_2;
import com.netease.nimlib.b.b.i_2;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dispatches av-chat packets by their type code.
 */
public final class d_2 extends i_2 {

    @Override
    public final void a(com.netease.nimlib.b.d.a_2 packet) {
        com.netease.nimlib.avchat.b_2 chatData;
        switch (packet.p()) {
            case 1:
                final n_2 invitePacket = (n_2) packet;
                h_2 inviteEvent = (h_2) b(invitePacket);

                com.netease.nimlib.avchat.b_2 data = null;
                // A record is produced even for a failed invite. It starts as Missed and is
                // stamped with the current time. Its account list holds the value from b_2.b()
                // first, followed by the event's accounts.
                com.netease.nimlib.avchat.i_2 record = new com.netease.nimlib.avchat.i_2();
                record.a(AVChatType.typeOfValue(inviteEvent.e()));
                List<String> accounts = new ArrayList<>();
                accounts.add(com.netease.nimlib.b_2.b());
                accounts.addAll(inviteEvent.d());
                record.a(accounts);
                record.b(System.currentTimeMillis());
                record.a(AVChatRecordState.Missed);
                // On success with the event's g() flag set, the packet's b() value is wrapped in a
                // local event and dispatched, and data stays null. Otherwise the packet's fields
                // are copied into call data, and the record also takes its a() and b() values.
                if (invitePacket.m()) {
                    if (inviteEvent.g()) {
                        com.netease.nimlib.avchat.a.b.a.d_2 localEvent = new com.netease.nimlib.avchat.a.b.a.d_2(invitePacket.b());
                        com.netease.nimlib.b.d_2.a().a(localEvent);
                    } else {
                        chatData = new com.netease.nimlib.avchat.b_2();
                        chatData.b(invitePacket.a());
                        chatData.c(invitePacket.d());
                        chatData.a(invitePacket.b());
                        chatData.c(invitePacket.g());
                        chatData.a(invitePacket.c());
                        chatData.a(invitePacket.e());
                        chatData.b(invitePacket.f());

                        record.b(invitePacket.a());
                        record.c(invitePacket.b());

                        data = chatData;
                    }
                }
                // a(...) runs for every type 1 packet, with null data on failure or on the g()
                // path. It runs before the record is passed on.
                a(invitePacket, data);
                com.netease.nimlib.avchat.d_2.a(record);
                break;
            case 2:
                com.netease.nimlib.avchat.a.c.a.b_2 responsePacket = (com.netease.nimlib.avchat.a.c.a.b_2) packet;
                // When b.b_2.a(14) is false, only a local event carrying the packet's d() value is
                // dispatched. No call data, callback or record is produced in that case.
                if (!com.netease.nimlib.avchat.b.b_2.a(14)) {
                    com.netease.nimlib.b.d_2.a().a(new com.netease.nimlib.avchat.a.b.a.d_2(responsePacket.d()));
                } else {
                    final com.netease.nimlib.avchat.b_2 callData = new com.netease.nimlib.avchat.b_2();
                    callData.b(responsePacket.e());
                    callData.a(AVChatType.typeOfValue(responsePacket.c()));
                    callData.a(responsePacket.d());
                    callData.a(responsePacket.b());
                    callData.c(responsePacket.f());
                    callData.c(responsePacket.a());
                    callData.a(responsePacket.g());
                    callData.b(responsePacket.h());
                    callData.a(responsePacket.i());
                    // The callback is posted to the main looper so that it runs on the UI thread,
                    // and only when n() is false. The record below is made either way.
                    if (!responsePacket.n()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                com.netease.nimlib.avchat.g_2.a_2.a.a(callData);
                            }
                        });
                        com.netease.nimlib.i.b_2.c("AVChatResponseHandler", "receive an online incoming call");
                    }

                    // This record lists the packet's b() account before the b_2.b() account, the
                    // reverse of the invite order, and it starts as Missed.
                    record = new com.netease.nimlib.avchat.i_2();
                    record.a(AVChatRecordState.Missed);
                    record.a(AVChatType.typeOfValue(responsePacket.c()));
                    record.c(responsePacket.d());
                    record.b(responsePacket.e());
                    accounts = new ArrayList<>();
                    accounts.add(responsePacket.b());
                    accounts.add(com.netease.nimlib.b_2.b());
                    record.a(accounts);
                    com.netease.nimlib.avchat.d_2.a(record);
                }
                break;
            case 3:
                com.netease.nimlib.avchat.a.c.a.i_2 rejectPacket = (com.netease.nimlib.avchat.a.c.a.i_2) packet;
                // A failed reject passes null instead of wrapping the packet's a() value.
                a(rejectPacket, rejectPacket.m() ? new f_2(rejectPacket.a()) : null);
                break;
            case 4:
            case 6:
            case 8:
            case 10:
                // These four types share one packet class and pass no data.
                a((com.netease.nimlib.avchat.a.c.a.d_2) packet, null);
                break;
            case 5:
                com.netease.nimlib.avchat.a.c.a.c_2 calleeAckPacket = (com.netease.nimlib.avchat.a.c.a.c_2) packet;
                // d() decides both the event type and the record state: agree maps to Success and
                // reject to Rejected. The event is posted even when no record is found.
                AVChatCalleeAckEvent calleeAckEvent = new AVChatCalleeAckEvent(
                        calleeAckPacket.d() ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT,
                        new com.netease.nimlib.avchat.b_2(calleeAckPacket.c(), calleeAckPacket.a(), AVChatType.typeOfValue(calleeAckPacket.b())));
                com.netease.nimlib.g.a_2.a(AVChatObserver.class.getSimpleName() + "/observeCalleeAckNotification", calleeAckEvent);

                record = com.netease.nimlib.avchat.c_2.a(calleeAckPacket.c());
                if (record != null) {
                    record.a(calleeAckPacket.d() ? AVChatRecordState.Success : AVChatRecordState.Rejected);
                    com.netease.nimlib.avchat.d_2.a(record);
                }
                break;
            case 9:
                e_2 controlPacket = (e_2) packet;
                // Control events carry no call type, so UNKNOWN is used, and b() is passed as the
                // event's extra argument.
                AVChatControlEvent controlEvent = new AVChatControlEvent(AVChatEventType.CONTROL_NOTIFICATION, new com.netease.nimlib.avchat.b_2(controlPacket.c(), controlPacket.a(), AVChatType.UNKNOWN), controlPacket.b());
                com.netease.nimlib.g.a_2.a(AVChatObserver.class.getSimpleName() + "/observeControlNotification", controlEvent);
                break;
            case 7:
                final g_2 hangUpPacket = (g_2) packet;
                AVChatCommonEvent commonEvent = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new com.netease.nimlib.avchat.b_2(hangUpPacket.b(), hangUpPacket.a(), AVChatType.UNKNOWN, hangUpPacket.c()));
                com.netease.nimlib.g.a_2.a(AVChatObserver.class.getSimpleName() + "/observeHangUpNotification", commonEvent);

                record = com.netease.nimlib.avchat.c_2.a(hangUpPacket.b());
                // Only a record whose duration is still 0 is updated, so a repeated hang-up leaves
                // an existing duration alone. For example, a start of 1,000,000 ms and a hang-up
                // time of 1,065,500 ms give 65,500 / 1000 = 65 s, with integer division dropping
                // the remainder.
                if (record != null && record.getDuration() == 0) {
                    // duration in seconds since the record's start time
                    record.a((int) ((hangUpPacket.c() - record.b()) / 1000));
                    com.netease.nimlib.avchat.d_2.a(record);
                }
                break;
            case 13:
                com.netease.nimlib.avchat.a.c.a.f_2 recordPacket = (com.netease.nimlib.avchat.a.c.a.f_2) packet;
                // Only the packet's a() value is copied, and this type does not check m().
                com.netease.nimlib.avchat.a_2 recordData = new com.netease.nimlib.avchat.a_2();
                recordData.a(recordPacket.a());
                a(recordPacket, recordData);
                break;
            case 14:
                com.netease.nimlib.avchat.a.c.a.h_2 memberPacket = (com.netease.nimlib.avchat.a.c.a.h_2) packet;
                com.netease.nimlib.avchat.a.b.a.e_2 memberState = (com.netease.nimlib.avchat.a.b.a.e_2) b(memberPacket);

                data = null;
                // Data is built only when the packet succeeded and the state's e() flag is false.
                // Otherwise a(...) gets null.
                if (memberPacket.m() && !memberState.e()) {
                    chatData = new com.netease.nimlib.avchat.b_2();
                    chatData.b(memberPacket.a());
                    // c() is a map keyed by account. It must hold the b_2.b() key, because
                    // unboxing a missing (null) value throws NullPointerException.
                    chatData.c(((Long) memberPacket.c().get(com.netease.nimlib.b_2.b())).longValue());
                    chatData.a(memberPacket.b());
                    chatData.c(memberPacket.d());
                    chatData.a(memberPacket.c());
                    chatData.b(memberPacket.e());
                    chatData.c(memberPacket.d());
                    chatData.e(memberPacket.f());

                    data = chatData;
                }
                a(memberPacket, data);
                break;
            case 15:
                com.netease.nimlib.avchat.a.c.a.a_2 uidMapPacket = (com.netease.nimlib.avchat.a.c.a.a_2) packet;
                // The map is posted exactly as the packet returns it. This type neither checks m()
                // nor touches records.
                Map uidMap = uidMapPacket.a();
                com.netease.nimlib.g.a_2.a(AVChatObserver.class.getSimpleName() + "/observeUserAccountUidMappingNotification", uidMap);
                break;
            case 12:
                k_2 onlineAckPacket = (k_2) packet;
                // As with type 5, d() selects agree or reject for the event and Success or
                // Rejected for an existing record. The call data gets null as its second argument,
                // and the event also carries e().
                AVChatOnlineAckEvent onlineAckEvent = new AVChatOnlineAckEvent(
                        onlineAckPacket.d() ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT,
                        new com.netease.nimlib.avchat.b_2(onlineAckPacket.b(), null, AVChatType.typeOfValue(onlineAckPacket.c()), onlineAckPacket.a()),
                        onlineAckPacket.e()
                );
                com.netease.nimlib.g.a_2.a(AVChatObserver.class.getSimpleName() + "/observeOnlineAckNotification", onlineAckEvent);

                record = com.netease.nimlib.avchat.c_2.a(onlineAckPacket.b());
                if (record != null) {
                    record.a(onlineAckPacket.d() ? AVChatRecordState.Success : AVChatRecordState.Rejected);
                    com.netease.nimlib.avchat.d_2.a(record);
                }
                break;
            default:
                break;
        }
    }
}
