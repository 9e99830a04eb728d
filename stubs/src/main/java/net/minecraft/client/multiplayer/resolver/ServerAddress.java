// Stand-in for Minecraft's net.minecraft.client.multiplayer.resolver.ServerAddress (a host and port as typed in the server list).
package net.minecraft.client.multiplayer.resolver;

public final class ServerAddress {
    private static final ServerAddress INVALID = new ServerAddress("server.invalid", 25565);

    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** "host", "host:port", "[v6]" or "[v6]:port"; anything unparsable is server.invalid. */
    public static ServerAddress parseString(String text) {
        if (text == null) return INVALID;
        try {
            String host;
            int port = 25565;
            if (text.startsWith("[")) {
                int close = text.indexOf(']');
                if (close < 0) return INVALID;
                host = text.substring(1, close);
                String rest = text.substring(close + 1);
                if (rest.startsWith(":")) port = Integer.parseInt(rest.substring(1));
                else if (!rest.isEmpty()) return INVALID;
            } else {
                int colon = text.lastIndexOf(':');
                if (colon >= 0 && text.indexOf(':') == colon) {
                    host = text.substring(0, colon);
                    // Accepts a leading plus (host:+80), which Minecraft's Guava-based parsing
                    // rejects as server.invalid.
                    port = Integer.parseInt(text.substring(colon + 1));
                } else {
                    host = text;
                }
            }
            if (host.isEmpty() || port < 1 || port > 65535) return INVALID;
            return new ServerAddress(host, port);
        } catch (NumberFormatException e) {
            return INVALID;
        }
    }

    public static ServerAddress m_171864_(String text) {
        return parseString(text);
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public String m_171863_() {
        return getHost();
    }

    public int m_171866_() {
        return getPort();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServerAddress address && address.host.equals(this.host) && address.port == this.port;
    }

    @Override
    public int hashCode() {
        return 31 * this.host.hashCode() + this.port;
    }

    @Override
    public String toString() {
        // No brackets, so IPv6 ::1 prints ::1:25565; Minecraft brackets it, as Guava's HostAndPort
        // does.
        return this.host + ":" + this.port;
    }
}
