/*
 * Checks on the Forge client how hub mode changes two things: the item-stack bytes written toward
 * the server and the behaviour of several Forge-only mods. Each test loops over hub true, then
 * false, and every pass calls HubWorldTest.join for a freshly joined connection, so each assertion
 * belongs to one mode. The item test compares hex dumps recorded after the encoder. The mod test
 * sets the muted results in the hub against the normal results elsewhere, including which registry
 * lookups throw. The tooltip check measures a difference, so it does not depend on the count
 * reached before the call.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.HubWorldTest.STONE;
import static com.zenvotec.progressivevelocity.client.HubWorldTest.join;
import static org.junit.jupiter.api.Assertions.*;

import com.kettle.pml.core.PMLDamageTypes;

import dev.corgitaco.enhancedcelestials2core.EnhancedCelestials;
import ichttt.mods.firstaid.common.registries.FirstAidRegistryLookups;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.*;
import io.netty.channel.embedded.EmbeddedChannel;
import io.redspace.ironsspellbooks.api.backwards_compat.UpgradeTypeCache;
import io.redspace.ironsspellbooks.player.ClientPlayerEvents;
import mezz.jei.forge.startup.StartEventObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1542;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.SynchedEntityData.DataValue;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The vanilla item-stack wire format and the Forge-only muted mods, on Forge's client. */
@Tag("forge")
class HubWorldForgeTest {
    @Test
    void itemStacksTakeTheVanillaWireInTheHub() throws Exception {
        for (boolean hub : new boolean[] {true, false}) {
            EmbeddedChannel channel = join(hub);
            // The item entity is registered under id 5 so that the entity-data frame addressed to
            // 5 reaches it; the stack of 3 stone arrives through the inbound path in both modes.
            class_1542 item = new class_1542(Minecraft.getInstance().f_91073_, 0, 64, 0, "stone", 1);
            Minecraft.getInstance().f_91073_.addEntity(5, item);
            channel.writeInbound(HubWorldTest.entityData(5, DataValue.create(ItemEntity.DATA_ITEM, new ItemStack(STONE, 3))));
            assertEquals("3 stone", item.getEntityData().get(ItemEntity.DATA_ITEM).toString());
            // The stand-in encoder keeps packets as objects; this writes an outgoing stack as an encoder would.
            List<String> written = new ArrayList<>();
            // Placed before "encoder", this handler sees each outgoing message after the encoder
            // has passed it on. It hex-dumps the stack as writeItem would put it on the wire, then
            // completes the promise itself, so the write stops here.
            channel.pipeline().addBefore("encoder", "items", new ChannelOutboundHandlerAdapter() {
                @Override
                public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) {
                    written.add(ByteBufUtil.hexDump(new FriendlyByteBuf(Unpooled.buffer()).writeItem((ItemStack) message)));
                    promise.setSuccess();
                }
            });
            // The vanilla wire carries a count of 1..127 only.
            if (hub) assertThrows(IllegalArgumentException.class, () -> channel.writeOutbound(new ItemStack(STONE, 200)));
            else channel.writeOutbound(new ItemStack(STONE, 200));
            channel.writeOutbound(new ItemStack(STONE, 3));
            // The hub run records only the 3-stone dump, while the normal run records the
            // 200-stone dump first and then the same 3-stone dump.
            assertEquals(hub ? List.of("01010300") : List.of("0101c800", "01010300"), written); // present, id, count, no tag
        }
    }

    @Test
    void forgeModsMutedInTheHub() throws Exception {
        // Resource key for pml:player_critical in the damage-type registry, looked up in both
        // modes below.
        var critical = ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("pml", "player_critical"));
        for (boolean hub : new boolean[] {true, false}) {
            join(hub);
            Minecraft client = Minecraft.getInstance();
            // The observer gets a no-op callback; after the recipes and tags events it reaches
            // JEI_STARTED only outside the hub and stays DISABLED inside it.
            StartEventObserver jei = new StartEventObserver(() -> {});
            jei.onEvent("recipes");
            jei.onEvent("tags");
            assertEquals(hub ? StartEventObserver.State.DISABLED : StartEventObserver.State.JEI_STARTED, jei.state());
            assertEquals(hub, EnhancedCelestials.forecast(client.f_91073_) == null);
            // The counter is read before and after one call, so only the difference counts: one
            // decoration outside the hub, none inside.
            int tooltips = ClientPlayerEvents.tooltipsDecorated();
            ClientPlayerEvents.imbuedWeaponTooltips(null);
            assertEquals(hub ? 0 : 1, ClientPlayerEvents.tooltipsDecorated() - tooltips);
            // The hub server lacks these mods' registries: in the hub they are skipped, elsewhere the lookups fail.
            if (hub) {
                FirstAidRegistryLookups.init(client.getConnection().registryAccess(), true);
                assertEquals(Map.of(), FirstAidRegistryLookups.damageDistributions());
                UpgradeTypeCache.doCache(client.getConnection().registryAccess());
                assertTrue(UpgradeTypeCache.CACHE.isEmpty());
                // In the hub the lookup still returns a holder, and its damage type carries the
                // message id "player".
                assertEquals("player", PMLDamageTypes.getDamageType(client.f_91073_, critical).value().msgId());
            } else {
                assertThrows(IllegalStateException.class, () -> FirstAidRegistryLookups.init(client.getConnection().registryAccess(), true));
                assertThrows(IllegalStateException.class, () -> UpgradeTypeCache.doCache(client.getConnection().registryAccess()));
                assertThrows(IllegalStateException.class, () -> PMLDamageTypes.getDamageType(client.f_91073_, critical));
            }
        }
    }
}
