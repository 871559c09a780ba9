// Stand-in for the Paper server API: items dragged across raw slots of an open view.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends Event {
    private final InventoryView view; private final Set<Integer> rawSlots;
    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) { this.view = view; this.rawSlots = rawSlots; }
    public Inventory getInventory() { return view.getTopInventory(); } public Set<Integer> getRawSlots() { return rawSlots; } public HumanEntity getWhoClicked() { return view.getPlayer(); }
}
