/*
 * Exercises each listener feature the way the control center would: it sets the toggle, fires the
 * event the server would raise, and checks whether the event was cancelled or what it changed.
 * Most tests assert the feature-off case first, so they rely on the starting toggles. combat-log,
 * global-pvp and attribute-swap begin on, and the other toggles set here begin off. Config values
 * are set on the live config just before firing, since the listener reads them when each event
 * arrives.
 */
package com.valvara;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedEnterEvent.BedEnterResult;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Each toggle: enabled as the control center does, then the event the host would fire. */
class CoreListenerTest extends ServerTest {
    /**
     * Each helper builds one event and returns whether it came back cancelled, which is the main
     * signal the refusing handlers give.
     */
    boolean hit(Entity damager, Player victim) { return fire(new EntityDamageByEntityEvent(damager, victim)).isCancelled(); }
    boolean use(Player p, Material m) { return fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, new ItemStack(m))).isCancelled(); }
    boolean craft(Player p, Material m) { return fire(new CraftItemEvent(new ShapedRecipe(null, new ItemStack(m)), p)).isCancelled(); }
    /**
     * The picked-up item is created at the player's own location. Only its material matters to
     * refused().
     */
    boolean pickUp(Player p, Material m) { return fire(new EntityPickupItemEvent(p, new Item(p.getLocation(), new ItemStack(m)))).isCancelled(); }
    Location spawn() { return Bukkit.getWorld("world").getSpawnLocation(); }

    /**
     * With b's PvP off, both directions are cancelled, including a projectile whose shooter is a,
     * since attacker() resolves the shooter. b hitting b is not cancelled because self-damage
     * returns before any PvP check. Turning global PvP off cancels even when both sides have PvP
     * on.
     */
    @Test void pvpIsCancelledWhileGlobalPvpOrEitherSideIsOff() {
        Player a = server.join("a"), b = server.join("b");
        assertFalse(hit(a, b));
        plugin.getApi().setPvpEnabled(b.getUniqueId(), false); assertTrue(hit(new Projectile(spawn(), a), b)); assertTrue(hit(b, a)); assertFalse(hit(b, b));
        plugin.getApi().setPvpEnabled(b.getUniqueId(), true); plugin.setFeature("global-pvp", false); assertTrue(hit(a, b));
    }

    /**
     * A projectile hit tags both its shooter and the victim. The victim is expected to receive the
     * 20-second combat message from the tag.
     */
    @Test void pvpDamageTagsBothPlayersOnlyWithCombatLog() {
        Player a = server.join("a"), b = server.join("b");
        plugin.setFeature("combat-log", false); hit(a, b); assertFalse(plugin.getCombat().isTagged(a.getUniqueId()));
        plugin.setFeature("combat-log", true); hit(new Projectile(spawn(), a), b);
        assertTrue(plugin.getCombat().isTagged(a.getUniqueId())); assertTrue(plugin.getCombat().isTagged(b.getUniqueId())); assertEquals("You are in combat for 20s. Do not log out.", last(b));
    }

    /**
     * The first hit tags a because combat-log starts on, so quitting kills a and clears the tag. b
     * is tagged by hand, but with combat-log off the quit check is skipped and health stays at 20.
     */
    @Test void aTaggedPlayerWhoQuitsIsKilledAndUntagged() {
        Player a = server.join("a"), b = server.join("b"); hit(a, b);
        a.quit(); assertEquals(0, a.getHealth()); assertFalse(plugin.getCombat().isTagged(a.getUniqueId()));
        plugin.getCombat().tag(b); plugin.setFeature("combat-log", false); b.quit(); assertEquals(20, b.getHealth());
    }

    /**
     * With the ban off, crystal damage falls through to attacker(), which returns null for a
     * crystal, so the hit is not cancelled. Placing a crystal by right-click is also allowed.
     */
    @Test void crystalPvpBan() {
        Player p = server.join("a");
        assertFalse(hit(new EnderCrystal(spawn()), p)); assertFalse(use(p, Material.END_CRYSTAL));
        plugin.setFeature("crystal-pvp-ban", true); assertTrue(hit(new EnderCrystal(spawn()), p)); assertTrue(use(p, Material.END_CRYSTAL));
    }

    @Test void stringDupeProtection() {
        // Only the second block becomes a tripwire hook, so the one-block sublist used later holds
        // no string. A retract of it is therefore allowed, even with protection on.
        var string = List.of(Bukkit.getWorld("world").getBlockAt(1, 64, 1), Bukkit.getWorld("world").getBlockAt(2, 64, 1)); string.get(1).setType(Material.TRIPWIRE_HOOK);
        assertFalse(fire(new BlockPistonExtendEvent(string)).isCancelled());
        plugin.setFeature("string-dupe-protection", true);
        assertTrue(fire(new BlockPistonExtendEvent(string)).isCancelled()); assertTrue(fire(new BlockPistonRetractEvent(string)).isCancelled()); assertFalse(fire(new BlockPistonRetractEvent(string.subList(0, 1))).isCancelled());
    }

    @Test void potionBanMatchesEffectKeysIgnoringCase() {
        // The config lists STRENGTH while the effect key is lowercase; listed() compares ignoring
        // case, so it still matches. SPEED is not listed and passes.
        Player p = server.join("a"); plugin.getConfig().set("item-control.banned-potion-effects", List.of("STRENGTH"));
        assertFalse(fire(new EntityPotionEffectEvent(p, new PotionEffect(PotionEffectType.STRENGTH, 100, 1))).isCancelled());
        plugin.setFeature("potion-ban", true);
        assertTrue(fire(new EntityPotionEffectEvent(p, new PotionEffect(PotionEffectType.STRENGTH, 100, 1))).isCancelled()); assertFalse(fire(new EntityPotionEffectEvent(p, new PotionEffect(PotionEffectType.SPEED, 100, 1))).isCancelled());
    }

    @Test void itemBlockerAndNetheriteBanRefuseUseCraftAndPickup() {
        // The lowercase ender_pearl entry matches ENDER_PEARL ignoring case. While only
        // item-blocker is on, a netherite sword passes because it is not listed. Turning on
        // netherite-ban refuses any material whose name contains NETHERITE, the ingot included.
        Player p = server.join("a"); plugin.getConfig().set("item-control.blocked-items", List.of("ender_pearl"));
        assertFalse(use(p, Material.ENDER_PEARL)); assertFalse(craft(p, Material.NETHERITE_SWORD));
        plugin.setFeature("item-blocker", true); assertTrue(use(p, Material.ENDER_PEARL)); assertTrue(craft(p, Material.ENDER_PEARL)); assertTrue(pickUp(p, Material.ENDER_PEARL)); assertFalse(pickUp(p, Material.NETHERITE_SWORD));
        assertEquals("You cannot pick up ENDER_PEARL: it is blocked on this server.", last(p));
        plugin.setFeature("netherite-ban", true); assertTrue(craft(p, Material.NETHERITE_SWORD)); assertTrue(pickUp(p, Material.NETHERITE_INGOT));
    }

    @Test void itemCooldownsCancelUseUntilTheyRunOut() {
        Player p = server.join("a");
        // With the feature off, neither use is refused, even though a cooldown is configured for
        // ender pearls. Once it is on, the first use starts the cooldown and the second is refused
        // with the remaining 15 seconds. APPLE has no configured cooldown, so 0 seconds lets it
        // through.
        assertFalse(use(p, Material.ENDER_PEARL)); assertFalse(use(p, Material.ENDER_PEARL));
        plugin.setFeature("item-cooldowns", true);
        assertFalse(use(p, Material.ENDER_PEARL)); assertTrue(use(p, Material.ENDER_PEARL)); assertEquals("Please wait 15s.", last(p)); assertFalse(use(p, Material.APPLE));
    }

    @Test void enchantLimiterDropsBlockedAndCapsLevels() {
        plugin.getConfig().set("item-control.enchant-limiter.blocked", List.of("MENDING")); plugin.getConfig().set("item-control.enchant-limiter.max-levels.SHARPNESS", 3);
        // The map is mutable so the handler can edit it in place. With the limiter on, MENDING is
        // removed as blocked, SHARPNESS 5 becomes min(5, 3) = 3, and UNBREAKING 3 keeps its level
        // because it has no max-levels entry.
        Map<Enchantment, Integer> offer = new HashMap<>(Map.of(Enchantment.SHARPNESS, 5, Enchantment.MENDING, 1, Enchantment.UNBREAKING, 3));
        fire(new EnchantItemEvent(offer)); assertEquals(3, offer.size());
        plugin.setFeature("enchant-limiter", true); fire(new EnchantItemEvent(offer)); assertEquals(Map.of(Enchantment.SHARPNESS, 3, Enchantment.UNBREAKING, 3), offer);
    }

    @Test void maceControlCapsCraftingAndPickup() {
        // The inventory already holds one mace, so with the cap of 1 the count 1 is not below 1
        // and crafting or picking up another is refused. Raising the cap to 2 makes 1 < 2 and
        // allows it.
        Player p = server.join("a"); p.getInventory().addItem(new ItemStack(Material.MACE));
        assertFalse(craft(p, Material.MACE));
        plugin.setFeature("mace-control", true); assertTrue(craft(p, Material.MACE)); assertTrue(pickUp(p, Material.MACE)); assertFalse(pickUp(p, Material.DIAMOND_SWORD));
        plugin.getConfig().set("item-control.max-maces-per-player", 2); assertFalse(pickUp(p, Material.MACE));
    }

    @Test void onePlayerSleepSkipsTheNight() {
        // Time 14000 with a storm is set first so the reset is visible. A bed entry that is not OK
        // leaves the world unchanged, even with the feature on.
        Player p = server.join("a"); p.getWorld().setTime(14000); p.getWorld().setStorm(true);
        fire(new PlayerBedEnterEvent(p, BedEnterResult.OK)); assertEquals(14000, p.getWorld().getTime());
        plugin.setFeature("one-player-sleep", true); fire(new PlayerBedEnterEvent(p, BedEnterResult.NOT_POSSIBLE_NOW)); assertEquals(14000, p.getWorld().getTime());
        fire(new PlayerBedEnterEvent(p, BedEnterResult.OK)); assertEquals(0, p.getWorld().getTime()); assertFalse(p.getWorld().hasStorm());
    }

    @Test void dimensionControlClosesTheEndByDefault() {
        // Neither allow flag is set by the test. The End is refused while the nether is allowed,
        // which matches onPortal's fallbacks of false and true when the keys are absent. Refusal
        // also sends the closed-dimension message.
        Player p = server.join("a"); Location end = Bukkit.getWorld("world_the_end").getSpawnLocation(), nether = Bukkit.getWorld("world_nether").getSpawnLocation();
        assertFalse(fire(new PlayerPortalEvent(p, end)).isCancelled());
        plugin.setFeature("dimension-control", true); assertTrue(fire(new PlayerPortalEvent(p, end)).isCancelled()); assertEquals("That dimension is closed on this server.", last(p)); assertFalse(fire(new PlayerPortalEvent(p, nether)).isCancelled());
        plugin.getConfig().set("dimension-control.allow-nether", false); assertTrue(fire(new PlayerPortalEvent(p, nether)).isCancelled());
    }

    @Test void minecartControlCapsSpeedOrBlocksCarts() {
        // max-speed is 0.2 from the start, but while the feature is off the cart keeps its own
        // 0.4. Blocking takes priority over the speed cap, and the cart is not given a speed in
        // that case.
        Minecart cart = new Minecart(spawn()); plugin.getConfig().set("minecart-control.max-speed", 0.2);
        fire(new VehicleCreateEvent(cart)); assertEquals(0.4, cart.getMaxSpeed());
        plugin.setFeature("minecart-control", true); assertFalse(fire(new VehicleCreateEvent(cart)).isCancelled()); assertEquals(0.2, cart.getMaxSpeed());
        plugin.getConfig().set("minecart-control.block-minecarts", true); assertTrue(fire(new VehicleCreateEvent(cart)).isCancelled());
    }

    @Test void attributeItemsGoToTheOffHandOnlyWithAttributeSwap() {
        // The sword has a health modifier added. The later plain sword has no modifiers, so it is
        // allowed into the off hand even with attribute-swap off.
        Player p = server.join("a"); ItemStack sword = new ItemStack(Material.DIAMOND_SWORD); ItemMeta meta = sword.getItemMeta(); meta.addAttributeModifier(org.bukkit.attribute.Attribute.MAX_HEALTH, 4); sword.setItemMeta(meta);
        assertFalse(fire(new PlayerSwapHandItemsEvent(p, sword)).isCancelled());
        plugin.setFeature("attribute-swap", false); assertTrue(fire(new PlayerSwapHandItemsEvent(p, sword)).isCancelled()); assertFalse(fire(new PlayerSwapHandItemsEvent(p, new ItemStack(Material.DIAMOND_SWORD))).isCancelled());
    }

    @Test void villagerInstantRestockResetsUses() {
        // The villager holds this same recipe object, so the reset to 0 uses is visible through
        // trade.
        MerchantRecipe trade = new MerchantRecipe(new ItemStack(Material.EMERALD)); trade.setUses(12); Villager villager = new Villager(spawn(), List.of(trade)); Player p = server.join("a");
        fire(new PlayerInteractEntityEvent(p, villager)); assertEquals(12, trade.getUses());
        plugin.setFeature("villager-instant-restock", true); fire(new PlayerInteractEntityEvent(p, villager)); assertEquals(0, trade.getUses());
    }

    @Test void deathPunishmentSpectatesOrBans() {
        Player a = server.join("a"), b = server.join("b");
        // setHealth(0) is expected to raise the death. With the feature off, only the combat tag
        // is cleared. The lowercase "ban" still bans because the mode is uppercased before
        // matching, and the banned player is expected to be offline.
        a.setHealth(0); assertEquals(GameMode.SURVIVAL, a.getGameMode());
        plugin.setFeature("death-punishment", true); a.setHealth(0); assertEquals(GameMode.SPECTATOR, a.getGameMode());
        plugin.getConfig().set("death-punishment.mode", "ban"); b.setHealth(0); assertTrue(b.isBanned()); assertFalse(b.isOnline());
    }
}
