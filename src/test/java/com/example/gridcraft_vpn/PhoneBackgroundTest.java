/*
 * Robolectric tests of the phone channel and PhoneBackgroundService. Starting a call posts a
 * foreground call notification, and later labels, connected time, stop, the end action and
 * notification taps change that notification and the shared call state. start grants the
 * microphone and notification permissions and sets up MainActivity. clearStatics resets the
 * service's static instance and call ids after each test. startCall sends start without waiting,
 * builds the service from the intent the host started, and only then awaits the reply. shown()
 * reads the posted notification by its fixed id.
 */
package com.example.gridcraft_vpn;

import static com.example.gridcraft_vpn.MainActivity.PHONE_CHANNEL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import host.Dart;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PhoneBackgroundTest {
    private static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    private Application app;
    private ActivityController<MainActivity> activity;
    private ServiceController<PhoneBackgroundService> service;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(RECORD_AUDIO, POST_NOTIFICATIONS);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void clearStatics() {
        // Resets the service's static instance and both call ids, so no test starts with an active
        // or starting call left from another.
        PhoneBackgroundService.instance = new WeakReference<>(null);
        PhoneBackgroundService.activeCallId = null;
        PhoneBackgroundService.startingCallId = null;
    }

    private static Dart phone(String method, Object... arguments) {
        return Dart.call(PHONE_CHANNEL, method, arguments);
    }

    private static Dart sendStart(String callId) {
        // Dart.send returns before any answer, so the caller can run the service first; the labels
        // sent here are what startShowsTheCallNotificationInTheForeground expects on the
        // notification.
        return Dart.send(PHONE_CHANNEL, "start", "callId", callId, "title", "Alice", "subtitle", "Calling",
                "endLabel", "Hang up", "channelName", "Calls");
    }

    /** Starts a call, running the service as the host would. */
    private Dart startCall(String callId) {
        Dart reply = sendStart(callId);
        Intent intent = shadowOf(app).getNextStartedService();
        // The service is built from the intent start launched and given flags 0 and start id 1,
        // after which the pending reply can be awaited.
        service = Robolectric.buildService(PhoneBackgroundService.class, intent).create().startCommand(0, 1);
        return reply.await();
    }

    private Notification shown() {
        // The same id is asserted as the foreground notification id in
        // startShowsTheCallNotificationInTheForeground.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4673603);
    }

    @Test
    public void startShowsTheCallNotificationInTheForeground() {
        assertEquals(true, startCall("call-1").value);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(4673603, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Alice", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Calling", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Hang up", notification.actions[0].title);
        assertEquals("Calls", app.getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId()).getName());
        assertEquals("call-1", phone("activeCallId").value);
    }

    @Test
    public void startWithoutAnAnswerFromTheServiceTimesOutOnce() {
        Dart reply = sendStart("call-1");
        Intent intent = shadowOf(app).getNextStartedService();
        // With no service running, 8 seconds of main-looper time are expected to time out the
        // start with false and stop the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(false, reply.value);
        assertEquals(PhoneBackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A service that starts late must not answer again, so answers stays at 1.
        Robolectric.buildService(PhoneBackgroundService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reply.answers);
    }

    @Test
    public void startGuards() {
        // An id containing a space is rejected, and so is stop with no call id at all.
        assertEquals("invalid_call_id", phone("start", "callId", "no spaces").errorCode);
        assertEquals("invalid_call_id", phone("stop").errorCode);
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        // The order of the errors shows the order of the checks. Foreground comes before the
        // microphone, and the microphone comes before the notification permission, since each
        // later step still has the earlier denials in place.
        assertEquals("notification_permission_required", phone("start", "callId", "call-1").errorCode);
        shadowOf(app).denyPermissions(RECORD_AUDIO);
        assertEquals("microphone_unavailable", phone("start", "callId", "call-1").errorCode);
        activity.pause();
        assertEquals("call_requires_foreground", phone("start", "callId", "call-1").errorCode);
        activity.resume();
        shadowOf(app).grantPermissions(RECORD_AUDIO, POST_NOTIFICATIONS);
        startCall("call-1");
        // While call-1 is active, starting call-2 answers false without starting a service, and
        // repeating call-1 answers true.
        assertEquals(false, sendStart("call-2").await().value);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(true, sendStart("call-1").await().value);
    }

    @Test
    public void labelsAndConnectedChangeTheNotificationOfTheActiveCallOnly() {
        startCall("call-1");
        // Updates naming another call id are ignored, so the title and connectedAt stay as they
        // were.
        phone("updateLabels", "callId", "call-2", "title", "Bob");
        phone("connected", "callId", "call-2");
        assertEquals("Alice", shown().extras.getString(Notification.EXTRA_TITLE));
        assertNull(service.get().connectedAt);

        phone("updateLabels", "callId", "call-1", "title", "Bob", "endLabel", "End");
        assertEquals("Bob", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("End", shown().actions[0].title);
        phone("connected", "callId", "call-1");
        // connected records connectedAt, which becomes the notification's when and shows a
        // chronometer.
        assertEquals((long) service.get().connectedAt, shown().when);
        assertTrue(shown().extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER));
    }

    @Test
    public void stopEndsTheServiceAndClearsTheActiveCall() {
        startCall("call-1");
        phone("stop", "callId", "call-1");
        assertEquals(PhoneBackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(phone("activeCallId").value);
    }

    @Test
    public void endActionRecordsThePendingEndUntilAcknowledged() {
        startCall("call-1");
        // The end action's PendingIntent is replayed into the running service as start id 2, which
        // is expected to stop the service and clear the active call.
        Intent end = shadowOf(shown().actions[0].actionIntent).getSavedIntent();
        service.withIntent(end).startCommand(0, 2);
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(phone("activeCallId").value);
        // consumePendingEnd only reads the pending end; it stays until acknowledged with the
        // matching call id, and a mismatched id leaves it.
        assertEquals("call-1", phone("consumePendingEnd").value);
        phone("acknowledgeEnd", "callId", "call-2");
        assertEquals("call-1", phone("consumePendingEnd").value);
        phone("acknowledgeEnd", "callId", "call-1");
        assertNull(phone("consumePendingEnd").value);
    }

    @Test
    public void tappingTheNotificationOpensTheCall() {
        startCall("call-1");
        // Delivering the content intent as a new intent is expected to send openCall with the call
        // id over the service's channel and to record a pending open until acknowledged.
        activity.newIntent(shadowOf(shown().contentIntent).getSavedIntent());
        MethodCall sent = PhoneBackgroundService.channel.sent.get(0);
        assertEquals("openCall", sent.method);
        assertEquals(Map.of("callId", "call-1"), sent.arguments);
        assertEquals("call-1", phone("consumePendingOpen").value);
        phone("acknowledgeOpen", "callId", "call-1");
        assertNull(phone("consumePendingOpen").value);
    }

    @Test
    public void requestNotificationPermissionAsksOnceFromTheForeground() {
        // With the permission already granted, the request answers true at once.
        assertEquals(true, phone("requestNotificationPermission").value);
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        // The first request waits for a result, and a second one meanwhile is refused with
        // phone_background_unavailable.
        Dart request = Dart.send(PHONE_CHANNEL, "requestNotificationPermission");
        assertEquals("phone_background_unavailable", phone("requestNotificationPermission").errorCode);
        MainActivity main = activity.get();
        assertEquals(main.notificationPermissionRequestCode, shadowOf(main).getLastRequestedPermission().requestCode);
        // Feeding a denial into the activity's result handler completes the waiting request with
        // false.
        main.onRequestPermissionsResult(main.notificationPermissionRequestCode, new String[]{POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(false, request.value);
        activity.pause();
        assertEquals("call_requires_foreground", phone("requestNotificationPermission").errorCode);
    }

    @Test
    public void sanitizeCallIdKeepsBoundedSafeIdentifiers() {
        // Letters, digits and "-", "_", ".", ":" pass unchanged up to 128 characters. Null, empty,
        // blank, spaces, 129 characters, non-ASCII letters and "/" all give null.
        assertEquals("a-Z_0.9:x", CallStore.sanitizeCallId("a-Z_0.9:x"));
        assertEquals("x".repeat(128), CallStore.sanitizeCallId("x".repeat(128)));
        for (String bad : new String[]{null, "", " ", "a b", "x".repeat(129), "é", "a/b"}) {
            assertNull(bad, CallStore.sanitizeCallId(bad));
        }
    }
}
