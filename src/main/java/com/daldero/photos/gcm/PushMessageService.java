package com.daldero.photos.gcm;

import android.app.PendingIntent;
import android.content.Intent;

import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.model.MessageItem;
import com.daldero.photos.msg.MessagePreviewActivity;
import com.daldero.photos.util.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Receives the push messages of the "fcm_message_" topic: stores each one unread for the inbox and
 * posts a notification that opens it in MessagePreviewActivity.
 */
public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Only data that carries a message id is a message for the inbox.
        if (data.get("id") == null) {
            return;
        }
        MessageItem item = new MessageItem();
        item.id = data.get("id");
        // Keys missing from the data keep MessageItem's default field values.
        item.title = value(data, "title", item.title);
        item.msg = value(data, "msg", item.msg);
        item.type = value(data, "type", item.type);
        item.link = value(data, "url", item.link);
        // The date is the receive time on the device clock. Locale.US keeps the digits ASCII, e.g.
        // "2024-01-31 09:05".
        item.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        PhotoDao.saveMessage(this, item);

        // Each message gets its own notification, and its own intent, by its id.
        int notificationId = item.id.hashCode();
        // The id's hashCode keys both the notification and its pending intent. Two ids with the
        // same hash replace each other, since FLAG_UPDATE_CURRENT overwrites the earlier extras.
        // NEW_TASK is needed to start an activity from a service.
        Intent intent = new Intent(this, MessagePreviewActivity.class).putExtra("msg", item.id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationHelper.post(this, notificationId, item.title, item.msg, PendingIntent.getActivity(this, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private static String value(Map<String, String> data, String key, String fallback) {
        String value = data.get(key);
        return value == null ? fallback : value;
    }
}
