/* Stand-in for ExoPlayer 2's Timeline (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2;

public class Timeline {
}
