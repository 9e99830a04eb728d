// Names the launcher's Mixin service to Mixin's service loader.
package standin.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StandinMixinBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "standin"; }
    @Override public String getServiceClassName() { return StandinMixinService.class.getName(); }
    @Override public void bootstrap() {}
}
