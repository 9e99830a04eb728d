// Runs Mixin's transformer on classes as the JVM loads them (all but the JDK's and the libraries').
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.injection.invoke.arg.ArgsClassGenerator;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinClassTransformer implements ClassFileTransformer {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/",
        "io/netty/", "org/slf4j/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/",
        "org/joml/", "org/lwjgl/", "standin/", "net/minecraftforge/eventbus/"
    };

    private final List<Throwable> failures = new CopyOnWriteArrayList<>();
    /** How many of Mixin's @ModifyArgs classes (Args$1, Args$2, ...) have been defined. */
    private int argsClasses;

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
            defineArgsClasses(transformer, loader);
            return result == bytes ? null : result;
        } catch (Throwable error) {
            failures.add(error);
            System.err.println("[standin] Mixin failed on " + name + ": " + error);
            error.printStackTrace();
            return null;
        }
    }

    /** Defines, in the target's loader, the Args classes Mixin generated while applying @ModifyArgs. */
    private synchronized void defineArgsClasses(IMixinTransformer transformer, ClassLoader loader) throws ReflectiveOperationException {
        Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
        for (;; argsClasses++) {
            String name = ArgsClassGenerator.SYNTHETIC_PACKAGE + ".Args$" + (argsClasses + 1);
            byte[] bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null) return;
            define.invoke(loader, name, bytes, 0, bytes.length);
        }
    }
}
