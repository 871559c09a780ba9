// Stand-in for the Paper server API: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;
    private Bukkit() {}
    public static ServicesManager getServicesManager() { return server.services; }
    public static PluginManager getPluginManager() { return server.plugins; }
    public static BukkitScheduler getScheduler() { return server.scheduler; }
    /** A name that never joined gives a player that has not played before and is offline. */
    public static OfflinePlayer getOfflinePlayer(String name) { Player p = server.players.get(name.toLowerCase()); return p != null ? p : new Player(name, null); }
    public static Player getPlayerExact(String name) { Player p = server.players.get(name.toLowerCase()); return p != null && p.isOnline() ? p : null; }
    public static Player getPlayer(UUID id) { return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }
    public static World getWorld(String name) { return server.worlds.get(name); }
    public static Collection<Player> getOnlinePlayers() { return server.players.values().stream().filter(Player::isOnline).toList(); }
    public static Inventory createInventory(InventoryHolder holder, int size, String title) { return new Inventory(holder, size, title); }
    /** A recipe under a key already held is rejected. */
    public static boolean addRecipe(ShapedRecipe recipe) { return server.recipes.putIfAbsent(recipe.getKey(), recipe) == null; }
    public static boolean removeRecipe(NamespacedKey key) { return server.recipes.remove(key) != null; }
    public static ShapedRecipe getRecipe(NamespacedKey key) { return server.recipes.get(key); }
}
