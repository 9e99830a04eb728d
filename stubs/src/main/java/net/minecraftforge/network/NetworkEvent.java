// Stand-in for Forge's net.minecraftforge.network.NetworkEvent and its Context.
package net.minecraftforge.network;

import net.minecraft.network.Connection;

public class NetworkEvent {
    private NetworkEvent() {}

    /** Builds the context a channel hands to a message handler (the constructor itself is private, as in Forge). */
    public static Context context(Connection connection, NetworkDirection direction, int loginIndex) {
        return new Context(connection, direction, loginIndex);
    }

    public static class Context {
        private final Connection networkManager;
        private final NetworkDirection direction;
        private final int loginIndex;
        private boolean packetHandled;

        private Context(Connection networkManager, NetworkDirection direction, int loginIndex) {
            this.networkManager = networkManager;
            this.direction = direction;
            this.loginIndex = loginIndex;
        }

        public Connection getNetworkManager() {
            return networkManager;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The login query's transaction id an answer carries. */
        public int getLoginIndex() {
            return loginIndex;
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
