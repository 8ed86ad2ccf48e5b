/* Stand-in for ExoPlayer 2's ExoPlaybackException (a renderer, not rebuilt here): why a source could not be played. */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
