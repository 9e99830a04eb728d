/*
 * Copies the added-time value from one chat line object to another of exactly the same class,
 * using methods found by name at runtime. It returns false when the classes differ, when the
 * methods are absent, or when the call fails.
 */
package com.zenvotec.progressivevelocity.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Copies chat entrance time between message lines through reflectively looked-up mixin accessors. */
final class ChatEntranceClock {
    /**
     * Shared across calls, so the failure warning is logged at most once.
     */
    private static boolean warned;

    private ChatEntranceClock() {}

    static boolean copy(Object previous, Object current) {
        // Both objects must share one class, because the accessors are looked up on previous's
        // class only.
        if (previous.getClass() != current.getClass()) return false;
        try {
            Class<?> type = previous.getClass();
            Method read = type.getMethod("chatAnimation$getAddedTime");
            Method write = type.getMethod("chatAnimation$setAddedTime", long.class);
            write.invoke(current, read.invoke(previous));
            return true;
        } catch (NoSuchMethodException absent) {
            return false;
        } catch (IllegalAccessException | InvocationTargetException | SecurityException failure) {
            if (!warned) {
                warned = true;
                LogUtils.getLogger().warn(
                        "ChatAnimation menu entrance state could not be preserved. Cause type {}",
                        failure.getClass().getSimpleName());
            }
            return false;
        }
    }
}
