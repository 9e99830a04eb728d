/*
 * Ties BackendGuard to the server lifecycle: start runs while the server starts, reading
 * pvanish-server.properties from Fabric's config directory, then tick runs at the end of every
 * server tick, and stop runs once the server has stopped.
 */
package com.zenvotec.pvanish.fabric;

import com.zenvotec.pvanish.backend.BackendGuard;

import java.io.IOException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

public final class PVanishFabric implements ModInitializer {
    @Override public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register((MinecraftServer server) -> {
            try { BackendGuard.start(server, FabricLoader.getInstance().getConfigDir()
                .resolve("pvanish-server.properties")); }
            catch (IOException error) { throw new IllegalStateException(
                "Cannot load PVanish server configuration", error); }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(BackendGuard::stop);
        ServerTickEvents.END_SERVER_TICK.register(BackendGuard::tick);
    }
}
