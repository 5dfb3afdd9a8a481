/*
 * Reads a URL with a blocking GET and returns the whole body as text, throwing on any status other
 * than 200.
 */
package com.studio.weather.forecast.data.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET; call it off the main thread.
 */
public class HttpFetcher {

    /**
     * Returns the body of a 200 answer as UTF-8 text; any other answer or a network failure throws.
     */
    public String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits at most 10 s to connect and 20 s between reads, so a stalled server ends in an
        // exception, not a hang.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            // Reading the response code sends the request; every status but 200, redirects
            // included, becomes an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies until read returns -1; the whole body is held in memory before decoding.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
