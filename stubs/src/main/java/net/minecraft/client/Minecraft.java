// Stand-in for Minecraft's net.minecraft.client.Minecraft (the client singleton: its task queue, screen, level, player and connections).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.class_310;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.resources.DownloadedPackSource;
import net.minecraft.network.Connection;

/**
 * Tasks handed to {@link #execute} wait in a queue until the game thread asks for them
 * ({@link #runAllTasks}), as vanilla's block-able event loop does between frames.
 */
public class Minecraft implements Executor {
    private static Minecraft instance;

    public final File f_91069_;
    public final Font f_91062_;
    public final Gui f_91065_;
    public final GameRenderer f_91063_;
    public final KeyboardHandler f_91068_;
    public final LevelRenderer f_91060_;
    private final EntityRenderDispatcher entityRenderDispatcher;
    public final Options f_91066_ = new Options();
    public MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private Overlay overlay;
    private Connection pendingConnection;
    private ServerData currentServer;
    private boolean localServer;
    /**
     * Starts as an offline account named Player, with the name-based offline UUID; Minecraft takes
     * its user from the launch arguments.
     */
    private User user = new net.minecraft.class_320("Player", java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()));
    private final Window window = new Window(1L, 854, 480);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final DownloadedPackSource downloadedPackSource = new DownloadedPackSource();
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();
    private final Thread gameThread;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.gameThread = Thread.currentThread();
        this.f_91069_ = gameDirectory;
        this.f_91062_ = new Font();
        this.f_91065_ = new Gui(this);
        this.f_91063_ = new GameRenderer(this);
        this.f_91068_ = new KeyboardHandler(this);
        this.f_91060_ = new LevelRenderer(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(this.f_91062_);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    // Tasks.

    @Override
    public void execute(Runnable task) {
        // Always queues, even on the game thread, where Minecraft's event loop can run the task at
        // once.
        tell(task);
    }

    public void tell(Runnable task) {
        this.pendingRunnables.add(task);
    }

    public void m_6937_(Runnable task) {
        tell(task);
    }

    /** Runs every queued task, including ones queued meanwhile, on the calling thread. */
    public void runAllTasks() {
        for (Runnable task; (task = this.pendingRunnables.poll()) != null; ) task.run();
    }

    public boolean isSameThread() {
        return Thread.currentThread() == this.gameThread;
    }

    public boolean m_18695_() {
        return isSameThread();
    }

    /** One client tick: queued tasks, the connection, then the screen. */
    public void tick() {
        // This does far less than Minecraft's tick, which also ticks the level, the player and the
        // game mode.
        runAllTasks();
        if (this.pendingConnection != null) {
            this.pendingConnection.tick();
        }
        ClientPacketListener listener = getConnection();
        if (listener != null) {
            listener.getConnection().tick();
        }
        if (this.f_91080_ != null) {
            this.f_91080_.tick();
        }
        this.f_91065_.tick(false);
    }

    // Screens.

    public void setScreen(Screen screen) {
        if (this.f_91080_ != null) {
            this.f_91080_.removed();
        }
        // A null screen stays null; Minecraft shows its title screen instead when there is no
        // level.
        this.f_91080_ = screen;
        if (screen != null) {
            screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        }
    }

    public void m_91152_(Screen screen) {
        setScreen(screen);
    }

    public Overlay getOverlay() {
        return this.overlay;
    }

    public Overlay m_91265_() {
        return getOverlay();
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return this.entityRenderDispatcher;
    }

    public EntityRenderDispatcher m_91290_() {
        return getEntityRenderDispatcher();
    }

    public DownloadedPackSource getDownloadedPackSource() {
        return this.downloadedPackSource;
    }

    public DownloadedPackSource m_247489_() {
        return getDownloadedPackSource();
    }

    public Window getWindow() {
        return this.window;
    }

    public Window m_91268_() {
        return getWindow();
    }

    public RenderBuffers renderBuffers() {
        return this.renderBuffers;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers();
    }

    // Level and connections.

    public void setLevel(ClientLevel level) {
        this.f_91073_ = level;
    }

    /** Leaves the level: no level, player or current server, and the given screen shows. */
    public void clearLevel(Screen screen) {
        ClientPacketListener listener = getConnection();
        if (listener != null) {
            listener.close();
        }
        this.pendingConnection = null;
        this.downloadedPackSource.clearServerPack();
        setLevel(null);
        this.f_91074_ = null;
        this.f_91072_ = null;
        this.currentServer = null;
        setScreen(screen);
    }

    public void m_91320_(Screen screen) {
        clearLevel(screen);
    }

    public ClientPacketListener getConnection() {
        return this.f_91074_ == null ? null : this.f_91074_.f_108617_;
    }

    public ClientPacketListener m_91403_() {
        return getConnection();
    }

    public ServerData getCurrentServer() {
        return this.currentServer;
    }

    public ServerData m_91089_() {
        return getCurrentServer();
    }

    public void setCurrentServer(ServerData server) {
        this.currentServer = server;
    }

    public boolean isLocalServer() {
        return this.localServer;
    }

    public boolean m_91091_() {
        return isLocalServer();
    }

    public void setLocalServer(boolean localServer) {
        this.localServer = localServer;
    }

    public Connection getPendingConnection() {
        return this.pendingConnection;
    }

    public void setPendingConnection(Connection connection) {
        this.pendingConnection = connection;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The stand-in client's own instance: created as the intermediary class. */
    public static Minecraft create(File gameDirectory) {
        return new class_310(gameDirectory);
    }
}
