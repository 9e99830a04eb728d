// Stand-in for owo-lib's io.wispforest.owo.network.OwoHandshake (checks the server's owo channels on join).
package io.wispforest.owo.network;

public final class OwoHandshake {
    private static volatile boolean handshakeChecked;

    private OwoHandshake() {
    }

    public static void handleJoinClient(Object handler, Object sender, Object client) {
        handshakeChecked = true;
    }

    public static boolean handshakeChecked() {
        return handshakeChecked;
    }

    public static void reset() {
        handshakeChecked = false;
    }
}
