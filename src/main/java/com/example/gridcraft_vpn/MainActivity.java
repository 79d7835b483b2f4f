/*
 * Hosts the Dart side's platform channels and handles the intents that launch this activity.
 * onCreate binds each channel name to a CallChannelHandler that gets the name's index as its kind.
 * It also hands the phone channel to PhoneBackgroundService so that DispatchTask kind 14 can send
 * openCall. handleIntent runs on the first intent and on each later one, and either starts the
 * installer's confirmation screen or records a notification's call id and tries to open that call.
 * installApk streams an APK into a PackageInstaller session whose status comes back to this
 * activity as ACTION_INSTALL_STATUS.
 */
package com.example.gridcraft_vpn;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.platform.CallChannelHandler;

import com.valsaza.webrtc.audio.DispatchTask;

import io.flutter.plugin.common.MethodChannel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import m8.MethodResultWrapper;

/** The app's activity: it answers the Dart side's platform channels. */
public class MainActivity extends Activity {
    public static final int REQUEST_CODE = 4673;
    public static final String INSTALLER_CHANNEL = "gridcraft/installer";
    public static final String APPS_CHANNEL = "gridcraft/apps";
    public static final String NETWORK_CHANNEL = "gridcraft/network";
    public static final String COUNTRY_CHANNEL = "gridcraft/country";
    public static final String DNS_CHANNEL = "gridcraft/dns";
    public static final String PHONE_CHANNEL = "gridcraft/phone_background";
    /** The channels in the order of CallChannelHandler's kinds. */
    public static final String[] CHANNELS = {
            INSTALLER_CHANNEL, APPS_CHANNEL, NETWORK_CHANNEL, COUNTRY_CHANNEL, DNS_CHANNEL, PHONE_CHANNEL};
    public static final String STORE_INSTALLER = "com.android.vending";
    public static final String ACTION_INSTALL_STATUS = "gridcraft.INSTALL_STATUS";

    public boolean inForeground;
    /**
     * This is 4673 + 1 = 4674, and only a permission result with this code answers
     * pendingPermissionResult.
     */
    public final int notificationPermissionRequestCode = REQUEST_CODE + 1;
    public MethodResultWrapper pendingPermissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int kind = 0; kind < CHANNELS.length; kind++) {
            MethodChannel channel = new MethodChannel(CHANNELS[kind]);
            channel.setMethodCallHandler(new CallChannelHandler(this, kind));
            // Index 5 in CHANNELS is PHONE_CHANNEL.
            if (kind == 5) {
                PhoneBackgroundService.channel = channel;
            }
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /** Opens the call that the call notification names, and asks the person to confirm an install. */
    private void handleIntent(Intent intent) {
        // An install status intent returns here, so it never reaches the call id path.
        if (ACTION_INSTALL_STATUS.equals(intent.getAction())) {
            Intent confirmation = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // A missing status reads as 0, which is not STATUS_PENDING_USER_ACTION, so nothing is
            // started.
            if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION
                    && confirmation != null) {
                startActivity(confirmation);
            }
            return;
        }
        // An id that fails the pattern becomes null and is neither stored nor sent.
        String callId = CallStore.sanitizeCallId(intent.getStringExtra("callId"));
        if (callId != null) {
            // The id is stored before kind 14 runs because kind 14 sends openCall only when the id
            // matches pending_open_call_id. apply updates the in-memory preferences at once, so
            // that read sees the new value.
            CallStore.preferences(this).edit().putString("pending_open_call_id", callId).apply();
            new DispatchTask(14, callId, this).run();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MethodResultWrapper result = pendingPermissionResult;
        if (requestCode == notificationPermissionRequestCode && result != null) {
            // The field is cleared before answering, so the same result is never answered twice.
            pendingPermissionResult = null;
            // An empty grantResults, as for a cancelled request, gives false.
            result.success(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /** The installer that the system reports for this package, or null. */
    private String installerPackage() {
        try {
            // API 30 and up use getInstallSourceInfo. Any exception, such as an unknown package,
            // gives null.
            if (Build.VERSION.SDK_INT >= 30) {
                return getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName();
            }
            return getPackageManager().getInstallerPackageName(getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the app may install updates itself: not when the store installed it. */
    public boolean isSideloadingAvailable() {
        // A null installer counts as sideloading, because equals(null) is false.
        return !STORE_INSTALLER.equals(installerPackage());
    }

    public String distributionChannel() {
        return isSideloadingAvailable() ? "sideload" : "play";
    }

    /** Hands the APK at path to the system installer; an unreadable path throws. */
    public Object installApk(String path) throws IOException {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        // The file is opened before any session exists, so an unreadable path throws without
        // creating a session.
        try (InputStream apk = new FileInputStream(path)) {
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // A length of -1 means the size is not known in advance.
                try (OutputStream out = session.openWrite("base.apk", 0, -1)) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = apk.read(buffer)) >= 0) {
                        out.write(buffer, 0, read);
                    }
                    // fsync flushes the written bytes to storage before the stream closes and the
                    // session commits.
                    session.fsync(out);
                }
                Intent status = new Intent(this, MainActivity.class).setAction(ACTION_INSTALL_STATUS);
                // Using sessionId as the request code keeps each session's PendingIntent separate.
                // FLAG_MUTABLE lets the installer add EXTRA_STATUS and EXTRA_INTENT, which
                // handleIntent reads.
                session.commit(PendingIntent.getActivity(this, sessionId, status,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
        }
        // This means the session was committed. The install outcome arrives later through
        // handleIntent.
        return "started";
    }
}
