// Stand-in for the third-party "Chat Animation" client mod: the entrance time it keeps on each wrapped chat line.
package standin.chatanimation;

import net.minecraft.client.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(GuiMessage.Line.class)
public abstract class ChatLineClockMixin {
    private long chatAnimation$addedTime;

    public long chatAnimation$getAddedTime() {
        return chatAnimation$addedTime;
    }

    public void chatAnimation$setAddedTime(long time) {
        chatAnimation$addedTime = time;
    }
}
