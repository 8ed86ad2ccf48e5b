/* Stand-in for ExoPlayer 2's BandwidthMeter (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
