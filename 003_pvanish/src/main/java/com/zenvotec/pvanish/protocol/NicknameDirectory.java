/*
 * Builds a case-insensitive map from display label to UUID, listing each player under their
 * nickname when it is usable and under their account name otherwise. A nickname is usable when it
 * is non-empty, held by no other UUID, and not equal to another player's account. Example: if A's
 * nickname is "Bob" and B's account is "bob", A is listed under A's own account. resolve checks
 * account names first, then this map.
 */
package com.zenvotec.pvanish.protocol;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/** Resolves real names and collision-safe nicknames to a UUID. */
public final class NicknameDirectory {
    public record Player(UUID uuid, String account, String nickname) {}

    private NicknameDirectory() {}

    public static Map<String, UUID> names(Collection<Player> players) {
        var accounts = new TreeMap<String, UUID>(String.CASE_INSENSITIVE_ORDER);
        var aliases = new TreeMap<String, UUID>(String.CASE_INSENSITIVE_ORDER);
        var duplicates = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (var player : players) {
            // If two players share an account name in any case, the later one in iteration order
            // keeps it.
            accounts.put(player.account(), player.uuid());
            if (player.nickname().isEmpty()) continue;
            // The first holder is kept here. A clash with a different UUID then removes the
            // nickname for everyone.
            var previous = aliases.putIfAbsent(player.nickname(), player.uuid());
            if (previous != null && !previous.equals(player.uuid())) {
                duplicates.add(player.nickname());
            }
        }
        duplicates.forEach(aliases::remove);

        var result = new TreeMap<String, UUID>(String.CASE_INSENSITIVE_ORDER);
        for (var player : players) {
            var nickname = player.nickname();
            // Case-insensitive, so a nickname that matches another account in any case is not
            // usable.
            var account = accounts.get(nickname);
            boolean usable = !nickname.isEmpty()
                    && aliases.containsKey(nickname)
                    && (account == null || account.equals(player.uuid()));
            result.put(usable ? nickname : player.account(), player.uuid());
        }
        return Collections.unmodifiableMap(result);
    }

    /** A real account label always wins over another player's nickname. */
    public static Optional<UUID> resolve(Collection<Player> players, String input) {
        for (var player : players) {
            // Account matching is case-insensitive and returns the first match in collection
            // order.
            if (player.account().equalsIgnoreCase(input)) return Optional.of(player.uuid());
        }
        return Optional.ofNullable(names(players).get(input));
    }
}
