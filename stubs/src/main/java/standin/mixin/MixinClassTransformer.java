// Runs Mixin's transformer on classes as the JVM loads them (all but the JDK's and the libraries').
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinClassTransformer implements ClassFileTransformer {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/",
        "io/netty/", "org/slf4j/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/",
        "org/joml/", "org/lwjgl/", "standin/", "net/minecraftforge/eventbus/"
    };

    private final List<Throwable> failures = new CopyOnWriteArrayList<>();

    /** Errors Mixin raised while transforming (the JVM would otherwise drop them silently). */
    public List<Throwable> failures() {
        return failures;
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        IMixinTransformer transformer = StandinMixinService.transformer();
        if (transformer == null || loader == null || name == null || redefined != null) return null;
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
        try {
            String dotted = name.replace('/', '.');
            byte[] result = transformer.transformClassBytes(dotted, dotted, bytes);
            return result == bytes ? null : result;
        } catch (Throwable error) {
            failures.add(error);
            System.err.println("[standin] Mixin failed on " + name + ": " + error);
            error.printStackTrace();
            return null;
        }
    }
}
