// Stand-in for Firebase Cloud Messaging: there is no push service here. The device's token is made
// once a process, and the topics subscribed to are kept (TOPICS) and printed, one line each:
// "fcm: subscribe TOPIC".
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static final List<String> TOPICS = new CopyOnWriteArrayList<>();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return new Task<>(token, null);
    }

    /**
     * Takes any topic, even null; Firebase throws IllegalArgumentException for a topic name
     * outside its allowed characters or length.
     */
    public Task<Void> subscribeToTopic(String topic) {
        TOPICS.add(topic);
        System.out.println("fcm: subscribe " + topic);
        return new Task<>(null, null);
    }
}
