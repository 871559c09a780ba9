// Stand-in for the Paper server API: a player swapping the items of both hands; the item that goes to the off hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerSwapHandItemsEvent extends PlayerEvent {
    private final ItemStack offHand;
    public PlayerSwapHandItemsEvent(Player player, ItemStack offHand) { super(player); this.offHand = offHand; }
    public ItemStack getOffHandItem() { return offHand; }
}
