/*
 * Client side of the progressivechat:animation channel. tick, given the chat message list, tracks
 * which ClientPacketListener owns the state. A new listener, or an inactive or unverified
 * connection, restores the chat through AnimatedChat and clears the nonce and offer counters.
 * While active, tick creates an AnimatedChat with a fresh random nonce and sends hello packets
 * until the chat reports ready. receive copies payloads and applies them on the client thread;
 * renderName and renderIdentity pass through AnimatedChat only when the same gates hold, and
 * otherwise return the input unchanged.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.AnimationPermissions;
import com.zenvotec.progressivevelocity.protocol.AnimationWire;
import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

public final class ChatAnimationClient {
	public static final ResourceLocation CHANNEL = ResourceLocation.parse("progressivechat:animation");
	/**
	 * owner and accepting are volatile because receive checks them before handing work to the
	 * client thread.
	 */
	private static volatile ClientPacketListener owner;
	private static volatile boolean accepting;
	private static AnimatedChat chat;
	private static boolean warned;
	private static UUID nonce;
	private static int offers;
	private static long nextOffer;

	private ChatAnimationClient() {}

	public static boolean tick(List<GuiMessage> chatMessages) {
		ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
		boolean changed = false;
		// On a listener change the old chat is restored first, so the return value reports whether
		// the message list was altered. warned is also reset, so each listener can log once.
		if (listener != owner) {
			if (chat != null) changed = chat.restore(chatMessages);
			owner = listener;
			accepting = false;
			chat = null;
			warned = false;
			offers = 0;
			nonce = null;
			nextOffer = 0L;
		}
		// If any gate fails, animation is torn down and the list is restored. The result says
		// whether restoring changed it.
		if (!NetworkAccess.active() || listener == null || !listener.m_104910_().m_129536_() || !NetworkLease.verified()) {
			accepting = false;
			if (chat != null) changed |= chat.restore(chatMessages);
			chat = null;
			nonce = null;
			offers = 0;
			nextOffer = 0L;
			return changed;
		}
		if (chat == null) {
			nonce = UUID.randomUUID();
			chat = new AnimatedChat(nonce);
			accepting = true;
		}
		long now = System.nanoTime() / 1_000_000L;
		// The first hello goes out at once, then at most one every 1000 ms, three in all. Example:
		// sends at t, t+1000 and t+2000, then none until the state is reset.
		if (!chat.ready() && offers < 3 && (offers == 0 || now >= nextOffer)) {
			offers++;
			nextOffer = now + 1_000L;
			FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(AnimationWire.encode(AnimationWire.hello(nonce))));
			// The wrapped buffer is released by the send listener once the packet has been
			// handled.
			listener.m_104910_().m_243124_(new ServerboundCustomPayloadPacket(CHANNEL, buffer), PacketSendListener.m_243092_(buffer::release));
		}
		accepting = true;
		// chat.update is evaluated before the || so it runs even when changed is already true.
		return chat.update(chatMessages, now) || changed;
	}

	public static void receive(ClientPacketListener listener, FriendlyByteBuf packet) {
		// Payloads over AnimationWire.MAX_PACKET bytes are dropped before anything is copied. The
		// bytes are copied because the work runs later on the client thread.
		if (!NetworkAccess.active() || !accepting || owner != listener
			|| Minecraft.m_91087_().m_91403_() != listener || packet.readableBytes() > AnimationWire.MAX_PACKET) return;
		byte[] payload = new byte[packet.readableBytes()];
		packet.getBytes(packet.readerIndex(), payload);
		Minecraft.m_91087_().execute(() -> {
			// The gates are checked again on the client thread because the listener or lease may
			// have changed since the packet arrived.
			if (!NetworkAccess.active() || !accepting || owner != listener
				|| Minecraft.m_91087_().m_91403_() != listener || !NetworkLease.verified() || chat == null) return;
			try {
				// Payloads recognised by AnimationPermissions.matches carry permissions; all
				// others are decoded as animation data.
				if (AnimationPermissions.matches(payload)) chat.permissions(AnimationPermissions.decode(payload), System.nanoTime() / 1_000_000L);
				else chat.receive(AnimationWire.decode(payload));
			} catch (RuntimeException exception) {
				// A malformed payload rejects the pending state. Only the first failure per owner
				// is logged, and only the exception type is recorded.
				chat.rejectPending();
				if (!warned) {
					warned = true;
					LogUtils.getLogger().warn("Rejected invalid chat animation configuration. Cause type {}",
						exception.getClass().getSimpleName());
				}
			}
		});
	}

	public static Component renderName(Component original) {
		if (original == null || !NetworkAccess.active() || !accepting || chat == null
			|| owner == null || owner != Minecraft.m_91087_().m_91403_() || !NetworkLease.verified()) return original;
		return chat.render(original, System.nanoTime() / 1_000_000L);
	}

	public static Component renderIdentity(Component original, Team team, UUID player) {
		if (original == null || !NetworkAccess.active() || !accepting || chat == null
			|| owner == null || owner != Minecraft.m_91087_().m_91403_() || !NetworkLease.verified()) return original;
		// For a PlayerTeam the two team strings and the player's UUID text go to renderIdentity;
		// any other team uses plain render.
		return team instanceof PlayerTeam playerTeam
			? chat.renderIdentity(original, playerTeam.m_83370_().getString(), playerTeam.m_83371_().getString(), System.nanoTime() / 1_000_000L, player.toString())
			: chat.render(original, System.nanoTime() / 1_000_000L);
	}

	/**
	 * Only the current owner's connection stops acceptance. The rest of the state is cleared on
	 * the next tick.
	 */
	public static void close(Connection connection) {
		ClientPacketListener current = owner;
		if (current == null || current.m_104910_() != connection) return;
		accepting = false;
	}

	/**
	 * Looks up a static no-argument verified method on another class once, by reflection. If the
	 * class or method is absent, verified is always false, which disables every animation path.
	 * Only a returned Boolean.TRUE counts.
	 */
	private static final class NetworkLease {
		static final Method VERIFIED = find();

		private static Method find() {
			try {
				return Class.forName("com.zenvotec.pvanish.client.ClientControl", false, ChatAnimationClient.class.getClassLoader())
					.getMethod("verified");
			} catch (ReflectiveOperationException ignored) {
				return null;
			}
		}

		static boolean verified() {
			if (VERIFIED == null) return false;
			try {
				return Boolean.TRUE.equals(VERIFIED.invoke(null));
			} catch (ReflectiveOperationException ignored) {
				return false;
			}
		}
	}
}
