/*
 * Drives a fresh client through the program's login handling on Fabric and checks what hub mode
 * changes once play begins. join feeds the login custom queries for hub mode and transfers, then
 * the profile and class_2678, and returns the embedded channel with its outbound queue emptied.
 * The other tests and HubWorldForgeTest build on join, together with frame and entityData, which
 * write raw packet bytes that start with a VarInt. Most tests loop over hub true and false with
 * one fresh connection each, so the same input shows the hub result next to the normal one:
 * block-state and entity-data ids checked against vanilla tables, gameplay tweaks and muted mods.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.simibubi.create.api.equipment.potatoCannon.PotatoCannonProjectileType;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;
import com.zenvotec.progressivevelocity.protocol.TransferFrame;

import dev.emi.emi.runtime.EmiReloadManager;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import earth.terrarium.adastra.api.events.AdAstraEvents;
import elocindev.prominentbase.registry.ProminentBaseItems;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.wispforest.owo.network.OwoHandshake;
import net.mehvahdjukaar.moonlight.api.fluids.SoftFluidRegistry;
import team.creative.itemphysic.client.ItemPhysicClient;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.*;
import net.minecraft.network.protocol.login.ClientboundCustomQueryPacket;
import net.minecraft.network.protocol.login.ClientboundGameProfilePacket;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData.DataValue;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

/** On Fabric: the client joins a hub, or a normal server, through the program's login handling. */
class HubWorldTest {
    /**
     * Shared with HubWorldForgeTest through a static import, like join.
     */
    static final Item STONE = BuiltInRegistries.ITEM.get(new ResourceLocation("stone"));
    static final BlockPos POS = new BlockPos(1, 64, 1);
    /**
     * The toString form expected for an oak log with axis z, whichever registry resolved its state
     * id.
     */
    static final String OAK_LOG_Z = "Block{minecraft:oak_log}[axis=z]";

    /** A fresh client joins 203.0.113.1 (no traffic) in hub or normal mode, transfers negotiated. */
    static EmbeddedChannel join(boolean hub) throws Exception {
        // The server data named "Hub" makes this a remote multiplayer join, unlike the local join
        // with null server data in worldModeFollowsTheConnection.
        return join(InetAddress.getByName("203.0.113.1"), new ServerData("Hub", "203.0.113.1:25565", false), hub);
    }

    static EmbeddedChannel join(InetAddress address, ServerData server, boolean hub) throws Exception {
        // The embedded channel lets a test push inbound packets and inspect outbound ones without
        // real traffic.
        Connection connection = open(startClient(), new InetSocketAddress(address, 25565), server);
        EmbeddedChannel channel = (EmbeddedChannel) connection.channel();
        // Runs the tasks queued while the connection opened, before any login packet is fed in.
        channel.runPendingTasks();
        // The hub-mode SET query carrying the hub flag comes first, then the transfer query with a
        // TransferFrame; only after these do the game profile and class_2678 arrive.
        channel.writeInbound(new ClientboundCustomQueryPacket(1, HubControl.CHANNEL, buffer(new ModeFrame(ModeFrame.SET_MODE, hub, 42L).encode())),
                new ClientboundCustomQueryPacket(2, TransferControl.CHANNEL, buffer(new TransferFrame(1, 9L, 0, "").encode())),
                new ClientboundGameProfilePacket(new GameProfile(UUID.randomUUID(), "Steve")), new class_2678(1, false));
        // Drops the login replies so that a test's readOutbound sees only what the test itself
        // causes, which hubTweaks relies on.
        channel.outboundMessages().clear();
        return channel;
    }

    /**
     * The buffer opens with the given value as a VarInt and the caller writes the body after it;
     * blockStatesReadAgainstTheVanillaTable also uses it to write a leading VarInt that is not a
     * packet id.
     */
    static FriendlyByteBuf frame(int packetId) {
        return new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(packetId);
    }

    static FriendlyByteBuf entityData(int entityId, DataValue<?> value) {
        // Id 0x52 followed by the body that ClientboundSetEntityDataPacket writes for one value,
        // so callers can feed the update in as raw bytes.
        FriendlyByteBuf frame = frame(0x52);
        new ClientboundSetEntityDataPacket(entityId, List.of(value)).write(frame);
        return frame;
    }

    @Test
    void worldModeFollowsTheConnection() throws Exception {
        // Each join starts a new client, so the mode seen afterwards comes only from the latest
        // connection.
        join(true);
        assertTrue(HubControl.isHubWorld());
        join(false);
        assertFalse(HubControl.isHubWorld());
        // Single player: a local connection without server data; its new level must not fail.
        join(InetAddress.getLoopbackAddress(), null, true);
        assertNotNull(Minecraft.getInstance().f_91073_);
        // Although hub was requested, the world is not a hub when the connection has no server
        // data.
        assertFalse(HubControl.isHubWorld());
    }

    @Test
    void blockStatesReadAgainstTheVanillaTable() throws Exception {
        List<String> table = new ArrayList<>();
        // Each table entry is a block name followed by one state's JSON text, in file order, and
        // an entry's index is the id written into the packets below; oak_log with axis z becomes
        // minecraft:oak_log{"axis":"z"}.
        for (JsonElement block : JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(
                "/progressivevelocity/vanilla_block_states_1_20_1.json"))).getAsJsonArray())
            for (JsonElement state : block.getAsJsonObject().getAsJsonArray("states")) table.add(block.getAsJsonObject().get("block").getAsString() + state);
        int oakLogZ = table.indexOf("minecraft:oak_log{\"axis\":\"z\"}");
        // A mod's block: its state is in the client's own registry, past the 24135 vanilla ones.
        ResourceLocation modded = new ResourceLocation("hubtest", "block");
        // The guard keeps a second run from registering the block twice; adding its default state
        // to BLOCK_STATE_REGISTRY gives it a client-side state id beyond the vanilla table.
        if (!BuiltInRegistries.BLOCK.containsKey(modded))
            Block.BLOCK_STATE_REGISTRY.add(BuiltInRegistries.BLOCK.register(modded, new class_2248(List.of(), 0)).defaultBlockState());
        int moddedId = Block.BLOCK_STATE_REGISTRY.getId(BuiltInRegistries.BLOCK.get(modded).defaultBlockState());
        for (boolean hub : new boolean[] {true, false}) {
            EmbeddedChannel channel = join(hub);
            FriendlyByteBuf states = frame(0x1000); // the non-air count, 4096
            states.writeByte(0); // a single-value palette: the table's id, no data; then the biomes alike
            states.writeVarInt(oakLogZ).writeVarInt(0).writeVarInt(0).writeVarInt(0).writeVarInt(0);
            class_2826 section = new class_2826();
            section.read(states);
            assertEquals(OAK_LOG_Z, section.getBlockState(1, 2, 3).toString());
            // Only in the hub does the section's state container use HubBlockStates.registry(),
            // yet in both modes oakLogZ resolves to the same oak log state.
            assertEquals(hub, (Object) section.getStates().registry() == HubBlockStates.registry());

            // The section update starts with section position 0, so its entries land in the
            // section at the origin.
            FriendlyByteBuf sectionUpdate = frame(0x43);
            sectionUpdate.writeLong(0);
            channel.writeInbound(frame(0x0A).writeBlockPos(POS).writeVarInt(oakLogZ),
                    sectionUpdate.writeVarInt(1).writeVarLong((long) oakLogZ << 12 | 0x123));
            assertEquals(OAK_LOG_Z, Minecraft.getInstance().f_91073_.getBlockState(POS).toString());
            assertEquals(OAK_LOG_Z, Minecraft.getInstance().f_91073_.getBlockState(new BlockPos(1, 3, 2)).toString());
            // The hub's vanilla ids stop at 24134: the mod's state is refused there (the connection ends).
            channel.writeInbound(frame(0x0A).writeBlockPos(POS).writeVarInt(moddedId));
            // In normal mode the client's own registry knows moddedId, so the connection stays
            // open.
            assertEquals(!hub, channel.isOpen());
        }
    }

    @Test
    void entityDataCheckedAgainstTheVanillaSchemas() throws Exception {
        for (boolean hub : new boolean[] {true, false}) {
            EmbeddedChannel channel = join(hub);
            Minecraft client = Minecraft.getInstance();
            // Registered under id 5 so that the second entity-data frame below reaches this item.
            class_1542 item = new class_1542(client.f_91073_, 0, 64, 0, "stone", 1);
            client.f_91073_.addEntity(5, item);
            // Both updates are valid in both modes: the entity-1 update shows up on f_91074_, the
            // other on the item.
            channel.writeInbound(entityData(1, DataValue.create(LivingEntity.DATA_HEALTH_ID, 5.0F)),
                    entityData(5, DataValue.create(ItemEntity.DATA_ITEM, new ItemStack(STONE, 3))));
            assertEquals(5.0F, client.f_91074_.getEntityData().get(LivingEntity.DATA_HEALTH_ID));
            assertEquals("3 stone", item.getEntityData().get(ItemEntity.DATA_ITEM).toString());
            // Index 21 is past a player's 21 vanilla slots, 9 past an item's 9: refused in the hub, ignored elsewhere.
            var listener = client.getConnection();
            // These calls hand already-built packets straight to handleSetEntityData, so the
            // schema check runs without any byte decoding.
            for (var packet : List.of(new ClientboundSetEntityDataPacket(1, List.of(new DataValue<>(21, EntityDataSerializers.FLOAT, 1.0F))),
                    new ClientboundSetEntityDataPacket(5, List.of(new DataValue<>(9, EntityDataSerializers.INT, 1)))))
                if (hub) assertThrows(IllegalArgumentException.class, () -> listener.handleSetEntityData(packet));
                else listener.handleSetEntityData(packet);
            // Index 9 lies inside a player's slots, so only its type is wrong: an INT where the
            // schema holds a float, which the hub also refuses.
            if (hub) assertThrows(IllegalArgumentException.class, () -> listener.handleSetEntityData(new ClientboundSetEntityDataPacket(
                    1, List.of(new DataValue<>(9, EntityDataSerializers.INT, 1)))), "health is a float");
        }
    }

    @Test
    void hubTweaks() throws Exception {
        for (boolean hub : new boolean[] {true, false}) {
            EmbeddedChannel channel = join(hub);
            Minecraft client = Minecraft.getInstance();
            client.f_91074_.getInventory().setItem(0, new ItemStack(STONE, 10));
            // With 10 stone in slot 0, drop(true) succeeds in both modes and sends one
            // DROP_ALL_ITEMS action.
            assertTrue(client.f_91074_.drop(true));
            assertEquals(ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS, ((ServerboundPlayerActionPacket) channel.readOutbound()).getAction());
            assertEquals(hub, ClientQuestFile.openGui() == null);
            // Preset to 5: one game tick leaves 6 outside the hub, while in the hub the charge is
            // reset to 0.
            ItemPhysicClient.throwCharge = 5;
            ItemPhysicClient.gameTick(true);
            assertEquals(hub ? 0 : 6, ItemPhysicClient.throwCharge);
            // The hub pins the slowness factor at 1.0 and ignores the requested 2.0.
            client.f_91073_.setSlownessFactor(2.0);
            assertEquals(hub ? 1.0 : 2.0, client.f_91073_.getSlownessFactor());
        }
        // During a transfer (prepared from the hub) nothing is dropped.
        EmbeddedChannel channel = join(true);
        Minecraft client = Minecraft.getInstance();
        try {
            // A transfer frame with the target "Lobby" arrives as a play-phase custom payload;
            // runAllTasks processes the client's queued work before the screen is checked for a
            // TransferView.
            channel.writeInbound(new ClientboundCustomPayloadPacket(TransferControl.CHANNEL, buffer(new TransferFrame(3, 11L, 1, "Lobby").encode())));
            client.runAllTasks();
            assertInstanceOf(TransferView.class, client.f_91080_);
            // Cleared so that readOutbound below can only see a packet caused by the drop attempt.
            channel.outboundMessages().clear();
            client.f_91074_.getInventory().setItem(0, new ItemStack(STONE, 10));
            // While the transfer is under way, drop returns false, sends nothing and leaves all 10
            // items in the slot.
            assertFalse(client.f_91074_.drop(true));
            assertNull(channel.readOutbound());
            assertEquals(10, client.f_91074_.getInventory().getItem(0).getCount());
        } finally {
            // Ends the transfer even when an assertion fails, so later tests do not start
            // mid-transfer.
            TransferControl.cancel();
        }
    }

    @Test
    void modsMutedInTheHub() throws Exception {
        for (boolean hub : new boolean[] {true, false}) {
            join(hub);
            Minecraft client = Minecraft.getInstance();
            // After a reload, EMI reports its data cleared only in the hub.
            EmiReloadManager.reload();
            assertEquals(hub, EmiReloadManager.cleared());
            // Registering a projectile type for stone is ignored in the hub, so the lookup finds
            // nothing there.
            PotatoCannonProjectileType.register(STONE, new PotatoCannonProjectileType(3));
            assertEquals(!hub, PotatoCannonProjectileType.getTypeForItem(STONE).isPresent());
            // The gravity and zero-gravity events return true only outside the hub.
            assertEquals(!hub, AdAstraEvents.GravityTickEvent.fire(client.f_91073_, client.f_91074_, null, POS));
            assertEquals(!hub, AdAstraEvents.ZeroGravityTickEvent.fire(client.f_91073_, client.f_91074_, null, POS));
            // reset clears the flag first, so the check reflects this pass alone; in the hub the
            // join handler leaves the handshake unchecked.
            OwoHandshake.reset();
            OwoHandshake.handleJoinClient(null, null, null);
            assertEquals(!hub, OwoHandshake.handshakeChecked());
            List<String> entries = new ArrayList<>();
            // The item registration hook adds entries only outside the hub.
            ProminentBaseItems.registerItems(entries);
            assertEquals(hub, entries.isEmpty());
            // Moonlight (Fabric names): the hub server has no soft-fluid registry.
            if (hub) assertEquals(List.of(), SoftFluidRegistry.getValues());
            else assertThrows(IllegalStateException.class, SoftFluidRegistry::getValues);
        }
    }
}
