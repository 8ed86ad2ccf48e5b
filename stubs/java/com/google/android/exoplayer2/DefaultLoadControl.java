/* Stand-in for ExoPlayer 2's DefaultLoadControl (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
