// Stand-in for Minecraft's intermediary net.minecraft.class_636 (MultiPlayerGameMode); the host creates this class, whose own declarations let injections naming it find the actions.
package net.minecraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class class_636 extends MultiPlayerGameMode {
    public class_636(Minecraft minecraft, ClientPacketListener connection) {
        super(minecraft, connection);
    }

    @Override
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        return super.startDestroyBlock(pos, face);
    }

    @Override
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        return super.continueDestroyBlock(pos, face);
    }

    @Override
    public InteractionResult useItem(Player player, InteractionHand hand) {
        return super.useItem(player, hand);
    }

    /**
     * Takes the hit block's position, where Minecraft's method takes a BlockHitResult.
     */
    @Override
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockPos hit) {
        return super.useItemOn(player, hand, hit);
    }

    @Override
    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        return super.interact(player, target, hand);
    }

    @Override
    public InteractionResult interactAt(Player player, Entity target, Vec3 location, InteractionHand hand) {
        return super.interactAt(player, target, location, hand);
    }

    @Override
    public void attack(Player player, Entity target) {
        super.attack(player, target);
    }
}
