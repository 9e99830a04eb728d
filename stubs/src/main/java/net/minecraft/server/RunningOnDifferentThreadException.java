// Stand-in for Minecraft's net.minecraft.server.RunningOnDifferentThreadException (stops a handler that was re-queued on the server thread).
package net.minecraft.server;

public final class RunningOnDifferentThreadException extends RuntimeException {
    public static final RunningOnDifferentThreadException RUNNING_ON_DIFFERENT_THREAD = new RunningOnDifferentThreadException();

    private RunningOnDifferentThreadException() {
        super(null, null, false, false);
    }
}
