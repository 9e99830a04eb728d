package com.zenvotec.pvanish.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** S3 on Fabric: the main entrypoint's server events start and stop the guard as its config says. */
@Tag("server")
class FabricServerStartTest {
    @Test
    void guardFollowsItsConfig() throws Exception {
        assertTrue(Host.current().start().contains("fabric main entrypoint com.zenvotec.pvanish.fabric.PVanishFabric (pvanish)"));
        Path config = FabricLoader.getInstance().getConfigDir().resolve("pvanish-server.properties");

        Files.deleteIfExists(config);
        new MinecraftServer(true).startServer();
        assertFalse(BackendGuard.active());

        Files.writeString(config, "schema=1\nenabled=true\n");
        MinecraftServer server = new MinecraftServer(true);
        server.startServer();
        server.tickServer();
        assertTrue(BackendGuard.active());
        server.stopServer();
        assertFalse(BackendGuard.active());

        Files.writeString(config, "enabled=yes\n");
        assertEquals("enabled must be true or false",
                assertThrows(IllegalArgumentException.class, new MinecraftServer(true)::startServer).getMessage());
        assertFalse(BackendGuard.active());
        assertEquals(List.of(), Launcher.mixinFailures());
    }
}
