/*
 * Routes Flutter method-channel calls to platform work, and the kind fixed at construction decides
 * which group of method names this handler answers. Quick queries reply on the calling thread. App
 * listing, network checks and host resolution hand the result, cast to MethodResultWrapper, to
 * background threads or executors that answer it later. The phone branch checks permissions and a
 * sanitized call identifier. It then works on PhoneBackgroundService through its static
 * activeCallId and startingCallId fields and its live instance, and starts it with a
 * ResultReceiver that is paired with an eight-second main-looper timeout.
 */
package app.platform;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;

import com.valsaza.webrtc.audio.DispatchTask;
import com.example.gridcraft_vpn.CallStore;
import com.example.gridcraft_vpn.MainActivity;
import com.example.gridcraft_vpn.PhoneBackgroundService;
import com.hiennv.flutter_callkit_incoming.ForegroundServices;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

import m8.MethodResultWrapper;

/**
 * Handles one of several platform channels, selected by kind:
 * 0 installer, 1 app list, 2 network checks, 3 country hint, 4 host resolution, other phone background calls.
 */
public final class CallChannelHandler implements MethodCallHandler {
    /**
     * Set by the caller; a value outside 0 to 4 falls through the first switch to the phone-call
     * methods at the end.
     */
    public final int kind;
    public final MainActivity activity;

    public CallChannelHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        // Stays null unless the country lookup finds a two-letter code, so countryHint can reply
        // with null.
        String countryHint = null;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0: {
                switch (call.method) {
                    case "available":
                        result.success(mainActivity.isSideloadingAvailable());
                        return;
                    case "openSettings":
                        // When sideloading is not available, this replies false and opens nothing.
                        if (mainActivity.isSideloadingAvailable()) {
                            // From API 26 this opens the per-app unknown-sources screen for this
                            // package, and older versions get the global security settings page.
                            // NEW_TASK is added to the intent before it starts.
                            mainActivity.startActivity((Build.VERSION.SDK_INT >= 26
                                    ? new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                    Uri.parse("package:" + mainActivity.getPackageName()))
                                    : new Intent("android.settings.SECURITY_SETTINGS"))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            result.success(Boolean.TRUE);
                            return;
                        }
                        result.success(Boolean.FALSE);
                        return;
                    case "distributionChannel":
                        result.success(mainActivity.distributionChannel());
                        return;
                    case "canInstall":
                        // Before API 26 there is no per-app install permission, so availability
                        // alone decides. From 26 the package manager must also report that this
                        // app may request installs.
                        result.success(mainActivity.isSideloadingAvailable() && (Build.VERSION.SDK_INT < 26
                                || mainActivity.getPackageManager().canRequestPackageInstalls()));
                        return;
                    case "install": {
                        Object outcome;
                        try {
                            outcome = mainActivity.installApk((String) call.argument("path"));
                        } catch (Throwable th) {
                            outcome = ResultKt.createFailure(th);
                        }
                        // A thrown error is caught as a failure value instead of escaping, and the
                        // caller then receives the string failed rather than an error reply.
                        result.success(outcome instanceof kotlin.Result.Failure ? "failed" : outcome);
                        return;
                    }
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            case 1: {
                if (!call.method.equals("listApps")) {
                    result.notImplemented();
                } else {
                    // Nothing is sent from here; the new thread gets the activity and the result
                    // wrapper, and the reply is left to that task.
                    new Thread(new DispatchTask(13, mainActivity, (MethodResultWrapper) result)).start();
                }
                return;
            }
            case 2: {
                Integer timeoutArg = (Integer) call.argument("timeoutMs");
                // One timeout serves both get and handshake, and it defaults to 10000 ms when the
                // argument is absent.
                int timeoutMs = timeoutArg != null ? timeoutArg.intValue() : 10000;
                String method = call.method;
                if (method.equals("get")) {
                    String url = (String) call.argument("url");
                    Map headers = (Map) call.argument("headers");
                    // Missing headers become an empty map, so the task never receives null
                    // headers.
                    Map requestHeaders = headers == null ? MapsKt.emptyMap() : headers;
                    if (url != null && !StringsKt.isBlank(url)) {
                        // Mode 0 carries a URL and headers, and mode 1 below carries a host and
                        // port. Both tasks run on HttpFetcher's fixed pool of six threads, wrapped
                        // in DelegatingRunnable.
                        NetworkCheckTask task = new NetworkCheckTask(mainActivity, url, requestHeaders, timeoutMs,
                                (MethodResultWrapper) result, 0);
                        HttpFetcher.executor.execute(new DelegatingRunnable(task, 1));
                    } else {
                        result.error("INVALID_URL", "URL is empty", null);
                    }
                } else if (method.equals("handshake")) {
                    String host = (String) call.argument("host");
                    Integer port = (Integer) call.argument("port");
                    // The port must be present, but its range is not checked here.
                    if (host != null && !StringsKt.isBlank(host) && port != null) {
                        NetworkCheckTask task = new NetworkCheckTask(mainActivity, host, port, timeoutMs,
                                (MethodResultWrapper) result, 1);
                        HttpFetcher.executor.execute(new DelegatingRunnable(task, 1));
                    } else {
                        result.error("INVALID_TARGET", "Host or port is empty", null);
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 3: {
                Context context = mainActivity;
                if (call.method.equals("countryHint")) {
                    Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
                    // A missing or wrong-type telephony service gives null, and both telephony
                    // providers then return null, so the chain falls through to the locale.
                    TelephonyManager telephony = systemService instanceof TelephonyManager
                            ? (TelephonyManager) systemService : null;
                    // Network country first, then SIM country, then the device locale.
                    Iterator iterator = CollectionsKt.listOf(new Function0[]{
                            new CountryIsoProvider(telephony, 1),
                            new CountryIsoProvider(telephony, 0),
                            new ServiceFactory(0)}).iterator();
                    String country;
                    // Providers are tried in order until one yields exactly two characters. A
                    // throw, a null or any other length moves on to the next. Example: the network
                    // gives an empty string, then the SIM gives US, so the reply is us.
                    do {
                        if (!iterator.hasNext()) {
                            country = null;
                            break;
                        }
                        Function0 provider = (Function0) iterator.next();
                        Object value;
                        try {
                            value = provider.invoke();
                        } catch (Throwable th) {
                            value = ResultKt.createFailure(th);
                        }
                        if (value instanceof kotlin.Result.Failure) {
                            value = null;
                        }
                        country = (String) value;
                        if (country == null || country.length() != 2) {
                            country = null;
                        }
                    } while (country == null);
                    if (country != null) {
                        // Locale.ROOT keeps the lowercasing independent of the device language.
                        countryHint = country.toLowerCase(Locale.ROOT);
                    }
                    result.success(countryHint);
                    return;
                }
                result.notImplemented();
                return;
            }
            case 4: {
                if (call.method.equals("resolve")) {
                    String host = (String) call.argument("host");
                    if (host != null && !StringsKt.isBlank(host)) {
                        // The host and a kind-2 callback holding the activity and result go to a
                        // DispatchTask on ExecutorHolder's single thread, so these tasks run one
                        // after another.
                        Callback callback = new Callback(2, mainActivity, (MethodResultWrapper) result);
                        ExecutorHolder.executor.execute(new DispatchTask(7, host, callback));
                    } else {
                        result.error("INVALID_HOST", "Host is empty", null);
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
            default:
                break;
        }

        String method = call.method;
        // These four methods need no call identifier and are answered before the identifier check.
        if (method.equals("requestNotificationPermission")) {
            // Only API 33 and later have a runtime notification permission to request. Elsewhere,
            // or once it is granted, the reply is whether notifications can be posted now.
            if (Build.VERSION.SDK_INT >= 33
                    && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                // The dialog needs a visible activity. Only one request may be pending, because
                // the activity holds a single pendingPermissionResult.
                if (!mainActivity.inForeground) {
                    result.error("call_requires_foreground", "Visible activity required", null);
                } else if (mainActivity.pendingPermissionResult != null) {
                    result.error("phone_background_unavailable", "Activity unavailable", null);
                } else {
                    // The result is stored on the activity and is not answered on this path.
                    mainActivity.pendingPermissionResult = (MethodResultWrapper) result;
                    mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"},
                            mainActivity.notificationPermissionRequestCode);
                }
            } else {
                result.success(CallStore.canPostNotifications(mainActivity));
            }
            return;
        } else if (method.equals("consumePendingEnd")) {
            result.success(CallStore.pendingEndCallId(mainActivity));
            return;
        } else if (method.equals("activeCallId")) {
            result.success(CallStore.activeCallId(mainActivity));
            return;
        } else if (method.equals("consumePendingOpen")) {
            result.success(CallStore.pendingOpenCallId(mainActivity));
            return;
        }

        // Every remaining phone method needs a valid call identifier.
        String validCallId = CallStore.sanitizeCallId((String) call.argument("callId"));
        // A null identifier is rejected before any service state is read or changed.
        if (validCallId == null) {
            result.error("invalid_call_id", "Invalid call identifier", null);
            return;
        }
        switch (method) {
            case "updateLabels": {
                // Each label is read, turned from null into an empty string and cut to its first
                // 120 characters. The linked map keeps the key order.
                Iterable<String> labelKeys = CollectionsKt.listOf("title", "endLabel", "channelName");
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(labelKeys, 10));
                LinkedHashMap linkedHashMap2 = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                for (Object obj2 : labelKeys) {
                    String str2 = (String) obj2;
                    String label = (String) call.argument(str2);
                    if (label == null) {
                        label = "";
                    }
                    linkedHashMap2.put(obj2, StringsKt.take(label, 120));
                }
                PhoneBackgroundService service2 = (PhoneBackgroundService) PhoneBackgroundService.instance.get();
                String str3 = null;
                // Labels apply only when this id is both the static active call and the live
                // service's call. Otherwise the method still replies success and changes nothing.
                if (Intrinsics.areEqual(PhoneBackgroundService.activeCallId, validCallId)
                        && Intrinsics.areEqual(service2 != null ? service2.callId : null, validCallId)
                        && (str3 = service2.callId) != null) {
                    Intent intent3 = service2.notificationIntent;
                    if (intent3 != null) {
                        Iterator it2 = linkedHashMap2.entrySet().iterator();
                        while (it2.hasNext()) {
                            Map.Entry entry2 = (Map.Entry) it2.next();
                            String labelKey = (String) entry2.getKey();
                            String label = (String) entry2.getValue();
                            // Blank labels are skipped, so an empty argument keeps the label
                            // already on the intent rather than clearing it.
                            if (!StringsKt.isBlank(label)) {
                                intent3.putExtra(labelKey, label);
                            }
                        }
                        try {
                            NotificationManager manager2 = (NotificationManager) service2.getSystemService(NotificationManager.class);
                            if (manager2 != null) {
                                // Reposting under the same notification id replaces the shown
                                // notification with one rebuilt from the updated intent. Failures
                                // are swallowed, so the success reply is still sent.
                                manager2.notify(4673603, service2.buildNotification(intent3, str3));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                result.success(null);
                return;
            }
            case "connected": {
                PhoneBackgroundService service = (PhoneBackgroundService) PhoneBackgroundService.instance.get();
                String str = null;
                if (Intrinsics.areEqual(PhoneBackgroundService.activeCallId, validCallId)
                        && Intrinsics.areEqual(service != null ? service.callId : null, validCallId)
                        && (str = service.callId) != null) {
                    Intent intent2 = service.notificationIntent;
                    // connectedAt is set only once, so repeated connected calls keep the first
                    // timestamp and do not repost.
                    if (intent2 != null && service.connectedAt == null) {
                        service.connectedAt = Long.valueOf(System.currentTimeMillis());
                        try {
                            NotificationManager manager = (NotificationManager) service.getSystemService(NotificationManager.class);
                            if (manager != null) {
                                manager.notify(4673603, service.buildNotification(intent2, str));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                result.success(null);
                return;
            }
            case "stop":
                // The stop itself is delegated to CallStore for this id, and the reply is sent
                // right away.
                CallStore.stopCall(mainActivity, validCallId);
                result.success(null);
                return;
            case "start": {
                // The checks run in order: visible activity, then microphone permission, then the
                // ability to post notifications. The first one that fails replies with its own
                // error code.
                if (!mainActivity.inForeground) {
                    result.error("call_requires_foreground", "Visible activity required", null);
                    return;
                }
                if (mainActivity.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    result.error("microphone_unavailable", "Microphone permission required", null);
                    return;
                }
                if (!CallStore.canPostNotifications(mainActivity)) {
                    result.error("notification_permission_required", "Notification permission required", null);
                    return;
                }
                // The timeout task and the receiver are built over the same ObjectRef and result
                // wrapper, and the receiver also holds the timeout task. Both are bound to the
                // main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                ObjectRef startAttemptReceiverRef = new ObjectRef();
                MethodResultWrapper startResult = (MethodResultWrapper) result;
                StartTimeoutTask timeoutTask = new StartTimeoutTask(startAttemptReceiverRef, mainActivity, validCallId, startResult);
                ResultReceiver receiver = new StartResultReceiver(handler, startAttemptReceiverRef, timeoutTask, startResult);
                Context context = mainActivity;
                // The timeout is posted before any of the early sends below, so it is already
                // pending even when the reply comes at once.
                handler.postDelayed(timeoutTask, 8000L);
                Iterable<String> serviceExtraKeys = CollectionsKt.listOf("title", "subtitle", "endLabel", "channelName");
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(serviceExtraKeys, 10));
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity >= 16 ? capacity : 16);
                for (Object obj : serviceExtraKeys) {
                    String labelKey = (String) obj;
                    String compactText = (String) call.argument(labelKey);
                    if (compactText == null) {
                        compactText = "";
                    }
                    linkedHashMap.put(obj, StringsKt.take(compactText, 120));
                }
                // If this id is already the active call, code 1 goes to the receiver at once and
                // no new start is attempted.
                if (Intrinsics.areEqual(PhoneBackgroundService.activeCallId, validCallId)) {
                    receiver.send(1, null);
                    return;
                }
                // A new start is allowed only when no start is in progress and CallStore reports
                // neither an active call nor a pending end. Otherwise code 0 is sent.
                if (PhoneBackgroundService.startingCallId == null
                        && CallStore.activeCallId(context) == null
                        && CallStore.pendingEndCallId(context) == null) {
                    // startingCallId is claimed before the intent goes out, so a second start
                    // arriving meanwhile fails the check above.
                    PhoneBackgroundService.startingCallId = validCallId;
                    Intent intent = new Intent(context, PhoneBackgroundService.class);
                    intent.setAction("gridcraft.phone.START");
                    intent.putExtra("callId", validCallId);
                    // The receiver travels in the intent under the key result, and its callbacks
                    // run on the main-looper handler it was built with.
                    intent.putExtra("result", receiver);
                    Iterator it = linkedHashMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                    }
                    try {
                        // From API 26 the start goes through ForegroundServices.start, and older
                        // versions use plain startService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            ForegroundServices.start(context, intent);
                            return;
                        }
                        context.startService(intent);
                        return;
                    } catch (Exception ignored) {
                        // If the start throws, the claim is released only while it still holds
                        // this id, and code 0 reports the failure.
                        if (Intrinsics.areEqual(PhoneBackgroundService.startingCallId, validCallId)) {
                            PhoneBackgroundService.startingCallId = null;
                        }
                        receiver.send(0, null);
                        return;
                    }
                }
                receiver.send(0, null);
                return;
            }
            case "acknowledgeEnd": {
                String pendingId = CallStore.pendingEndCallId(mainActivity);
                // Only a matching pending end is cleared, so acknowledging a stale id leaves a
                // different pending end in place.
                if (Intrinsics.areEqual(pendingId, validCallId)) {
                    CallStore.preferences(mainActivity).edit().remove("pending_end_call_id").apply();
                }
                result.success(null);
                return;
            }
            case "acknowledgeOpen":
                CallStore.acknowledgeOpen(mainActivity, validCallId);
                result.success(null);
                return;
            default:
                break;
        }
        // Reached for unknown method names that came with a valid call id.
        result.notImplemented();
    }
}
