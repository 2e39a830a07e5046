// Stand-in for Firebase Messaging: a = the topic-name pattern, b = the instance id that records subscriptions.
package com.google.firebase.messaging;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.regex.Pattern;

public final class FirebaseMessaging {
    public static final Pattern a = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static FirebaseMessaging instance;
    public final FirebaseInstanceId b;

    private FirebaseMessaging(FirebaseInstanceId instanceId) {
        b = instanceId;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        if (instance == null || instance.b != instanceId) {
            instance = new FirebaseMessaging(instanceId);
        }
        return instance;
    }
}
