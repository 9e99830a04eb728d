/*
 * Intercepts unsigned chat messages that carry a MenuStamp, so an existing menu message can be
 * updated in place instead of added again, and reruns chat animation after every chat tick. Both
 * paths end in rewrap, which rebuilds the wrapped lines, lets ChatLineRefresh carry content over
 * from the previous lines, and then clamps the scroll position to the new line count.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.ChatAnimationClient;
import com.zenvotec.progressivevelocity.client.ChatLineRefresh;
import com.zenvotec.progressivevelocity.client.ChatMenuClient;
import com.zenvotec.progressivevelocity.client.MenuStamp;
import com.zenvotec.progressivevelocity.client.NetworkAccess;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public abstract class ChatMenuMixin {
    @Shadow @Final private Minecraft f_93758_;
    @Shadow @Final private List<GuiMessage> f_93760_;
    @Shadow @Final private List<GuiMessage.Line> f_93761_;
    @Shadow private int f_93763_;
    @Shadow private boolean f_93764_;
    @Shadow protected abstract void m_241120_();
    @Shadow public abstract int m_93816_();

    @Inject(method = "addMessage(Lnet/minecraft/network/chat/Component;"
                    + "Lnet/minecraft/network/chat/MessageSignature;"
                    + "Lnet/minecraft/client/GuiMessageTag;)V",
            at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$updateMenu(Component message, MessageSignature signature,
            GuiMessageTag tag, CallbackInfo callback) {
        // Signed messages, and any message received while the network is inactive, take the normal
        // path untouched.
        if (signature != null || !NetworkAccess.active()) return;
        MenuStamp stamp = MenuStamp.from(message);
        if (stamp == null) return;
        ChatMenuClient.acknowledge(stamp);
        GuiMessage incoming = new GuiMessage(
                f_93758_.f_91065_.m_93079_(), message, null, tag);
        ChatMenuClient.Update update = ChatMenuClient.replace(f_93760_, incoming, stamp);
        // APPEND lets the original addMessage run; REPLACED rewraps and then cancels; any other
        // result only cancels, so the message is neither added nor rewrapped.
        if (update == ChatMenuClient.Update.APPEND) return;
        if (update == ChatMenuClient.Update.REPLACED) progressivevelocity$rewrap(true);
        callback.cancel();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void progressivevelocity$animateChat(CallbackInfo callback) {
        if (ChatAnimationClient.tick(f_93760_)) progressivevelocity$rewrap(false);
    }

    /** Rebuilds the wrapped chat lines and restores the previous scroll position. */
    @Unique
    private void progressivevelocity$rewrap(boolean menuUpdate) {
        int scroll = f_93763_;
        boolean unread = f_93764_;
        // Copied before rebuilding, because the rebuild refills the line list that the refresh
        // compares against.
        List<GuiMessage.Line> previous = List.copyOf(f_93761_);
        f_93763_ = 0;
        m_241120_();
        BiConsumer<GuiMessage.Line, FormattedCharSequence> content =
                (line, value) -> ((ChatLineAccessor) (Object) line).progressivevelocity$setContent(value);
        if (menuUpdate) ChatLineRefresh.preserveMenu(previous, f_93761_, content);
        else ChatLineRefresh.preserve(previous, f_93761_, content);
        // Clamps the old scroll to the largest valid offset: with 50 lines and m_93816_() at 20
        // the cap is 30, so an old scroll of 40 becomes 30, and fewer than 20 lines gives 0.
        f_93763_ = Math.min(scroll, Math.max(0, f_93761_.size() - m_93816_()));
        // The unread flag survives only when the view stays scrolled away from 0.
        f_93764_ = f_93763_ > 0 && unread;
    }
}
