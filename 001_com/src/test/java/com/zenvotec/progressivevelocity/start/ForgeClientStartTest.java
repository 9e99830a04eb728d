/*
 * Boots the Forge client host and compares its ordered report of @Mod constructions, event
 * subscribers with their bus, and the client setup event. It then round-trips a pending class_2535
 * through the accessor mixin's setter and getter on Minecraft. An empty Launcher.mixinFailures
 * confirms that every mixin applied.
 */
package com.zenvotec.progressivevelocity.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zenvotec.progressivevelocity.mixin.MinecraftAccessor;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_2535;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** Forge constructs both @Mod classes and registers their subscribers on the right bus. */
@Tag("forge")
class ForgeClientStartTest {
    @Test
    void modsConstructedAndSubscribersRegistered() throws Exception {
        // The list is compared in order, so the setup event must be posted after both mods are
        // constructed and every subscriber is registered.
        assertEquals(List.of(
                "forge @Mod(\"progressivevelocity\") com.zenvotec.progressivevelocity.forge.ProgressiveVelocity",
                "forge @Mod(\"pvanish\") com.zenvotec.pvanish.forge.PVanishForge",
                "forge subscriber com.zenvotec.progressivevelocity.client.LoadingCommands on the forge bus (progressivevelocity)",
                "forge subscriber com.zenvotec.progressivevelocity.client.NicknameNameplates on the forge bus (progressivevelocity)",
                "forge subscriber com.zenvotec.progressivevelocity.reset.ClientReset on the mod bus (progressivevelocity)",
                "forge FMLClientSetupEvent posted to [progressivevelocity, pvanish]"),
                Host.current().start());

        Minecraft client = new Minecraft(Files.createTempDirectory("client").toFile());
        class_2535 pending = new class_2535(PacketFlow.CLIENTBOUND);
        ((MinecraftAccessor) client).progressivevelocity$setPendingConnection(pending);
        assertSame(pending, ((MinecraftAccessor) client).progressivevelocity$getPendingConnection());
        assertEquals(List.of(), Launcher.mixinFailures());
    }
}
