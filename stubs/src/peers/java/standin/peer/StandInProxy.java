// Stand-in for the network's proxy, the peer that signs pvanish frames for backends and clients.
package standin.peer;

import com.zenvotec.pvanish.protocol.NicknameFrame;
import com.zenvotec.pvanish.protocol.VanishCodec;
import com.zenvotec.pvanish.protocol.VanishEntry;
import com.zenvotec.pvanish.protocol.VanishFrame;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds signed payloads with the program's own encoders; a test or run delivers them on
 * pvanish:backend, pvanish:nicknames or pvanish:client.
 *
 * Key files, generated once with KeyPairGenerator "Ed25519": /pvanish-network.pub (in the
 * pvanish jar) is the stand-in network's public key (X.509 DER), the trust anchor that
 * VanishCodec.networkKey() reads; /standin/peer/network.key (stubs/src/peers/resources) is its
 * private key (PKCS#8 DER), read only here.
 */
public final class StandInProxy {
    /** The backend name carried by challenges. */
    public static final String BACKEND = "standin";
    private static final long CHALLENGE_LIFETIME = 10_000L;
    /** Leases and nicknames last the longest the codecs allow. */
    private static final long LEASE_LIFETIME = 60_000L;

    private final PrivateKey key;
    private final Map<UUID, UUID> sessions = new ConcurrentHashMap<>();
    private long issued;
    private long revision;

    public StandInProxy() {
        this(networkKey());
    }

    public StandInProxy(PrivateKey key) {
        this.key = Objects.requireNonNull(key);
    }

    /** The stand-in network's private key, read from /standin/peer/network.key. */
    public static PrivateKey networkKey() {
        try (InputStream input = Objects.requireNonNull(StandInProxy.class
                .getResourceAsStream("/standin/peer/network.key"), "Missing stand-in network key")) {
            return KeyFactory.getInstance("Ed25519")
                    .generatePrivate(new PKCS8EncodedKeySpec(input.readAllBytes()));
        } catch (IOException | GeneralSecurityException error) {
            throw new IllegalStateException("Invalid stand-in network key", error);
        }
    }

    /**
     * A signed proxy challenge for the player with a fresh nonce, issued now for 10 s; the nonce
     * becomes the player's session nonce here.
     */
    public byte[] challenge(UUID player) {
        UUID nonce = UUID.randomUUID();
        long now = now();
        byte[] packet = VanishCodec.proxyChallenge(player, nonce, now, now + CHALLENGE_LIFETIME,
                BACKEND, key);
        sessions.put(player, nonce);
        return packet;
    }

    /** Reads a backend's or client's hello and takes its nonce as the player's session nonce. */
    public UUID hello(byte[] hello) {
        VanishCodec.Hello parsed = VanishCodec.hello(hello);
        sessions.put(parsed.player(), parsed.nonce());
        return parsed.nonce();
    }

    /** The player's session nonce, or null before a challenge or hello. */
    public UUID nonce(UUID player) {
        return sessions.get(player);
    }

    /** An entry with the next revision of this proxy. */
    public synchronized VanishEntry entry(UUID player, int level, int clearance) {
        return new VanishEntry(player, level, clearance, ++revision);
    }

    /** A signed version-1 BACKEND frame for the player's session; entries must include the player. */
    public byte[] lease(UUID player, int flags, VanishEntry... entries) {
        return sign(backend(player, flags, false, false, entries));
    }

    /** A signed version-2 (freeze-aware) BACKEND frame for the player's session. */
    public byte[] lease(UUID player, int flags, boolean frozen, VanishEntry... entries) {
        return sign(backend(player, flags, true, frozen, entries));
    }

    /** A signed nickname for the player's session; an empty name and component clear it. */
    public byte[] nickname(UUID player, String name, String component) {
        long now = now();
        return sign(new NicknameFrame(player, session(player), now, now + LEASE_LIFETIME,
                name, component, true));
    }

    /** A signed OFFER for the client's local player. */
    public byte[] offer(UUID player) {
        long now = now();
        return sign(new VanishFrame(VanishFrame.Role.OFFER, player, UUID.randomUUID(), now,
                now + LEASE_LIFETIME, 0, List.of()));
    }

    /**
     * A signed CLIENT frame answering the client's hello: it echoes the hello's nonce and carries
     * the player's own entry at level with clearance 0.
     */
    public byte[] client(byte[] hello, int level, int flags) {
        UUID nonce = hello(hello);
        UUID player = VanishCodec.hello(hello).player();
        long now = now();
        return sign(new VanishFrame(VanishFrame.Role.CLIENT, player, nonce, now,
                now + LEASE_LIFETIME, flags, List.of(entry(player, level, 0))));
    }

    public byte[] sign(VanishFrame frame) {
        return VanishCodec.sign(frame, key);
    }

    public byte[] sign(NicknameFrame frame) {
        return frame.sign(key);
    }

    /** A copy with one signature bit flipped, which verification must refuse. */
    public static byte[] tampered(byte[] signed) {
        byte[] copy = signed.clone();
        copy[copy.length - 1] ^= 1;
        return copy;
    }

    private VanishFrame backend(UUID player, int flags, boolean freezeAware, boolean frozen,
            VanishEntry... entries) {
        long now = now();
        return new VanishFrame(VanishFrame.Role.BACKEND, player, session(player), now,
                now + LEASE_LIFETIME, flags, List.of(entries), freezeAware, frozen);
    }

    private UUID session(UUID player) {
        UUID nonce = sessions.get(player);
        if (nonce == null) throw new IllegalStateException("No session for " + player);
        return nonce;
    }

    /** Issue times strictly increase, as the backend requires of challenges and nicknames. */
    private synchronized long now() {
        issued = Math.max(System.currentTimeMillis(), issued + 1);
        return issued;
    }
}
