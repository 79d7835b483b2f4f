package app.platform;

import static com.example.gridcraft_vpn.MainActivity.NETWORK_CHANNEL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.example.gridcraft_vpn.MainActivity;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import host.Dart;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkChecksTest {
    /**
     * Static so the keytool key pair is made once per JVM and reused by every test instance; tls()
     * fills it on first use.
     */
    private static SSLContext tls;
    private MainActivity activity;
    private ConnectivityManager connectivity;
    private HttpsServer server;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        connectivity = activity.getSystemService(ConnectivityManager.class);
        // Each test starts with network 0 as internet-capable, not VPN and not validated; tests
        // that need other capabilities overwrite this.
        setNetwork(0, false, false);
        // Port 0 lets the OS pick a free port, which url() reads back through getAddress; backlog
        // 0 asks for the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The answer is the path and the X-Probe header joined by a space, so a request
            // without the header gives the text "null", as in "/missing null"; /large instead
            // sends 4194305 zero bytes.
            byte[] body = path.equals("/large") ? new byte[4194305]
                    : (path + " " + exchange.getRequestHeaders().getFirst("X-Probe")).getBytes();
            // The length is declared from body.length before writing, so the whole array must be
            // written before close ends the exchange.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** A certificate for 127.0.0.1 that keytool makes, trusted by the app's HTTPS connections. */
    private static SSLContext tls() throws Exception {
        if (tls == null) {
            // nanoTime in the name gives each run its own store file in the temp directory.
            File store = new File(System.getProperty("java.io.tmpdir"), "gridcraft-test-" + System.nanoTime() + ".p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storepass", "password", "-alias", "server", "-keyalg", "RSA",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2").inheritIO().start();
            // A non-zero exit fails the test here, before a store that may not exist is read.
            assertEquals(0, keytool.waitFor());
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "password".toCharArray());
            }
            // The keys are held in memory once loaded, so the file can go.
            store.delete();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "password".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The same store serves as the trust store, so the self-signed certificate is its own
            // trust anchor for clients of this context.
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            // Later HttpsURLConnection instances that get no factory of their own use this
            // context, so they accept the test server.
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        return tls;
    }

    /** The host's part: the capabilities of the index-th network. */
    private Network setNetwork(int index, boolean vpn, boolean validated) {
        // Throws ArrayIndexOutOfBoundsException when index is past the shadow's network list; the
        // tests use indices 0 and 1.
        Network network = connectivity.getAllNetworks()[index];
        NetworkCapabilities.Builder capabilities = new NetworkCapabilities.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (vpn) {
            // NOT_VPN is removed too, so the network reads as a VPN whether checked by transport
            // type or by that capability.
            capabilities.addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        }
        if (validated) {
            capabilities.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // The capabilities replace whatever the shadow held for this network, so a later call with
        // other flags overrides an earlier one.
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities.build());
        return network;
    }

    private String url(String path) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void getAnswersTheStatusAndBodyWithTheHeadersSent() {
        // The echoed "/hello p1" shows that the headers map reached the request.
        Object response = Dart.call(NETWORK_CHANNEL, "get", "url", url("/hello"), "headers", Map.of("X-Probe", "p1")).value;
        assertEquals(Map.of("status", 200, "body", "/hello p1"), response);
    }

    @Test
    public void getAnswersAnErrorStatusWithItsBody() {
        // An error status comes back as an ordinary status and body, not as an error code.
        assertEquals(Map.of("status", 404, "body", "/missing null"), Dart.call(NETWORK_CHANNEL, "get", "url", url("/missing")).value);
    }

    @Test
    public void getRules() {
        // The oversized body is expected to fail with UNREACHABLE, carrying the exception's simple
        // class name as the message.
        Dart tooLarge = Dart.call(NETWORK_CHANNEL, "get", "url", url("/large"), "timeoutMs", 5000);
        assertEquals("UNREACHABLE", tooLarge.errorCode);
        assertEquals("IllegalStateException", tooLarge.errorMessage);
        // A plain http URL is expected to get exactly one answer, with a null value and no error.
        Dart plain = Dart.call(NETWORK_CHANNEL, "get", "url", url("/hello").replace("https", "http"));
        assertEquals(1, plain.answers);
        assertNull(plain.value);
        assertEquals("INVALID_URL", Dart.call(NETWORK_CHANNEL, "get", "url", "").errorCode);
        // A handshake without a port is expected to answer INVALID_TARGET.
        assertEquals("INVALID_TARGET", Dart.call(NETWORK_CHANNEL, "handshake", "host", "127.0.0.1").errorCode);
    }

    @Test
    public void findNonVpnNetworkPrefersAValidatedOne() {
        // Validated network 1 is preferred over unvalidated network 0. Once network 1 is a VPN,
        // the unvalidated network 0 is still chosen. With both networks VPN, there is none.
        Network first = setNetwork(0, false, false);
        Network second = setNetwork(1, false, true);
        assertEquals(second, HttpFetcher.findNonVpnNetwork(activity));
        setNetwork(1, true, true);
        assertEquals(first, HttpFetcher.findNonVpnNetwork(activity));
        setNetwork(0, true, false);
        assertNull(HttpFetcher.findNonVpnNetwork(activity));
        // With no non-VPN network, get still answers once, with null.
        Dart noNetwork = Dart.call(NETWORK_CHANNEL, "get", "url", url("/hello"));
        assertEquals(1, noNetwork.answers);
        assertNull(noNetwork.value);
    }

    @Test
    public void handshakeTimesAConnectOrAnswersUnreachable() throws Exception {
        int closedPort;
        // The handshake only needs the connect to be queued in the backlog of 1, so the test never
        // calls accept().
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Object elapsed = Dart.call(NETWORK_CHANNEL, "handshake", "host", "127.0.0.1", "port", listener.getLocalPort()).value;
            assertTrue(elapsed instanceof Integer && (Integer) elapsed >= 0);
            closedPort = listener.getLocalPort();
        }
        // After the try block closes the listener, a handshake to the same port is expected to
        // answer UNREACHABLE.
        assertEquals("UNREACHABLE", Dart.call(NETWORK_CHANNEL, "handshake", "host", "127.0.0.1", "port", closedPort).errorCode);
    }
}
