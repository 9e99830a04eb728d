/*
 * Stores, for each connection, the first ServerData seen, its f_105363_ string as the address, and
 * the nanoTime of that capture. Keys are weak, so an entry can vanish once its connection is no
 * longer referenced. Every method synchronizes on the class.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.Connection;

/** Remembers the server data, address and opening time of each connection. */
public final class ConnectionMetadata {
	private static final Map<Connection, Entry> ENTRIES = new WeakHashMap<>();

	private ConnectionMetadata() {
	}

	public static synchronized void capture(Connection connection, ServerData data) {
		if (data == null) return;
		// putIfAbsent means the first capture wins; later data never changes the stored address or
		// time.
		ENTRIES.putIfAbsent(connection, new Entry(data, data.f_105363_, System.nanoTime()));
	}

	public static synchronized ServerData serverData(Connection connection, ServerData current) {
		// A non-null current value is recorded and returned. A null one falls back to the
		// remembered data, or null if nothing was captured.
		if (current != null) capture(connection, current);
		Entry entry = ENTRIES.get(connection);
		return current != null ? current : (entry == null ? null : entry.server());
	}

	static synchronized String address(Connection connection) {
		Entry entry = ENTRIES.get(connection);
		return entry == null ? null : entry.address();
	}

	static synchronized long openedAt(Connection connection) {
		Entry entry = ENTRIES.get(connection);
		// 0 means nothing was captured for this connection.
		return entry == null ? 0L : entry.openedAt();
	}

	private record Entry(ServerData server, String address, long openedAt) {}
}
