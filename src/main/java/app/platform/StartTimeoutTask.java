/*
 * This is the timeout side of the start race. It shares ref with StartResultReceiver, and
 * whichever one clears ref first answers the start call.
 */
package app.platform;

import com.example.gridcraft_vpn.CallStore;

import com.example.gridcraft_vpn.MainActivity;

import m8.MethodResultWrapper;

import kotlin.jvm.internal.Ref.ObjectRef;

/** Stops a call whose service did not answer in time and answers "start" with false. */
public final class StartTimeoutTask implements Runnable {
    public final ObjectRef ref;
    public final MainActivity activity;
    public final String callId;
    public final MethodResultWrapper result;

    public StartTimeoutTask(ObjectRef ref, MainActivity activity, String callId, MethodResultWrapper result) {
        this.ref = ref;
        this.activity = activity;
        this.callId = callId;
        this.result = result;
    }

    @Override
    public final void run() {
        // If the receiver is no longer in ref, the service has already answered, so the timeout
        // does nothing.
        if (!(ref.element instanceof StartResultReceiver)) {
            return;
        }
        // ref is cleared before the call is stopped, so a late result from the receiver is
        // ignored.
        ref.element = null;
        CallStore.stopCall(activity, callId);
        result.success(Boolean.FALSE);
    }
}
