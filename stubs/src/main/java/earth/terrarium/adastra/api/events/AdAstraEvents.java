// Stand-in for Ad Astra's earth.terrarium.adastra.api.events.AdAstraEvents (gravity events other mods listen to).
package earth.terrarium.adastra.api.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class AdAstraEvents {
    private AdAstraEvents() {
    }

    @FunctionalInterface
    public interface GravityTickEvent {
        List<GravityTickEvent> LISTENERS = new CopyOnWriteArrayList<>();

        boolean tick(Level level, Entity entity, Vec3 travelVector, BlockPos movementAffectingPos);

        static void register(GravityTickEvent listener) {
            LISTENERS.add(listener);
        }

        /** True when every listener lets Ad Astra's gravity apply. */
        static boolean fire(Level level, Entity entity, Vec3 travelVector, BlockPos movementAffectingPos) {
            for (GravityTickEvent listener : LISTENERS) {
                if (!listener.tick(level, entity, travelVector, movementAffectingPos)) return false;
            }
            return true;
        }
    }

    @FunctionalInterface
    public interface ZeroGravityTickEvent {
        List<ZeroGravityTickEvent> LISTENERS = new CopyOnWriteArrayList<>();

        boolean tick(Level level, Entity entity, Vec3 travelVector, BlockPos movementAffectingPos);

        static void register(ZeroGravityTickEvent listener) {
            LISTENERS.add(listener);
        }

        static boolean fire(Level level, Entity entity, Vec3 travelVector, BlockPos movementAffectingPos) {
            for (ZeroGravityTickEvent listener : LISTENERS) {
                if (!listener.tick(level, entity, travelVector, movementAffectingPos)) return false;
            }
            return true;
        }
    }
}
