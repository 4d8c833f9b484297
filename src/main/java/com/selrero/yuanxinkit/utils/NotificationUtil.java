/*
 * Posts status-bar notifications keyed by caller-chosen or generated string ids and cancels them
 * by the same id. init must store a context first. getNotificationManager lazily creates the id
 * map and the system NotificationManager together. show assigns the next integer notification
 * number to the string id and calls showNotification, which builds and posts the notification and
 * may start a NotificationTaskCancel. cancelNotification looks the string id up and cancels the
 * matching integer notification.
 */
package com.selrero.yuanxinkit.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.selrero.yuanxinkit.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/// @brief   通知栏工具
public class NotificationUtil {
    public static final String NOTIFICATION_ONCLICK = "100";
    static Context mContext ;
    static NotificationManager notificationManager ;
    /**
     * Last integer passed to NotificationManager.notify. It is pre-incremented, so the first
     * notification uses 1.
     */
    static int notificationID = 0;
    /**
     * Maps string ids to their integer notification numbers; an id stays here until
     * cancelNotification removes it.
     */
    static Map<String, Integer> notificationMap ;
    static boolean receiverRegistered = false;

    /**
     * Registered for the NOTIFICATION_ONCLICK action; its body does nothing when the action
     * matches.
     */
    private static BroadcastReceiver receiver_onclick = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(NOTIFICATION_ONCLICK)) {

            }
        }
    };

    public  static void init(Context context){
        mContext = context;
    }

    /// @brief   获取通告对象
    /// @param   none
    /// @return   none
    static void getNotificationManager(){
        // The map and the manager are created together on first use, so a non-null map means the
        // manager exists too.
        if (notificationMap == null) {
            notificationMap = new HashMap<String, Integer>();
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /// @brief   显示消息通知
    /// @param   title    | 标题
    /// @param   des      | 内容
    /// @return   none
    public static String show(String id, String title, String des,int duration){
        getNotificationManager();
        // An empty id gets a random UUID with its dashes removed, giving 32 hex characters. A
        // non-empty id already in the map is refused: nothing is posted and an empty string is
        // returned.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
        } else {
            if (notificationMap.containsKey(id)) {
                return "";
            }
        }
        ++notificationID;
        notificationMap.put(id,notificationID);
        showNotification(title, des, id,duration);
        return id;
    }

    /// @brief   显示通知条
    /// @details 显示通知条
    /// @param   title    | 标题
    /// @param   des      | 文本
    /// @param   id       | 编号
    /// @return   none
    static void showNotification(String title, String des, String id,int duration) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(des);
        builder.setSubText(des);
        builder.setNumber(2);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.selrero_icon);
        IntentFilter filter = new IntentFilter();

        filter.addAction(NOTIFICATION_ONCLICK);

        // The receiver is registered once, on the application context, so it gets the broadcast
        // sent by the notification's PendingIntent. Not exported: the PendingIntent is sent as
        // this app, and broadcasts from other apps are not delivered.
        if (!receiverRegistered) {
            Context app = mContext.getApplicationContext();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) app.registerReceiver(receiver_onclick, filter, Context.RECEIVER_NOT_EXPORTED); else app.registerReceiver(receiver_onclick, filter);
            receiverRegistered = true;
        }
        Intent buttonIntent = new Intent(NOTIFICATION_ONCLICK);
        buttonIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent,
        // whose extras are replaced by the latest id.
        PendingIntent intent_paly = PendingIntent.getBroadcast(mContext, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent_paly);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        notificationManager.notify(notificationID, notification);
        // A duration of -1 keeps the notification until it is tapped or cancelled. Any other value
        // starts a NotificationTaskCancel with that duration and id.
        if(duration != -1){
            NotificationTaskCancel notificationTaskCancel = new NotificationTaskCancel(duration,id);
            notificationTaskCancel.execute();
        }
    }

    /// @brief   取消通知
    /// @param   id         | id
    /// @return   none
    public  static void cancelNotification(String id){
        // Unknown ids, and calls before any show, are ignored.
        if (notificationMap != null && notificationMap.containsKey(id)) {
            notificationManager.cancel(notificationMap.get(id));
            notificationMap.remove(id);
        }
    }

}
