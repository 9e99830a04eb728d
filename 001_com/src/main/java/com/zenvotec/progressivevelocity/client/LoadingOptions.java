/*
 * Holds the local loading-game preference and exposes it to chat commands. The LoadingPreference
 * backed by config/progressivevelocity-loading.txt in the game directory is created and loaded on
 * first use, then shared. command() and select() save changes and report to the player in chat,
 * and play() opens the chosen game through LoadingGameScreen. The command methods return 1 on
 * success and 0 when NetworkAccess is inactive, no player exists, or a save fails.
 */
package com.zenvotec.progressivevelocity.client;

import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** Local player preference for the game played while loading. */
public final class LoadingOptions {
    private static LoadingPreference preference;

    private LoadingOptions() {}

    static boolean enabled() { return preference().enabled(); }

    static LoadingGame game() { return preference().game(); }

    /**
     * A failed load is only logged. The object is still kept, so the file is not read again and
     * later calls use whatever state LoadingPreference holds.
     */
    private static LoadingPreference preference() {
        if (preference == null) {
            preference = new LoadingPreference(Minecraft.m_91087_().f_91069_.toPath()
                    .resolve("config/progressivevelocity-loading.txt"));
            try { preference.load(); }
            catch (IOException exception) {
                LogUtils.getLogger().warn("Could not read the loading game preference; using the default", exception);
            }
        }
        return preference;
    }

    /**
     * A null argument only reports the current state. True or false is saved first, and if the
     * save fails the player gets the failure message and the on/off report is skipped.
     */
    public static int command(Boolean enabled) {
        if (!NetworkAccess.active()) return 0;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return 0;
        if (enabled != null) {
            try { preference().save(enabled); }
            catch (IOException exception) {
                LogUtils.getLogger().warn("Could not save the loading game preference", exception);
                player.m_5661_(Component.m_237115_("progressivevelocity.loading.save_failed"), false);
                return 0;
            }
        }
        // The state is read back from the preference after any save, and the current game's title
        // is passed as the message argument.
        player.m_5661_(Component.m_237110_(
                enabled() ? "progressivevelocity.loading.on" : "progressivevelocity.loading.off",
                Component.m_237115_(game().titleKey())), false);
        return 1;
    }

    public static int select(LoadingGame selected) {
        if (!NetworkAccess.active() || Minecraft.m_91087_().f_91074_ == null) return 0;
        try { preference().select(selected); }
        catch (IOException exception) {
            LogUtils.getLogger().warn("Could not save the loading game preference", exception);
            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237115_("progressivevelocity.loading.save_failed"), false);
            return 0;
        }
        Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237110_(
                "progressivevelocity.loading.selected", Component.m_237115_(selected.titleKey())), false);
        return 1;
    }

    public static int play() {
        if (!NetworkAccess.active()) return 0;
        return LoadingGameScreen.open(game());
    }
}
