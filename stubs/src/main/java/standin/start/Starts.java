// What the example starts share: check the agent's loader and side, start the mods, apply the mixins, print it all.
package standin.start;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import standin.Host;
import standin.Launcher;
import standin.MixinAudit;

public final class Starts {
    private Starts() {}

    /** Starts the mods as the loader does; exits with 1 when a mixin failed. */
    public static Host start(String loader, String side) {
        if (!loader.equals(Launcher.loader()) || !side.equals(Launcher.side()))
            throw new IllegalStateException("This start needs -javaagent:<stubs jar>=" + loader + "," + side);
        System.out.println("[" + loader + " " + side + "] mods: "
                + Launcher.mods().stream().map(mod -> mod.id()).toList());
        Host host = Host.current();
        print(host.start());
        return host;
    }

    /** Loads every mixin target; prints the configs and exits with 1 if a mixin failed to apply. */
    public static void applyMixins() {
        print(MixinAudit.applyAll());
        List<Throwable> failures = Launcher.mixinFailures();
        if (!failures.isEmpty()) {
            for (Throwable failure : failures) System.out.println("  mixin failure: " + failure);
            System.exit(1);
        }
        System.out.println("  every mixin applied");
    }

    /**
     * A dedicated server's life: start (the loader's start-up events), a few ticks, stop. A
     * listener's error stops the start: it is printed and the program exits with 1.
     */
    public static void serve(Path config, int ticks) {
        System.out.println("  " + config + (Files.exists(config) ? "" : " (missing)"));
        MinecraftServer server = new MinecraftServer(true);
        try {
            server.startServer();
        } catch (RuntimeException error) {
            System.out.println("server start stopped: " + error);
            for (Throwable cause = error.getCause(); cause != null; cause = cause.getCause())
                System.out.println("  caused by " + cause);
            System.exit(1);
        }
        System.out.println("server started" + guard());
        for (int tick = 0; tick < ticks; tick++) server.tickServer();
        System.out.println("  " + server.getTickCount() + " ticks");
        server.stopServer();
        System.out.println("server stopped" + guard());
    }

    /** What the pvanish backend guard reports, when pvanish is on the class path. */
    private static String guard() {
        try {
            Object active = Class.forName("com.zenvotec.pvanish.backend.BackendGuard").getMethod("active").invoke(null);
            return Boolean.TRUE.equals(active) ? ": pvanish guard active" : ": pvanish guard inactive";
        } catch (ReflectiveOperationException absent) {
            return "";
        }
    }

    static void print(List<String> lines) {
        for (String line : lines) System.out.println("  " + line);
    }
}
