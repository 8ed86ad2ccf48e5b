/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: a listener gets the
 * node's value once it is read, then again each time a poll every 5 s finds it changed, until it
 * is removed. A failed read is delivered as onCancelled.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DatabaseReference {

    private static final long POLL_SECONDS = 5;
    private static final Map<ValueEventListener, ScheduledFuture<?>> POLLS = new ConcurrentHashMap<>();

    private final String url;
    private final String path;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        removeEventListener(listener);
        final Object[] last = {new Object()};
        POLLS.put(listener, FirebaseDatabase.EXECUTOR.scheduleWithFixedDelay(() -> {
            try {
                Object value = read();
                if (!Objects.equals(String.valueOf(value), String.valueOf(last[0]))) {
                    last[0] = value;
                    mainHandler.post(() -> {
                        if (POLLS.containsKey(listener)) {
                            listener.onDataChange(new DataSnapshot(path, value));
                        }
                    });
                }
            } catch (IOException | JSONException e) {
                ScheduledFuture<?> poll = POLLS.remove(listener);
                if (poll != null) {
                    poll.cancel(false);
                }
                mainHandler.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
            }
        }, 0, POLL_SECONDS, TimeUnit.SECONDS));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        ScheduledFuture<?> poll = POLLS.remove(listener);
        if (poll != null) {
            poll.cancel(false);
        }
    }

    private Object read() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path + ".json").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return new JSONTokener(body.toString("UTF-8")).nextValue();
            }
        } finally {
            connection.disconnect();
        }
    }
}
