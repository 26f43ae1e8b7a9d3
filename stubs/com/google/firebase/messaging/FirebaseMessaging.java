// Stand-in for Firebase Cloud Messaging (not served by Maven Central): the messaging token holder; there is no token.
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * The real method returns a Task.
     */
    public void deleteToken() {
    }
}
