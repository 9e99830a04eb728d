/*
 * Reruns the inherited guardFollowsItsConfig on Forge, with the Forge entrypoint text, a ./config
 * folder created when absent, and Forge's config strings. On Forge a bare enabled=true is accepted
 * and schema=2 is refused.
 */
package com.zenvotec.pvanish.start;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Tag;

/** On Forge: the @Mod's listeners start and stop the guard as ./config/pvanish-server.properties says. */
@Tag("forge")
class ForgeServerStartTest extends FabricServerStartTest {
    @Override
    String started() { return "forge @Mod(\"pvanish\") com.zenvotec.pvanish.forge.PVanishForge"; }

    @Override
    Path config() throws IOException { return Files.createDirectories(Path.of("config")); }

    @Override
    List<String> configs() { return List.of("enabled=true\n", "schema=2\nenabled=true\n", "Unsupported PVanish server config"); }
}
