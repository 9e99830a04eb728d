// Plays Fabric Loader and Fabric API: entrypoints from fabric.mod.json, and Fabric's events at the game's hand-over points.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_7157;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

final class FabricHost implements Host {
    static final FabricHost INSTANCE = new FabricHost();

    private List<String> started;

    private FabricHost() {}

    /** Every mod's "main" entrypoints, then on the client every "client" one. */
    @Override
    public synchronized List<String> start() {
        if (started != null) return started;
        List<String> lines = new ArrayList<>();
        for (ModMetadata mod : Launcher.mods())
            for (String type : mod.entrypoints().getOrDefault("main", List.of())) {
                ((ModInitializer) create(type)).onInitialize();
                lines.add("fabric main entrypoint " + type + " (" + mod.id() + ")");
            }
        if (Launcher.client())
            for (ModMetadata mod : Launcher.mods())
                for (String type : mod.entrypoints().getOrDefault("client", List.of())) {
                    ((ClientModInitializer) create(type)).onInitializeClient();
                    lines.add("fabric client entrypoint " + type + " (" + mod.id() + ")");
                }
        started = List.copyOf(lines);
        return started;
    }

    private static Object create(String type) {
        try {
            // Only plain class names are taken, built through a no-argument constructor; Fabric
            // Loader also accepts Class::field and Class::method entrypoints.
            return Class.forName(type, true, FabricHost.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot create entrypoint " + type, error);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerClientCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Fabric's client commands have their own source type; the tree is the same object.
        ClientCommandRegistrationCallback.EVENT.invoker().register((CommandDispatcher<FabricClientCommandSource>) (CommandDispatcher) dispatcher,
                new class_7157());
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
    }

    /**
     * Fabric API fires ServerTickEvents.START_SERVER_TICK at this point; this stub fires nothing
     * here, so only end-of-tick listeners run.
     */
    @Override
    public void serverTickStart(MinecraftServer server) {}

    @Override
    public void serverTickEnd(MinecraftServer server) {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    @Override
    public void serverStopped(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }
}
