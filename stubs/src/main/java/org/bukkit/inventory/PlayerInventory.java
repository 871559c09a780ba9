// Stand-in for the Paper server API: a player's 36 slots; the main hand is slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {
    public PlayerInventory(Player player) { super(player, 36, player.getName() + "'s inventory"); }
    /** An empty hand gives AIR, never null. */
    public ItemStack getItemInMainHand() { ItemStack held = getItem(0); return held != null ? held : new ItemStack(Material.AIR); }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
