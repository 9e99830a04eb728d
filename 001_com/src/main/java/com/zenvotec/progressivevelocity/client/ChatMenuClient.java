/*
 * Handles chat menu messages tagged with a MenuStamp. replace looks for an existing message with
 * the same stamp id and decides whether the incoming one replaces it, is stale, or should be
 * appended by the caller. acknowledge sends the stamp's acknowledgement bytes on
 * progressivechat:menu when network access is active and the connection check passes.
 */
package com.zenvotec.progressivevelocity.client;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

public final class ChatMenuClient {
	public enum Update { APPEND, REPLACED, STALE }
	private static final ResourceLocation CHANNEL = ResourceLocation.parse("progressivechat:menu");
	private ChatMenuClient() {}

	public static Update replace(List<GuiMessage> messages, GuiMessage incoming, MenuStamp stamp) {
		for (int index = 0; index < messages.size(); index++) {
			GuiMessage current = messages.get(index);
			// Messages whose f_240905_ is non-null are never matched.
			if (current.f_240905_() != null) continue;
			MenuStamp old = MenuStamp.from(current.f_240363_());
			if (old == null || !old.id().equals(stamp.id())) continue;
			// The first message with the same id decides the result. An equal or lower revision is
			// stale: with old revision 4, an incoming 4 gives STALE and 5 gives REPLACED.
			if (stamp.revision() <= old.revision()) return Update.STALE;
			// The replacement keeps the old message's f_90786_ and takes the incoming content and
			// f_240352_.
			messages.set(index, new GuiMessage(current.f_90786_(), incoming.f_240363_(), null, incoming.f_240352_()));
			return Update.REPLACED;
		}
		// No message with this id exists, so the caller appends the incoming one.
		return Update.APPEND;
	}

	public static void acknowledge(MenuStamp stamp) {
		ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
		if (!NetworkAccess.active() || listener == null || !listener.m_104910_().m_129536_()) return;
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(stamp.acknowledgement()));
		listener.m_104910_().m_243124_(new ServerboundCustomPayloadPacket(CHANNEL, buffer),
			PacketSendListener.m_243092_(buffer::release));
	}
}
