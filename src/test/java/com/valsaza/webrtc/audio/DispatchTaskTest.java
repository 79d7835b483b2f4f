/*
 * Tests DispatchTask by building it with a numeric kind, a target and an argument, calling run()
 * on the test thread, and then reading the fields the target was left with. Kind 28 times a
 * request to a local HTTP server. Kind 18 hands a player update to the player once its pending
 * count is used up. Kinds 15, 17 and 22 each keep their own branch.
 */
package com.valsaza.webrtc.audio;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import e1.x0_2;

import host.Dart;

import java.net.InetSocketAddress;
import java.util.Map;

import l1.b0;
import l1.c0_2;
import l1.d1_2;
import l1.h0_2;
import l1.h1_2;

import m8.MethodResultWrapper;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import x1.e0_2;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * Equals Long.MIN_VALUE + 1. The kind 18 tests expect it as the start position whenever none
     * is chosen.
     */
    private static final long UNSET = -9223372036854775807L;

    @Test
    public void kind28AnswersTheProxyDelayOrMinusOne() throws Exception {
        // Port 0 lets the OS pick a free loopback port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends 204 with no body, so the response code can be read straight
            // away.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            Dart delay = new Dart();
            new DispatchTask(28, new MethodResultWrapper(delay), new MethodCall("delay", Map.of("config", "{}", "url", url))).run();
            assertTrue(delay.value instanceof Long && (Long) delay.value >= 0);
            Dart failed = new Dart();
            // "{" is malformed JSON. The expected answer is the Integer -1, so a Long -1 would
            // fail the assertEquals below.
            new DispatchTask(28, new MethodResultWrapper(failed), new MethodCall("delay", Map.of("config", "{", "url", url))).run();
            assertEquals(-1, failed.value);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private static d1_2 info(x0_2 timeline, e0_2 periodId, long positionUs) {
        d1_2 info = new d1_2();
        info.a = timeline;
        info.b = periodId;
        info.d = positionUs;
        return info;
    }

    private static void update(c0_2 player, int acknowledged, boolean discontinuity, d1_2 info) {
        h0_2 update = new h0_2();
        update.a = acknowledged;
        update.c = discontinuity;
        update.d = 3;
        update.e = info;
        new DispatchTask(18, player, update).run();
    }

    /**
     * With position 5000, this 2000 offset gives the expected start of 7000 (5000 + 2000) in the
     * kind 18 test.
     */
    private static h1_2 timeline(int count) {
        h1_2 timeline = new h1_2();
        timeline.i = new x0_2[count];
        for (int i = 0; i < count; i++) {
            timeline.i[i] = new x0_2();
        }
        timeline.periodOffsetUs = 2000;
        return timeline;
    }

    private static c0_2 player(int pending, boolean discontinuity) {
        c0_2 player = new c0_2();
        player.D = pending;
        player.F = discontinuity;
        player.Z = info(new x0_2(), new e0_2(), 0);
        return player;
    }

    @Test
    public void kind18WaitsForThePendingUpdatesThenHandsOnTheTimelines() {
        c0_2 player = player(2, false);
        h1_2 timeline = timeline(2);
        d1_2 info = info(timeline, new e0_2(), 5000);
        // One of two pending updates is acknowledged, so nothing is passed on yet, but the
        // discontinuity is remembered in F.
        update(player, 1, true, info);
        assertNull(player.update);
        assertTrue(player.F);
        player.o.add(new b0());
        player.o.add(new b0());
        // This acknowledges the last pending update. Holder 1 receives period 1 of the timeline,
        // and the kept discontinuity is passed with start 7000. F is then cleared.
        update(player, 1, false, info);
        assertSame(timeline.i[1], player.o.get(1).b);
        assertArrayEquals(new Object[]{info, 1, true, 3, 7000L, -1, false}, player.update);
        assertFalse(player.F);
        player.D = 1;
        player.o.remove(0);
        // One holder is left against a two-period timeline, and this mismatch is expected to
        // throw.
        assertThrows(IllegalStateException.class, () -> update(player, 1, false, info));
    }

    @Test
    public void kind18StartPositionRules() {
        c0_2 samePosition = player(1, true);
        // The period id is the current one at position 0, so no discontinuity is passed even
        // though F was set.
        update(samePosition, 1, false, info(timeline(0), samePosition.Z.b, 0));
        assertEquals(false, samePosition.update[2]);
        assertEquals(UNSET, samePosition.update[4]);

        e0_2 ad = new e0_2();
        ad.ad = true;
        c0_2 adPlayer = player(1, true);
        // For an ad period the start is the position itself, 5000, not 5000 plus the 2000 offset.
        update(adPlayer, 1, false, info(timeline(0), ad, 5000));
        assertEquals(5000L, adPlayer.update[4]);

        c0_2 emptied = player(1, true);
        x0_2 empty = new x0_2();
        empty.empty = true;
        // An empty timeline with F set is expected to reset a0 to -1 and start at the position.
        update(emptied, 1, false, info(empty, new e0_2(), 5000));
        assertEquals(-1, emptied.a0);
        assertEquals(5000L, emptied.update[4]);

        c0_2 none = player(1, false);
        update(none, 1, false, info(empty, new e0_2(), 5000));
        assertEquals(false, none.update[2]);
        assertEquals(UNSET, none.update[4]);
    }

    @Test
    public void kinds15To22KeepTheirBranches() {
        f7.e_2 handler = new f7.e_2();
        handler.y = -1;
        new DispatchTask(15, handler, new f7.d_2()).run();
        handler.y = 0;
        // Both runs add to v, but f is expected to run for only one of the two y values.
        new DispatchTask(15, handler, new f7.d_2()).run();
        assertEquals(2, handler.v.size());
        assertEquals(1, handler.runs);

        i.h0_2 guard = new i.h0_2();
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        // The runnable's exception must propagate, and the guard must still be released.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(17, guard, failing).run());
        assertTrue(guard.released);

        Dart answer = new Dart() {
            @Override
            public void success(Object result) {
                // The OutOfMemoryError thrown from success is expected to be caught and reported
                // back as an "out_of_memory" error on the same result.
                throw new OutOfMemoryError();
            }
        };
        m7.k_2 files = new m7.k_2();
        files.b = new MethodResultWrapper(answer);
        new DispatchTask(22, files, new byte[0]).run();
        assertEquals("out_of_memory", answer.errorCode);
    }
}
