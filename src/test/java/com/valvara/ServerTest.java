package com.valvara;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a fresh folder and loads the plug-in from the class path, as the host would. */
abstract class ServerTest {
    @TempDir File dir; Server server; ValvaraPlugin plugin;
    @BeforeEach void start() throws Exception { server = new Server(dir, null); plugin = (ValvaraPlugin) server.load(null); }
    @AfterEach void stop() { server.stop(); }
    void restart() throws Exception { server.stop(); start(); }
    Player op(String name) { Player p = server.join(name); p.setOp(true); return p; }
    /** Runs a command line, then the tasks it scheduled, and returns the sender's last message without colours. */
    String run(CommandSender sender, String line) { server.dispatch(sender, line); server.tick(); return last(sender); }
    File configFile() { return new File(dir, "plugins/Valvara/config.yml"); }
    /** config.yml as it stands on disk. */
    YamlConfiguration savedConfig() { return YamlConfiguration.loadConfiguration(configFile()); }
    static String last(CommandSender sender) { List<String> m = sender.getMessages(); return m.isEmpty() ? "" : m.get(m.size() - 1).replaceAll("§.", ""); }
    static <T extends Event> T fire(T event) { return Bukkit.getPluginManager().callEvent(event); }
}
