// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode (the client's actions, sent to the server as packets).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.Vec3;

/** Hit results are reduced to the block position or point that was hit. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private int sequence;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        this.connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face, ++this.sequence));
        return true;
    }

    /**
     * Unlike Minecraft, which adds break progress each tick and sends the stop action only once
     * the block breaks, this stub sends the stop action straight away.
     */
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        this.connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos, face, ++this.sequence));
        return true;
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        this.connection.send(new ServerboundUseItemPacket(hand, ++this.sequence));
        return InteractionResult.PASS;
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockPos hit) {
        this.connection.send(new ServerboundUseItemOnPacket(hand, hit, ++this.sequence));
        return InteractionResult.PASS;
    }

    /**
     * The hand is ignored here, unlike Minecraft, whose interaction packet carries it.
     */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        this.connection.send(ServerboundInteractPacket.createInteractionPacket(target.getId(), player.isShiftKeyDown()));
        return InteractionResult.PASS;
    }

    /**
     * Minecraft sends the hit location and the hand; this stub ignores both.
     */
    public InteractionResult interactAt(Player player, Entity target, Vec3 location, InteractionHand hand) {
        this.connection.send(ServerboundInteractPacket.createInteractionPacket(target.getId(), player.isShiftKeyDown()));
        return InteractionResult.PASS;
    }

    public void attack(Player player, Entity target) {
        this.connection.send(ServerboundInteractPacket.createAttackPacket(target.getId(), player.isShiftKeyDown()));
    }

    /**
     * Minecraft sends the menu's state id, click type and changed slots; this stub uses state id 0
     * and ignores the click type.
     */
    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType clickType, Player player) {
        this.connection.send(new ServerboundContainerClickPacket(containerId, 0, slot, button));
    }
}
