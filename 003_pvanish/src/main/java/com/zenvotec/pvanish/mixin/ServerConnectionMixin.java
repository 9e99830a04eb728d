/*
 * Server-side packet hooks on class_3244 for its player field_14140, all driven by BackendGuard
 * state. Incoming payloads on BackendGuard's two channels are copied and handed to BackendGuard.
 * Outgoing player-info, chat and sound packets are filtered by visibility or vanish state. Many
 * input packets are dropped while the player is frozen. Inventory, hotbar, use and dig packets are
 * dropped for observers too. Where the client has already predicted a change, a correction is sent
 * back. Each rejecting handler calls class_2600.method_11073 with the player's level before it
 * sends corrections or cancels.
 */
package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.BackendGuard;
import com.zenvotec.pvanish.backend.PayloadReader;
import com.zenvotec.pvanish.protocol.VanishCodec;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2600;
import net.minecraft.class_2703;
import net.minecraft.class_2735;
import net.minecraft.class_2765;
import net.minecraft.class_2813;
import net.minecraft.class_2817;
import net.minecraft.class_2828;
import net.minecraft.class_2846;
import net.minecraft.class_2868;
import net.minecraft.class_2873;
import net.minecraft.class_2885;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7438;
import net.minecraft.class_7648;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ServerConnectionMixin {

    /**
     * The connection's player. Every hook below asks BackendGuard about this player.
     */
    @Shadow
    public class_3222 field_14140;

    @Inject(method = "handleCustomPayload", at = @At("HEAD"), cancellable = true)
    private void pvanish$control(class_2817 packet, CallbackInfo callback) {
        // Only payloads on CHANNEL or NICKNAMES are claimed, and only while BackendGuard is
        // active. Every other payload, and all payloads when inactive, go to the vanilla handler.
        if (!BackendGuard.active() || !Set.of(BackendGuard.CHANNEL, BackendGuard.NICKNAMES).contains(packet.method_36169())) {
            return;
        }
        class_2540 data = packet.method_36170();
        try {
            // The handlers get a copied array of at most VanishCodec.LIMIT bytes, not the packet's buffer.
            byte[] bytes = PayloadReader.copy(data, VanishCodec.LIMIT);
            // The channel decides the route. NICKNAMES goes to receiveNickname and CHANNEL goes to
            // receive. Both get the same capped copy and this connection's player.
            if (BackendGuard.NICKNAMES.equals(packet.method_36169())) {
                BackendGuard.receiveNickname(field_14140, bytes);
            } else {
                BackendGuard.receive(field_14140, bytes);
            }
        } catch (IllegalArgumentException ignored) {
            // An unreadable payload is dropped; it is still consumed here.
        } finally {
            // The cancel sits in finally, so a claimed payload never reaches the vanilla handler,
            // even when the copy throws.
            callback.cancel();
        }
    }

    /**
     * Hooks the two-argument send so the caller's class_7648 listener can be passed on when a
     * rebuilt packet is sent.
     */
    @Inject(method = "send(Lnet/minecraft/class_2596;Lnet/minecraft/class_7648;)V", at = @At("HEAD"), cancellable = true)
    private void pvanish$filter(class_2596<?> packet, class_7648 listener, CallbackInfo callback) {
        if (!BackendGuard.active()) {
            return;
        }
        if (packet instanceof class_2703 info) {
            // An entry is kept only if BackendGuard.visible(field_14140, entry.comp_1106()) holds
            // for this connection's player.
            List<class_2703.class_2705> visible = info.method_46329().stream()
                    .filter(entry -> BackendGuard.visible(field_14140, entry.comp_1106())).toList();
            // If no entry was removed, the original packet goes out untouched and no copy is made.
            if (visible.size() == info.method_46329().size()) {
                return;
            }
            callback.cancel();
            // When every entry was removed, nothing is sent at all. Example: an info packet with
            // three entries, one of them hidden, is cancelled and replaced by a copy holding the
            // two visible entries.
            if (!visible.isEmpty()) {
                // The copy gets a clone of method_46327 from the original and an empty list.
                // PlayerInfoAccessor then installs the filtered list in place of that list.
                class_2703 copy = new class_2703(info.method_46327().clone(), List.of());
                ((PlayerInfoAccessor) (Object) copy).pvanish$entries(visible);
                // The rebuilt packet is sent with the listener the original send received.
                field_14140.field_13987.method_14369(copy, listener);
            }
        } else if (packet instanceof class_7438 chat && !BackendGuard.visible(field_14140, chat.comp_1099())) {
            // A chat packet is dropped when BackendGuard.visible rejects its comp_1099 value for
            // this player. All other chat goes through.
            callback.cancel();
        } else if (packet instanceof class_2765 sound) {
            // The sound packet's method_11883 value is looked up as an entity in the player's
            // level. If no entity is found, the sound is sent.
            class_1297 entity = field_14140.method_51469().method_8469(sound.method_11883());
            if (entity != null && BackendGuard.vanished(entity)) {
                callback.cancel();
            }
        }
    }

    @Inject(method = "handleMovePlayer", at = @At("HEAD"), cancellable = true)
    private void pvanish$freezeMovement(class_2828 packet, CallbackInfo callback) {
        // A frozen player's move is never applied. The packet is cancelled, so vanilla movement
        // handling does not see it. Non-frozen players move normally.
        if (BackendGuard.frozen(field_14140)) {
            // Correct the client's position and drop the move.
            class_2600.method_11073(packet, (class_3244) (Object) this, field_14140.method_51469());
            // correctFrozenMovement gets both the player and the rejected packet.
            BackendGuard.correctFrozenMovement(field_14140, packet);
            callback.cancel();
        }
    }

    // While frozen, these input packets are dropped outright.
    @Inject(method = {
            "handlePlayerInput", "handleMoveVehicle", "handlePlayerCommand",
            "handleUseItem", "handleInteract", "handleAnimate",
            "handleContainerButtonClick", "handlePickItem", "handlePlaceRecipe",
            "handleEditBook", "handleSignUpdate", "handlePlayerAbilities",
            "handlePaddleBoat", "handleTeleportToEntityPacket",
            "handleRenameItem", "handleSetBeaconPacket", "handleSelectTrade"
    }, at = @At("HEAD"), cancellable = true)
    private void pvanish$denyFrozenActions(CallbackInfo callback) {
        // These handlers only check frozen, not observer. An observer who is not frozen still has
        // them handled normally.
        if (BackendGuard.frozen(field_14140)) {
            callback.cancel();
        }
    }

    @Inject(method = "handleContainerClick", at = @At("HEAD"), cancellable = true)
    private void pvanish$inventory(class_2813 packet, CallbackInfo callback) {
        if (BackendGuard.frozen(field_14140)) {
            // Resend the open container so the client's view matches, then drop the click.
            class_2600.method_11073(packet, (class_3244) (Object) this, field_14140.method_51469());
            // method_37420 on the player's open container runs only in the frozen branch.
            // Observers have the click dropped without a resend.
            field_14140.field_7512.method_37420();
            callback.cancel();
        } else if (BackendGuard.observer(field_14140)) {
            // Observers are refused inventory clicks even when not frozen. No correction is sent
            // in this branch.
            callback.cancel();
        }
    }

    @Inject(method = "handleSetCreativeModeSlot", at = @At("HEAD"), cancellable = true)
    private void pvanish$creativeInventory(class_2873 packet, CallbackInfo callback) {
        if (BackendGuard.frozen(field_14140)) {
            // Resend the open container so the client's view matches, then drop the change.
            class_2600.method_11073(packet, (class_3244) (Object) this, field_14140.method_51469());
            // As with container clicks, only frozen players get the container resend before the
            // change is dropped.
            field_14140.field_7512.method_37420();
            callback.cancel();
        } else if (BackendGuard.observer(field_14140)) {
            // An observer who is not frozen has the creative slot change dropped without a resend.
            callback.cancel();
        }
    }

    // While frozen, the server's selected hotbar slot is sent back and the change is dropped.
    @Inject(method = "handleSetCarriedItem", at = @At("HEAD"), cancellable = true)
    private void pvanish$hotbar(class_2868 packet, CallbackInfo callback) {
        if (BackendGuard.frozen(field_14140)) {
            class_2600.method_11073(packet, (class_3244) (Object) this, field_14140.method_51469());
            // class_2735 carries field_7545 from the player's inventory, so the client's selected
            // slot is set back to the server's value.
            field_14140.field_13987.method_14364(
                    new class_2735(field_14140.method_31548().field_7545));
            callback.cancel();
        } else if (BackendGuard.observer(field_14140)) {
            // Observers have the slot change dropped without the server's slot being sent back.
            callback.cancel();
        }
    }

    // A refused placement or dig is acknowledged by its sequence so the client
    // drops its predicted block change.
    @Inject(method = "handleUseItemOn", at = @At("HEAD"), cancellable = true)
    private void pvanish$use(class_2885 packet, CallbackInfo callback) {
        // The hook proceeds only when the player is frozen or an observer. In every other case,
        // vanilla handling runs.
        if (!BackendGuard.frozen(field_14140) && !BackendGuard.observer(field_14140)) {
            return;
        }
        class_2600.method_11073(packet, (class_3244) (Object) this, field_14140.method_51469());
        // The sequence passed to method_41255 comes from the refused packet itself, so the
        // acknowledgement matches that client prediction even though the placement is never
        // applied.
        field_14140.field_13987.method_41255(packet.method_42080());
        callback.cancel();
    }

    @Inject(method = "handlePlayerAction", at = @At("HEAD"), cancellable = true)
    private void pvanish$action(class_2846 packet, CallbackInfo callback) {
        if (!BackendGuard.frozen(field_14140) && !BackendGuard.observer(field_14140)) {
            return;
        }
        class_2600.method_11073(packet, (class_3244) (Object) this, field_14140.method_51469());
        // Dig actions get the same acknowledgement, with the sequence taken from method_42079.
        field_14140.field_13987.method_41255(packet.method_42079());
        callback.cancel();
    }
}
