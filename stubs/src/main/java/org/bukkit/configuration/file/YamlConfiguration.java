// Stand-in for the Paper server API: a configuration read from and written to a YAML file through snakeyaml;
// Location and ItemStack values are written as maps tagged "==" with their class and read back as objects.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public final class YamlConfiguration extends ConfigurationSection {
    private boolean copyDefaults;
    public YamlConfiguration() { super(new LinkedHashMap<>(), null); }
    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) { if (!file.exists()) return new YamlConfiguration(); try (Reader reader = Files.newBufferedReader(file.toPath())) { return loadConfiguration(reader); } catch (IOException e) { throw new UncheckedIOException(e); } }
    /**
     * A top-level YAML value that is not a map, such as a list, gives an empty configuration here
     * without any message. Bukkit logs an error for it instead.
     */
    @SuppressWarnings("unchecked") public static YamlConfiguration loadConfiguration(Reader reader) { YamlConfiguration config = new YamlConfiguration(); if (read(new Yaml().load(reader)) instanceof Map<?, ?> m) config.map.putAll((Map<String, Object>) m); return config; }
    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }
    public YamlConfiguration options() { return this; }
    /** With copyDefaults on, save first adds every default key that the file lacks. */
    public YamlConfiguration copyDefaults(boolean value) { copyDefaults = value; return this; }
    public void save(File file) throws IOException { if (copyDefaults) mergeDefaults(); DumperOptions options = new DumperOptions(); options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK); file.getAbsoluteFile().getParentFile().mkdirs(); Files.writeString(file.toPath(), new Yaml(options).dump(write(map))); }
    private static Object write(Object v) {
        if (v instanceof ConfigurationSerializable s) { Map<String, Object> m = new LinkedHashMap<>(); m.put("==", s.getClass().getName()); m.putAll(s.serialize()); return write(m); }
        if (v instanceof Map<?, ?> m) { Map<String, Object> r = new LinkedHashMap<>(); m.forEach((k, x) -> r.put(String.valueOf(k), write(x))); return r; }
        return v instanceof List<?> l ? l.stream().map(YamlConfiguration::write).toList() : v;
    }
    private static Object read(Object v) {
        if (v instanceof List<?> l) return new ArrayList<>(l.stream().map(YamlConfiguration::read).toList());
        if (!(v instanceof Map<?, ?> m)) return v; Map<String, Object> r = new LinkedHashMap<>(); m.forEach((k, x) -> r.put(String.valueOf(k), read(x))); if (!r.containsKey("==")) return r;
        // Any class with a static deserialize(Map) is loaded by its name here, without checking
        // that it is ConfigurationSerializable.
        try { return Class.forName((String) r.get("=="), true, YamlConfiguration.class.getClassLoader()).getMethod("deserialize", Map.class).invoke(null, r); } catch (ReflectiveOperationException e) { throw new IllegalArgumentException("Cannot read " + r.get("=="), e); }
    }
}
