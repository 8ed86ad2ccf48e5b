/*
 * Stand-in for the Firebase Realtime Database client: reads the tree over HTTP the way the
 * database's REST interface serves it (GET <url><path>.json) from the URL in the system property
 * "firebase.database.url" (default http://127.0.0.1:8089/), and delivers snapshots to listeners on
 * the main thread.
 */
package com.google.firebase.database;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FirebaseDatabase {

    static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "firebase-database");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url.endsWith("/") ? url : url + "/";
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(System.getProperty("firebase.database.url", "http://127.0.0.1:8089/"));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(url, path);
    }
}
