// Stand-in for the Paper server API: a position in a world, written to YAML as its world's name and coordinates.
package org.bukkit;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public final class Location implements ConfigurationSerializable {
    private final World world; private double x, y, z;
    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }
    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); } public int getBlockY() { return (int) Math.floor(y); } public int getBlockZ() { return (int) Math.floor(z); }
    /** Moves this location and returns it. */
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    public double distanceSquared(Location o) { if (o.world != world) throw new IllegalArgumentException("Cannot measure distance between worlds"); return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    @Override public Location clone() { return new Location(world, x, y, z); }
    public Map<String, Object> serialize() { return new TreeMap<>(Map.of("world", world.getName(), "x", x, "y", y, "z", z)); }
    /**
     * An unknown world name gives a null world here, where Bukkit's Location throws; yaw and pitch
     * are neither read nor written.
     */
    public static Location deserialize(Map<String, Object> m) { return new Location(Bukkit.getWorld((String) m.get("world")), ((Number) m.get("x")).doubleValue(), ((Number) m.get("y")).doubleValue(), ((Number) m.get("z")).doubleValue()); }
    @Override public String toString() { return world.getName() + " " + x + " " + y + " " + z; }
}
