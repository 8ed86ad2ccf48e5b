/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: a listener gets the
 * node's value once it is read, then again each time a poll every 5 s finds it changed, until it
 * is removed. A failed read is delivered as onCancelled and ends the listener's polling.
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DatabaseReference {

    private static final long POLL_SECONDS = 5;
    /** The polls running, by node URL and listener. */
    private static final Map<List<Object>, Poll> POLLS = new ConcurrentHashMap<>();

    private final String url;
    private final String path;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        removeEventListener(listener);
        Poll poll = new Poll(key(listener), listener);
        POLLS.put(poll.key, poll);
        poll.future = FirebaseDatabase.EXECUTOR.scheduleWithFixedDelay(poll, 0, POLL_SECONDS, TimeUnit.SECONDS);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Poll poll = POLLS.remove(key(listener));
        if (poll != null) {
            poll.stop();
        }
    }

    private List<Object> key(ValueEventListener listener) {
        return Arrays.asList(url + path, listener);
    }

    /** Reads the node: its JSON value, JSONObject.NULL when it is missing. */
    private Object read() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path + ".json").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + connection.getURL());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                String text = body.toString("UTF-8").trim();
                JSONTokener tokener = new JSONTokener(text);
                Object value = tokener.nextValue();
                // The tokener takes bare words as strings; JSON has only quoted ones.
                if (tokener.more() || (value instanceof String && !text.startsWith("\""))) {
                    throw new JSONException("Not a JSON value: " + text);
                }
                return value;
            }
        } finally {
            connection.disconnect();
        }
    }

    /** One listener's polling of this node. */
    private class Poll implements Runnable {

        final List<Object> key;
        final ValueEventListener listener;
        volatile ScheduledFuture<?> future;
        private String last;

        Poll(List<Object> key, ValueEventListener listener) {
            this.key = key;
            this.listener = listener;
        }

        boolean attached() {
            return POLLS.get(key) == this;
        }

        void stop() {
            if (future != null) {
                future.cancel(false);
            }
        }

        @Override
        public void run() {
            if (!attached()) {
                stop();
                return;
            }
            try {
                final Object value = read();
                String text = String.valueOf(value);
                if (!text.equals(last)) {
                    last = text;
                    mainHandler.post(() -> {
                        if (attached()) {
                            listener.onDataChange(new DataSnapshot(value));
                        }
                    });
                }
            } catch (IOException | JSONException e) {
                // In this stub any read or parse failure cancels the listener, a lost connection
                // included; the Firebase client calls onCancelled only when the server refuses the
                // read, and keeps listening across lost connections.
                if (POLLS.remove(key, this)) {
                    stop();
                    final String message = e.toString();
                    mainHandler.post(() -> listener.onCancelled(new DatabaseError(message)));
                }
            }
        }
    }
}
