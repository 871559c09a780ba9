/*
 * Persists player PvP flags, homes, spawn, warps, chest restock contents and shop entries in one
 * data.yml in the plugin folder, kept in memory as a YamlConfiguration. Every setter or remover
 * writes the whole file at once, so callers never save for themselves, while reload replaces the
 * in-memory copy from disk. Home and warp names are normalised before they are used as path
 * segments, and location-based entries use a key built from the world UID and block coordinates.
 */
package com.valvara.manager;

import com.valvara.ValvaraPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public final class DataManager {
    private final ValvaraPlugin plugin; private final File file; private YamlConfiguration data;
    public DataManager(ValvaraPlugin plugin) { this.plugin = plugin; this.file = new File(plugin.getDataFolder(), "data.yml"); reload(); }
    /**
     * A missing file is created first; if that fails, the error is only logged and loading still
     * goes ahead.
     */
    public void reload() {
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();

                file.createNewFile();
            } catch (IOException ex) {
                plugin.getLogger().severe("Could not create data.yml: " + ex.getMessage());
            }
        }

        // Replaces the whole in-memory tree, so changes made through raw() and not yet saved are
        // lost.
        data = YamlConfiguration.loadConfiguration(file);
    }
    /**
     * Save errors are logged, not thrown, so a failed write leaves memory and disk out of step.
     */
    public void save() { try { data.save(file); } catch (IOException ex) { plugin.getLogger().severe("Could not save data.yml: " + ex.getMessage()); } }
    private String playerPath(UUID id) { return "players." + id; }
    public boolean getPvp(UUID id, boolean defaultValue) { return data.getBoolean(playerPath(id) + ".pvp", defaultValue); }
    public void setPvp(UUID id, boolean enabled) { data.set(playerPath(id) + ".pvp", enabled); save(); }
    public Location getHome(UUID id, String name) { return data.getLocation(playerPath(id) + ".homes." + normal(name)); }
    public void setHome(UUID id, String name, Location loc) { data.set(playerPath(id) + ".homes." + normal(name), loc); save(); }
    /**
     * Returns false without writing when the normalised home does not exist.
     */
    public boolean deleteHome(UUID id, String name) { String path = playerPath(id) + ".homes." + normal(name); if (!data.contains(path)) return false; data.set(path, null); save(); return true; }
    /**
     * Keys are returned as stored, already normalised, and sorted ignoring case; entries that do
     * not read back as a Location are left out.
     */
    public Map<String, Location> homes(UUID id) { ConfigurationSection section = data.getConfigurationSection(playerPath(id) + ".homes"); Map<String, Location> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); if (section != null) for (String key : section.getKeys(false)) { Location loc = section.getLocation(key); if (loc != null) result.put(key, loc); } return result; }
    public Location getSpawn() { return data.getLocation("spawn"); }
    public void setSpawn(Location loc) { data.set("spawn", loc); save(); }
    public Location getWarp(String name) { return data.getLocation("warps." + normal(name)); }
    public Map<String, Location> warps() { ConfigurationSection section = data.getConfigurationSection("warps"); Map<String, Location> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); if (section != null) for (String key : section.getKeys(false)) { Location loc = section.getLocation(key); if (loc != null) result.put(key, loc); } return result; }
    public void setWarp(String name, Location loc) { data.set("warps." + normal(name), loc); save(); }
    public boolean removeWarp(String name) { String path = "warps." + normal(name); if (!data.contains(path)) return false; data.set(path, null); save(); return true; }
    public long getLong(String path) { return data.getLong(path, 0L); }
    public void setLong(String path, long value) { data.set(path, value); save(); }
    public YamlConfiguration raw() { return data; }
    /**
     * Semicolons separate the parts so the key holds no dots and stays one path segment; block 10,
     * 64, -5 becomes uid;10;64;-5, and the location must have a world.
     */
    public static String locationKey(Location loc) { return loc.getWorld().getUID() + ";" + loc.getBlockX() + ";" + loc.getBlockY() + ";" + loc.getBlockZ(); }
    /**
     * The array is stored as a list in slot order, including any null slots, with the location
     * kept beside it.
     */
    public void setRestock(Location loc, ItemStack[] contents) { String base = "restocks." + locationKey(loc); data.set(base + ".location", loc); data.set(base + ".contents", Arrays.asList(contents)); save(); }
    public boolean removeRestock(Location loc) { String base = "restocks." + locationKey(loc); if (!data.contains(base)) return false; data.set(base, null); save(); return true; }
    /**
     * Returns null when nothing is stored; any entry that is not an ItemStack becomes null, so
     * positions still line up with inventory slots.
     */
    public ItemStack[] getRestock(Location loc) { List<?> raw = data.getList("restocks." + locationKey(loc) + ".contents"); if (raw == null) return null; List<ItemStack> result = new ArrayList<>(); for (Object item : raw) result.add(item instanceof ItemStack stack ? stack : null); return result.toArray(new ItemStack[0]); }
    public boolean isRestock(Location loc) { return data.contains("restocks." + locationKey(loc) + ".contents"); }
    /**
     * Currency is stored upper-cased with the root locale, so the stored text does not depend on
     * the server's locale.
     */
    public void setShopItem(int slot, ItemStack item, int price, String currency) { String base = "shop.items." + slot; data.set(base + ".item", item); data.set(base + ".price", price); data.set(base + ".currency", currency.toUpperCase(Locale.ROOT)); save(); }
    public void removeShopItem(int slot) { data.set("shop.items." + slot, null); save(); }
    /**
     * Non-numeric keys are skipped, and the TreeSet returns slots in ascending order.
     */
    public Set<Integer> shopSlots() { ConfigurationSection section = data.getConfigurationSection("shop.items"); Set<Integer> result = new TreeSet<>(); if (section != null) for (String key : section.getKeys(false)) try { result.add(Integer.parseInt(key)); } catch (NumberFormatException ignored) {} return result; }
    public ItemStack getShopItem(int slot) { return data.getItemStack("shop.items." + slot + ".item"); }
    /**
     * Missing, zero or negative prices read back as 1.
     */
    public int getShopPrice(int slot) { return Math.max(1, data.getInt("shop.items." + slot + ".price", 1)); }
    public String getShopCurrency(int slot, String fallback) { return data.getString("shop.items." + slot + ".currency", fallback); }
    /**
     * Lower-cases with the root locale and turns dots into underscores, since a dot would
     * otherwise split the name into nested YAML sections; "My.Home" becomes "my_home".
     */
    private static String normal(String name) { return name.toLowerCase(Locale.ROOT).replace('.', '_'); }
}
