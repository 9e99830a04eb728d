// Stand-in for Minecraft's net.minecraft.server.packs.repository.Pack (a resource pack by id).
package net.minecraft.server.packs.repository;

public class Pack {
    private final String id;

    public Pack(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public String toString() {
        return "Pack{" + this.id + "}";
    }
}
