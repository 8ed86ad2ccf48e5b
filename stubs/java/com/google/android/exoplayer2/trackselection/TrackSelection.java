/* Stand-in for ExoPlayer 2's TrackSelection (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
