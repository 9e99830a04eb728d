/*
 * Keeps the identity of chat line objects when the chat rebuilds its lines, so state held on the
 * old objects carries over. preserve pairs new lines with old ones by added time, tag,
 * end-of-entry flag and text, putting the old object back in the list after the replace callback
 * gives it the new content. preserveMenu runs preserve, then reuses old lines whose text changed
 * but whose time, tag and flag match. Any line still new copies the entrance clock from an old
 * line with the same time and tag.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.GuiMessageTag;
import net.minecraft.util.FormattedCharSequence;

/** Reuses previous chat line objects when chat lines are recollected. */
public final class ChatLineRefresh {
	private ChatLineRefresh() {}

	public static void preserve(List<GuiMessage.Line> current, List<GuiMessage.Line> recollected,
			BiConsumer<GuiMessage.Line, FormattedCharSequence> replace) {
		Map<Key, ArrayDeque<GuiMessage.Line>> previous = new HashMap<>();
		// Equal keys are queued in order, so duplicates pair first with first. Example: two
		// identical "ok" lines added at the same time map to the two old ones in sequence.
		for (GuiMessage.Line line : current) previous.computeIfAbsent(key(line), ignored -> new ArrayDeque<>()).addLast(line);
		for (int index = 0; index < recollected.size(); index++) {
			GuiMessage.Line updated = recollected.get(index);
			ArrayDeque<GuiMessage.Line> candidates = previous.get(key(updated));
			if (candidates == null || candidates.isEmpty()) continue;
			GuiMessage.Line retained = candidates.removeFirst();
			// The old object receives the new line's character sequence and then takes the new
			// line's place in the list.
			replace.accept(retained, updated.f_240339_());
			recollected.set(index, retained);
		}
	}

	private record Key(int addedTime, GuiMessageTag tag, boolean endOfEntry, String text) {}
	private record ClockKey(int addedTime, GuiMessageTag tag) {}
	private record EntryKey(int addedTime, GuiMessageTag tag, boolean endOfEntry) {}

	/**
	 * Like {@link #preserve}, but also reuses unmatched previous lines with the same entry key, and
	 * copies the entrance clock of a previous line with the same time and tag onto lines that stay new.
	 */
	public static void preserveMenu(List<GuiMessage.Line> current, List<GuiMessage.Line> recollected,
			BiConsumer<GuiMessage.Line, FormattedCharSequence> replace) {
		Map<ClockKey, GuiMessage.Line> clocks = new HashMap<>();
		// putIfAbsent keeps the first old line for each time and tag as the clock source.
		for (GuiMessage.Line line : current)
			clocks.putIfAbsent(new ClockKey(line.f_240350_(), line.f_240351_()), line);
		preserve(current, recollected, replace);

		// Identity sets compare objects, not values, so a new line equal in value to an old one is
		// not treated as reused.
		Set<GuiMessage.Line> retained = Collections.newSetFromMap(new IdentityHashMap<>());
		retained.addAll(recollected);
		Set<GuiMessage.Line> previousLines = Collections.newSetFromMap(new IdentityHashMap<>());
		previousLines.addAll(current);
		Map<EntryKey, ArrayDeque<GuiMessage.Line>> evicted = new HashMap<>();
		// Old lines that preserve did not reuse are grouped by entry key; these are typically
		// lines whose text changed.
		for (GuiMessage.Line candidate : current) if (!retained.contains(candidate))
			evicted.computeIfAbsent(entryKey(candidate), ignored -> new ArrayDeque<>()).addLast(candidate);
		for (int index = 0; index < recollected.size(); index++) {
			GuiMessage.Line updated = recollected.get(index);
			// Lines that are already old objects were matched by preserve and are left alone.
			if (previousLines.contains(updated)) continue;
			ArrayDeque<GuiMessage.Line> sources = evicted.get(entryKey(updated));
			if (sources != null && !sources.isEmpty()) {
				GuiMessage.Line reused = sources.removeFirst();
				replace.accept(reused, updated.f_240339_());
				recollected.set(index, reused);
				continue;
			}
			// A line that stays new copies the entrance clock from the first old line with the
			// same time and tag.
			GuiMessage.Line source = clocks.get(new ClockKey(updated.f_240350_(), updated.f_240351_()));
			if (source != null) ChatEntranceClock.copy(source, updated);
		}
	}

	private static EntryKey entryKey(GuiMessage.Line line) {
		return new EntryKey(line.f_240350_(), line.f_240351_(), line.f_240367_());
	}

	private static Key key(GuiMessage.Line line) {
		StringBuilder text = new StringBuilder();
		// Only code points are collected, so a change in style alone still matches.
		line.f_240339_().m_13731_((index, style, character) -> {
			text.appendCodePoint(character);
			return true;
		});
		return new Key(line.f_240350_(), line.f_240351_(), line.f_240367_(), text.toString());
	}
}
