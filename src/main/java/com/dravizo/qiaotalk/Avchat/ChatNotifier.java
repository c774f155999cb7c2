/*
 * Posts and cancels the app's status-bar notifications through one NotificationManager, all on one
 * channel and all made by build, which wraps the given intent in a PendingIntent and makes the
 * notification go away when tapped. Message notifications take a new id each time, so they pile
 * up. The call and missed-call notifications use fixed ids, so posting again replaces the earlier
 * one and cancel removes it. On Android 8.0 and later init must run before anything is posted, and
 * setAccount must run before setPaused or setCountdown, whose texts include the account.
 */
package com.dravizo.qiaotalk.Avchat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dravizo.qiaotalk.R;
import com.dravizo.qiaotalk.WelcomeActivity;

/**
 * Status-bar notifications: system messages, the running call while its screen is in the
 * background, and a missed call.
 */
public class ChatNotifier {

    /**
     * Every notification is posted to this channel; init creates it.
     */
    private static final String CHANNEL_ID = "qiaotalk_message";
    private static final int CALLING_ID = 1001;
    private static final int MISSED_CALL_ID = 1002;
    /**
     * Static counter shared by all instances; each message takes the next id, starting at 2000, so
     * messages never replace one another.
     */
    private static int messageId = 2000;

    private final Context context;
    private final NotificationManager manager;
    /**
     * Peer name used in the call texts; if setAccount was never called, string concatenation
     * writes "null" in its place.
     */
    private String account;

    public ChatNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void init() {
        // Channels exist only from API 26; on older systems NotificationCompat ignores the channel
        // id passed to the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void showNotification(String title, String content) {
        manager.notify(messageId++, build(title, content, new Intent(context, WelcomeActivity.class)));
    }

    /**
     * Paused: the call screen went to the background, so the running call is shown until it
     * comes back.
     */
    public void setPaused(boolean paused) {
        if (paused) {
            // SINGLE_TOP reuses the call screen if it is already at the top of its task instead of
            // stacking a second one.
            Intent intent = new Intent(context, AVChatActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            manager.notify(CALLING_ID, build("视频通话", "正在与" + account + "通话中", intent));
        } else {
            // Cancelling an id that is not showing has no effect, so this can run on every resume.
            manager.cancel(CALLING_ID);
        }
    }

    /**
     * Countdown: the call ended before it was answered, so it is shown as missed.
     */
    public void setCountdown(boolean missed) {
        if (missed) {
            manager.notify(MISSED_CALL_ID, build("未接来电", account + "的视频通话",
                    new Intent(context, WelcomeActivity.class)));
        } else {
            manager.cancel(MISSED_CALL_ID);
        }
    }

    private Notification build(String title, String content, Intent intent) {
        // Request code 0 is used for every notification; FLAG_UPDATE_CURRENT makes a matching
        // existing PendingIntent take the new intent's extras.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
    }
}
