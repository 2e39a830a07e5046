// Stand-in for Firebase Instance ID: a token made on the device and kept in its preferences; topic subscriptions recorded there.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    public final Context app;
    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        app = context;
        prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    public synchronized Task<InstanceIdResult> getInstanceId(String senderId, String scope) {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return new Task<InstanceIdResult>(new InstanceIdResult(token), null);
    }

    // "S!topic" subscribes, "U!topic" unsubscribes.
    public synchronized Task<Void> a(String topicOperation) {
        Set<String> topics = new HashSet<String>(prefs.getStringSet("topics", new HashSet<String>()));
        String topic = topicOperation.substring(2);
        if (topicOperation.startsWith("S!")) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        prefs.edit().putStringSet("topics", topics).apply();
        return new Task<Void>(null, null);
    }
}
