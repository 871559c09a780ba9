// Stand-in for the Paper server API: a stack of one material with its meta, written to YAML as type, amount, name and lore.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStack implements ConfigurationSerializable {
    private final Material type; private int amount; private ItemMeta meta = new ItemMeta();
    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
    public Material getType() { return type; } public int getAmount() { return amount; } public void setAmount(int amount) { this.amount = amount; }
    /** A copy: changes count once set back with setItemMeta. */
    public ItemMeta getItemMeta() { return meta.clone(); } public boolean setItemMeta(ItemMeta meta) { this.meta = meta.clone(); return true; }
    public boolean isSimilar(ItemStack o) { return o != null && type == o.type && meta.equals(o.meta); }
    @Override public ItemStack clone() { ItemStack copy = new ItemStack(type, amount); copy.meta = meta.clone(); return copy; }
    /**
     * Name and lore sit at the top level here, the amount is always written, and no version key is
     * added. Paper writes a version, leaves out an amount of 1 and nests the meta under its own
     * key.
     */
    public Map<String, Object> serialize() { Map<String, Object> m = new LinkedHashMap<>(); m.put("type", type.name()); m.put("amount", amount); if (meta.getDisplayName() != null) m.put("name", meta.getDisplayName()); if (meta.hasLore()) m.put("lore", meta.getLore()); return m; }
    @SuppressWarnings("unchecked") public static ItemStack deserialize(Map<String, Object> m) { ItemStack stack = new ItemStack(Material.valueOf((String) m.get("type")), ((Number) m.get("amount")).intValue()); stack.meta.setDisplayName((String) m.get("name")); stack.meta.setLore((List<String>) m.get("lore")); return stack; }
    @Override public String toString() { return (amount + "x " + type + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName()) + (meta.hasLore() ? " " + meta.getLore() : "")).replaceAll("§.", ""); }
}
