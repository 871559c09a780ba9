/*
 * Hides chosen blocks from each player by sending fake cover blocks wherever such a block is fully
 * surrounded by occluding blocks, and sends the real block back once something next to it opens
 * up. When a chunk is sent to a player, a snapshot is taken on the main thread and scanned on an
 * async task. The resulting fake block changes are then sent back on the main thread, so the world
 * itself is never altered. Block breaks and explosions trigger a later main-thread pass that
 * resends the true state of any neighbouring hidden block that has become exposed. The shared
 * pendingScans set keeps at most one scan in flight per player and chunk.
 */
package com.valvara.manager;

import com.valvara.ValvaraPlugin;

import io.papermc.paper.event.packet.PlayerChunkLoadEvent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public final class AntiXrayManager implements Listener {
    /**
     * Keys are the player UUID, world UID and chunk X and Z joined by colons; an entry lives from
     * the chunk event until the main-thread send step finishes.
     */
    private final ValvaraPlugin plugin; private final Set<String> pendingScans = ConcurrentHashMap.newKeySet();
    public AntiXrayManager(ValvaraPlugin plugin) { this.plugin = plugin; }

    @EventHandler(priority = EventPriority.MONITOR) public void onChunkSent(PlayerChunkLoadEvent event) {
        if (!active()) return; Player player = event.getPlayer(); Chunk source = event.getChunk(); World world = source.getWorld();
        String key = player.getUniqueId() + ":" + world.getUID() + ":" + source.getX() + ":" + source.getZ();
        // If a scan for this player and chunk is already in flight, add returns false and the
        // event is dropped rather than queued; the snapshot and the hidden set are captured here,
        // so the async task only reads copies.
        if (!pendingScans.add(key)) return; ChunkSnapshot snapshot = source.getChunkSnapshot(false, false, false); Set<Material> hidden = hiddenMaterials();
        // The band is clamped one block above the world floor and two below the exclusive world
        // top so that y-1 and y+1 stay valid; for a world from -64 to 320 with defaults, min =
        // max(-63, -64) = -63 and max = min(318, 96) = 96.
        int min = Math.max(world.getMinHeight() + 1, plugin.getConfig().getInt("anti-xray.scan-min-height", -64));
        int max = Math.min(world.getMaxHeight() - 2, plugin.getConfig().getInt("anti-xray.scan-max-height", 96));
        UUID viewer = player.getUniqueId(); Environment environment = world.getEnvironment();
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            List<FakeBlock> replacements = new ArrayList<>();
            // Edge columns are skipped so every neighbour lookup stays inside the snapshot.
            if (max >= min) for (int x = 1; x < 15; x++) for (int z = 1; z < 15; z++) for (int y = min; y <= max; y++) {
                Material type = snapshot.getBlockType(x, y, z);
                // Chunk-local coordinates become world ones by adding the chunk index times 16;
                // for chunk X = -2 and x = 5 this gives -32 + 5 = -27.
                if (hidden.contains(type) && enclosed(snapshot, x, y, z)) replacements.add(new FakeBlock((source.getX() << 4) + x, y, (source.getZ() << 4) + z, coverFor(environment, y)));
            }
            Bukkit.getScheduler().runTask(plugin, () -> {
                try {
                    // The player may have left or changed worlds during the scan, or the feature
                    // may have been turned off, so those cases send nothing; the key is still
                    // released in finally so later loads of this chunk can be scanned again.
                    Player current = Bukkit.getPlayer(viewer); if (current == null || !current.isOnline() || !current.getWorld().equals(world) || !active()) return;
                    // Changes go to this player only, so other viewers and the real blocks are
                    // unaffected. A block mined or opened up since the snapshot keeps its real state.
                    for (FakeBlock block : replacements) { Block live = world.getBlockAt(block.x(), block.y(), block.z()); if (hidden.contains(live.getType()) && !exposed(live)) current.sendBlockChange(new Location(world, block.x(), block.y(), block.z()), block.cover().createBlockData()); }
                } finally {
                    pendingScans.remove(key);
                }
            });
        });
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onBreak(BlockBreakEvent event) { revealAround(event.getBlock().getLocation()); }
    /**
     * Every block in the explosion list is revealed separately, each scheduling its own task.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onBlockExplosion(BlockExplodeEvent event) { event.blockList().forEach(block -> revealAround(block.getLocation())); }
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) public void onEntityExplosion(EntityExplodeEvent event) { event.blockList().forEach(block -> revealAround(block.getLocation())); }
    private boolean active() { return plugin.feature("anti-xray") && plugin.getConfig().getBoolean("anti-xray.use-plugin-obfuscator", true); }
    /**
     * Unknown names are skipped silently; an empty or missing list yields an empty set, so nothing
     * gets hidden.
     */
    private Set<Material> hiddenMaterials() { EnumSet<Material> result = EnumSet.noneOf(Material.class); for (String name : plugin.getConfig().getStringList("anti-xray.hidden-blocks")) { Material material = Material.matchMaterial(name); if (material != null) result.add(material); } return result; }
    /**
     * A block counts as enclosed only when all six face neighbours occlude; diagonal neighbours
     * are ignored.
     */
    private boolean enclosed(ChunkSnapshot chunk, int x, int y, int z) { return opaque(chunk.getBlockType(x - 1, y, z)) && opaque(chunk.getBlockType(x + 1, y, z)) && opaque(chunk.getBlockType(x, y - 1, z)) && opaque(chunk.getBlockType(x, y + 1, z)) && opaque(chunk.getBlockType(x, y, z - 1)) && opaque(chunk.getBlockType(x, y, z + 1)); }
    private boolean opaque(Material material) { return material.isOccluding(); }
    /**
     * Cover matches the dimension's base block; in other worlds, Y below 0 gets deepslate and Y 0
     * and up gets stone.
     */
    private Material coverFor(Environment environment, int y) { if (environment == Environment.NETHER) return Material.NETHERRACK; if (environment == Environment.THE_END) return Material.END_STONE; return y < 0 ? Material.DEEPSLATE : Material.STONE; }
    private void revealAround(Location location) {
        if (!active() || location.getWorld() == null) {
            return;
        }
        // Deferred to a later tick so the broken or exploded blocks are already gone when exposure
        // is checked; it runs on the main thread because it reads live blocks.
        Bukkit.getScheduler().runTask(plugin, () -> {
            // Radius comes from config, default 20 and never below 1; it is compared squared, so
            // 20 reaches players whose squared distance is at most 400.
            World world = location.getWorld(); Set<Material> targets = hiddenMaterials(); int radius = Math.max(1, plugin.getConfig().getInt("anti-xray.reveal-radius", 20));
            double radiusSquared = radius * radius;
            // Resend the real state of hidden blocks next to the changed one that are now visible.
            for (int x=-1; x<=1; x++) for (int y=-1; y<=1; y++) for (int z=-1; z<=1; z++) {
                if (x == 0 && y == 0 && z == 0) continue; Block block = world.getBlockAt(location.getBlockX()+x, location.getBlockY()+y, location.getBlockZ()+z);
                if (!targets.contains(block.getType()) || !exposed(block)) continue; BlockData real = block.getBlockData();
                // Every player in range gets the real data, not just the one who broke the block,
                // since any of them may have received a fake cover.
                for (Player online : world.getPlayers()) if (online.getLocation().distanceSquared(block.getLocation()) <= radiusSquared) online.sendBlockChange(block.getLocation(), real);
            }
        });
    }
    /**
     * The inverse of enclosed, but read from live blocks instead of a snapshot: any non-occluding
     * face neighbour counts as exposed.
     */
    private boolean exposed(Block block) { return !block.getRelative(1,0,0).getType().isOccluding() || !block.getRelative(-1,0,0).getType().isOccluding() || !block.getRelative(0,1,0).getType().isOccluding() || !block.getRelative(0,-1,0).getType().isOccluding() || !block.getRelative(0,0,1).getType().isOccluding() || !block.getRelative(0,0,-1).getType().isOccluding(); }
    /**
     * World coordinates plus the material shown to the player in place of the real block.
     */
    private record FakeBlock(int x, int y, int z, Material cover) {}
}
