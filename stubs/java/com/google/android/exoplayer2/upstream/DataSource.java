/* Stand-in for ExoPlayer 2's DataSource (a renderer, not rebuilt here): where a player reads a stream from. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    /** Opens the stream at the URI. */
    InputStream open(Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
