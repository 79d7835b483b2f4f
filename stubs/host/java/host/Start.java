// The start, in the host's and Dart's place: Robolectric launches MainActivity, gives it a network, and
// the Dart side calls each of its channels once; each answer is printed.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.example.gridcraft_vpn.MainActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), new NetworkCapabilities.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            show(MainActivity.INSTALLER_CHANNEL, "distributionChannel");
            show(MainActivity.APPS_CHANNEL, "listApps");
            show(MainActivity.NETWORK_CHANNEL, "handshake", "host", "127.0.0.1", "port", server.getLocalPort());
            show(MainActivity.COUNTRY_CHANNEL, "countryHint");
            show(MainActivity.DNS_CHANNEL, "resolve", "host", "localhost");
            show(MainActivity.PHONE_CHANNEL, "activeCallId");
        }
    }

    private static void show(String channel, String method, Object... arguments) {
        System.out.println(channel + " " + method + " -> " + Dart.call(channel, method, arguments));
    }
}
