/*
 * Subscribes the device to four Firebase Messaging topics on a background AsyncTask. subscribe
 * stores the context and starts a new task. For each notification type, the task builds a topic
 * name, checks its format and starts the subscription, then logs success or failure when that
 * completes.
 */
package com.daldero.photos.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.daldero.photos.util.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public final class TopicSubscriber {

    Context context = null;

    /**
     * Each call starts a new task, so calling this twice runs the whole subscription loop twice.
     */
    public void subscribe(Context context) {
        this.context = context;
        new SubscribeTask().execute();
    }


    final class SubscribeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void... params) {
            try {
                // A single try wraps the loop, so an exception for one topic skips every topic
                // after it.
                for (final String type : notificationTypes) {
                    FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                    String topic = "fcm_" + type;
                    // Strips an 8-character /topics/ prefix. Topics built here start with fcm_, so
                    // for the listed types this branch is not taken.
                    if (topic != null && topic.startsWith("/topics/")) {
                        Log.w("FirebaseMessaging",
                                "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in subscribeToTopic.");
                        topic = topic.substring(8);
                    }
                    // A failed check throws IllegalArgumentException, which the catch at 263
                    // prints, ending the loop.
                    if (topic == null || !FirebaseMessaging.a.matcher(topic).matches()) {
                        throw new IllegalArgumentException("Invalid topic name: " + topic
                                + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
                    }
                    FirebaseInstanceId instanceId = messaging.b;
                    // Subscription completes asynchronously. type is final so the anonymous
                    // listener can capture it for the log line.
                    instanceId.a("S!" + topic).addOnCompleteListener(new OnCompleteListener<Void>() {

                        /**
                         *
                         * Called when the {@link Task task} resolves.
                         *
                         * @param task the resolved task
                         */
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Logs Subscribe or Fail Subscribe with the prefixed topic, e.g.
                            // fcm_open_com.daldero.photos.
                            AppUtils.logString((task.isSuccessful() ? "Subscribe" : "Fail Subscribe"), "fcm_" + type);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Each entry gets the "fcm_" prefix, e.g. "fcm_open_com.daldero.photos".
     */
    private static final String[] notificationTypes = new String[]
            {"open_" + "com.daldero.photos",
                    "updating_" + "com.daldero.photos",
                    "message_" + "com.daldero.photos",
                    "delete_" + "com.daldero.photos"
            };

    private static final String[] topicSuffixes = new String[]
            {"update",
                    "message",
                    "open"};
}
