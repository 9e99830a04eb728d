// Stand-in for Minecraft's net.minecraft.client.multiplayer.ServerData (a server list entry: name and address).
package net.minecraft.client.multiplayer;

public class ServerData extends net.minecraft.class_642 {
    public String f_105362_;
    public String f_105363_;
    private final boolean lan;

    public ServerData(String name, String ip, boolean lan) {
        super(ip);
        this.f_105362_ = name;
        this.f_105363_ = ip;
        this.lan = lan;
    }

    public boolean isLan() {
        return this.lan;
    }
}
