// Stand-in for the Paper server API: an enchanting table adding enchantments, each with its level.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EnchantItemEvent extends Event {
    private final Player enchanter; private final Map<Enchantment, Integer> toAdd;
    public EnchantItemEvent(Player enchanter, Map<Enchantment, Integer> toAdd) { this.enchanter = enchanter; this.toAdd = toAdd; }
    public Player getEnchanter() { return enchanter; } public Map<Enchantment, Integer> getEnchantsToAdd() { return toAdd; }
}
