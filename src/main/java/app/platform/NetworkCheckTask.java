/*
 * Runs one network check off the UI thread and posts its answer back through DispatchTask. Kind 9
 * carries a fetched response or a missing network, 11 carries a connect time in milliseconds, and
 * 10 carries any exception, which DispatchTask reports as an UNREACHABLE error.
 */
package app.platform;

import android.net.Network;

import com.example.gridcraft_vpn.MainActivity;
import com.valsaza.webrtc.audio.DispatchTask;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

import m8.MethodResultWrapper;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 fetches {@code target} as a URL with the headers in {@code extra}; kind 1 times a TCP
 * connection to {@code target} as a host, at the port in {@code extra}. Answers go to the UI thread.
 */
public final class NetworkCheckTask implements Function0 {
    public final MainActivity activity;
    public final String target;
    public final Object extra;
    public final int timeoutMs;
    public final MethodResultWrapper result;
    public final int kind;

    public NetworkCheckTask(MainActivity activity, String target, Object extra, int timeoutMs,
            MethodResultWrapper result, int kind) {
        this.activity = activity;
        this.target = target;
        this.extra = extra;
        this.timeoutMs = timeoutMs;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            if (kind == 0) {
                Map<String, Object> response = HttpFetcher.fetch(activity, target, (Map) extra, timeoutMs);
                activity.runOnUiThread(new DispatchTask(9, result, response));
                return null;
            }
            // Any kind other than 0 takes this TCP path. When no network is returned, the answer
            // is a success with null rather than an error.
            Network network = HttpFetcher.findNonVpnNetwork(activity);
            if (network == null) {
                activity.runOnUiThread(new DispatchTask(9, result, null));
                return null;
            }
            long started = System.nanoTime();
            try (Socket socket = network.getSocketFactory().createSocket()) {
                // extra must hold an Integer port here. A connect that runs past timeoutMs throws
                // and is answered through kind 10.
                socket.connect(new InetSocketAddress(target, (Integer) extra), timeoutMs);
            }
            // Nanoseconds become whole milliseconds, truncated, so 12,345,678 ns gives 12. The
            // time is read after the socket closes, so closing is included.
            int elapsedMs = (int) ((System.nanoTime() - started) / 1000000);
            activity.runOnUiThread(new DispatchTask(11, result, elapsedMs));
        } catch (Exception e) {
            activity.runOnUiThread(new DispatchTask(10, result, e));
        }
        return null;
    }
}
