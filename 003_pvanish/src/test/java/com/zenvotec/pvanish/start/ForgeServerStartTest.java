package com.zenvotec.pvanish.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Launcher;

/** S3 on Forge: the @Mod's listeners start and stop the guard as ./config/pvanish-server.properties says. */
@Tag("forge")
@Tag("server")
class ForgeServerStartTest {
    @Test
    void guardFollowsItsConfig() throws Exception {
        assertTrue(Host.current().start().contains("forge @Mod(\"pvanish\") com.zenvotec.pvanish.forge.PVanishForge"));
        Path config = Files.createDirectories(Path.of("config")).resolve("pvanish-server.properties");

        Files.deleteIfExists(config);
        new MinecraftServer(true).startServer();
        assertFalse(BackendGuard.active());

        Files.writeString(config, "enabled=true\n");
        MinecraftServer server = new MinecraftServer(true);
        server.startServer();
        server.tickServer();
        assertTrue(BackendGuard.active());
        server.stopServer();
        assertFalse(BackendGuard.active());

        Files.writeString(config, "schema=2\nenabled=true\n");
        assertEquals("Unsupported PVanish server config",
                assertThrows(IllegalArgumentException.class, new MinecraftServer(true)::startServer).getMessage());
        assertFalse(BackendGuard.active());
        assertEquals(List.of(), Launcher.mixinFailures());
    }
}
