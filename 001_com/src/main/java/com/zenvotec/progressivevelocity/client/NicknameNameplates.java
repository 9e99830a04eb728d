/*
 * Forge name-tag handler that runs after other subscribers. For players with a managed nameplate
 * it denies the tag and lets JustLevelingTitles draw titles, unless the tag was already denied.
 * For other players it swaps the account name for a captured nickname. It then denies the tag when
 * JustLevelingTitles.renderNative reports true.
 */
package com.zenvotec.progressivevelocity.client;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Applies captured nicknames to player nameplates. */
@Mod.EventBusSubscriber(modid = "progressivevelocity", value = Dist.CLIENT)
public final class NicknameNameplates {
    private NicknameNameplates() {}

    /**
     * LOWEST priority, so content changes and DENY results set by earlier subscribers are already
     * visible here.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void render(RenderNameTagEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (ManagedNameplates.present(player)) {
            // A DENY from an earlier subscriber also suppresses the titles. The result is set to
            // DENY in both cases.
            if (event.getResult() != Event.Result.DENY)
                JustLevelingTitles.render(event, player);
            event.setResult(Event.Result.DENY);
            return;
        }
        // m_36316_().getName() gives the account name to replace. Without a captured nickname the
        // content is unchanged.
        event.setContent(NicknameDisplay.display(
                player.m_20148_(), event.getContent(), player.m_36316_().getName()));
        if (JustLevelingTitles.renderNative(event, player))
            event.setResult(Event.Result.DENY);
    }
}
