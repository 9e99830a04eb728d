/*
 * Adds a WorldMode field to class_2678 and exposes it through HubJoin, so code holding that packet
 * can cast it to HubJoin to store and later read the mode.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubJoin;
import com.zenvotec.progressivevelocity.protocol.HubSession;

import net.minecraft.class_2678;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_2678.class)
public abstract class JoinPacketMixin implements HubJoin {
    /**
     * Stays null until the setter is called.
     */
    @Unique
    private HubSession.WorldMode progressivevelocity$mode;

    @Override
    public void progressivevelocity$mode(HubSession.WorldMode mode) {
        progressivevelocity$mode = mode;
    }

    @Override
    public HubSession.WorldMode progressivevelocity$mode() {
        return progressivevelocity$mode;
    }
}
