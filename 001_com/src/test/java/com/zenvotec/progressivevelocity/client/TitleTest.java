package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.NameplateTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import vazkii.neat.HealthBarRenderer;

/** Titles above names and Neat's bar spacing on Forge's client, with JustLevelingFork (test mods.toml) and Neat present. */
@Tag("forge")
class TitleTest {
    /** Where Neat draws the entity's health bar (its lower edge). */
    static float bar(Entity entity) {
        var buffers = new MultiBufferSource.BufferSource();
        HealthBarRenderer.hookRender(entity, new PoseStack(), buffers, mc.m_91290_().camera(), null, 1, 0, 0, 0);
        buffers.endBatch();
        return buffers.drawn().get(0).y1();
    }

    @Test
    void titleIsDrawnAboveTheNameAndRaisesNeatsBar() throws Exception {
        join(true);
        var steve = player("Steve", 0, 0, 5);
        assertEquals(1.8 + 0.6, bar(steve), 1e-4);
        steve.setCustomName(Component.literal("Hero"));
        var drawn = render(steve);
        assertEquals(List.of("Steve", "Steve", "<Hero>", "<Hero>"), drawn.stream().map(MultiBufferSource.Drawn::text).toList());
        assertEquals(1.8 + 0.5, drawn.get(0).y2(), 1e-4);
        assertEquals(drawn.get(0).y2() + 13 * 0.025, drawn.get(2).y2(), 1e-4);
        assertEquals(1.8 + 0.6 + 13 * 0.025 - 0.25 + 0.1, bar(steve), 1e-4);

        label(0.5, 0, 5, Component.literal("Nick")).setCustomName(Component.literal("pvanish:nametag:" + steve.getUUID()));
        steve.tick(); // labels are looked for once a tick
        drawn = render(steve); // the pvanish label stands in for the name: the title goes above the label's line
        assertEquals(List.of("<Hero>", "<Hero>"), drawn.stream().map(MultiBufferSource.Drawn::text).toList());
        assertEquals(1.8 + 0.35 + 23 * 0.025, drawn.get(0).y2(), 1e-4);
        assertEquals(1.8 + 0.6 + 23 * 0.025 + 0.35 - 0.5 - 0.25 + 0.1, bar(steve), 1e-4);
    }
}
