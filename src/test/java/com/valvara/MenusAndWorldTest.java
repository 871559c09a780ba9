/*
 * Tests the inventory menus, staff inventory views, anti-xray, easy recipes and the addon API by
 * firing Bukkit events at the test server and reading back titles, lore, sent blocks, registered
 * recipes and API answers. Clicks and drags are built against the player's open view, so each test
 * opens a menu with a command before clicking. A true result from click or drag means a listener
 * cancelled the event.
 */
package com.valvara;

import static org.junit.jupiter.api.Assertions.*;

import com.valvara.api.ValvaraApi;

import io.papermc.paper.event.packet.PlayerChunkLoadEvent;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenusAndWorldTest extends ServerTest {
    boolean click(Player p, int slot) { return click(p, slot, ClickType.LEFT); }
    /**
     * Returns whether a listener cancelled the click, which is how the tests tell a locked slot
     * from a free one.
     */
    boolean click(Player p, int slot, ClickType type) { return fire(new InventoryClickEvent(p.getOpenInventory(), slot, type)).isCancelled(); }
    boolean drag(Player p, Integer... slots) { return fire(new InventoryDragEvent(p.getOpenInventory(), Set.of(slots))).isCancelled(); }
    /**
     * Strips each section sign and the character after it, so colour codes do not affect title
     * comparisons.
     */
    String title(Player p) { return p.getOpenInventory().getTopInventory().getTitle().replaceAll("§.", ""); }

    /**
     * Slot 16 only sends the config hint, and slot 40 is cancelled for both clicks and drags. Slot
     * 11 opens Protection, where slot 17 flips mace-control, updates its lore and saves the
     * config; after slot 22 the next clicks open Staff from slot 13 and the Ore Shop from slot 15.
     */
    @Test void controlCenterOpensCategoriesAndTogglesFeatures() {
        Player admin = op("admin"); run(admin, "/valvara gui"); assertEquals("Valvara • Control Center", title(admin));
        assertTrue(click(admin, 16)); assertTrue(last(admin).contains("/valvara config <path> <value>"));
        assertTrue(click(admin, 40)); assertTrue(drag(admin, 40));
        click(admin, 11); assertEquals("Valvara • Protection", title(admin));
        click(admin, 17); assertTrue(plugin.feature("mace-control")); assertEquals("[Valvara] mace-control is now enabled.", last(admin));
        assertTrue(admin.getOpenInventory().getTopInventory().getItem(17).getItemMeta().getLore().contains("§aENABLED"));
        assertTrue(savedConfig().getBoolean("features.mace-control"));
        click(admin, 22); click(admin, 13); assertEquals("Valvara • Staff", title(admin)); click(admin, 22); click(admin, 15); assertEquals("Ore Shop", title(admin));
    }

    /**
     * A price below 1 and an unknown currency name are refused before any slot is set. A click
     * without enough currency is cancelled and names the cost; with 36 stacks of diamonds exactly
     * 3 are taken and the 2 ore are dropped into the world. A slot whose stored currency is not a
     * material refuses the sale.
     */
    @Test void shopSellsItemsForTheirCurrency() {
        Player admin = op("admin"), p = server.join("bob"); admin.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_ORE, 2));
        assertEquals("Invalid currency material. Use /valvara materials <search>.", run(admin, "/shop sethand 3 GRAVELLY"));
        assertEquals("Price must be at least 1.", run(admin, "/shop sethand 0"));
        assertEquals("Set shop slot 0: 2x DIAMOND_ORE for 3 DIAMOND.", run(admin, "/shop sethand 3"));
        run(p, "/shop"); assertEquals("Cost: 3 DIAMOND", p.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getLore().get(1).replaceAll("§.", ""));
        assertTrue(click(p, 0)); assertEquals("You need 3 DIAMOND.", last(p));
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Material.DIAMOND, 64));
        click(p, 0); assertEquals("Purchased 2x DIAMOND_ORE for 3 DIAMOND.", last(p)); assertTrue(p.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 36 * 64 - 3)); assertFalse(p.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 36 * 64 - 2));
        assertEquals(new ItemStack(Material.DIAMOND_ORE, 2).toString(), ((Item) p.getWorld().getEntities().get(0)).getItemStack().toString());
        plugin.getData().setShopItem(0, new ItemStack(Material.APPLE), 1, "NOPE"); click(p, 0); assertEquals("This shop item has an invalid currency. Ask staff to fix it.", last(p));
        assertEquals("Removed shop slot 0.", run(admin, "/shop remove 0")); assertTrue(plugin.getData().shopSlots().isEmpty());
        plugin.setFeature("shop", false); assertEquals("That feature is disabled.", run(p, "/shop"));
    }

    /**
     * In the target's own slots every click is cancelled. On slot 40 a plain left click passes but
     * shift and double clicks are cancelled, and a drag is cancelled once it includes slot 0. The
     * same ender chest opened directly, not through the command, is not locked, and the config
     * flag turns the lock off.
     */
    @Test void staffViewsAreReadOnlyInTheTargetsSlotsUntilClosed() {
        Player admin = op("admin"), bob = server.join("bob");
        run(admin, "/invsee bob"); assertSame(bob.getInventory(), admin.getOpenInventory().getTopInventory());
        assertTrue(click(admin, 0)); assertFalse(click(admin, 40)); assertTrue(click(admin, 40, ClickType.SHIFT_LEFT)); assertTrue(click(admin, 40, ClickType.DOUBLE_CLICK));
        assertTrue(drag(admin, 40, 0)); assertFalse(drag(admin, 40, 41));
        run(admin, "/echestsee bob"); assertSame(bob.getEnderChest(), admin.getOpenInventory().getTopInventory()); assertTrue(click(admin, 3));
        admin.closeInventory(); admin.openInventory(bob.getEnderChest()); assertFalse(click(admin, 3));
        plugin.getConfig().set("staff.inventory-see-read-only", false); run(admin, "/invsee bob"); assertFalse(click(admin, 0));
    }

    /**
     * Covers are sent only while anti-xray is on: stone for the ore at y 10, deepslate at y -10
     * and netherrack in the nether, while the gold ore at y 63 gets none and the world keeps the
     * real blocks. Each event is followed by a tick so the scheduled sends run, and breaking or
     * exploding an adjacent block sends the true ore again.
     */
    @Test void antiXraySendsCoversForEnclosedOresAndRevealsThemWhenOpened() {
        Player p = server.join("bob"); World world = p.getWorld(); world.setType(5, 10, 5, Material.DIAMOND_ORE); world.setType(6, -10, 5, Material.DIAMOND_ORE); world.setType(8, 63, 8, Material.GOLD_ORE); p.teleport(new org.bukkit.Location(world, 5, 0, 5));
        fire(new PlayerChunkLoadEvent(world.getChunkAt(0, 0), p)); server.tick(); assertNull(p.getSentBlock(5, 10, 5));
        plugin.setFeature("anti-xray", true); fire(new PlayerChunkLoadEvent(world.getChunkAt(0, 0), p)); server.tick();
        assertEquals(Material.STONE, p.getSentBlock(5, 10, 5)); assertEquals(Material.DEEPSLATE, p.getSentBlock(6, -10, 5)); assertNull(p.getSentBlock(8, 63, 8)); assertEquals(Material.DIAMOND_ORE, world.getType(5, 10, 5));
        world.setType(5, 11, 5, Material.AIR); fire(new BlockBreakEvent(world.getBlockAt(5, 11, 5))); server.tick(); assertEquals(Material.DIAMOND_ORE, p.getSentBlock(5, 10, 5));
        world.setType(6, -9, 5, Material.AIR); fire(new EntityExplodeEvent(List.of(world.getBlockAt(6, -9, 5)))); server.tick(); assertEquals(Material.DIAMOND_ORE, p.getSentBlock(6, -10, 5));
        Player nether = server.join("neth"); World hell = Bukkit.getWorld("world_nether"); nether.teleport(hell.getSpawnLocation()); hell.setType(-3, 30, -3, Material.ANCIENT_DEBRIS);
        fire(new PlayerChunkLoadEvent(hell.getChunkAt(-1, -1), nether)); server.tick(); assertEquals(Material.NETHERRACK, nether.getSentBlock(-3, 30, -3));
    }

    /**
     * An output of 100 is capped to a stack of 64, and the disabled cobweb recipe is gone after
     * reload.
     */
    @Test void easyRecipesFollowTheConfigOnReload() {
        NamespacedKey gap = new NamespacedKey(plugin, "easy_golden_apple"), web = new NamespacedKey(plugin, "easy_cobweb");
        assertEquals(2, Bukkit.getRecipe(gap).getResult().getAmount()); assertEquals(Material.COBWEB, Bukkit.getRecipe(web).getResult().getType());
        run(server.console, "/valvara config easy-recipes.ez-gaps.output 100"); run(server.console, "/valvara config easy-recipes.ez-cobwebs.enabled false"); run(server.console, "/valvara reload");
        assertEquals(64, Bukkit.getRecipe(gap).getResult().getAmount()); assertNull(Bukkit.getRecipe(web));
    }

    /**
     * The API loaded from the services manager and the commands share feature flags, homes, PvP
     * toggles and combat tags. Home names are looked up ignoring case and listed lowercase, and a
     * fresh tag reports 20 seconds remaining.
     */
    @Test void addonApiSharesStateWithTheCommands() {
        ValvaraApi api = Bukkit.getServicesManager().load(ValvaraApi.class); Player p = server.join("bob");
        api.setFeatureEnabled("homes", false); assertEquals("That feature is disabled.", run(p, "/homes")); api.setFeatureEnabled("homes", true);
        api.setHome(p.getUniqueId(), "Base", p.getLocation()); assertEquals("Homes (1): base", run(p, "/homes")); assertTrue(api.getHome(p.getUniqueId(), "BASE").isPresent()); assertEquals(1, api.getHomes(p.getUniqueId()).size());
        api.setPvpEnabled(p.getUniqueId(), false); assertEquals("Your PvP is now enabled.", run(p, "/pvp")); assertTrue(api.isPvpEnabled(p.getUniqueId()));
        plugin.getCombat().tag(p); assertTrue(api.isCombatTagged(p.getUniqueId())); assertEquals(20, api.getCombatTagRemainingSeconds(p.getUniqueId()));
    }
}
