/* Stand-in for ExoPlayer 2's LoadControl (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2;

public interface LoadControl {
}
