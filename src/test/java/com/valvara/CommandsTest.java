/*
 * Exercises the plug-in's player and admin commands by running command lines as a player or as the
 * console, then asserting on the text that run returns and on the state left behind: player
 * locations, config values, inventories and the API. Several tests change a feature or config
 * value part way through to step past each check a command makes in turn. The last test restarts
 * the server to check that homes, warps, spawn, the PvP toggle, shop slots and ritual cooldowns
 * are read back.
 */
package com.valvara;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
    /**
     * Moves the player to block column x, z at height 64 and returns it, so a later getBlockX
     * shows which stored location a command teleported to.
     */
    Player at(Player p, double x, double z) { p.teleport(new Location(p.getWorld(), x, 64, z)); return p; }

    /**
     * A non-op player is refused, while the console passes the permission check but still cannot
     * use the bare command, which needs a player. The materials search matches names that contain
     * the typed text ignoring case, and a config change is checked in the saved file, not only in
     * memory.
     */
    @Test void valvaraIsForAdminsAndItsSubcommandsAnswer() {
        assertEquals("You do not have permission to do that.", run(server.join("bob"), "/valvara help"));
        assertEquals("Only players can use this command.", run(server.console, "/valvara"));
        assertTrue(run(server.console, "/valvara help").startsWith("/valvara GUI"));
        assertEquals("Materials: DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE", run(server.console, "/valvara materials diamond_o"));
        assertTrue(run(server.console, "/valvara antixray").contains("DISABLED"));
        assertEquals("Usage: /valvara [gui|reload|config|materials|antixray|help]", run(server.console, "/valvara nope"));
        assertEquals("Set homes.max-per-player to 5.", run(server.console, "/valvara config homes.max-per-player 5"));
        assertEquals(5, savedConfig().getInt("homes.max-per-player", 0));
    }

    /**
     * Values are typed by their text: comma-separated words become a list with the trailing empty
     * entry dropped, TRUE becomes a Boolean, 10 an Integer and 2.5 a Double, and anything else,
     * even with spaces, stays a String.
     */
    @Test void configValuesAreParsedAsListsBooleansNumbersOrText() {
        run(server.console, "/valvara config a.list POTION, WITHER,"); run(server.console, "/valvara config a.flag TRUE"); run(server.console, "/valvara config a.int 10"); run(server.console, "/valvara config a.real 2.5"); run(server.console, "/valvara config a.text two words");
        assertEquals(List.of("POTION", "WITHER"), plugin.getConfig().get("a.list")); assertEquals(true, plugin.getConfig().get("a.flag")); assertEquals(10, plugin.getConfig().get("a.int")); assertEquals(2.5, plugin.getConfig().get("a.real")); assertEquals("two words", plugin.getConfig().get("a.text"));
    }

    /**
     * The config file is changed on disk and a warp is written only into the in-memory data; after
     * reload the file's value wins and the unsaved warp is gone, so reload reads both from disk.
     */
    @Test void reloadRereadsConfigAndData() throws Exception {
        YamlConfiguration config = savedConfig(); config.set("easy-recipes.ez-cobwebs.enabled", false); config.save(configFile());
        plugin.getData().raw().set("warps.lost", new Location(Bukkit.getWorld("world"), 1, 2, 3));
        assertEquals("Valvara reloaded.", run(server.console, "/valvara reload"));
        assertFalse(plugin.getConfig().getBoolean("easy-recipes.ez-cobwebs.enabled")); assertTrue(plugin.getData().warps().isEmpty());
    }

    /**
     * With no stored spawn the player lands on the world spawn at x 0; after an op sets spawn
     * while standing at x 7, /spawn goes there instead.
     */
    @Test void spawnGoesToTheStoredSpawnElseTheWorldSpawn() {
        Player p = at(server.join("bob"), 40, 40);
        assertEquals("Teleported to spawn.", run(p, "/spawn")); assertEquals(0, p.getLocation().getBlockX());
        assertEquals("You do not have permission to do that.", run(p, "/setspawn"));
        run(at(op("admin"), 7, 7), "/setspawn"); run(p, "/spawn"); assertEquals(7, p.getLocation().getBlockX());
    }

    /**
     * The limit in effect is 3, as the message states. Names compare ignoring case, so setting b
     * after B updates the existing home instead of counting against the limit, and the list shows
     * names lowercased and sorted, with the unnamed /sethome saved as home.
     */
    @Test void homesKeepNameRulesAndTheLimit() {
        Player p = server.join("bob");
        assertEquals("Home names can use 1–16 letters, numbers, _ and -.", run(p, "/sethome bad.name"));
        run(p, "/sethome"); run(p, "/sethome a"); run(at(p, 5, 5), "/sethome B");
        assertEquals("You have reached your home limit (3).", run(p, "/sethome c"));
        // The reply may echo B or b, so it is lowercased before comparing.
        assertEquals("Home b set.", run(at(p, 9, 9), "/sethome b").replace("B", "b"));
        assertEquals("Homes (3): a, b, home", run(p, "/homes"));
        run(p, "/home b"); assertEquals(9, p.getLocation().getBlockX());
        assertEquals("Home deleted.", run(p, "/delhome a")); assertEquals("That home does not exist.", run(p, "/delhome a")); assertEquals("Home x does not exist. Use /homes.", run(p, "/home x"));
        plugin.setFeature("homes", false); assertEquals("That feature is disabled.", run(p, "/homes"));
    }

    /**
     * An op lists another player's homes and visits one by name; a name that never joined is
     * refused.
     */
    @Test void homeseeListsAndVisitsAnotherPlayersHomes() {
        Player admin = op("admin"); run(at(server.join("bob"), 8, 8), "/sethome base");
        assertEquals("That player has not joined before.", run(admin, "/homesee nobody"));
        assertEquals("bob's homes: base (use /homesee bob <home> to visit)", run(admin, "/homesee bob"));
        run(admin, "/homesee bob base"); assertEquals(8, admin.getLocation().getBlockX());
    }

    /**
     * A request is sent again before each step because accepting, denying and cancelling each end
     * it. An expiry of -1 seconds makes a new request already expired, so accepting finds none.
     */
    @Test void teleportRequestsAcceptDenyCancelAndExpire() {
        Player a = server.join("a"), b = at(server.join("b"), 20, 20);
        assertEquals("That player is not online.", run(a, "/tpa a"));
        run(a, "/tpa b"); assertEquals("Teleport request accepted.", run(b, "/tpaccept")); assertEquals(20, a.getLocation().getBlockX());
        run(a, "/tpa b"); assertEquals("Teleport request denied.", run(b, "/tpdeny")); assertEquals("b denied your teleport request.", last(a));
        run(a, "/tpa b"); assertEquals("Your teleport request was cancelled.", run(a, "/tpcancel")); assertEquals("You have no active teleport request.", run(b, "/tpaccept"));
        plugin.getConfig().set("tpa.request-expiry-seconds", -1); run(a, "/tpa b"); assertEquals("You have no active teleport request.", run(b, "/tpaccept"));
    }

    /**
     * The distance is measured from the world spawn and must fall between 349 and 5002 blocks at
     * height 64; a second use straight away meets the 180 second cooldown.
     */
    @Test void rtpFindsSafeGroundWithinTheRadiiThenCoolsDown() {
        Player p = server.join("bob");
        assertEquals("Randomly teleported.", run(p, "/rtp"));
        double d = Math.sqrt(p.getLocation().distanceSquared(p.getWorld().getSpawnLocation())); assertTrue(d >= 349 && d <= 5002, "distance " + d); assertEquals(64, p.getLocation().getBlockY());
        assertEquals("Please wait 180s.", run(p, "/rtp"));
    }

    /**
     * Each step adds a condition that the command reports in place of the one before, so /pvp
     * checks, in order, whether player toggles are allowed, global PvP, a combat tag, then the 10
     * second cooldown.
     */
    @Test void pvpToggleChecksInOrder() {
        Player p = server.join("bob");
        assertEquals("Your PvP is now disabled.", run(p, "/pvp")); assertFalse(plugin.getApi().isPvpEnabled(p.getUniqueId()));
        assertEquals("Please wait 10s.", run(p, "/pvp"));
        plugin.getCombat().tag(p); assertEquals("You cannot change PvP while combat tagged.", run(p, "/pvp"));
        plugin.setFeature("global-pvp", false); assertEquals("Global PvP is currently disabled.", run(p, "/pvp"));
        plugin.getConfig().set("pvp.player-toggle-enabled", false); assertEquals("Player PvP toggles are disabled.", run(p, "/pvp"));
    }

    /**
     * Warp names are stored lowercase but looked up ignoring case, and the reply echoes the typed
     * name; setting and deleting need op, while any player may list and visit.
     */
    @Test void warpsAreSetVisitedListedAndDeleted() {
        Player admin = at(op("admin"), 3, 3), p = server.join("bob");
        assertEquals("There are no warps.", run(p, "/warps")); assertEquals("You do not have permission to do that.", run(p, "/setwarp x"));
        run(admin, "/setwarp Mine"); assertEquals("Warps: mine", run(p, "/warps"));
        assertEquals("Teleported to warp MINE.", run(p, "/warp MINE")); assertEquals(3, p.getLocation().getBlockX());
        assertEquals("Warp deleted.", run(admin, "/delwarp mine")); assertEquals("Warp not found. Use /warps.", run(p, "/warp mine"));
    }

    /**
     * Set values are clamped: 100 becomes the maximum of 20 and 0 becomes 0.1, so the command
     * never kills the player.
     */
    @Test void healthIsShownAndSetWithinItsBounds() {
        Player p = server.join("bob");
        assertEquals("bob has 20.0/20.0 health.", run(server.console, "/health bob"));
        run(server.console, "/health bob 100"); assertEquals(20, p.getHealth()); run(server.console, "/health bob 0"); assertEquals(0.1, p.getHealth());
        assertEquals("Health must be a number.", run(server.console, "/health bob lots")); assertEquals("That player is not online.", run(server.console, "/health nobody"));
    }

    /**
     * Mace-control and the ritual's own enabled flag are checked in turn. After a success the 1440
     * minute cooldown refuses a retry, and with the cooldown zeroed the cap of one mace refuses
     * instead. A player whose 36 slots are full of stone still gets the mace, dropped into the
     * world.
     */
    @Test void maceRitualGivesTheRewardThenCoolsDownAndKeepsTheCap() {
        Player p = server.join("bob");
        assertEquals("That feature is disabled.", run(p, "/maceritual")); plugin.setFeature("mace-control", true);
        assertEquals("Mace rituals are disabled.", run(p, "/maceritual")); plugin.getConfig().set("item-control.mace-ritual.enabled", true);
        assertEquals("Your mace ritual succeeded.", run(p, "/maceritual")); assertEquals(Material.MACE, p.getInventory().getItem(0).getType());
        assertEquals("Your ritual is on cooldown for 1440 minutes.", run(p, "/maceritual"));
        plugin.getConfig().set("item-control.mace-ritual.cooldown-seconds", 0); assertEquals("You already have the maximum number of maces (1).", run(p, "/maceritual"));
        Player full = server.join("ann"); for (int i = 0; i < 36; i++) full.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        assertEquals("Your mace ritual succeeded.", run(full, "/maceritual")); assertEquals(Material.MACE, ((Item) full.getWorld().getEntities().get(0)).getItemStack().getType());
    }

    /**
     * Completions follow the word at the cursor: subcommands, materials starting with the typed
     * text for the shop's currency, online players, the sender's homes, warps and another player's
     * homes. A non-op player gets no shop subcommands.
     */
    @Test void tabCompletionFollowsTheArgumentPosition() {
        Player admin = op("admin"); run(admin, "/sethome base"); run(admin, "/setwarp mine");
        assertEquals(List.of("reload"), server.complete(admin, "/valvara re")); assertEquals(List.of("sethand"), server.complete(admin, "/shop s"));
        assertEquals(List.of("DIAMOND", "DIAMOND_ORE", "DIAMOND_SWORD"), server.complete(admin, "/shop sethand 3 diamond"));
        assertEquals(List.of("admin"), server.complete(admin, "/tpa a")); assertEquals(List.of("base"), server.complete(admin, "/home "));
        assertEquals(List.of("mine"), server.complete(admin, "/warp m")); assertEquals(List.of("base"), server.complete(admin, "/homesee admin b"));
        assertEquals(List.of(), server.complete(server.join("bob"), "/shop s"));
    }

    /**
     * The commands write state, then restart rebuilds the plug-in and the op joins again; homes,
     * warps, the spawn at x 6, the PvP toggle, shop slot 4 with its 2 ore and EMERALD currency,
     * and the ritual cooldown must all come back.
     */
    @Test void dataIsReadBackAfterARestart() throws Exception {
        Player admin = at(op("admin"), 6, 6); admin.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_ORE, 2));
        run(admin, "/sethome base"); run(admin, "/setwarp mine"); run(admin, "/setspawn"); run(admin, "/pvp"); run(admin, "/shop sethand 3 emerald 4");
        plugin.setFeature("mace-control", true); run(admin, "/valvara config item-control.mace-ritual.enabled true"); run(admin, "/maceritual");
        restart(); admin = server.join("admin");
        assertEquals("Homes (1): base", run(admin, "/homes")); assertEquals("Warps: mine", run(admin, "/warps"));
        run(admin, "/spawn"); assertEquals(6, admin.getLocation().getBlockX()); assertFalse(plugin.getApi().isPvpEnabled(admin.getUniqueId()));
        assertEquals(2, plugin.getData().getShopItem(4).getAmount()); assertEquals("EMERALD", plugin.getData().getShopCurrency(4, null));
        assertTrue(run(admin, "/maceritual").startsWith("Your ritual is on cooldown"));
    }
}
