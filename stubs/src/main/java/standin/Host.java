// What the loader does at the points where the stand-in game hands over: its start, client commands and the server's life.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

public interface Host {
    /** The loader this JVM's agent plays. */
    static Host current() {
        return Launcher.loader().equals("fabric") ? FabricHost.INSTANCE : ForgeHost.INSTANCE;
    }

    /** Starts the mods once (later calls return the same lines): one line per thing started. */
    List<String> start();

    /** The client builds its command tree (on joining a server). */
    void registerClientCommands(CommandDispatcher<CommandSourceStack> dispatcher);

    /** Before the server loads its worlds; a listener's exception stops the start. */
    void serverStarting(MinecraftServer server);

    void serverTickStart(MinecraftServer server);

    void serverTickEnd(MinecraftServer server);

    void serverStopped(MinecraftServer server);
}
