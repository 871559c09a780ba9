// Stand-in for the Paper server API: a player with inventories, health, an open view and the fake blocks it was sent.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements OfflinePlayer {
    private final PlayerInventory inventory = new PlayerInventory(this); private final Inventory enderChest = new Inventory(this, 27, "Ender Chest"); private InventoryView view;
    private double health = 20; private GameMode gameMode = GameMode.SURVIVAL; private boolean online, played, banned; private final Map<String, Material> sentBlocks = new ConcurrentHashMap<>();
    /** The id is derived from the name, as on a server in offline mode. */
    public Player(String name, PrintStream out) { super(name, null, out); uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
    public boolean isOnline() { return online; } public boolean hasPlayedBefore() { return played; } public boolean isBanned() { return banned; }
    public void join(Location spawn) { location = spawn; online = played = true; }
    public void quit() { if (!online) return; closeInventory(); Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this)); online = false; }
    public PlayerInventory getInventory() { return inventory; } public Inventory getEnderChest() { return enderChest; }
    /** Closes the open view first (firing InventoryCloseEvent), then opens the inventory above this player's own. */
    public InventoryView openInventory(Inventory top) { closeInventory(); view = new InventoryView(this, top);
        // With an output stream set, this stub prints the title and each filled slot of the opened
        // inventory, which Paper never does.
        if (out() != null) { out().println("[" + getName() + "] opened " + top.getTitle().replaceAll("§.", "")); ItemStack[] items = top.getContents(); for (int i = 0; i < items.length; i++) if (items[i] != null) out().println("  " + i + ": " + items[i]); } return view; }
    /**
     * After a close this gives null here. On Paper the player always has a view, which falls back
     * to their own inventory.
     */
    public InventoryView getOpenInventory() { return view; }
    public void closeInventory() { InventoryView old = view; view = null; if (old != null) Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(old)); }
    public void sendBlockChange(Location at, BlockData data) { sentBlocks.put(at.getBlockX() + "," + at.getBlockY() + "," + at.getBlockZ(), data.getMaterial()); }
    /** The block this player was last sent at that position, or null. */
    public Material getSentBlock(int x, int y, int z) { return sentBlocks.get(x + "," + y + "," + z); }
    public double getHealth() { return health; }
    /** Health 0 kills: PlayerDeathEvent fires. */
    public void setHealth(double health) { if (health < 0 || health > getAttribute(Attribute.MAX_HEALTH).getValue()) throw new IllegalArgumentException("Health must be between 0 and the maximum"); this.health = health; if (health == 0) Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(this)); }
    /**
     * Every attribute gives a new instance valued 20 here, so the maximum health used by setHealth
     * stays 20. Paper returns the player's own instance for that attribute.
     */
    public AttributeInstance getAttribute(Attribute attribute) { return new AttributeInstance(20); }
    public GameMode getGameMode() { return gameMode; } public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    /**
     * This stub ignores the reason, expiry and source and keeps no ban list. It only sets the flag
     * and, on request, quits the player.
     */
    public void ban(String reason, Date expires, String source, boolean kickPlayer) { banned = true; if (kickPlayer) quit(); }
}
