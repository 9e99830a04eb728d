package com.zenvotec.pvanish.protocol;

import java.util.Objects;
import java.util.UUID;

/** Complete authorized visibility facts for one player in the frame scope. */
public record VanishEntry(UUID player, int level, int clearance, long revision) {
    public VanishEntry {
        Objects.requireNonNull(player);
        // level and clearance must each be 0 to 5, and each is written as one unsigned byte.
        VanishPolicy.level(level); VanishPolicy.level(clearance);
        if (revision < 0) throw new IllegalArgumentException("Negative vanish revision");
    }
}
