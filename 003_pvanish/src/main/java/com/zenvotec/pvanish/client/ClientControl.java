/*
 * Handles the client side of the pvanish:client channel: received bytes go to one shared
 * ClientLease keyed with VanishCodec.networkKey(), and any reply it returns is sent back on the
 * same channel. Every query here, and receive itself, first calls permitted, so nothing is
 * answered unless NetworkScope has marked the current connection VERIFIED. Because permitted also
 * calls NetworkScope.capture, the first query on a connection records its scope.
 */
package com.zenvotec.pvanish.client;

import com.zenvotec.pvanish.protocol.ClientLease;
import com.zenvotec.pvanish.protocol.VanishCodec;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_642;
import net.minecraft.class_7648;

public final class ClientControl {
    public static final class_2960 CHANNEL = new class_2960("pvanish", "client");
    private static final ClientLease LEASE = new ClientLease(VanishCodec.networkKey());
    private ClientControl() {}
    public static void receive(class_634 connection, byte[] bytes) {
        class_310 minecraft = class_310.method_1551();
        if(!permitted(connection)) return;
        try {
            // An IllegalArgumentException from the lease is swallowed, so bad input just produces
            // no reply.
            byte[] reply = LEASE.receive(connection, minecraft.method_1548().method_44717(),
                bytes, System.currentTimeMillis());
            if(reply != null) {
                // The reply array is wrapped rather than copied, and the send callback releases
                // the buffer once the packet is dealt with.
                class_2540 data = new class_2540(Unpooled.wrappedBuffer(reply));
                connection.method_48296().method_10752(new class_2817(CHANNEL, data),
                    class_7648.method_45084(data::release));
            }
        } catch(IllegalArgumentException ignored) {}
    }
    public static boolean permitted(class_634 listener) {
        class_310 client = class_310.method_1551();
        // Only the client's current listener counts, and method_1496 being true rejects the call
        // before any scope is recorded.
        if(listener == null || client.method_1562() != listener || client.method_1496()) return false;
        class_642 data = client.method_1558();
        NetworkScope.capture(listener.method_48296(), data == null ? null : data.field_3761);
        return NetworkScope.bridgeVerified(listener.method_48296());
    }
    public static boolean pending() { return permitted(class_310.method_1551().method_1562())
            && LEASE.pending(class_310.method_1551().method_1562(), System.currentTimeMillis()); }
    public static boolean verified() { return permitted(class_310.method_1551().method_1562())
            && LEASE.active(class_310.method_1551().method_1562(), System.currentTimeMillis()); }
    public static boolean observer() { return permitted(class_310.method_1551().method_1562())
            && LEASE.observer(class_310.method_1551().method_1562(), System.currentTimeMillis()); }
    public static boolean silent(UUID player) { return permitted(class_310.method_1551().method_1562())
            && LEASE.silent(class_310.method_1551().method_1562(), player, System.currentTimeMillis()); }
    /**
     * This clears only the lease state, and the NetworkScope entry is left untouched.
     */
    public static void close(class_634 connection) { LEASE.close(connection); }
}
