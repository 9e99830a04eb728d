/*
 * Ties BackendGuard to the server lifecycle through the Forge event bus. It starts with the
 * server's properties file before the server starts, gets one tick call per server tick, and stops
 * once the server has stopped.
 */
package com.zenvotec.pvanish.forge;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("pvanish")
public final class PVanishForge {
    public PVanishForge() {
        MinecraftForge.EVENT_BUS.addListener(this::start);
        MinecraftForge.EVENT_BUS.addListener(this::stop);
        MinecraftForge.EVENT_BUS.addListener(this::tick);
    }

    private void start(ServerAboutToStartEvent event) {
        try {
            BackendGuard.start(event.getServer(), Path.of("config", "pvanish-server.properties"));
        } catch (IOException error) {
            // The listener cannot throw a checked exception, so a failed config read becomes an
            // unchecked one that aborts server startup instead of running without configuration.
            throw new IllegalStateException("Cannot load PVanish server configuration", error);
        }
    }

    private void stop(ServerStoppedEvent event) {
        BackendGuard.stop(event.getServer());
    }

    private void tick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases, so keeping only END gives
        // BackendGuard exactly one call per tick.
        if (event.phase == TickEvent.Phase.END) {
            BackendGuard.tick(event.getServer());
        }
    }
}
