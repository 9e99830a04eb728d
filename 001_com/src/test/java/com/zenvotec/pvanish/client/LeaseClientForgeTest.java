/*
 * Reruns every inherited LeaseClientTest test under the forge tag.
 */
package com.zenvotec.pvanish.client;

import org.junit.jupiter.api.Tag;

@Tag("forge")
class LeaseClientForgeTest extends LeaseClientTest {
}
