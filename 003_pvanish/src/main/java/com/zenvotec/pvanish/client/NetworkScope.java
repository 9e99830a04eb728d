/*
 * Records a state for each connection in a synchronized WeakHashMap, so entries for connections no
 * longer referenced elsewhere can be collected. capture sets DENIED or ELIGIBLE once, from the
 * remote address check, and confirmBridge is the only way to reach VERIFIED, and only from
 * ELIGIBLE. As a result, a DENIED connection never becomes verified. Every query fails for a
 * connection that is null or fails the live check.
 */
package com.zenvotec.pvanish.client;

import com.zenvotec.pvanish.protocol.NorraniaEndpoints;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_2535;

public final class NetworkScope {
    private enum State { DENIED, ELIGIBLE, VERIFIED }
    private static final Map<class_2535, State> CONNECTIONS =
        Collections.synchronizedMap(new WeakHashMap<>());
    private NetworkScope() {}

    /**
     * Records whether the connection's remote endpoint is a permitted one; the
     * first result recorded for a connection is kept.
     */
    public static void capture(class_2535 connection, String serverAddress) {
        if(!live(connection)) return;
        // A remote that is not an InetSocketAddress, or that has no resolved address, is recorded
        // as DENIED.
        boolean permitted = connection.method_10755() instanceof InetSocketAddress remote &&
            remote.getAddress() != null &&
            NorraniaEndpoints.permitsAddress(remote.getAddress().getHostAddress(), remote.getPort());
        CONNECTIONS.putIfAbsent(connection, permitted ? State.ELIGIBLE : State.DENIED);
    }
    public static boolean permits(class_2535 connection) {
        if(!live(connection)) return false;
        State state = CONNECTIONS.get(connection);
        return state == State.ELIGIBLE || state == State.VERIFIED;
    }
    public static void confirmBridge(class_2535 connection) {
        // replace with an expected value changes the entry in one step and does nothing when the
        // state is DENIED, VERIFIED or absent.
        if(live(connection)) CONNECTIONS.replace(connection, State.ELIGIBLE, State.VERIFIED);
    }
    public static boolean bridgeVerified(class_2535 connection) {
        return live(connection) && CONNECTIONS.get(connection) == State.VERIFIED;
    }
    private static boolean live(class_2535 connection) {
        return connection != null && connection.method_10758() && !connection.method_10756();
    }
    /**
     * The entry is removed without the live check, so it can run after the connection has closed.
     */
    public static void close(class_2535 connection) { CONNECTIONS.remove(connection); }
}
