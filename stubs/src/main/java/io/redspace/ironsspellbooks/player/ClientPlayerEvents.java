// Stand-in for Iron's Spellbooks' io.redspace.ironsspellbooks.player.ClientPlayerEvents (adds imbued-spell lines to weapon tooltips).
package io.redspace.ironsspellbooks.player;

import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public class ClientPlayerEvents {
    private static volatile int tooltipsDecorated;

    public static void imbuedWeaponTooltips(ItemTooltipEvent event) {
        tooltipsDecorated++;
    }

    public static int tooltipsDecorated() {
        return tooltipsDecorated;
    }
}
