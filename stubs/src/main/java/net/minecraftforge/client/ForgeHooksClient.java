// Stand-in for Forge's net.minecraftforge.client.ForgeHooksClient.
package net.minecraftforge.client;

import net.minecraft.world.entity.Entity;

public final class ForgeHooksClient {
    /** Name tags are drawn within 64 blocks. */
    private static final double NAMETAG_DISTANCE = 64.0;

    private ForgeHooksClient() {}

    public static boolean isNameplateInRenderDistance(Entity entity, double squareDistance) {
        return !(squareDistance > NAMETAG_DISTANCE * NAMETAG_DISTANCE);
    }
}
