/*
 * Performs HTTPS requests over a non-VPN network: it picks the network first, then opens the
 * connection through it rather than over the default route. fetch looks the network up again on
 * each request. It returns a map with status and body, or null when no request is made. The shared
 * executor is a fixed pool of six threads, and the channel handler submits its network-check tasks
 * to it.
 */
package app.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class HttpFetcher {
    public static final ExecutorService executor = Executors.newFixedThreadPool(6);

    /**
     * Sends an HTTPS request over a non-VPN network and returns its "status" and "body",
     * or null when the URL is not HTTPS or no such network exists.
     */
    public static Map<String, Object> fetch(
            Context context,
            String urlString,
            Map<String, String> headers,
            int timeoutMs
    ) throws IOException {
        // A malformed string makes the URL constructor throw, and that exception is an
        // IOException. This happens before any network lookup.
        URL url = new URL(urlString);
        if (!Intrinsics.areEqual(url.getProtocol(), "https")) {
            Log.i("HTTPS only");
            return null;
        }

        Network network = findNonVpnNetwork(context);
        if (network == null) {
            Log.w("No network");
            return null;
        }

        // Opening through the chosen Network binds this connection to it, so an active VPN route
        // is not used.
        HttpsURLConnection connection = (HttpsURLConnection) network.openConnection(url);
        try {
            // Redirects are not followed, so a 3xx reply comes back as its own status and body.
            connection.setInstanceFollowRedirects(false);
            // The same millisecond timeout bounds the connect and each read.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            int statusCode = connection.getResponseCode();
            // Status 400 and above reads the error stream, which can be null, and the body then
            // stays empty.
            InputStream stream = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            Pair<String, Object> status = new Pair<>("status", statusCode);
            String body = "";
            if (stream != null) {
                InputStream inputStream = stream;
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = inputStream.read(buffer)) >= 0) {
                        output.write(buffer, 0, read);
                        // The size is checked after each chunk of up to 16384 bytes. Once the
                        // total passes 4194304 bytes the read stops, and the exception discards
                        // the whole response.
                        if (output.size() > 4194304) {
                            throw new IllegalStateException("Response too large");
                        }
                    }
                    // The bytes are decoded as UTF-8 whatever charset the response declares.
                    body = new String(output.toByteArray(), StandardCharsets.UTF_8);
                } catch (Throwable readFailure) {
                    // The stream is closed while the read error stays the exception that
                    // propagates.
                    CloseableKt.closeFinally(inputStream, readFailure);
                    throw readFailure;
                }
                inputStream.close();
            }
            return MapsKt.mapOf(status, new Pair<>("body", body));
        } finally {
            // The connection is disconnected whether the method returns or throws once it has been
            // opened.
            connection.disconnect();
        }
    }

    /**
     * Picks a non-VPN network with internet access, preferring one that the system has validated.
     */
    public static Network findNonVpnNetwork(Context context) {
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
        if (manager == null) return null;

        Network[] networks = manager.getAllNetworks();
        ArrayList<Pair<Network, Boolean>> candidates = new ArrayList<>();
        for (Network network : networks) {
            Pair<Network, Boolean> candidate = null;
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            // A network counts only if it lacks the VPN transport, carries NOT_VPN and offers
            // internet. Checking both VPN signals excludes a network that shows only one of them.
            if (capabilities != null
                    && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                Boolean systemValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                candidate = new Pair<Network, Boolean>(network, systemValidated);
            }

            if (candidate != null) {
                candidates.add(candidate);
            }
        }

        Pair<Network, Boolean> best = null;
        // The first validated candidate wins, in getAllNetworks order. If none is validated the
        // first candidate is used, and an empty list gives null. Example: [wifi unvalidated,
        // cellular validated] picks cellular.
        for (Pair<Network, Boolean> candidate : candidates) {
            if (candidate.getSecond()) {
                best = candidate;
                break;
            }
        }
        if (best == null) {
            best = CollectionsKt.firstOrNull(candidates);
        }

        return best != null ? best.getFirst() : null;
    }

}
