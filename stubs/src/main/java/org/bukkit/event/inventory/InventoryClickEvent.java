// Stand-in for the Paper server API: a click on a raw slot of an open view (top inventory first, then the player's own).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {
    private final InventoryView view; private final int rawSlot; private final ClickType click;
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) { this.view = view; this.rawSlot = rawSlot; this.click = click; }
    public InventoryView getView() { return view; } public int getRawSlot() { return rawSlot; } public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public ClickType getClick() { return click; } public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT; }
}
