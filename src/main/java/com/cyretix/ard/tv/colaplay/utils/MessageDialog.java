/*
 * Posts a system notification through a wrapped Context. showNotification chooses the builder by
 * API level: on Android 8.0 and later it first registers the "channel_1" channel and builds with
 * that id, and below that it uses the compat builder. Both branches post under id 1, so a new
 * notification replaces the previous one. The NotificationManager is looked up on first use and
 * then cached in a field.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cyretix.ard.tv.colaplay.R;

public class MessageDialog extends ContextWrapper {

    private NotificationManager notificationManager;

    public MessageDialog(Context base) {
        super(base);

    }

    /**
     * 创建通知通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannel() {
        // This id must match the one hard-coded in buildChannelNotification, or notifications are
        // posted to a channel that was never registered here.
        String channelId = "channel_1";
        String name = "channel_name_1";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // The platform permits re-registering an existing channel id, which is why
        // showNotification can call this before every notification.
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        getManager().createNotificationChannel(channel);
    }

    /**
     * 通知管理者
     *
     * @return NotificationManager
     */
    private NotificationManager getManager() {
        // Looked up from the wrapped context once and then reused by every later call.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 创建8.0之上的通知builder
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder buildChannelNotification(String title, String message) {
        // The channel-id constructor exists only from API 26, hence the TargetApi annotation;
        // callers must check the API level first, as showNotification does.
        return new Notification.Builder(getApplicationContext(), "channel_1")
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title + " " + message)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

    }

    /**
     * 创建8.0以下的通知builder
     */
    public NotificationCompat.Builder buildCompatNotification(String title, String message) {
        // The single-argument compat constructor takes no channel id, matching notification
        // behaviour before 8.0.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title + " " + message)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_logo)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
    }

    public void showNotification(String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建8.0以上通知builder
            createChannel();
            Notification notification = buildChannelNotification(title, message).build();
            // The fixed id 1 makes each notification replace an earlier one that is still shown.
            getManager().notify(1, notification);
        } else {
            //创建8.0以下通知builder
            Notification notification = buildCompatNotification(title, message).build();
            getManager().notify(1, notification);
        }
    }
}
