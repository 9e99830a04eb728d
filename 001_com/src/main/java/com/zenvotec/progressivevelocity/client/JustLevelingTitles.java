/*
 * Draws a gold, bold "<title>" line above player nameplates when the justlevelingfork mod is
 * loaded, taking the title from the player's custom name. title() builds that line, or returns
 * null when there is no name or the name is the titleless key. renderNative() draws the native
 * score, name and title lines itself inside one pushed pose. render() draws only the title, above
 * a server-managed label. healthBarOffset() reports how far the title raised the top of the stack,
 * using the same heights, with text units scaled to blocks by 0.025.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.mixin.NameplateVisibilityAccessor;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Objective;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;


/** Draws JustLevelingFork titles, taken from the player's custom name, above player nameplates. */
public final class JustLevelingTitles {
    private JustLevelingTitles() {}

    /**
     * Returns null, meaning no title line, when the custom name is absent or equals the titleless
     * translation component. Otherwise the name is styled gold and bold and wrapped in angle
     * brackets.
     */
    static Component title(Component customName) {
        return customName == null || customName.equals(Component.m_237115_("title.justlevelingfork.titleless"))
                ? null : Component.m_237113_("<").m_7220_(customName.m_6881_().m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)).m_130946_(">");
    }

    /**
     * Returns 0 unless a title would actually be drawn. The two branches mirror the heights used
     * by render() and renderNative(), and 0.025 turns text units into blocks, the same scale the
     * draw paths use. For example, a layout offset of 20 adds 0.5 blocks.
     */
    public static double healthBarOffset(Entity entity) {
        if (!(entity instanceof Player player) || !NetworkAccess.active()
                || !ModList.get().isLoaded("justlevelingfork") || title(player.m_7770_()) == null) return 0;
        // Baseline for the comparison: the same base height renderNative translates to, plus a
        // quarter block.
        double originalTitleTop = player.m_278726_() + 0.25;
        double titleTop;
        if (ManagedNameplates.present(player)) {
            titleTop = player.m_20206_() + 0.35 + ManagedNameplates.titleOffset(player, 10) * 0.025;
        } else {
            // Display slot 2 is the below-name scoreboard objective.
            boolean score = Minecraft.m_91087_().m_91290_().m_114471_(player) < 100
                    && player.m_36329_().m_83416_(2) != null;
            titleTop = player.m_278726_()
                    + TitleNameplateLayout.nativeTitleOffset(score, false) * 0.025;
        }
        return TitleNameplateLayout.healthBarOffset(originalTitleTop, titleTop);
    }

    /**
     * Returns true only after drawing the full stack of score, name and title; false leaves the
     * event untouched. A DENY result always blocks drawing, while ALLOW skips the renderer's own
     * visibility check.
     */
    static boolean renderNative(RenderNameTagEvent event, Player player) {
        if (!NetworkAccess.active() || !ModList.get().isLoaded("justlevelingfork")
                || event.getResult() == Event.Result.DENY) return false;
        Component title = title(player.m_7770_());
        if (title == null) return false;
        if (event.getResult() != Event.Result.ALLOW
                && !((NameplateVisibilityAccessor) event.getEntityRenderer()).progressivevelocity$shouldShowName(player)) {
            return false;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        double distance = dispatcher.m_114471_(player);
        // Comes after the DENY and ALLOW gates, so Forge's render-distance rule still applies even
        // when visibility was forced.
        if (!ForgeHooksClient.isNameplateInRenderDistance(player, distance)) return false;
        Objective objective = distance < 100
                ? player.m_36329_().m_83416_(2) : null;
        // The displayed name text being exactly deadmau5 selects the raised layout, which shifts
        // both the name and title offsets.
        boolean raisedName = "deadmau5".equals(event.getContent().getString());
        PoseStack poses = event.getPoseStack();
        // All three lines share one pushed pose, and the finally block pops it even if drawing
        // throws, keeping the event's pose stack balanced.
        poses.m_85836_();
        try {
            poses.m_85837_(0, player.m_278726_(), 0);
            poses.m_252781_(dispatcher.m_253208_());
            // One text pixel becomes 0.025 block, so the y values passed below are in text units,
            // and more negative means higher.
            poses.m_85841_(-0.025F, -0.025F, 0.025F);
            if (objective != null) {
                int score = player.m_36329_().m_83471_(
                        player.m_6302_(), objective).m_83400_();
                // The score line sits at y 0, the lowest of the three, and the layout offsets lift
                // the name and title above it.
                draw(event, player, Component.m_237113_(Integer.toString(score)).m_130946_(" ")
                        .m_7220_(objective.m_83322_()), 0);
            }
            draw(event, player, event.getContent(),
                    -TitleNameplateLayout.nativeNameOffset(objective != null, raisedName));
            draw(event, player, title, -TitleNameplateLayout.nativeTitleOffset(objective != null, raisedName));
        } finally {
            poses.m_85849_();
        }
        return true;
    }

    /**
     * Centres the text on x. When the player's m_20163_ check is false, it draws two passes: first
     * see-through with alpha 0x20 and the option background, then opaque in normal mode with no
     * background, so the text shows faintly through blocks and fully where visible. Otherwise it
     * draws one normal pass with the background.
     */
    private static void draw(RenderNameTagEvent event, Player player, Component text, float y) {
        Minecraft minecraft = Minecraft.m_91087_();
        var font = minecraft.f_91062_;
        var matrix = event.getPoseStack().m_85850_().m_252922_();
        float x = -font.m_92852_(text) / 2f;
        // Background alpha comes from the option opacity with 0.25 as the default. For example,
        // (int)(0.25 * 255) = 63, which shifted into the top byte gives 0x3F000000.
        int background = (int) (minecraft.f_91066_.m_92141_(0.25F) * 255) << 24;
        boolean seeThrough = !player.m_20163_();
        font.m_272077_(text, x, y, 0x20FFFFFF, false, matrix,
                event.getMultiBufferSource(), seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL,
                background, event.getPackedLight());
        if (seeThrough) {
            font.m_272077_(text, x, y, 0xFFFFFFFF, false, matrix,
                    event.getMultiBufferSource(), Font.DisplayMode.NORMAL, 0, event.getPackedLight());
        }
    }

    /**
     * Draws only the title line, at entity height plus 0.35 and raised by
     * ManagedNameplates.titleOffset so it clears the server label. It returns early when either
     * player check at the top is true.
     */
    static void render(RenderNameTagEvent event, Player player) {
        if (!ModList.get().isLoaded("justlevelingfork") || player.m_20163_() || player.m_20145_()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        var dispatcher = minecraft.m_91290_();
        if (!ForgeHooksClient.isNameplateInRenderDistance(player, dispatcher.m_114471_(player))) return;
        Component title = title(player.m_7770_());
        if (title == null) return;
        int offset = ManagedNameplates.titleOffset(player, 10);
        PoseStack poses = event.getPoseStack();
        poses.m_85836_();
        try {
            poses.m_85837_(0, player.m_20206_() + 0.35, 0);
            poses.m_252781_(dispatcher.m_253208_());
            poses.m_85841_(-0.025F, -0.025F, 0.025F);
            var matrix = poses.m_85850_().m_252922_();
            var font = minecraft.f_91062_;
            float x = -font.m_92852_(title) / 2f;
            int background = (int) (minecraft.f_91066_.m_92141_(0.25F) * 255) << 24;
            // Uses the same see-through-then-opaque pair as draw(). Here it is unconditional,
            // because the early return already excludes the case where draw() uses a single pass.
            font.m_272077_(title, x, -offset, 0x20FFFFFF, false, matrix, event.getMultiBufferSource(),
                    Font.DisplayMode.SEE_THROUGH, background, event.getPackedLight());
            font.m_272077_(title, x, -offset, 0xFFFFFFFF, false, matrix, event.getMultiBufferSource(),
                    Font.DisplayMode.NORMAL, 0, event.getPackedLight());
        } finally {
            poses.m_85849_();
        }
    }
}
