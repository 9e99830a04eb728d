/*
 * Reads and writes an optional item stack as a presence boolean followed, when true, by the item
 * id, a one-byte count and a tag. read returns null when the flag is false, and write encodes null
 * as that single false.
 */
package com.zenvotec.progressivevelocity.protocol;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

public final class HubItemWire {
    private HubItemWire() {}

    public record Stack(int itemId, int count, CompoundTag tag) {}

    public static Stack read(FriendlyByteBuf buffer) {
        if (!buffer.readBoolean()) return null;
        return new Stack(buffer.m_130242_(), buffer.readByte(), buffer.m_130260_());
    }

    public static void write(FriendlyByteBuf buffer, Stack stack) {
        if (stack == null) {
            buffer.writeBoolean(false);
            return;
        }
        // A count must lie in 1 to 127; 0 or 128 throws before any byte is written, leaving the
        // buffer untouched.
        if (stack.count() < 1 || stack.count() > Byte.MAX_VALUE) {
            throw new IllegalArgumentException("Item count is outside the vanilla hub wire range");
        }
        buffer.writeBoolean(true);
        buffer.m_130130_(stack.itemId());
        buffer.writeByte(stack.count());
        buffer.m_130079_(stack.tag());
    }
}
