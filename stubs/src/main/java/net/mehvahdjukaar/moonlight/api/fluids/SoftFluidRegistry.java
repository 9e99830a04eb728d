// Stand-in for Moonlight's net.mehvahdjukaar.moonlight.api.fluids.SoftFluidRegistry (soft fluids, read from the level's registries).
package net.mehvahdjukaar.moonlight.api.fluids;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoftFluidRegistry {
    /** Every soft fluid; it fails when the client level's registries lack them. */
    public static Collection<Object> getValues() {
        return List.of(Minecraft.getInstance().f_91073_.registryAccess().registryOrThrow(
                ResourceKey.createRegistryKey(new ResourceLocation("moonlight", "soft_fluids"))));
    }
}
