// Stand-in for the Paper server: loads the plug-in from its plugin.yml, keeps worlds, players, services and
// recipes, runs commands, events and tasks, and is the README's start (console lines on standard input).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World.Environment;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    final Map<String, World> worlds = new LinkedHashMap<>(); final Map<String, Player> players = new LinkedHashMap<>(); final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    final ServicesManager services = new ServicesManager(); final PluginManager plugins = new PluginManager(); final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>(); private final File folder; private final PrintStream out; private JavaPlugin plugin;
    public final CommandSender console;
    /** out receives what every sender is sent and every inventory that opens; null keeps them quiet. */
    public Server(File folder, PrintStream out) { this.folder = folder; this.out = out; console = new CommandSender("CONSOLE", out); console.setOp(true); Bukkit.server = this;
        for (World world : List.of(new World("world", Environment.NORMAL), new World("world_nether", Environment.NETHER), new World("world_the_end", Environment.THE_END))) worlds.put(world.getName(), world); }
    /** Loads the plug-in named by plugin.yml in the jar (or on the class path when jar is null) and enables it. */
    @SuppressWarnings("unchecked") public JavaPlugin load(File jar) throws Exception {
        ClassLoader loader = jar == null ? Server.class.getClassLoader() : new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()); Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { if (in == null) throw new IllegalArgumentException("No plugin.yml in " + jar); yml = new Yaml().load(in); }
        String name = (String) yml.get("name"); Map<String, PluginCommand> own = new HashMap<>();
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((label, info) -> { Map<String, Object> i = info == null ? Map.of() : info; PluginCommand command = new PluginCommand(label, String.valueOf(i.getOrDefault("usage", "/" + label)));
            own.put(label, command); commands.put(label.toLowerCase(), command); if (i.get("aliases") instanceof List<?> aliases) aliases.forEach(a -> commands.put(String.valueOf(a).toLowerCase(), command)); });
        plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), own); plugin.onEnable(); return plugin;
    }
    public void stop() { if (plugin != null) plugin.onDisable(); plugin = null; scheduler.shutdown(); }
    /** Runs the scheduled main-thread tasks, after waiting for the asynchronous ones, until none is left. */
    public void tick() { scheduler.runPending(); }
    public Player player(String name) { return players.computeIfAbsent(name.toLowerCase(), k -> new Player(name, out)); }
    /** The player joins at the main world's spawn. */
    public Player join(String name) { Player p = player(name); if (!p.isOnline()) p.join(worlds.get("world").getSpawnLocation()); return p; }
    private static String[] words(String line) { return line.trim().replaceFirst("^/", "").split(" +", -1); }
    /** Runs a command line; the usage is sent when the executor returns false. */
    public boolean dispatch(CommandSender sender, String line) { String[] w = words(line); PluginCommand c = commands.get(w[0].toLowerCase()); if (c == null) { sender.sendMessage("Unknown command. Type \"/help\" for help."); return false; }
        if (!c.getExecutor().onCommand(sender, c, w[0], Arrays.copyOfRange(w, 1, w.length))) sender.sendMessage(c.getUsage().replace("<command>", w[0])); return true; }
    /** The last word of the line is the one being completed (empty after a trailing space). */
    public List<String> complete(CommandSender sender, String line) { String[] w = line.replaceFirst("^/", "").split(" ", -1); PluginCommand c = commands.get(w[0].toLowerCase()); return c == null || c.getTabCompleter() == null ? List.of() : c.getTabCompleter().onTabComplete(sender, c, w[0], Arrays.copyOfRange(w, 1, w.length)); }

    /** The start: [plugin jar] [server folder], then the console lines that the README lists. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 1 ? args[1] : "run"), System.out); server.load(new File(args.length > 0 ? args[0] : "target/valvara-1.1.1.jar")); server.tick();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); server.tick()) { String[] w = line.trim().split(" +", 2); if (w.length < 2) continue;
            try { switch (w[0]) {
                case "op" -> server.player(w[1]).setOp(true);
                case "click" -> { String[] c = w[1].split(" +"); Player p = server.player(c[0]); if (p.getOpenInventory() != null) server.plugins.callEvent(new InventoryClickEvent(p.getOpenInventory(), Integer.parseInt(c[1]), c.length > 2 ? ClickType.valueOf(c[2]) : ClickType.LEFT)); }
                case "console" -> server.dispatch(server.console, w[1]);
                default -> server.dispatch(server.join(w[0]), w[1]); } } catch (RuntimeException e) { e.printStackTrace(System.out); } }
        server.stop();
    }
}
