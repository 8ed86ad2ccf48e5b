/* Stand-in for ExoPlayer 2's VideoFrameReleaseTimeHelper (a renderer, not rebuilt here): a type only. */
package com.google.android.exoplayer2.video;

public class VideoFrameReleaseTimeHelper {
}
