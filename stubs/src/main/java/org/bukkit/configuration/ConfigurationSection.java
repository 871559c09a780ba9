// Stand-in for the Paper server API: a tree of values read and written by dotted paths, falling back to its defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    protected final Map<String, Object> map; protected ConfigurationSection defaults;
    public ConfigurationSection(Map<String, Object> map, ConfigurationSection defaults) { this.map = map; this.defaults = defaults; }
    public Object get(String path) { Object v = map; for (String key : path.split("\\.")) v = v instanceof Map<?, ?> m ? m.get(key) : null; return v == null && defaults != null ? defaults.get(path) : v; }
    /** A null value removes the path. */
    @SuppressWarnings("unchecked") public void set(String path, Object value) { String[] keys = path.split("\\."); Map<String, Object> m = map;
        for (int i = 0; i < keys.length - 1; i++) { if (!(m.get(keys[i]) instanceof Map)) { if (value == null) return; m.put(keys[i], new LinkedHashMap<String, Object>()); } m = (Map<String, Object>) m.get(keys[i]); }
        if (value == null) m.remove(keys[keys.length - 1]); else m.put(keys[keys.length - 1], value); }
    public boolean contains(String path) { return get(path) != null; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public String getString(String path, String def) { Object v = get(path); return v == null || v instanceof Map ? def : String.valueOf(v); }
    public List<?> getList(String path) { return get(path) instanceof List<?> l ? l : null; }
    public List<String> getStringList(String path) { List<?> l = getList(path); return l == null ? new ArrayList<>() : new ArrayList<>(l.stream().filter(Objects::nonNull).map(String::valueOf).toList()); }
    /**
     * When only the defaults hold the section, the result wraps the defaults' own map, so writes
     * to it change the defaults; Bukkit instead creates the section in this configuration.
     */
    @SuppressWarnings("unchecked") public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m, defaults == null ? null : defaults.getConfigurationSection(path)) : null; }
    /** The keys directly under this section (deep listing is not used by the plug-in). */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }
    public Location getLocation(String path) { return get(path) instanceof Location l ? l : null; }
    /** Adds every default key that this section lacks, keeping the values it has. */
    protected void mergeDefaults() { if (defaults != null) merge(defaults.map, map); }
    @SuppressWarnings("unchecked") private static void merge(Map<String, Object> from, Map<String, Object> to) { from.forEach((k, v) -> { if (!to.containsKey(k)) to.put(k, v instanceof Map ? new LinkedHashMap<String, Object>() : v); if (v instanceof Map && to.get(k) instanceof Map) merge((Map<String, Object>) v, (Map<String, Object>) to.get(k)); }); }
    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack i ? i : null; }
}
