// Stand-in for Forge's net.minecraftforge.network.NetworkHooks.
package net.minecraftforge.network;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHooks {
    private NetworkHooks() {}

    /** Marks the connection as speaking FML's login protocol again. */
    public static void registerClientLoginChannel(Connection connection) {
        connection.channel().attr(NetworkConstants.FML_NETVERSION).set(NetworkConstants.NETVERSION);
    }

    /** A custom payload on a Forge channel goes to that channel's handlers; false when no channel takes it. */
    public static boolean onCustomPayload(ResourceLocation name, FriendlyByteBuf data, Connection connection,
            NetworkDirection direction, int loginIndex) {
        SimpleChannel channel = NetworkConstants.channel(name);
        return channel != null && channel.dispatch(data, connection, direction, loginIndex);
    }
}
