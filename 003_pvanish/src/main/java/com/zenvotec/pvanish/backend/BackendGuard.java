/*
 * Keeps one server's vanish, nickname and moderation-freeze state and applies it to players.
 * Signed frames come in through receive and receiveNickname, where the BackendLedger admits them
 * on the calling thread. They are then verified again and accepted on the server thread. An
 * accepted change can call refresh, which updates what each observer is shown, and the sender gets
 * an ack and tick-rate metrics back. Every static method reads the single volatile current guard;
 * with no guard, visibility checks return true, vanished, frozen and observer return false, and
 * level returns 0. The owners map ties each id to the exact player object, so calls about a stale
 * object are ignored.
 */
package com.zenvotec.pvanish.backend;

import com.zenvotec.pvanish.protocol.BackendLedger;
import com.zenvotec.pvanish.protocol.BackendMetrics;
import com.zenvotec.pvanish.protocol.BackendSettings;
import com.zenvotec.pvanish.protocol.NicknameDirectory;
import com.zenvotec.pvanish.protocol.NicknameFrame;
import com.zenvotec.pvanish.protocol.TickRate;
import com.zenvotec.pvanish.protocol.VanishCodec;
import com.zenvotec.pvanish.protocol.VanishFrame;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2645;
import net.minecraft.class_2658;
import net.minecraft.class_2703;
import net.minecraft.class_2716;
import net.minecraft.class_2828;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7648;
import net.minecraft.class_7828;
import net.minecraft.class_8046;
import net.minecraft.server.MinecraftServer;

public final class BackendGuard {
    public static final class_2960 CHANNEL = new class_2960("pvanish", "backend");
    /** Signed nickname channel, separate from {@link #CHANNEL}. */
    public static final class_2960 NICKNAMES = new class_2960("pvanish", "nicknames");
    /**
     * Channel for the BackendMetrics frame that receive sends after each ack when the measured
     * tick rate is finite.
     */
    private static final class_2960 METRICS = new class_2960("progressivetab", "metrics");
    /**
     * Volatile so the threads that call receive see the guard set by start and cleared by stop.
     * Each static method copies it into a local once, so a concurrent stop cannot null it halfway
     * through a method.
     */
    private static volatile BackendGuard current;
    /**
     * Set by ticking and cleared by ticked around one player's tick on the calling thread.
     * silentTick reads it to tell whether the player being ticked is vanished.
     */
    private static final ThreadLocal<class_3222> TICKING = new ThreadLocal<>();

    private final MinecraftServer server;
    private final BackendLedger ledger;
    private final NicknameNameplates nameplates;
    /**
     * Holds the exact player object that owns each id's state. Checks compare by identity (==), so
     * an object left over from before a respawn no longer matches.
     */
    private final Map<UUID, class_3222> owners = new ConcurrentHashMap<>();
    /**
     * Parsed and checked nickname components. nickname() returns one only while the ledger still
     * reports a nickname for that id.
     */
    private final Map<UUID, class_2561> nicknameComponents = new ConcurrentHashMap<>();
    /**
     * Position and rotation that a frozen player is held at. The anchor is captured from the
     * player's position the first time a freeze is enforced.
     */
    private final Map<UUID, FreezeAnchor> freezeAnchors = new ConcurrentHashMap<>();
    /**
     * Time in ms of the last position correction sent to each player, used to limit corrections to
     * one per 1000 ms.
     */
    private final Map<UUID, Long> lastFreezeCorrection = new ConcurrentHashMap<>();
    /**
     * Time in ms of the last inventory close sent to each frozen player, under the same 1000 ms
     * limit.
     */
    private final Map<UUID, Long> lastFreezeUiCorrection = new ConcurrentHashMap<>();
    private final TickRate tickRate = new TickRate();
    /**
     * The observer and actor pairs that clients were last told are visible. refresh replaces the
     * whole set, joining adds to it and leaving prunes it.
     */
    private Set<Pair> shown = new HashSet<>();

    private BackendGuard(MinecraftServer server, boolean requireProxyVerification) {
        this.server = server;
        // The ledger gets the VanishCodec network key and the setting that says whether proxy
        // verification is required.
        this.ledger = new BackendLedger(VanishCodec.networkKey(), requireProxyVerification);
        nameplates = new NicknameNameplates(server);
    }

    public static void start(MinecraftServer server, Path config) throws IOException {
        // Cleared first, so a settings load that throws, a disabled config or a false
        // method_3816() leaves no guard from an earlier start.
        current = null;
        if (!server.method_3816()) return;
        BackendSettings settings = BackendSettings.load(config);
        if (settings.enabled()) {
            current = new BackendGuard(server, settings.requireProxyVerification());
        }
    }

    public static void ticking(class_3222 player) {
        // Nothing is recorded while no guard is active, so silentTick then finds null and returns
        // false.
        if (current != null) TICKING.set(player);
    }

    public static void ticked() {
        // Must follow each ticking call; otherwise a later silentTick on the same thread would
        // still see the previous player.
        TICKING.remove();
    }

    public static boolean silentTick() {
        class_3222 actor = TICKING.get();
        return actor != null && vanished(actor);
    }

    public static boolean active() {
        return current != null;
    }

    public static void stop(MinecraftServer server) {
        BackendGuard guard = current;
        // A stop coming from a different server instance is ignored. TICKING.remove below clears
        // only the calling thread's value.
        if (guard == null || guard.server != server) return;
        guard.nameplates.close();
        guard.ledger.clear();
        guard.freezeAnchors.clear();
        guard.lastFreezeCorrection.clear();
        guard.lastFreezeUiCorrection.clear();
        TICKING.remove();
        current = null;
    }

    public static void joining(class_3222 player) {
        BackendGuard guard = current;
        if (guard == null || guard.server != player.field_13995) return;
        // Any label left over for this id is removed before the new player object becomes the
        // owner.
        guard.nameplates.remove(player.method_5667());
        guard.owners.put(player.method_5667(), player);
        guard.ledger.join(player.method_5667(), System.currentTimeMillis());
        // The vanilla join shows the pairs visible now (none while verification is required), so
        // they are recorded for refresh to take back.
        for (class_3222 other : guard.server.method_3760().method_14571()) {
            // Pairs are recorded in both directions as (observer, actor). If the list already
            // contains the joining player, a self pair is added too; refresh skips self pairs and
            // drops it at its next swap.
            if (visible(other, player)) guard.shown.add(new Pair(other.method_5667(), player.method_5667()));
            if (visible(player, other)) guard.shown.add(new Pair(player.method_5667(), other.method_5667()));
        }
        // Removes any old component, so a signed nickname frame has to arrive again before
        // nickname() returns anything.
        guard.nicknameComponents.remove(player.method_5667());
    }

    /**
     * Hands ownership over to the replacement player object when it shares the
     * previous player's connection and id.
     */
    public static void respawned(class_3222 previous, class_3222 replacement) {
        BackendGuard guard = current;
        if (guard == null || guard.server != replacement.field_13995
                || previous.field_13987 != replacement.field_13987
                || !previous.method_5667().equals(replacement.method_5667())) return;
        // replace succeeds only when the stored owner is exactly previous, so a respawn of an
        // object that is not the owner changes nothing. The old label is removed only when the
        // replace succeeds.
        if (guard.owners.replace(previous.method_5667(), previous, replacement)) {
            guard.nameplates.remove(previous.method_5667());
        }
    }

    public static void leaving(class_3222 player) {
        BackendGuard guard = current;
        // Only the current owner object triggers cleanup; a leaving call for an object that has
        // already been replaced returns early.
        if (guard == null || guard.owners.get(player.method_5667()) != player) return;
        guard.nameplates.remove(player.method_5667());
        guard.owners.remove(player.method_5667());
        guard.ledger.leave(player.method_5667());
        guard.freezeAnchors.remove(player.method_5667());
        guard.lastFreezeCorrection.remove(player.method_5667());
        guard.lastFreezeUiCorrection.remove(player.method_5667());
        guard.nicknameComponents.remove(player.method_5667());
        // Drops every pair that names this player on either side, so a rejoin starts from the
        // pairs that joining records.
        guard.shown.removeIf(pair -> pair.actor().equals(player.method_5667())
                || pair.observer().equals(player.method_5667()));
    }

    public static void tick(MinecraftServer server) {
        BackendGuard guard = current;
        if (guard == null || guard.server != server) return;
        // The tick rate is fed System.nanoTime once per server tick; receive reads the resulting
        // rate() for the metrics frame.
        guard.tickRate.tick(System.nanoTime());
        long now = System.currentTimeMillis();
        // A copy, since a kick can take the player out of the list at once.
        for (class_3222 player : List.copyOf(server.method_3760().method_14571())) {
            // A player whose ledger entry has expired is disconnected with this message. Otherwise
            // a player under an active moderation freeze is pinned to the anchor on every server
            // tick.
            if (guard.ledger.expired(player.method_5667(), now)) {
                player.field_13987.method_14367(class_2561.method_43470(
                        "Your proxy could not verify this network connection. Please reconnect."));
            } else if (freezeActive(guard.ledger, player.method_5667(), now)) {
                guard.enforceFreeze(player);
            }
        }
        // Nameplates are ticked after the player loop, so they see this tick's kicks and freeze
        // corrections.
        guard.nameplates.tick();
    }

    static boolean freezeActive(BackendLedger ledger, UUID player, long now) {
        return ledger.moderationFrozen(player, now);
    }

    public static void receive(class_3222 player, byte[] data) {
        BackendGuard guard = current;
        if (guard == null) return;
        // Challenge frames and ordinary vanish frames take separate paths. Both are admitted by
        // the ledger first, then handled on the server thread.
        boolean proxyChallenge = VanishCodec.isProxyChallenge(data);
        // Challenge frames are admitted by the ledger before any signature work.
        if (proxyChallenge
                && !guard.ledger.admitProxyChallenge(player.method_5667(), data, System.currentTimeMillis())) {
            return;
        }
        if (proxyChallenge) {
            try {
                // Verifying on the receiving thread rejects bad signatures or a wrong player
                // early. It runs again on the server thread because the check takes the current
                // time, which has moved on by the time the task runs.
                VanishCodec.ProxyChallenge challenge = VanishCodec.verifyProxyChallenge(
                        data, VanishCodec.networkKey(), System.currentTimeMillis());
                // A challenge that names an id other than the sender's is dropped without a reply.
                if (!challenge.player().equals(player.method_5667())) return;
                guard.server.execute(() -> {
                    // The task is dropped if this guard is no longer current or the id no longer
                    // maps to this very player object, for example after a stop or a relog between
                    // queueing and running.
                    if (current != guard || guard.server.method_3760()
                            .method_14602(player.method_5667()) != player) return;
                    try {
                        VanishCodec.ProxyChallenge fresh = VanishCodec.verifyProxyChallenge(
                                data, VanishCodec.networkKey(), System.currentTimeMillis());
                        // The ledger builds the reply bytes, and they go back on CHANNEL.
                        send(player, guard.ledger.acceptProxyChallenge(player.method_5667(),
                                fresh, System.currentTimeMillis()));
                    } catch (IllegalArgumentException ignored) {
                        // Re-verification on the server thread failed; drop the challenge.
                    }
                });
                return;
            } catch (IllegalArgumentException ignored) {
                return;
            }
        }
        // Plain frames are admitted on the calling thread; when admit returns false, the frame is
        // dropped without a reply.
        if (!guard.ledger.admit(player.method_5667(), data, System.currentTimeMillis())) return;
        guard.server.execute(() -> {
            if (current != guard || guard.server.method_3760().method_14602(player.method_5667()) != player) return;
            try {
                BackendLedger.Applied applied = guard.ledger.accept(
                        player.method_5667(), data, System.currentTimeMillis());
                // refresh runs only when the accepted frame changed state, so repeated identical
                // frames send no tab-list or entity packets.
                if (applied.changed()) guard.refresh();
                VanishFrame verified = applied.frame();
                // Freeze state is updated before the ack is built, so the anchor and corrections
                // are already in place when the proxy learns of the freeze.
                guard.updateFreeze(player, verified);
                // Only freeze-aware frames get the ack carrying the freeze flag.
                byte[] ack = verified.freezeAware()
                        ? VanishCodec.ack(player.method_5667(), verified.nonce(), verified.issued(),
                        verified.moderationFrozen())
                        : VanishCodec.ack(player.method_5667(), verified.nonce(), verified.issued());
                send(player, ack);
                double tps = guard.tickRate.rate();
                // Metrics are skipped whenever rate() is NaN or infinite; the ack has already been
                // sent.
                if (Double.isFinite(tps)) {
                    send(player, METRICS, new BackendMetrics(player.method_5667(),
                            verified.nonce(), verified.issued(), tps).encode());
                }
            } catch (IllegalArgumentException ignored) {
            }
        });
    }

    public static void receiveNickname(class_3222 player, byte[] data) {
        BackendGuard guard = current;
        // The nickname ledger admits the frame first; a rejected frame never reaches the server
        // thread.
        if (guard == null || !guard.ledger.admitNickname(
                player.method_5667(), data, System.currentTimeMillis())) return;
        guard.server.execute(() -> {
            if (current != guard || guard.server.method_3760().method_14602(player.method_5667()) != player) return;
            final NicknameFrame frame;
            try {
                frame = guard.ledger.acceptNickname(
                        player.method_5667(), data, System.currentTimeMillis()).frame();
            } catch (IllegalArgumentException invalid) {
                return;
            }
            try {
                // An empty plain name clears the nickname. Otherwise frame.component() is parsed
                // into a component that must render exactly to the plain name.
                class_2561 name = frame.name().isEmpty() ? null
                        : class_2561.class_2562.method_10877(frame.component());
                // The component must render to exactly the frame's plain name.
                if (!frame.name().isEmpty()
                        && (name == null || !name.getString().equals(frame.name())))
                    throw new IllegalArgumentException("Nickname component differs from plain name");
                if (name == null) guard.nicknameComponents.remove(player.method_5667());
                else guard.nicknameComponents.put(player.method_5667(), name);
            } catch (RuntimeException invalid) {
                // A parse failure or a mismatch clears the nickname in both the ledger and the
                // local map, so nickname() returns null instead of a stale component.
                guard.ledger.clearNickname(player.method_5667());
                guard.nicknameComponents.remove(player.method_5667());
                System.getLogger(BackendGuard.class.getName()).log(System.Logger.Level.DEBUG,
                        "Rejected invalid signed nickname component");
            }
        });
    }

    /** The trusted visible component, or null when this player has none. */
    public static class_2561 nickname(class_3222 player) {
        BackendGuard guard = current;
        // Returns a component only when there is a guard, this object is the current owner and the
        // ledger still reports a nickname at the current time.
        return guard != null && guard.owners.get(player.method_5667()) == player
                && guard.ledger.nickname(player.method_5667(), System.currentTimeMillis()).isPresent()
                ? guard.nicknameComponents.get(player.method_5667()) : null;
    }

    /** A safe label string; callers that need styling must use {@link #nickname}. */
    public static String playerName(class_3222 player) {
        class_2561 name = nickname(player);
        // Falls back to the account name from method_7334 when no checked nickname exists.
        return name == null ? player.method_7334().getName() : name.getString();
    }

    /** Maps account names and plain nicknames of the given players to their ids. */
    public static Map<String, UUID> playerNames(List<class_3222> players) {
        // Players without a nickname are passed with an empty string; NicknameDirectory.names
        // builds the name-to-id map from the account and nickname strings.
        return NicknameDirectory.names(players.stream()
                .map(player -> new NicknameDirectory.Player(player.method_5667(),
                        player.method_7334().getName(), nickname(player) == null
                        ? "" : playerName(player)))
                .toList());
    }

    /** Resolves one plain token, whether it is an account name or nickname. */
    public static class_3222 playerByNickname(String input) {
        BackendGuard guard = current;
        if (guard == null) return null;
        // Rebuilds the name map from the full online list on each call. The result is null when
        // the token is unknown or the id is no longer online.
        UUID id = playerNames(guard.server.method_3760().method_14571()).get(input);
        return id == null ? null : guard.server.method_3760().method_14602(id);
    }

    private static void send(class_3222 player, byte[] bytes) {
        send(player, CHANNEL, bytes);
    }

    private static void send(class_3222 player, class_2960 channel, byte[] bytes) {
        // Unpooled.wrappedBuffer wraps the array without copying it. The callback passed with the
        // packet releases the buffer.
        class_2540 data = new class_2540(Unpooled.wrappedBuffer(bytes));
        player.field_13987.method_14369(new class_2658(channel, data),
                class_7648.method_45084(data::release));
    }

    /**
     * Works out the visible pairs now and compares them with shown, sending packets only where
     * they differ. For example, if (A, B) is in shown and B becomes hidden from A, A is sent one
     * packet with B's uuid and one with B's entity id, and B is marked affected.
     */
    private void refresh() {
        List<class_3222> players = server.method_3760().method_14571();
        HashSet<Pair> next = new HashSet<>();
        HashSet<class_3222> affected = new HashSet<>();
        for (class_3222 observer : players) {
            for (class_3222 actor : players) {
                if (observer == actor) continue;
                Pair pair = new Pair(observer.method_5667(), actor.method_5667());
                boolean visible = visible(observer, actor);
                if (visible) next.add(pair);
                // Pairs whose visibility matches what was last shown send nothing.
                if (visible == shown.contains(pair)) continue;
                affected.add(actor);
                if (visible) {
                    observer.field_13987.method_14364(class_2703.method_43886(List.of(actor)));
                } else {
                    observer.field_13987.method_14364(new class_7828(List.of(actor.method_5667())));
                    observer.field_13987.method_14364(new class_2716(new int[] { actor.method_5628() }));
                }
            }
        }
        // The new set replaces shown after the loop, so every comparison above reads the previous
        // state.
        shown = next;
        // Re-track each affected actor so observers get its updated entity state.
        for (class_3222 actor : affected) {
            // method_18753 then method_18755 on the actor's world chunk source, in that order,
            // rebuild the actor's tracking after the observers' lists have changed.
            actor.method_51469().method_14178().method_18753(actor);
            actor.method_51469().method_14178().method_18755(actor);
        }
    }

    public static int level(class_1297 entity) {
        BackendGuard guard = current;
        class_3222 actor = actor(entity);
        // Returns 0 with no guard or when the entity cannot be resolved to a player.
        return guard == null || actor == null ? 0 : guard.ledger.level(actor.method_5667());
    }

    public static boolean visible(class_3222 observer, class_3222 actor) {
        BackendGuard guard = current;
        // Actors the ledger does not track are visible to every observer; only tracked actors are
        // checked against the ledger at the current time.
        return guard == null || !guard.ledger.tracked(actor.method_5667()) || guard.ledger.visible(
                observer.method_5667(), actor.method_5667(), System.currentTimeMillis());
    }

    /** Visibility by id; players that are not online count as visible. */
    public static boolean visible(class_3222 observer, UUID target) {
        BackendGuard guard = current;
        if (guard == null) return true;
        class_3222 actor = guard.server.method_3760().method_14602(target);
        // An id that is not online counts as visible, so callers need no separate presence check.
        return actor == null || visible(observer, actor);
    }

    public static boolean vanished(class_1297 entity) {
        BackendGuard guard = current;
        class_3222 actor = actor(entity);
        // Nameplate labels and entities owned by a player resolve to that player through actor, so
        // they count as vanished along with the player.
        return guard != null && actor != null && guard.ledger.vanished(
                actor.method_5667(), System.currentTimeMillis());
    }

    public static boolean vanished(UUID player) {
        BackendGuard guard = current;
        return guard != null && guard.ledger.vanished(player, System.currentTimeMillis());
    }

    /** Whether this owned player is currently under a moderation freeze. */
    public static boolean frozen(class_3222 player) {
        BackendGuard guard = current;
        return guard != null && guard.owners.get(player.method_5667()) == player
                && guard.ledger.moderationFrozen(player.method_5667(), System.currentTimeMillis());
    }

    /** Holds a frozen player at the freeze anchor. */
    public static void correctFrozen(class_3222 player) {
        BackendGuard guard = current;
        if (guard == null || guard.owners.get(player.method_5667()) != player
                || !guard.ledger.moderationFrozen(player.method_5667(), System.currentTimeMillis())) return;
        guard.enforceFreeze(player);
    }

    /**
     * Compares the movement packet's coordinates with the freeze anchor of a
     * frozen player and sends a correction when they differ.
     */
    public static void correctFrozenMovement(class_3222 player, class_2828 packet) {
        BackendGuard guard = current;
        if (guard == null || guard.owners.get(player.method_5667()) != player
                || !guard.ledger.moderationFrozen(player.method_5667(), System.currentTimeMillis())) return;
        // If no anchor exists yet, it is captured from the player's current server-side position.
        FreezeAnchor anchor = guard.freezeAnchors.computeIfAbsent(
                player.method_5667(), id -> FreezeAnchor.capture(player));
        // Each getter is handed the player's current value, so the packet's coordinates are
        // compared against the anchor rather than read alone.
        double x = packet.method_12269(player.method_23317());
        double y = packet.method_12268(player.method_23318());
        double z = packet.method_12274(player.method_23321());
        float yaw = packet.method_12271(player.method_36454());
        float pitch = packet.method_12270(player.method_36455());
        // Positions allow 0.0001 per axis, while yaw and pitch must match exactly. For example, x
        // 10.00005 against an anchor of 10.0 passes, but 10.001 sends a correction.
        if (Math.abs(x - anchor.x()) > 0.0001D || Math.abs(y - anchor.y()) > 0.0001D
                || Math.abs(z - anchor.z()) > 0.0001D
                || yaw != anchor.yaw() || pitch != anchor.pitch()) {
            guard.sendFreezeCorrection(player, anchor);
        }
        // enforceFreeze runs whether or not the packet moved the player, so the inventory close
        // and the server-side reset happen on every movement packet.
        guard.enforceFreeze(player);
    }

    private void updateFreeze(class_3222 player, VanishFrame frame) {
        // The anchor is captured before enforceFreeze uses it. When the freeze lifts, all three
        // maps for the player are cleared, so the next freeze starts with a fresh anchor and
        // unthrottled corrections.
        if (frame.freezeAware() && frame.moderationFrozen()) {
            freezeAnchors.computeIfAbsent(player.method_5667(), id -> FreezeAnchor.capture(player));
        } else {
            freezeAnchors.remove(player.method_5667());
            lastFreezeCorrection.remove(player.method_5667());
            lastFreezeUiCorrection.remove(player.method_5667());
        }
        if (frame.freezeAware() && frame.moderationFrozen()) enforceFreeze(player);
    }

    private void enforceFreeze(class_3222 player) {
        FreezeAnchor anchor = freezeAnchors.computeIfAbsent(player.method_5667(), id -> FreezeAnchor.capture(player));
        closeFrozenInventory(player);
        // Velocity is set to class_243.field_1353 on every enforcement, even when the position
        // already matches the anchor.
        player.method_18799(class_243.field_1353);
        if (Math.abs(player.method_23317() - anchor.x()) > 0.0001D
                || Math.abs(player.method_23318() - anchor.y()) > 0.0001D
                || Math.abs(player.method_23321() - anchor.z()) > 0.0001D
                || player.method_36454() != anchor.yaw() || player.method_36455() != anchor.pitch()) {
            // Position, rotation and head yaw are reset on the server first, then a correction is
            // sent to the client, subject to the 1000 ms limit.
            player.method_5814(anchor.x(), anchor.y(), anchor.z());
            player.method_36456(anchor.yaw());
            player.method_36457(anchor.pitch());
            player.method_5847(anchor.yaw());
            sendFreezeCorrection(player, anchor);
        }
    }

    private void closeFrozenInventory(class_3222 player) {
        long now = System.currentTimeMillis();
        Long previous = lastFreezeUiCorrection.get(player.method_5667());
        // With a previous close at 5000 ms, a call at 5600 ms returns since 600 < 1000, and a call
        // at 6000 ms sends again.
        if (previous != null && now - previous < 1000L) return;
        lastFreezeUiCorrection.put(player.method_5667(), now);
        // The open handler is closed only when it differs from field_7498. Then a class_2645 with
        // id 0 is sent and field_7498 gets method_37420.
        if (player.field_7512 != player.field_7498) player.method_7346();
        player.field_13987.method_14364(new class_2645(0));
        player.field_7498.method_37420();
    }

    private void sendFreezeCorrection(class_3222 player, FreezeAnchor anchor) {
        long now = System.currentTimeMillis();
        Long previous = lastFreezeCorrection.get(player.method_5667());
        // Same 1000 ms limit as the inventory close, tracked separately, so one correction does
        // not hold back the other.
        if (previous != null && now - previous < 1000L) return;
        lastFreezeCorrection.put(player.method_5667(), now);
        player.field_13987.method_14363(anchor.x(), anchor.y(), anchor.z(),
                anchor.yaw(), anchor.pitch());
    }

    public static boolean observer(class_1297 entity) {
        BackendGuard guard = current;
        return guard != null && entity instanceof class_3222 actor
                && guard.ledger.observer(actor.method_5667(), System.currentTimeMillis());
    }

    public static class_3222 actor(class_1297 entity) {
        // Resolution order: the player itself, then a managed nickname label's player, then a
        // class_8046 entity whose method_24921 is a player; anything else gives null.
        if (entity instanceof class_3222 player) return player;
        class_3222 labelActor = NicknameNameplates.actor(entity);
        if (labelActor != null) return labelActor;
        if (entity instanceof class_8046 trace && trace.method_24921() instanceof class_3222 owner) return owner;
        return null;
    }

    /** Whether the entity is a nickname label managed by {@link NicknameNameplates}. */
    public static boolean nameplate(class_1297 entity) {
        return NicknameNameplates.managed(entity);
    }

    public static boolean nameplateVisible(class_3222 observer, class_1297 entity) {
        return NicknameNameplates.allowed(observer, entity);
    }

    public static List<class_3222> visiblePlayers(class_3222 observer, List<class_3222> players) {
        // With no guard the same list is returned unfiltered; otherwise a new list keeps only the
        // players the observer may see.
        if (current == null) return players;
        return players.stream().filter(player -> visible(observer, player)).toList();
    }

    /**
     * Field order is observer then actor, matching the way refresh and joining build pairs. Record
     * equality by value lets HashSet lookups match pairs built separately.
     */
    private record Pair(UUID observer, UUID actor) {
    }

    private record FreezeAnchor(double x, double y, double z, float yaw, float pitch) {
        /**
         * Captures x, y, z, yaw and pitch as they are at the moment of the call.
         */
        static FreezeAnchor capture(class_3222 player) {
            return new FreezeAnchor(player.method_23317(), player.method_23318(), player.method_23321(),
                    player.method_36454(), player.method_36455());
        }
    }
}
