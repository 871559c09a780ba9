// Stand-in for the Paper server API: a flat world kept in memory, the dimension's base block up to Y 63 and air above.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class World {
    public enum Environment { NORMAL, NETHER, THE_END }
    private final String name; private final Environment environment; private final UUID uid; private final Map<String, Material> blocks = new ConcurrentHashMap<>(); private final List<Entity> entities = new CopyOnWriteArrayList<>(); private long time; private boolean storm;
    public World(String name, Environment environment) { this.name = name; this.environment = environment; uid = UUID.nameUUIDFromBytes(name.getBytes()); }
    public String getName() { return name; } public UUID getUID() { return uid; } public Environment getEnvironment() { return environment; }
    /**
     * Fixed for every dimension here; in Paper the nether and end default to 0 to 256.
     */
    public int getMinHeight() { return -64; } public int getMaxHeight() { return 320; }
    public Material getType(int x, int y, int z) { Material set = blocks.get(x + "," + y + "," + z); return set != null ? set : y < getMinHeight() || y > 63 ? Material.AIR : environment == Environment.NETHER ? Material.NETHERRACK : environment == Environment.THE_END ? Material.END_STONE : Material.STONE; }
    public void setType(int x, int y, int z, Material type) { blocks.put(x + "," + y + "," + z, type); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Block getHighestBlockAt(int x, int z) { int y = getMaxHeight() - 1; while (y > getMinHeight() && getType(x, y, z).isAir()) y--; return getBlockAt(x, y, z); }
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }
    public List<Player> getPlayers() { return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList(); }
    public List<Entity> getEntities() { return entities; }
    /**
     * The item lands exactly at the location, where Bukkit's dropItemNaturally adds a random
     * offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) { Item drop = new Item(location, item.clone()); entities.add(drop); return drop; }
    public long getTime() { return time; } public void setTime(long time) { this.time = time % 24000; }
    public boolean hasStorm() { return storm; } public void setStorm(boolean storm) { this.storm = storm; }
}
