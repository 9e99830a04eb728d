/*
 * Reports whether an object, such as a client level, was set up in hub mode.
 */
package com.zenvotec.progressivevelocity.client;

public interface HubWorld {

    boolean norrania$isHub();
}
