// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (the player the client controls).
package net.minecraft.client.player;

import net.minecraft.class_1657;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends class_1657 {
    public final ClientPacketListener f_108617_;
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.getLocalGameProfile());
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
    }

    /** Drops one item, or the whole stack, from the selected slot: the server is told and does the dropping. */
    public boolean drop(boolean entireStack) {
        ServerboundPlayerActionPacket.Action action = entireStack
                ? ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS : ServerboundPlayerActionPacket.Action.DROP_ITEM;
        ItemStack dropped = getInventory().removeFromSelected(entireStack);
        this.f_108617_.send(new ServerboundPlayerActionPacket(action, BlockPos.ZERO, Direction.DOWN));
        return !dropped.isEmpty();
    }

    /** Chat lines go to the chat; action-bar text is not drawn by the stand-in. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (!actionBar) this.f_108619_.f_91065_.getChat().addMessage(message);
    }
}
