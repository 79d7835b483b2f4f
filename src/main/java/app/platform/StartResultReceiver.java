package app.platform;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import m8.MethodResultWrapper;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Answers "start" with whether the service started (code 1), unless the timeout answered first:
 * whichever takes this receiver out of {@code ref} answers.
 */
public final class StartResultReceiver extends ResultReceiver {
    public final Handler handler;
    public final ObjectRef ref;
    public final StartTimeoutTask timeoutTask;
    public final MethodResultWrapper result;

    public StartResultReceiver(Handler handler, ObjectRef ref, StartTimeoutTask timeoutTask,
            MethodResultWrapper result) {
        super(handler);
        this.handler = handler;
        this.ref = ref;
        this.timeoutTask = timeoutTask;
        this.result = result;
        ref.element = this;
    }

    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        if (ref.element != this) {
            return;
        }
        ref.element = null;
        handler.removeCallbacks(timeoutTask);
        result.success(resultCode == 1);
    }
}
