// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package com.valsaza.webrtc.utils;

public final class AnyThreadResult {
    public Object value;

    public static void b(AnyThreadResult result, Object value) {
        result.value = value;
    }
}
