/*
 * Runs a call as a foreground service. ACTION_START shows the call notification, records the call
 * id in the static fields and in preferences, and sends 1 or 0 to the caller's ResultReceiver.
 * ACTION_END, sent by the notification's end button, records pending_end_call_id and stops the
 * call through CallStore.stopCall. onDestroy clears the static state only while it still belongs
 * to this instance, so a newer instance keeps its own.
 */
package com.example.gridcraft_vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;

/** The foreground service that keeps a call going while the app is in the background. */
public final class PhoneBackgroundService extends Service {
    public static final String TAG = "PhoneBackgroundService";
    public static final String ACTION_START = "gridcraft.phone.START";
    public static final String ACTION_END = "gridcraft.phone.END";
    public static final String NOTIFICATION_CHANNEL_ID = "gridcraft_phone";

    /**
     * This is weak so the static field does not keep a destroyed service alive. CallStore.stopCall
     * reads it.
     */
    public static volatile WeakReference<PhoneBackgroundService> instance = new WeakReference<>(null);
    public static volatile String activeCallId;
    public static volatile String startingCallId;
    /** The phone channel, on which the app tells Dart to open a call. */
    public static volatile MethodChannel channel;

    public String callId;
    public Intent notificationIntent;
    public Long connectedAt;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches neither branch.
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_START.equals(action)) {
            ResultReceiver result = intent.getParcelableExtra("result");
            String id = CallStore.sanitizeCallId(intent.getStringExtra("callId"));
            try {
                // If this fails, startingCallId is cleared only when it names this id, 0 is sent
                // to the caller, and the service stops itself.
                startForeground(4673603, buildNotification(intent, id));
            } catch (Exception e) {
                Log.w(TAG, "Could not start the call in the foreground", e);
                if (id != null && id.equals(startingCallId)) {
                    startingCallId = null;
                }
                if (result != null) {
                    result.send(0, null);
                }
                stopSelf();
                return START_NOT_STICKY;
            }
            // State is recorded only after startForeground succeeds, and the result is sent last,
            // once the state is stored.
            instance = new WeakReference<>(this);
            callId = id;
            notificationIntent = intent;
            activeCallId = id;
            startingCallId = null;
            // A rejected id is null here, and putting null removes active_call_id.
            CallStore.preferences(this).edit().putString("active_call_id", id).apply();
            if (result != null) {
                result.send(1, null);
            }
        } else if (ACTION_END.equals(action) && callId != null) {
            // This is stored before stopping so the end request outlives this service.
            CallStore.preferences(this).edit().putString("pending_end_call_id", callId).apply();
            CallStore.stopCall(this, callId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only this instance is cleared, so a newer instance registered since then is kept.
        if (instance.get() == this) {
            instance = new WeakReference<>(null);
        }
        // The id is compared with the static id so that a newer call's state is not removed.
        if (callId != null && callId.equals(activeCallId)) {
            activeCallId = null;
            CallStore.preferences(this).edit().remove("active_call_id").apply();
        }
        super.onDestroy();
    }

    /** The call's notification, from the labels in the intent's extras. */
    public Notification buildNotification(Intent intent, String callId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    intent.getStringExtra("channelName"), NotificationManager.IMPORTANCE_LOW);
            // Creating a channel with an existing id updates its name instead of adding a second
            // channel.
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Tapping the notification opens MainActivity with the call id. SINGLE_TOP routes it to
        // onNewIntent when the activity is already on top.
        Intent open = new Intent(this, MainActivity.class).putExtra("callId", callId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent end = new Intent(this, PhoneBackgroundService.class).setAction(ACTION_END);
        // Request codes 0 and 1 keep the two PendingIntents separate. FLAG_UPDATE_CURRENT replaces
        // the extras of an earlier one with the same code.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        builder.setSmallIcon(android.R.drawable.sym_call_outgoing)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("subtitle"))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, flags))
                .addAction(new Notification.Action.Builder(android.R.drawable.ic_menu_close_clear_cancel,
                        intent.getStringExtra("endLabel"), PendingIntent.getService(this, 1, end, flags)).build());
        // Once a connect time is set, the notification counts up from it as a chronometer.
        if (connectedAt != null) {
            builder.setWhen(connectedAt).setShowWhen(true).setUsesChronometer(true);
        }
        return builder.build();
    }
}
