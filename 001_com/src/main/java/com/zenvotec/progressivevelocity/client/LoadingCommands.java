/*
 * Registers client commands, but only when NetworkAccess is active at registration. Each of the
 * two arcade games and creeperrun gets a launch command with a top subcommand. The loading command
 * reports the preference when used bare, sets it with on or off, opens the chosen game with play,
 * and picks a game with three further subcommands. Every root also requires NetworkAccess.active()
 * at run time, so the commands stop working if access ends after registration.
 */
package com.zenvotec.progressivevelocity.client;

import com.norrania.arcade.ArcadeGame;

import net.minecraft.commands.Commands;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "progressivevelocity", value = Dist.CLIENT)
public final class LoadingCommands {
    private LoadingCommands() {}

    @SubscribeEvent
    public static void register(RegisterClientCommandsEvent event) {
        if (!NetworkAccess.active()) return;
        // Only these two ArcadeGame values get commands from this loop; creeperrun has its own
        // client and is registered separately below.
        for (ArcadeGame game : new ArcadeGame[]{ArcadeGame.FLAPPY_CHICKEN, ArcadeGame.MINECART}) {
            event.getDispatcher().register(Commands.m_82127_(game.command())
                    .requires(source -> NetworkAccess.active())
                    .executes(context -> ArcadeClient.open(game))
                    .then(Commands.m_82127_("top").executes(context -> ArcadeClient.top(game))));
        }
        event.getDispatcher().register(Commands.m_82127_("creeperrun")
                .requires(source -> NetworkAccess.active())
                .executes(context -> CreeperRunClient.open())
                .then(Commands.m_82127_("top").executes(context -> CreeperRunClient.top())));
        event.getDispatcher().register(Commands.m_82127_("loading")
                .requires(source -> NetworkAccess.active())
                .executes(context -> LoadingOptions.command(null))
                .then(Commands.m_82127_("on").executes(context -> LoadingOptions.command(true)))
                .then(Commands.m_82127_("off").executes(context -> LoadingOptions.command(false)))
                .then(Commands.m_82127_("play").executes(context -> LoadingOptions.play()))
                .then(Commands.m_82127_("creeperrun")
                        .executes(context -> LoadingOptions.select(LoadingGame.CREEPER_RUN)))
                .then(Commands.m_82127_("flappychicken")
                        .executes(context -> LoadingOptions.select(LoadingGame.FLAPPY_CHICKEN)))
                .then(Commands.m_82127_("minecart")
                        .executes(context -> LoadingOptions.select(LoadingGame.MINECART))));
    }
}
