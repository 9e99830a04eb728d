// Stand-in for Minecraft's net.minecraft.client.multiplayer.PlayerInfo (a tab-list entry as the client knows it).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;

/**
 * Only the profile and display name; Minecraft's also tracks latency and game mode.
 */
public class PlayerInfo {
    private final GameProfile profile;
    private Component tabListDisplayName;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return this.profile;
    }

    public Component getTabListDisplayName() {
        return this.tabListDisplayName;
    }

    public Component m_105342_() {
        return getTabListDisplayName();
    }

    public void setTabListDisplayName(Component name) {
        this.tabListDisplayName = name;
    }
}
