/*
 * A client entry point whose initializer registers nothing.
 */
package com.zenvotec.pvanish.fabric;

import net.fabricmc.api.ClientModInitializer;

public final class PVanishFabricClient implements ClientModInitializer {
    @Override public void onInitializeClient() {}
}
