// Stand-in for the Paper server API: an item's display name, lore and attribute modifiers.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.attribute.Attribute;

/**
 * Holds an item's display name, lore and one amount per attribute.
 */
public final class ItemMeta {
    private String displayName; private List<String> lore; private final Map<Attribute, Double> modifiers = new EnumMap<>(Attribute.class);
    public String getDisplayName() { return displayName; } public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null; } public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    /** An empty list clears the lore. */
    public void setLore(List<String> lines) { lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines); }
    /**
     * A repeated attribute overwrites its amount here, unlike Bukkit, which keeps several
     * modifiers per attribute.
     */
    public boolean hasAttributeModifiers() { return !modifiers.isEmpty(); } public void addAttributeModifier(Attribute attribute, double amount) { modifiers.put(attribute, amount); }
    @Override public ItemMeta clone() { ItemMeta copy = new ItemMeta(); copy.displayName = displayName; copy.setLore(lore); copy.modifiers.putAll(modifiers); return copy; }
    @Override public boolean equals(Object o) { return o instanceof ItemMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && modifiers.equals(m.modifiers); }
    @Override public int hashCode() { return Objects.hash(displayName, lore, modifiers); }
}
