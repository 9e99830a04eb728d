/*
 * Boots the Fabric client host and checks the exact ordered list of entrypoints it reports. It
 * then checks that the hub channel already has a login receiver, and that the accessor mixin on
 * class_635 returns the class_2535 passed to its constructor. Launcher.mixinFailures must stay
 * empty, so a mixin that did not apply fails the test.
 */
package com.zenvotec.progressivevelocity.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.mixin.LoginConnectionAccessor;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.minecraft.class_2535;
import net.minecraft.class_635;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** Fabric calls the three entrypoints, and the mods' mixins are applied. */
class FabricClientStartTest {
    @Test
    void entrypointsRunWithMixinsApplied() throws Exception {
        // List equality also compares order, so the main entrypoint must run before both client
        // entrypoints.
        assertEquals(List.of(
                "fabric main entrypoint com.zenvotec.pvanish.fabric.PVanishFabric (pvanish)",
                "fabric client entrypoint com.zenvotec.progressivevelocity.ProgressiveVelocity (progressivevelocity)",
                "fabric client entrypoint com.zenvotec.pvanish.fabric.PVanishFabricClient (pvanish)"),
                Host.current().start());
        // ProgressiveVelocity already answers the hub channel's login queries.
        assertFalse(ClientLoginNetworking.registerGlobalReceiver(HubControl.CHANNEL, (client, handler, buf, sender) -> null));

        class_2535 connection = new class_2535(PacketFlow.CLIENTBOUND);
        // The accessor check reads back only the connection; the remaining arguments are nulls,
        // false and a status callback that does nothing.
        class_635 login = new class_635(connection, new Minecraft(Files.createTempDirectory("client").toFile()),
                null, null, false, null, status -> {});
        assertSame(connection, ((LoginConnectionAccessor) login).progressivevelocity$connection());
        // This is checked last, so a mixin failure raised while the class_635 was built is also
        // caught.
        assertEquals(List.of(), Launcher.mixinFailures());
    }
}
