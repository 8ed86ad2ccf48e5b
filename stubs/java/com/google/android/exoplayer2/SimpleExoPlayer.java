/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (a renderer, not rebuilt here): prepare opens the
 * source on a background thread and reads from it; the listeners then hear BUFFERING, and READY
 * once data came, or an error when the source cannot be opened or is empty. Nothing is decoded or
 * shown. Listeners are called on the main thread.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ExoPlayer.EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    /** Counts prepares and releases, so that a replaced source reports nothing. */
    private int generation;

    SimpleExoPlayer() {
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int prepared = ++generation;
        report(prepared, STATE_BUFFERING, null);
        Thread loader = new Thread(() -> {
            try (InputStream in = mediaSource.open()) {
                if (in.read(new byte[188]) <= 0) {
                    throw new IOException("no data");
                }
                report(prepared, STATE_READY, null);
            } catch (IOException | RuntimeException e) {
                report(prepared, STATE_IDLE, new ExoPlaybackException("Source error", e));
            }
        }, "exoplayer-loader");
        loader.setDaemon(true);
        loader.start();
    }

    public void release() {
        generation++;
        listeners.clear();
    }

    private void report(int prepared, int state, ExoPlaybackException error) {
        mainHandler.post(() -> {
            if (prepared != generation) {
                return;
            }
            for (ExoPlayer.EventListener listener : listeners) {
                if (error != null) {
                    listener.onPlayerError(error);
                } else {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }
}
