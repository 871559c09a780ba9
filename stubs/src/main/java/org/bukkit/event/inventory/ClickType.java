// Stand-in for the Paper server API: how an inventory slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, SHIFT_RIGHT, DOUBLE_CLICK }
