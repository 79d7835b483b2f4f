// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package com.valsaza.webrtc.utils;

public final class AnyThreadSink {
    public Object value;

    public static void a(AnyThreadSink sink, Object value) {
        sink.value = value;
    }
}
