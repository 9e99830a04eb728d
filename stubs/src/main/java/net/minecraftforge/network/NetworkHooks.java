// Stand-in for Forge's net.minecraftforge.network.NetworkHooks.
package net.minecraftforge.network;

import net.minecraft.network.Connection;

public class NetworkHooks {
    private NetworkHooks() {}

    /** Marks the connection as speaking FML's login protocol again. */
    public static void registerClientLoginChannel(Connection connection) {
        connection.channel().attr(NetworkConstants.FML_NETVERSION).set(NetworkConstants.NETVERSION);
    }
}
