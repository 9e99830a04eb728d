/*
 * On a Fabric host, checks that a MinecraftServer's start and stop switch BackendGuard as the
 * server config file says. A missing file leaves the guard off. A valid file turns it on by the
 * first tick, and stop turns it off again. A refused file makes startServer throw a set message
 * and leaves the guard off, and the launcher records no mixin failures. started, config and
 * configs are package-private hooks, so ForgeServerStartTest reruns the same test with its own
 * entrypoint text, folder and config strings.
 */
package com.zenvotec.pvanish.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** On Fabric: the main entrypoint's server events start and stop the guard as its config says. */
@Tag("server")
class FabricServerStartTest {
    String started() { return "fabric main entrypoint com.zenvotec.pvanish.fabric.PVanishFabric (pvanish)"; }

    Path config() throws IOException { return FabricLoader.getInstance().getConfigDir(); }

    /** A config that turns the guard on, one the start refuses, and the refusal's message. */
    List<String> configs() { return List.of("schema=1\nenabled=true\n", "enabled=yes\n", "enabled must be true or false"); }

    @Test
    void guardFollowsItsConfig() throws Exception {
        // The host's start output must name the entrypoint that started() gives.
        assertTrue(Host.current().start().contains(started()));
        Path config = config().resolve("pvanish-server.properties");

        // With no config file present, starting leaves the guard off.
        Files.deleteIfExists(config);
        new MinecraftServer(true).startServer();
        assertFalse(BackendGuard.active());

        Files.writeString(config, configs().get(0));
        MinecraftServer server = new MinecraftServer(true);
        server.startServer();
        // The guard is checked after start and one tick, then again after stop.
        server.tickServer();
        assertTrue(BackendGuard.active());
        server.stopServer();
        assertFalse(BackendGuard.active());

        Files.writeString(config, configs().get(1));
        // The refused config, the second string, makes startServer throw IllegalArgumentException
        // with the third string as its message.
        assertEquals(configs().get(2),
                assertThrows(IllegalArgumentException.class, new MinecraftServer(true)::startServer).getMessage());
        assertFalse(BackendGuard.active());
        assertEquals(List.of(), Launcher.mixinFailures());
    }
}
