/* Stand-in for ExoPlayer 2's PlaybackParameters (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
