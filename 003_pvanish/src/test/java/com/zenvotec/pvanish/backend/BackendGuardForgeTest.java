package com.zenvotec.pvanish.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenvotec.sef.vanish.VanishUtil;
import com.zenvotec.sef.vanish.VanishingHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The backend guard on the Forge server (config in ./config, Forge's server events), and SEF's vanish answered by the guard. */
@Tag("forge")
class BackendGuardForgeTest extends BackendGuardTest {
    @Override
    Path config() { return Path.of("config"); }

    @Test
    void sefAnswersFromTheGuard() {
        class_3222[] p = trio();
        assertEquals(List.of(true, false, 2), List.of(VanishUtil.isVanished(p[0], p[1]), VanishUtil.isVanished(p[0], p[2]),
                VanishUtil.getVanishLevel(p[0])));
        VanishingHandler.toggleVanish(p[1]);
        assertEquals(List.of(), VanishingHandler.vanishedPlayers());
    }
}
