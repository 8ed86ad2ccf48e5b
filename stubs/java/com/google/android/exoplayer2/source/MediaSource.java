/* Stand-in for ExoPlayer 2's MediaSource (a renderer, not rebuilt here): what a player plays. */
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.io.InputStream;

public interface MediaSource {

    /** Opens the media for reading. */
    InputStream open() throws IOException;
}
