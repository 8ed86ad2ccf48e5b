/* Stand-in for ExoPlayer 2's TrackSelectionArray (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
