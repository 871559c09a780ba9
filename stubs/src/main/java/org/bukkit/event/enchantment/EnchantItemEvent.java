// Stand-in for the Paper server API: an enchanting table adding enchantments, each with its level.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;

public class EnchantItemEvent extends Event {
    private final Map<Enchantment, Integer> toAdd;
    public EnchantItemEvent(Map<Enchantment, Integer> toAdd) { this.toAdd = toAdd; }
    public Map<Enchantment, Integer> getEnchantsToAdd() { return toAdd; }
}
