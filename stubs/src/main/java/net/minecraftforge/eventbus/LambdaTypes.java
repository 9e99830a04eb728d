// Stand-in for the type resolution Forge EventBus does for addListener(Consumer): the event type is read from the lambda's target method.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;

import net.minecraftforge.eventbus.api.Event;

import org.objectweb.asm.Type;

/**
 * Reads the method a lambda class calls from its constant pool (needs java.lang opened and
 * jdk.internal.reflect exported to this module: the launcher agent does that).
 */
final class LambdaTypes {
    private LambdaTypes() {}

    static Class<?> eventType(Object lambda) {
        Class<?> type = lambda.getClass();
        try {
            Method poolOf = Class.class.getDeclaredMethod("getConstantPool");
            poolOf.setAccessible(true);
            Object pool = poolOf.invoke(type);
            Method size = pool.getClass().getMethod("getSize");
            Method member = pool.getClass().getMethod("getMemberRefInfoAt", int.class);
            for (int i = (int) size.invoke(pool) - 1; i > 0; i--) {
                String[] ref;
                try {
                    ref = (String[]) member.invoke(pool, i);
                } catch (ReflectiveOperationException | IllegalArgumentException notMember) {
                    continue;
                }
                if (ref[1].equals("<init>")) continue;
                for (Type argument : Type.getArgumentTypes(ref[2])) {
                    if (argument.getSort() != Type.OBJECT) continue;
                    Class<?> candidate = Class.forName(argument.getClassName(), false, type.getClassLoader());
                    if (Event.class.isAssignableFrom(candidate)) return candidate;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException error) {
            throw new IllegalStateException("Cannot resolve the event type of " + type
                    + " (run with the launcher agent)", error);
        }
        throw new IllegalArgumentException("No event parameter in " + type);
    }
}
