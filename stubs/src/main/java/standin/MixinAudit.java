// Applies every mixin config the launcher added to all of its targets now, as a game would over its run.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.spongepowered.asm.mixin.transformer.Config;

public final class MixinAudit {
    private MixinAudit() {}

    /** One line per config: the classes its mixins went into; failures are Launcher.mixinFailures(). */
    public static List<String> applyAll() {
        List<String> lines = new ArrayList<>();
        for (Config config : Launcher.mixinConfigs()) {
            TreeSet<String> targets = new TreeSet<>(config.getConfig().getTargets());
            List<String> missing = new ArrayList<>();
            for (String target : targets) {
                try {
                    Class.forName(target, false, MixinAudit.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError error) {
                    missing.add(target);
                }
            }
            int applied = targets.size() - missing.size();
            lines.add("mixin config " + config.getName() + ": " + applied + (applied == 1 ? " class" : " classes")
                    + (missing.isEmpty() ? "" : ", targets not loaded " + missing));
        }
        return lines;
    }
}
