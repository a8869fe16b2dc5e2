/*
 * Performs a blocking HTTP GET and returns the body decoded as UTF-8; any failure, including an
 * error status, is thrown to the caller.
 */
package com.valdetra.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /** GET url?param; the answer's body. */
    public static String sendGeturl(String url, String param) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + param).openConnection();
        // Connecting and each read give up after 10 s.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs after the stream is closed, also when reading throws.
            connection.disconnect();
        }
    }
}
