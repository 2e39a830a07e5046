package com.daldero.photos.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.daldero.photos.InitActivity;
import com.daldero.photos.R;

/**
 * The app's notification channel, the "new photos" notification that opens the app with an
 * action, and the posting of the app's notifications.
 */
public final class NotificationHelper {

    private static final String CHANNEL_ID = "photos_channel";
    // InitActivity cancels ids 0 to 2 when the app opens.
    private static final int NOTIFICATION_ID = 1;

    public static String getChannelId() {
        return CHANNEL_ID;
    }

    /**
     * Same value as getChannelId.
     */
    public static String channelId() {
        return getChannelId();
    }

    public static void createChannel(Context context) {
        // Channels exist only from API 26. Calling again with the same id adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Posts a notification that opens InitActivity with the given action, which InitActivity
     * forwards to MainActivity. Nothing is posted when the user turned notifications off.
     */
    public static void showNotification(Context context, String title, String message, String action, String type) {
        Intent intent = new Intent(context, InitActivity.class);
        intent.setAction(action);
        // The stack opens InitActivity below and NotificationActivity on top. NotificationActivity
        // gets the notification id as "rowid", clears that notification and finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NotificationActivity records the open on top of InitActivity and finishes.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, NOTIFICATION_ID, new Intent[]{intent,
                new Intent(context, com.daldero.photos.NotificationActivity.class).putExtra("rowid", NOTIFICATION_ID)},
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Every call shares id 1 and request code 1. A new notice replaces the last one, and
        // FLAG_UPDATE_CURRENT replaces its intents.
        post(context, NOTIFICATION_ID, title, message, pendingIntent);
    }

    /** Posts on the app's channel; nothing when the user turned notifications off. */
    public static void post(Context context, int id, String title, String message, PendingIntent pendingIntent) {
        // Defaults to on. Checked before anything is built, and it applies to push messages too.
        if (!AppUtils.getBoolPref(context, "notifications_new_message", true)) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before notify on API 26+, so it is created on every post.
            createChannel(context);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_new)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
