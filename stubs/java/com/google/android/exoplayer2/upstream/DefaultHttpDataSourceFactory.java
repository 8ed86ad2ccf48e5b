/* Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (a renderer, not rebuilt here): reads streams over HTTP with the given user agent. */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, BandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", userAgent);
            // Here only codes of 400 and up fail, unlike ExoPlayer's HTTP source, which rejects
            // any response code outside 200 to 299.
            if (connection.getResponseCode() >= 400) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            return connection.getInputStream();
        };
    }
}
