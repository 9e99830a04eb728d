// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (same name in intermediary): levels, players, a tick and a task queue.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import standin.Host;

/**
 * The loader's hooks (start, tick start and end, stop) are called where vanilla's loaders call
 * theirs. Tasks handed to {@link #execute} from another thread wait for the next tick; on the server
 * thread they run at once, as vanilla's do.
 */
public class MinecraftServer implements Executor {
    private final boolean dedicated;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<String, class_3218> levels = new LinkedHashMap<>();
    private final class_2995 scoreboard = new class_2995();
    private final class_3324 playerList;
    private volatile Thread serverThread = Thread.currentThread();
    private boolean running;
    private int tickCount;

    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
        this.playerList = new class_3324(this);
        levels.put("minecraft:overworld", new class_3218(this, "minecraft:overworld"));
    }

    public boolean isDedicatedServer() { return dedicated; }

    public boolean method_3816() { return isDedicatedServer(); }

    public class_3324 getPlayerList() { return playerList; }

    public class_3324 method_3760() { return getPlayerList(); }

    public class_2995 getScoreboard() { return scoreboard; }

    public class_2995 method_3845() { return getScoreboard(); }

    public class_3218 overworld() { return levels.get("minecraft:overworld"); }

    /** The level with this id, made on first use. */
    public class_3218 getLevel(String id) { return levels.computeIfAbsent(id, name -> new class_3218(this, name)); }

    public Collection<class_3218> getAllLevels() { return levels.values(); }

    public int getTickCount() { return tickCount; }

    public boolean isRunning() { return running; }

    /** Starts on the calling thread, which becomes the server thread. */
    public void startServer() {
        serverThread = Thread.currentThread();
        Host.current().serverStarting(this);
        running = true;
    }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    @Override public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else tasks.add(task);
    }

    /** Runs the tasks other threads handed over. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** One tick: waiting tasks, the levels' entities, then each player through its connection. */
    public void tickServer() {
        runAllTasks();
        Host.current().serverTickStart(this);
        tickCount++;
        for (class_3218 level : List.copyOf(levels.values())) level.tick();
        for (class_3222 player : List.copyOf(playerList.getPlayers())) {
            if (player.field_13987 != null) player.field_13987.tick();
        }
        Host.current().serverTickEnd(this);
    }

    /** Disconnects every player and stops. */
    public void stopServer() {
        running = false;
        for (class_3222 player : new ArrayList<>(playerList.getPlayers())) playerList.remove(player);
        Host.current().serverStopped(this);
    }
}
