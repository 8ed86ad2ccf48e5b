/* Stand-in for ExoPlayer 2's TrackGroupArray (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
