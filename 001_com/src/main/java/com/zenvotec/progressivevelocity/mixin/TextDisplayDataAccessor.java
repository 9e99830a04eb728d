/*
 * Gives static access to five of Display.TextDisplay's EntityDataAccessor constants: text, line
 * width, background color, opacity and style flags. Only the text handle keeps its Component type;
 * the other four are returned as wildcards.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the vanilla text display synchronized-data handles. */
@Mixin(Display.TextDisplay.class)
public interface TextDisplayDataAccessor {

    /**
     * Mixin replaces these bodies when the interface is applied, so the AssertionError is thrown
     * only if the stub itself runs, which means the accessor was not applied.
     */
    @Accessor("DATA_TEXT_ID")
    static EntityDataAccessor<Component> progressivevelocity$text() {
        throw new AssertionError();
    }

    @Accessor("DATA_LINE_WIDTH_ID")
    static EntityDataAccessor<?> progressivevelocity$lineWidth() {
        throw new AssertionError();
    }

    @Accessor("DATA_BACKGROUND_COLOR_ID")
    static EntityDataAccessor<?> progressivevelocity$backgroundColor() {
        throw new AssertionError();
    }

    @Accessor("DATA_TEXT_OPACITY_ID")
    static EntityDataAccessor<?> progressivevelocity$opacity() {
        throw new AssertionError();
    }

    @Accessor("DATA_STYLE_FLAGS_ID")
    static EntityDataAccessor<?> progressivevelocity$styleFlags() {
        throw new AssertionError();
    }
}
