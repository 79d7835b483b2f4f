// Stand-in for the proxy core's delay test (a native library that is not here): it makes the request directly.
package v7;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
    /** The delay test: parses config as JSON and times a request to url, in milliseconds. */
    public static long d(String config, String url) throws IOException, JSONException {
        new JSONObject(config);
        long started = System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
        return (System.nanoTime() - started) / 1000000;
    }
}
