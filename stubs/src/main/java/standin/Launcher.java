// The launcher's Java agent: boots Mixin with the mods' configs, then transforms classes as they load.
package standin;

import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

import standin.mixin.MixinClassTransformer;

/**
 * Agent arguments (or the system properties standin.loader and standin.side):
 * {@code fabric|forge} and {@code client|server}, e.g. {@code -javaagent:stubs.jar=forge,server}.
 */
public final class Launcher {
    private static volatile String loader;
    private static volatile String side;
    private static volatile List<ModMetadata> mods = List.of();
    private static volatile List<Config> mixinConfigs = List.of();
    private static volatile MixinClassTransformer transformer;

    private Launcher() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        String chosenLoader = System.getProperty("standin.loader");
        String chosenSide = System.getProperty("standin.side");
        for (String arg : args == null ? new String[0] : args.split(",")) {
            String value = arg.substring(arg.indexOf('=') + 1).trim().toLowerCase(Locale.ROOT);
            if (value.equals("fabric") || value.equals("forge")) chosenLoader = value;
            else if (value.equals("client") || value.equals("server")) chosenSide = value;
            else if (!value.isEmpty()) throw new IllegalArgumentException("Unknown launcher argument " + arg);
        }
        if (chosenLoader == null || chosenSide == null)
            throw new IllegalArgumentException("The launcher needs a loader (fabric|forge) and a side (client|server)");
        // Forge's event bus reads a listener's event type from the lambda class (see EventBus).
        Module self = Launcher.class.getModule();
        instrumentation.redefineModule(Object.class.getModule(), Set.of(), Map.of("jdk.internal.reflect", Set.of(self)),
                Map.of("java.lang", Set.of(self)), Set.of(), Map.of());
        boot(chosenLoader, chosenSide);
        instrumentation.addTransformer(transformer);
    }

    private static void boot(String chosenLoader, String chosenSide) throws ReflectiveOperationException {
        ClassLoader classes = Launcher.class.getClassLoader();
        List<ModMetadata> found = chosenLoader.equals("fabric")
                ? ModMetadata.fabric(classes, chosenSide) : ModMetadata.forge(classes);
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(
                chosenSide.equals("client") ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        for (ModMetadata mod : found)
            for (String config : mod.mixinConfigs()) Mixins.addConfiguration(config);
        // Kept here: Mixin forgets its pending configs once it has taken them up.
        List<Config> configs = new ArrayList<>(Mixins.getConfigs());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        loader = chosenLoader;
        side = chosenSide;
        mods = List.copyOf(found);
        mixinConfigs = List.copyOf(configs);
        transformer = new MixinClassTransformer();
    }

    /** fabric or forge; fails when the JVM was started without the agent. */
    public static String loader() {
        requireAgent();
        return loader;
    }

    /** client or server. */
    public static String side() {
        requireAgent();
        return side;
    }

    public static boolean client() {
        return side().equals("client");
    }

    public static List<ModMetadata> mods() {
        requireAgent();
        return mods;
    }

    /** The mods' mixin configs (their targets are known once Mixin has taken them up). */
    public static List<Config> mixinConfigs() {
        requireAgent();
        return mixinConfigs;
    }

    /** Errors Mixin raised while transforming a class; empty when every mixin applied. */
    public static List<Throwable> mixinFailures() {
        requireAgent();
        return transformer.failures();
    }

    private static void requireAgent() {
        if (transformer == null)
            throw new IllegalStateException("Start the JVM with -javaagent:<stubs jar>=<fabric|forge>,<client|server>");
    }
}
