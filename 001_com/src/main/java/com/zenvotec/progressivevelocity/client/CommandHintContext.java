package com.zenvotec.progressivevelocity.client;

/** Tells whether a command hint is currently available. */
public interface CommandHintContext {
    /**
     * Returns true while a command hint is available for the current input.
     */
    boolean progressivevelocity$hasCommandHint();
}
