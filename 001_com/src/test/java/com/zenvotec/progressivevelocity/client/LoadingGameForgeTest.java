/*
 * Reruns every test inherited from LoadingGameTest under the forge tag.
 */
package com.zenvotec.progressivevelocity.client;

import org.junit.jupiter.api.Tag;

@Tag("forge")
class LoadingGameForgeTest extends LoadingGameTest {
}
