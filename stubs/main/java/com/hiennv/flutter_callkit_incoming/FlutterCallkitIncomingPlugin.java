// Stand-in for bundled library code that is not here: a plain holder that keeps what it is given.
package com.hiennv.flutter_callkit_incoming;

import java.util.Map;

public final class FlutterCallkitIncomingPlugin {
    public static final class EventCallbackHandler {
        public Map event;

        public static void a(EventCallbackHandler handler, Map event) {
            handler.event = event;
        }
    }
}
