/*
 * Logs at info level to its own logger only when the system property progressivevelocity.debug was
 * true at class load; later changes to the property are ignored.
 */
package com.zenvotec.progressivevelocity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DebugLog {

    private static final boolean ENABLED = Boolean.getBoolean("progressivevelocity.debug");
    private static final Logger LOGGER = LoggerFactory.getLogger("progressivevelocity.debug");

    private DebugLog() {
    }

    public static void log(String message, Object... arguments) {
        if (ENABLED) {
            LOGGER.info(message, arguments);
        }
    }
}
