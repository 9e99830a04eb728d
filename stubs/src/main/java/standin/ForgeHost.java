// Plays Forge Mod Loader: @Mod classes, @Mod.EventBusSubscriber classes on their bus, and FML/Forge events.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ForgeHost implements Host {
    static final ForgeHost INSTANCE = new ForgeHost();
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private List<String> started;

    private ForgeHost() {}

    /** The mod bus of a mod (created when the mod is constructed). */
    static IEventBus modBus(String modId) {
        synchronized (INSTANCE) {
            return INSTANCE.modBuses.computeIfAbsent(modId, id -> new EventBus());
        }
    }

    /**
     * Constructs each @Mod class named in a mods.toml, registers the subscribers of those mod ids
     * whose Dist matches the side, then (client) posts FMLClientSetupEvent on each mod bus.
     */
    @Override
    public synchronized List<String> start() {
        if (started != null) return started;
        Set<String> ids = new LinkedHashSet<>();
        Set<String> roots = new LinkedHashSet<>();
        for (ModMetadata mod : Launcher.mods()) {
            ids.add(mod.id());
            roots.add(mod.root());
        }
        ModList.of(ids);
        List<Annotated> found = new ArrayList<>();
        for (String root : roots) found.addAll(scan(root));
        // Construction follows class-name order here, not the dependency order in which FML sorts
        // mods before constructing them.
        found.sort(java.util.Comparator.comparing(type -> type.name));
        List<String> lines = new ArrayList<>();
        for (Annotated type : found) {
            if (type.modId == null || !ids.contains(type.modId)) continue;
            modBus(type.modId);
            try {
                load(type.name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("Cannot construct @Mod " + type.name, error);
            }
            lines.add("forge @Mod(\"" + type.modId + "\") " + type.name);
        }
        String dist = Launcher.client() ? "CLIENT" : "DEDICATED_SERVER";
        for (Annotated type : found) {
            if (type.subscriberModId == null || !ids.contains(type.subscriberModId)) continue;
            if (type.dists != null && !type.dists.contains(dist)) continue;
            boolean mod = "MOD".equals(type.bus);
            (mod ? modBus(type.subscriberModId) : MinecraftForge.EVENT_BUS).register(load(type.name));
            lines.add("forge subscriber " + type.name + " on the " + (mod ? "mod" : "forge") + " bus (" + type.subscriberModId + ")");
        }
        // Only FMLClientSetupEvent is posted, and only on the client; FML also posts other
        // lifecycle events to every mod bus, such as FMLCommonSetupEvent on both sides.
        if (Launcher.client()) {
            for (Map.Entry<String, IEventBus> bus : modBuses.entrySet()) bus.getValue().post(new FMLClientSetupEvent());
            lines.add("forge FMLClientSetupEvent posted to " + modBuses.keySet());
        }
        started = List.copyOf(lines);
        return started;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, true, ForgeHost.class.getClassLoader());
        } catch (ClassNotFoundException error) {
            throw new IllegalStateException(error);
        }
    }

    @Override
    public void registerClientCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        // Forge also posts ServerStartingEvent and ServerStartedEvent later in the start; this
        // stub posts only the about-to-start event.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
    }

    @Override
    public void serverTickStart(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
    }

    @Override
    public void serverTickEnd(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
    }

    @Override
    public void serverStopped(MinecraftServer server) {
        // ServerStoppingEvent, which Forge posts before this one, has no counterpart here.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    /** A class's @Mod id, or its @Mod.EventBusSubscriber's mod id, Dists and bus. */
    private static final class Annotated extends ClassVisitor {
        String name;
        String modId;
        String subscriberModId;
        Set<String> dists;
        String bus;

        Annotated() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (descriptor.equals(MOD)) return new AnnotationVisitor(Opcodes.ASM9) {
                @Override public void visit(String key, Object value) {
                    if ("value".equals(key)) modId = (String) value;
                }
            };
            if (!descriptor.equals(SUBSCRIBER)) return null;
            // A subscriber without a modid keeps this empty id, so start skips it; FML instead
            // assigns such a class to the mod of its own file.
            subscriberModId = "";
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override public void visit(String key, Object value) {
                    if ("modid".equals(key)) subscriberModId = (String) value;
                }

                @Override public void visitEnum(String key, String enumDescriptor, String value) {
                    if ("bus".equals(key)) bus = value;
                }

                @Override public AnnotationVisitor visitArray(String key) {
                    if (!"value".equals(key)) return null;
                    dists = new LinkedHashSet<>();
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override public void visitEnum(String none, String enumDescriptor, String value) {
                            dists.add(value);
                        }
                    };
                }
            };
        }
    }

    /** The annotated classes under a mod's root (a class folder or a jar). */
    private static List<Annotated> scan(String root) {
        List<Annotated> found = new ArrayList<>();
        try {
            if (root.startsWith("jar:")) {
                String file = root.substring("jar:".length(), root.indexOf("!/"));
                try (JarFile jar = new JarFile(Path.of(URI.create(file)).toFile())) {
                    for (JarEntry entry : java.util.Collections.list(jar.entries()))
                        if (entry.getName().endsWith(".class"))
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(in.readAllBytes(), found);
                            }
                }
            } else {
                try (Stream<Path> files = Files.walk(Path.of(URI.create(root)))) {
                    for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator)
                        read(Files.readAllBytes(file), found);
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        return found;
    }

    private static void read(byte[] bytes, List<Annotated> found) {
        Annotated type = new Annotated();
        new ClassReader(bytes).accept(type, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (type.modId != null || type.subscriberModId != null) found.add(type);
    }
}
