// Stand-in for the Paper server API: an open inventory above the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public record InventoryView(HumanEntity getPlayer, Inventory getTopInventory) {}
