/* Stand-in for ExoPlayer 2's TrackSelector (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
