package com.example.gridcraft_vpn;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

/** The phone call state kept across processes in the SharedPreferences "gridcraft_phone_background". */
public final class CallStore {

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("gridcraft_phone_background", Context.MODE_PRIVATE);
    }

    /** Whether notifications are on and, from API 33, POST_NOTIFICATIONS is granted. */
    public static boolean canPostNotifications(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        return manager != null && manager.areNotificationsEnabled() && (Build.VERSION.SDK_INT < 33
                || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
    }

    public static String activeCallId(Context context) {
        return preferences(context).getString("active_call_id", null);
    }

    public static String pendingEndCallId(Context context) {
        return preferences(context).getString("pending_end_call_id", null);
    }

    public static String pendingOpenCallId(Context context) {
        return preferences(context).getString("pending_open_call_id", null);
    }

    /** The call id when it is 1 to 128 letters, digits or "._:-", else null. */
    public static String sanitizeCallId(String callId) {
        return callId != null && callId.matches("[A-Za-z0-9._:-]{1,128}") ? callId : null;
    }

    /** Ends the service when it holds or is starting that call, and clears that stored active id. */
    public static void stopCall(Context context, String callId) {
        PhoneBackgroundService service = PhoneBackgroundService.instance.get();
        if (Intrinsics.areEqual(PhoneBackgroundService.startingCallId, callId)
                || (service != null && Intrinsics.areEqual(service.callId, callId))) {
            PhoneBackgroundService.startingCallId = null;
            context.stopService(new Intent(context, PhoneBackgroundService.class));
        }
        if (Intrinsics.areEqual(activeCallId(context), callId)) {
            preferences(context).edit().remove("active_call_id").apply();
        }
    }

    public static void acknowledgeOpen(Context context, String callId) {
        if (Intrinsics.areEqual(pendingOpenCallId(context), callId)) {
            preferences(context).edit().remove("pending_open_call_id").apply();
        }
    }
}
