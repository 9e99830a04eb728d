/*
 * Runs a two-step reset under a deadline: prepare on the client executor, then acknowledge on the
 * network executor, settling a single future. A 20 second timeout, scheduled on the network
 * executor, fails the future and is cancelled once the future completes. Each step checks isDone
 * first, so a step queued after a timeout or an earlier failure does nothing, and any exception
 * completes the future exceptionally.
 */
package com.zenvotec.progressivevelocity.reset;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class ResetSequence {
    private ResetSequence() {}

    static CompletableFuture<Void> start(Executor client, ScheduledExecutorService network, Runnable prepare,
            Runnable acknowledge) {
        CompletableFuture<Void> result = new CompletableFuture<>();
        try {
            ScheduledFuture<Boolean> timeout = network.schedule(() -> result.completeExceptionally(
                            new TimeoutException("Client reset exceeded 20 seconds")),
                    20L, TimeUnit.SECONDS);
            // cancel(false) does not interrupt the timeout task if it is already running.
            result.whenComplete((ignored, error) -> timeout.cancel(false));
            client.execute(() -> {
                if (result.isDone()) {
                    return;
                }
                try {
                    prepare.run();
                    network.execute(() -> {
                        if (result.isDone()) {
                            return;
                        }
                        try {
                            acknowledge.run();
                            result.complete(null);
                        } catch (Exception failure) {
                            result.completeExceptionally(failure);
                        }
                    });
                } catch (Exception failure) {
                    result.completeExceptionally(failure);
                }
            });
        } catch (Exception failure) {
            result.completeExceptionally(failure);
        }
        return result;
    }

    /**
     * Example: connection c, active null, pending c and current true give true; setting active to
     * a different connection gives false. A null active or pending value counts as no conflict.
     */
    static boolean ownsConnection(Object connection, Object active, Object pending, boolean current) {
        return connection != null && current
                && (active == null || connection == active)
                && (pending == null || connection == pending);
    }
}
