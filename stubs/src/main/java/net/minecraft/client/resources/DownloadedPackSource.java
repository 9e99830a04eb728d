// Stand-in for Minecraft's net.minecraft.client.resources.DownloadedPackSource (the server's resource pack, once downloaded).
package net.minecraft.client.resources;

import net.minecraft.server.packs.repository.Pack;

public class DownloadedPackSource {
    private Pack serverPack;

    public Pack getServerPack() {
        return this.serverPack;
    }

    public void setServerPack(Pack pack) {
        this.serverPack = pack;
    }

    /** Drops the server pack, as when leaving a server. */
    public void clearServerPack() {
        this.serverPack = null;
    }
}
