/*
 * Posts notifications through NotificationManager, using a process-wide counter as the id.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

/**
 * 通知栏消息打通知使用的工具类
 */

public class NotificationUtil {

    //每条通知使用递增的id
    private static int notificationId = 1;

    public static void showNotification(Context context,List<Object> des,Notification notification){
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The post-increment gives the first call id 1 and each later call a new id, so
        // notifications do not replace one another; the counter restarts with the process.
        nm.notify(notificationId++,notification);
    }


}
