// Stand-in for Minecraft's ServerGamePacketListenerImpl under its Fabric intermediary name (class_3244): one player's play connection on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockChangedAckPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec3;

/**
 * The handlers vanilla names and the program hooks take the intermediary packet types. Inputs
 * whose game effect the stand-in does not play out are kept in {@link #handledInputs()}.
 */
public class class_3244 extends ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public final class_2535 connection;
    /** player. */
    public class_3222 field_14140;
    private final List<Packet<?>> handledInputs = new ArrayList<>();
    private Vec3 awaitingPositionFromClient;
    private int awaitingTeleport;
    private int ackBlockChangesUpTo = -1;

    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player) {
        this.server = server;
        this.connection = connection;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    public class_3222 getPlayer() { return field_14140; }

    @Override public Connection getConnection() { return connection; }

    /** The connection has ended: the player leaves the server. */
    @Override public void onDisconnect(Component reason) {
        server.getPlayerList().remove(field_14140);
    }

    public void tick() {
        field_14140.doTick();
        if (ackBlockChangesUpTo > -1) {
            send(new ClientboundBlockChangedAckPacket(ackBlockChangesUpTo));
            ackBlockChangesUpTo = -1;
        }
        connection.tick();
    }

    public void send(class_2596<?> packet) {
        send(packet, null);
    }

    public void send(class_2596<?> packet, class_7648 listener) {
        connection.send(packet, listener);
    }

    /** send. */
    public void method_14364(class_2596<?> packet) { send(packet); }

    /** send with a listener. */
    public void method_14369(class_2596<?> packet, class_7648 listener) { send(packet, listener); }

    /**
     * Kicks the player with {@code reason}. As in vanilla, the server handles the ended connection
     * at once when it runs on the server thread and the channel has closed, so the player leaves
     * the list before this returns; else it leaves when the server next ticks the connection.
     */
    public void disconnect(Component reason) {
        connection.disconnect(reason);
        server.execute(connection::handleDisconnection);
    }

    public void method_14367(class_2561 reason) { disconnect(reason); }

    /** Moves the player and tells its client, which must confirm before moving on its own again. */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        awaitingPositionFromClient = new Vec3(x, y, z);
        if (++awaitingTeleport == Integer.MAX_VALUE) awaitingTeleport = 0;
        field_14140.moveTo(x, y, z, yRot, xRot);
        send(new ClientboundPlayerPositionPacket(x, y, z, yRot, xRot, awaitingTeleport));
    }

    public void method_14363(double x, double y, double z, float yRot, float xRot) { teleport(x, y, z, yRot, xRot); }

    /** The client's block predictions up to {@code sequence} are settled at the end of the tick. */
    public void ackBlockChangesUpTo(int sequence) {
        if (sequence < 0) throw new IllegalArgumentException("Expected packet sequence nr >= 0");
        ackBlockChangesUpTo = Math.max(sequence, ackBlockChangesUpTo);
    }

    public void method_41255(int sequence) { ackBlockChangesUpTo(sequence); }

    /** The client confirms the last teleport. */
    public void handleAcceptTeleportPacket(int id) {
        if (awaitingPositionFromClient != null && id == awaitingTeleport) awaitingPositionFromClient = null;
    }

    public List<Packet<?>> handledInputs() { return handledInputs; }

    /** Vanilla handles no plugin channels of its own; loaders and mods hook in here. */
    @Override public void handleCustomPayload(class_2817 packet) {
    }

    @Override public void handleMovePlayer(class_2828 packet) {
        class_2600.method_11073(packet, this, field_14140.serverLevel());
        if (awaitingPositionFromClient != null) return;
        field_14140.moveTo(packet.getX(field_14140.getX()), packet.getY(field_14140.getY()), packet.getZ(field_14140.getZ()),
                packet.getYRot(field_14140.getYRot()), packet.getXRot(field_14140.getXRot()));
    }

    @Override public void handleContainerClick(class_2813 packet) {
        class_2600.method_11073(packet, this, field_14140.serverLevel());
        if (packet.getContainerId() == field_14140.field_7512.containerId) field_14140.field_7512.clicked(packet.getSlotNum());
    }

    @Override public void handleSetCreativeModeSlot(class_2873 packet) {
        class_2600.method_11073(packet, this, field_14140.serverLevel());
        field_14140.method_31548().add(packet.getItem(), 1);
    }

    @Override public void handleSetCarriedItem(class_2868 packet) {
        class_2600.method_11073(packet, this, field_14140.serverLevel());
        if (packet.getSlot() >= 0 && packet.getSlot() < 9) field_14140.method_31548().field_7545 = packet.getSlot();
    }

    /** Places a block where the client used its item. */
    @Override public void handleUseItemOn(class_2885 packet) {
        class_2600.method_11073(packet, this, field_14140.serverLevel());
        ackBlockChangesUpTo(packet.getSequence());
        field_14140.serverLevel().setBlock(packet.getPos(), "placed");
    }

    /** Digs the block (other actions are kept as inputs). */
    @Override public void handlePlayerAction(class_2846 packet) {
        class_2600.method_11073(packet, this, field_14140.serverLevel());
        if (packet.getAction() == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
            field_14140.serverLevel().destroyBlock(packet.getPos());
            ackBlockChangesUpTo(packet.getSequence());
        } else {
            handledInputs.add(packet);
        }
    }

    private void input(Packet<?> packet) {
        class_2600.method_11073(packet, this, field_14140.serverLevel());
        handledInputs.add(packet);
    }

    public void handlePlayerInput(Packet<?> packet) { input(packet); }

    public void handleMoveVehicle(Packet<?> packet) { input(packet); }

    @Override public void handlePlayerCommand(ServerboundPlayerCommandPacket packet) { input(packet); }

    @Override public void handleUseItem(ServerboundUseItemPacket packet) { input(packet); }

    @Override public void handleInteract(ServerboundInteractPacket packet) { input(packet); }

    @Override public void handleAnimate(ServerboundSwingPacket packet) { input(packet); }

    public void handleContainerButtonClick(Packet<?> packet) { input(packet); }

    public void handlePickItem(Packet<?> packet) { input(packet); }

    public void handlePlaceRecipe(Packet<?> packet) { input(packet); }

    public void handleEditBook(Packet<?> packet) { input(packet); }

    public void handleSignUpdate(Packet<?> packet) { input(packet); }

    public void handlePlayerAbilities(Packet<?> packet) { input(packet); }

    public void handlePaddleBoat(Packet<?> packet) { input(packet); }

    public void handleTeleportToEntityPacket(Packet<?> packet) { input(packet); }

    public void handleRenameItem(Packet<?> packet) { input(packet); }

    public void handleSetBeaconPacket(Packet<?> packet) { input(packet); }

    public void handleSelectTrade(Packet<?> packet) { input(packet); }
}
