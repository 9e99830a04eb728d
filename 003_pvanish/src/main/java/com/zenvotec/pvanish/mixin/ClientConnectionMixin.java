package com.zenvotec.pvanish.mixin;

import com.zenvotec.pvanish.backend.PayloadReader;
import com.zenvotec.pvanish.client.ClientControl;
import com.zenvotec.pvanish.protocol.VanishCodec;

import net.minecraft.class_2540;
import net.minecraft.class_2658;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 1100 is above the Mixin default of 1000.
 */
@Mixin(value = class_634.class, priority = 1100)
public abstract class ClientConnectionMixin {

    // Claims payloads on the control channel from a permitted connection: the bytes are
    // copied and handed to ClientControl on the client thread, and the packet is consumed.
    @Inject(method = "handleCustomPayload", at = @At("HEAD"), cancellable = true)
    private void pvanish$control(class_2658 packet, CallbackInfo callback) {
        if (!ClientControl.CHANNEL.equals(packet.method_11456()) || !ClientControl.permitted((class_634) (Object) this)) {
            return; // other payloads pass through untouched
        }
        class_2540 data = packet.method_11458();
        try {
            // The copy is capped at VanishCodec.LIMIT bytes; an IllegalArgumentException from it drops the
            // payload.
            byte[] bytes = PayloadReader.copy(data, VanishCodec.LIMIT);
            class_634 connection = (class_634) (Object) this;
            // The copied array, not the buffer, goes to the client thread, because the buffer is
            // released in finally before the task runs.
            class_310.method_1551().execute(() -> ClientControl.receive(connection, bytes));
        } catch (IllegalArgumentException ignored) {
            // unreadable payload: drop it, still consumed
        } finally {
            // Release and cancel run on every path, including a dropped payload, so a claimed
            // packet never reaches the default handler.
            data.release();
            callback.cancel();
        }
    }

    /**
     * Both a new login and a disconnect clear ClientControl state for this connection.
     */
    @Inject(method = {"handleLogin", "onDisconnect"}, at = @At("HEAD"))
    private void pvanish$close(CallbackInfo callback) {
        ClientControl.close((class_634) (Object) this);
    }
}
