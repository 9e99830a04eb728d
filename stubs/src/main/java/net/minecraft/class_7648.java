// Stand-in for Minecraft's intermediary net.minecraft.class_7648 (PacketSendListener).
package net.minecraft;

import net.minecraft.network.PacketSendListener;

public interface class_7648 extends PacketSendListener {
    static class_7648 method_45084(Runnable action) {
        return new class_7648() {
            @Override
            public void onSuccess() {
                action.run();
            }
        };
    }

    default void method_45083() {
        onSuccess();
    }
}
