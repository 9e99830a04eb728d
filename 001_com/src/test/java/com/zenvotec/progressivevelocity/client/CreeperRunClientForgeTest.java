/*
 * Reruns CreeperRunClientTest's tests unchanged under the forge tag.
 */
package com.zenvotec.progressivevelocity.client;

import org.junit.jupiter.api.Tag;

@Tag("forge")
class CreeperRunClientForgeTest extends CreeperRunClientTest {
}
