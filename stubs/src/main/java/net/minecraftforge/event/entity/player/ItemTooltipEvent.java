// Stand-in for Forge's net.minecraftforge.event.entity.player.ItemTooltipEvent (a handler parameter type only).
package net.minecraftforge.event.entity.player;

import net.minecraftforge.eventbus.api.Event;

public class ItemTooltipEvent extends Event {
}
