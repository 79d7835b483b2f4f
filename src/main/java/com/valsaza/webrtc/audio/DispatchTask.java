/*
 * Carries an action code and two untyped slots so that many different deferred actions can share
 * one Runnable class. run switches on the code, casts o and p to the types that case expects, and
 * performs a single action; a mismatched pairing fails with ClassCastException. Cases 7 and 13 do
 * blocking lookups and then post a fresh DispatchTask (case 12 or case 8) through runOnUiThread,
 * so the Flutter method-channel reply is sent on the UI thread. Cases 8 to 12 are those reply
 * steps: they only forward p to the MethodResultWrapper in o. Codes outside 0 to 28 all fall to
 * the default branch.
 */
package com.valsaza.webrtc.audio;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.valsaza.webrtc.utils.AnyThreadResult;
import com.valsaza.webrtc.utils.AnyThreadSink;
import com.example.gridcraft_vpn.CallStore;
import com.example.gridcraft_vpn.MainActivity;
import com.example.gridcraft_vpn.PhoneBackgroundService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin;

import d.h_2;
import d.j;
import d.z_2;

import d2.x;

import app.platform.AppNameComparator;
import app.platform.Callback;
import app.platform.ListAppsFailure;

import e1.g1_2;
import e1.v0_2;
import e1.x0_2;

import f7.d_2;

import h1.p_2;

import i.h0_2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import l1.b0;
import l1.c0_2;
import l1.d1_2;
import l1.f_2;
import l1.h1_2;
import l1.y_2;

import m7.k_2;

import m8.MethodResultWrapper;

import n1.l_2;
import n1.n0_2;

import r1.m_2;

import x1.e0_2;

/** Runs one of several deferred actions selected by {@code n}, using {@code o} and {@code p}. */
public final class DispatchTask implements Runnable {
    /**
     * Action code chosen by the creator. It is fixed for the task's lifetime and selects exactly
     * one case in run.
     */
    public final int n;
    /**
     * First payload, usually the object the action is performed on. Its required type depends on
     * n.
     */
    public final Object o;
    /**
     * Second payload, usually the value handed to the action. Like o, its type must match what the
     * case for n casts it to.
     */
    public final Object p;

    public DispatchTask(int kind, Object receiver, Object argument) {
        this.n = kind;
        this.o = receiver;
        this.p = argument;
    }

    @Override
    public final void run() {
        int kind = this.n;
        // Only case 18 reads this flag. It starts true and is cleared there when no new
        // discontinuity needs to be reported.
        boolean discontinuity = true;
        // Loop counter used only by case 7 when walking the resolved addresses.
        int index = 0;
        // The unused static reads below keep the owning classes initialized.
        switch (kind) {
            case 0:
                AudioSwitchManager.g((AudioSwitchManager) this.o, (Class) this.p);
                return;
            case 1:
                AnyThreadResult.b((AnyThreadResult) this.o, this.p);
                return;
            case 2:
                AnyThreadSink.a((AnyThreadSink) this.o, this.p);
                return;
            case 3:
                FlutterCallkitIncomingPlugin.EventCallbackHandler.a(
                        (FlutterCallkitIncomingPlugin.EventCallbackHandler) this.o, (Map) this.p);
                return;
            case 4:
                {
                    j activity = (j) this.o;
                    z_2 request = (z_2) this.p;
                    int init = j.G;
                    activity.n.a(new h_2(request, activity));
                    return;
                }
            case 5:
                {
                    x dispatcher = (x) this.o;
                    g1_2 event = (g1_2) this.p;
                    l1.z_2 listener = dispatcher.b;
                    int init = h1.z_2.a;
                    listener.n.l.e(25, new y_2(event));
                    return;
                }
            case 6:
                {
                    x dispatcher = (x) this.o;
                    f_2 counters = (f_2) this.p;
                    // The empty block waits for any thread holding the lock on counters. Under the
                    // Java memory model, it also makes writes made under that lock visible before
                    // counters is passed on.
                    synchronized (counters) {
                    }
                    l1.z_2 listener = dispatcher.b;
                    int init = h1.z_2.a;
                    m1.c_2 collector = listener.n.q;
                    m1.a_2 eventTime = collector.I((e0_2) collector.q.e);
                    collector.L(eventTime, 1020, new a2.f_2(eventTime, counters, 21));
                    return;
                }
            case 7:
                {
                    // Resolves the host and reports its addresses, or the error, on the UI thread.
                    String host = (String) this.o;
                    Callback call = (Callback) this.p;
                    // The Callback pairs the channel result in p with the activity in o. Both are
                    // needed to answer on the UI thread.
                    MethodResultWrapper result = (MethodResultWrapper) call.p;
                    Activity activity = (MainActivity) call.o;
                    try {
                        // A name that cannot be resolved throws here. The catch below turns that
                        // into an error string instead of leaving the channel call unanswered.
                        InetAddress[] addresses = InetAddress.getAllByName(host);
                        StringBuilder builder = new StringBuilder();
                        int length = addresses.length;
                        for (; index < length; index++) {
                            InetAddress address = addresses[index];
                            // The separator goes before every address except the first. Two
                            // results A and B give "A, B"; a single result gives just that
                            // address.
                            if (builder.length() > 0) {
                                builder.append(", ");
                            }
                            builder.append(address.getHostAddress());
                        }
                        String joined = builder.toString();
                        // The reply is posted as case 12 rather than answered here, so
                        // result.success runs on the UI thread wherever this task itself ran.
                        activity.runOnUiThread(new DispatchTask(12, result, joined));
                    } catch (Exception e) {
                        // Failures are still delivered through success, not result.error. For
                        // example, an UnknownHostException with message m gives "ERROR:
                        // UnknownHostException: m", so the receiver can tell it apart only by the
                        // prefix.
                        String message = "ERROR: " + e.getClass().getSimpleName() + ": " + e.getMessage();
                        activity.runOnUiThread(new DispatchTask(12, result, message));
                    }
                    return;
                }
            case 8:
                {
                    // Cases 8, 9, 11 and 12 differ only in how p is cast. Each passes p unchanged
                    // to success, so these cases are the UI-thread halves of the background cases.
                    MethodResultWrapper result = (MethodResultWrapper) this.o;
                    List apps = (List) this.p;
                    result.success(apps);
                    return;
                }
            case 9:
                {
                    MethodResultWrapper result = (MethodResultWrapper) this.o;
                    Object value = this.p;
                    result.success(value);
                    return;
                }
            case 10:
                {
                    MethodResultWrapper result = (MethodResultWrapper) this.o;
                    Exception error = (Exception) this.p;
                    // The error code is fixed and the message is only the exception's simple class
                    // name. The exception's own message and stack are not sent.
                    result.error("UNREACHABLE", error.getClass().getSimpleName(), null);
                    return;
                }
            case 11:
                {
                    MethodResultWrapper result = (MethodResultWrapper) this.o;
                    Integer value = (Integer) this.p;
                    result.success(value);
                    return;
                }
            case 12:
                {
                    MethodResultWrapper result = (MethodResultWrapper) this.o;
                    String value = (String) this.p;
                    result.success(value);
                    return;
                }
            case 13:
                {
                    // Lists launcher apps other than this one as package/name maps, sorted.
                    MainActivity activity = (MainActivity) this.o;
                    MethodResultWrapper result = (MethodResultWrapper) this.p;
                    try {
                        Intent intent = new Intent("android.intent.action.MAIN")
                                .addCategory("android.intent.category.LAUNCHER");
                        // Each matching launcher activity gives one entry, so an app with several
                        // launcher activities appears several times until the de-duplication
                        // below.
                        Iterable resolved = activity.getPackageManager().queryIntentActivities(intent, 0);
                        // collectionSizeOrDefault uses the real size for a Collection and 10
                        // otherwise. It only sets the starting capacity.
                        ArrayList apps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resolved, 10));
                        for (ResolveInfo info : (Iterable<ResolveInfo>) resolved) {
                            apps.add(info.activityInfo.applicationInfo);
                        }
                        ArrayList others = new ArrayList<>();
                        int appCount = apps.size();
                        int appIndex = 0;
                        while (appIndex < appCount) {
                            Object app = apps.get(appIndex);
                            appIndex++;
                            // Drops this app's own package so that the list holds only other apps.
                            if (!Intrinsics.areEqual(((ApplicationInfo) app).packageName, activity.getPackageName())) {
                                others.add(app);
                            }
                        }
                        HashSet seen = new HashSet<>();
                        ArrayList unique = new ArrayList<>();
                        int otherCount = others.size();
                        int otherIndex = 0;
                        while (otherIndex < otherCount) {
                            Object app = others.get(otherIndex);
                            otherIndex++;
                            // HashSet.add returns false for a package name already seen, so only
                            // the first ApplicationInfo per package is kept, in query order. Three
                            // entries for packages A, B, A leave A, B.
                            if (seen.add(((ApplicationInfo) app).packageName)) {
                                unique.add(app);
                            }
                        }
                        ArrayList entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unique, 10));
                        int uniqueCount = unique.size();
                        int uniqueIndex = 0;
                        while (uniqueIndex < uniqueCount) {
                            Pair[] pairs = new Pair[2];
                            Object app = unique.get(uniqueIndex);
                            uniqueIndex++;
                            ApplicationInfo info = (ApplicationInfo) app;
                            String packageName = info.packageName;
                            pairs[0] = new Pair("package", packageName);
                            // The label is loaded through the package manager for each app. Any
                            // exception thrown here ends the whole listing in the catch below.
                            String label = info.loadLabel(activity.getPackageManager()).toString();
                            pairs[1] = new Pair("name", label);
                            entries.add(MapsKt.mapOf(pairs));
                        }
                        AppNameComparator comparator = new AppNameComparator();
                        List sorted;
                        // Lists of zero or one entry are copied without sorting. Longer ones are
                        // sorted in an array by AppNameComparator and wrapped by Arrays.asList,
                        // which gives a fixed-size list backed by that array.
                        if (entries.size() <= 1) {
                            sorted = CollectionsKt.toList(entries);
                        } else {
                            Object[] array = entries.toArray(new Object[0]);
                            if (array.length > 1) {
                                Arrays.sort(array, comparator);
                            }
                            sorted = Arrays.asList(array);
                        }
                        // The finished list is answered on the UI thread by case 8.
                        activity.runOnUiThread(new DispatchTask(8, result, sorted));
                    } catch (Exception e) {
                        // Any failure, including one from loadLabel, sends only the ListAppsFailure report. No
                        // partial list is delivered.
                        activity.runOnUiThread(new ListAppsFailure(result, 0));
                    }
                    return;
                }
            case 14:
                {
                    String callId = (String) this.o;
                    MainActivity activity = (MainActivity) this.p;
                    // callId must not be null, because equals is called on it. openCall is sent
                    // only when it matches the pending open call id of this activity.
                    if (callId.equals(CallStore.pendingOpenCallId(activity))) {
                        // When no channel is set, the open request is dropped silently and no
                        // error is raised.
                        MethodChannel channel = PhoneBackgroundService.channel;
                        if (channel != null) {
                            Map arguments = Collections.singletonMap("callId", callId);
                            // The null callback means any reply from the Dart side is ignored.
                            channel.invokeMethod("openCall", arguments, null);
                        }
                    }
                    return;
                }
            case 15:
                {
                    f7.e_2 handler = (f7.e_2) this.o;
                    d_2 subscriber = (d_2) this.p;
                    // The subscriber is always added. f is then called only while y is zero or
                    // more; a negative y leaves the subscriber stored without calling f.
                    handler.v.add(subscriber);
                    if (handler.y >= 0) {
                        handler.f();
                    }
                    return;
                }
            case 16:
                {
                    p_2 source = (p_2) this.o;
                    ((b2.f_2) this.p).a(source.d());
                    return;
                }
            case 17:
                {
                    h0_2 guard = (h0_2) this.o;
                    Runnable task = (Runnable) this.p;
                    // The finally block makes guard.a() run even when the task throws. The
                    // exception still leaves run afterwards.
                    try {
                        task.run();
                    } finally {
                        guard.a();
                    }
                    return;
                }
            case 18:
                {
                    c0_2 player = (c0_2) this.o;
                    l1.h0_2 update = (l1.h0_2) this.p;
                    // Updates are counted down and handled only when the count reaches zero. With
                    // D at 3, an update with a of 2 leaves 1 and only records fields; the next
                    // update with a of 1 reaches 0 and runs the rest.
                    int pending = player.D -= update.a;
                    // Any update in the batch that sets c overwrites E and marks F, so the last
                    // such update's d is the one passed to H.
                    if (update.c) {
                        player.E = update.d;
                        player.F = true;
                    }
                    if (pending == 0) {
                        x0_2 timeline = ((d1_2) update.e).a;
                        // The a0 and b0 fields are reset to -1 and 0 only when the old state's p()
                        // was false and the new timeline's p() is true.
                        if (!player.Z.a.p() && timeline.p()) {
                            player.a0 = -1;
                            player.b0 = 0L;
                        }
                        if (!timeline.p()) {
                            List timelines = Arrays.asList(((h1_2) timeline).i);
                            // The new timeline must hold exactly one entry per item in player.o.
                            // The check is made before each item is given its entry by index.
                            h1.a_2.h(timelines.size() == player.o.size());
                            for (int i = 0; i < timelines.size(); i++) {
                                ((b0) player.o.get(i)).b = (x0_2) timelines.get(i);
                            }
                        }
                        boolean pendingDiscontinuity = player.F;
                        // The start position keeps this initial value unless a discontinuity is
                        // reported below.
                        long startPositionUs = -9223372036854775807L;
                        if (pendingDiscontinuity) {
                            // A pending discontinuity is dropped when both the period id and the
                            // position match the current state, since nothing moved.
                            if (((d1_2) update.e).b.equals(player.Z.b) && ((d1_2) update.e).d == player.Z.s) {
                                discontinuity = false;
                            }
                            if (discontinuity) {
                                if (!timeline.p() && !((d1_2) update.e).b.b()) {
                                    d1_2 info = (d1_2) update.e;
                                    e0_2 periodId = info.b;
                                    long positionUs = info.d;
                                    Object uid = periodId.a;
                                    v0_2 period = player.n;
                                    timeline.g(uid, period);
                                    // The position is shifted by the period's e value after g
                                    // fills the shared period object. A position of 5000 with e of
                                    // 1000 gives 6000.
                                    startPositionUs = positionUs + period.e;
                                } else {
                                    startPositionUs = ((d1_2) update.e).d;
                                }
                            }
                        } else {
                            discontinuity = false;
                        }
                        // F is cleared before calling H, so the next batch starts without a stale
                        // pending flag.
                        player.F = false;
                        player.H((d1_2) update.e, 1, discontinuity, player.E, startPositionUs, -1, false);
                    }
                    return;
                }
            case 19:
                {
                    l4.g_2 holder = (l4.g_2) this.o;
                    Bitmap bitmap = (Bitmap) this.p;
                    holder.b.c(bitmap);
                    return;
                }
            case 20:
                ((m7.e_2) this.o).d(((Uri) this.p).getPath());
                return;
            case 21:
                ((m7.e_2) this.o).c("Error while saving file", ((IOException) this.p).getMessage());
                return;
            case 22:
                {
                    MethodResultWrapper result = ((k_2) this.o).b;
                    Object files = this.p;
                    // If delivering the files runs out of memory, the same result is answered with
                    // an out_of_memory error instead. This keeps the call from going unanswered.
                    try {
                        result.success(files);
                    } catch (OutOfMemoryError e) {
                        result.error("out_of_memory", "Selected files are too large to load into memory.", null);
                    }
                    return;
                }
            case 23:
                {
                    x dispatcher = (x) this.o;
                    // Same lock wait as case 6. Here counters is only synchronized on, and the
                    // event is built from a fresh b_2 instead.
                    synchronized ((f_2) this.p) {
                    }
                    l1.z_2 listener = dispatcher.b;
                    int init = h1.z_2.a;
                    m1.c_2 collector = listener.n.q;
                    collector.L(collector.I((e0_2) collector.q.e), 1013, new m1.b_2(2));
                    return;
                }
            case 24:
                {
                    m8.c_2 holder = (m8.c_2) this.o;
                    b5.h_2 counters = (b5.h_2) this.p;
                    x dispatcher = ((n0_2) holder.o).S0;
                    Handler handler = dispatcher.a;
                    // Without a Handler the post is skipped, so the counters are never delivered.
                    if (handler != null) {
                        handler.post(new l_2(dispatcher, counters, 2));
                    }
                    return;
                }
            case 25:
                {
                    JobService service = (JobInfoSchedulerService) this.o;
                    JobParameters parameters = (JobParameters) this.p;
                    int init = JobInfoSchedulerService.n;
                    // The false argument tells the scheduler that the job does not need to be
                    // rescheduled.
                    service.jobFinished(parameters, false);
                    return;
                }
            case 26:
                {
                    r1.s_2 handler = (r1.s_2) this.o;
                    r1.l_2 request = (r1.l_2) this.p;
                    m8.c_2 holder = handler.p;
                    Uri url = request.z;
                    ((s1.c_2) ((m_2) holder.o).o.q.get(url)).c(true);
                    return;
                }
            case 27:
                {
                    s1.c_2 controller = (s1.c_2) this.o;
                    Uri url = (Uri) this.p;
                    // v is cleared before d runs, so d sees it as false.
                    controller.v = false;
                    controller.d(url);
                    return;
                }
            case 28:
                {
                    MethodResultWrapper result = (MethodResultWrapper) this.o;
                    MethodCall call = (MethodCall) this.p;
                    // Any exception, whether from reading the arguments or from v7.c_2.d, is
                    // answered as success(-1). The caller therefore sees -1 rather than a channel
                    // error.
                    try {
                        result.success(v7.c_2.d((String) call.argument("config"), (String) call.argument("url")));
                    } catch (Exception e) {
                        result.success(-1);
                    }
                    return;
                }
            default:
                ((m8.c_2) this.o).j(((u8.g_2) this.p).u);
                return;
        }
    }
}
