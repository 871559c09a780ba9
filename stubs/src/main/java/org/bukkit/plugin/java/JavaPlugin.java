// Stand-in for the Paper server API: a plug-in's main class, with its data folder, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name; private File dataFolder; private Map<String, PluginCommand> commands; private YamlConfiguration config;
    /** Called by the server that loads the plug-in, before onEnable. */
    public final void init(String name, File dataFolder, Map<String, PluginCommand> commands) { this.name = name; this.dataFolder = dataFolder; this.commands = commands; }
    public void onEnable() {} public void onDisable() {}
    public String getName() { return name; } public File getDataFolder() { return dataFolder; } public Logger getLogger() { return Logger.getLogger(name); }
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
    /** The data folder's config.yml, with the jar's config.yml as its defaults. */
    public YamlConfiguration getConfig() { if (config == null) reloadConfig(); return config; }
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); try (InputStream in = getResource("config.yml")) { if (in != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8))); } catch (IOException e) { throw new UncheckedIOException(e); } }
    public void saveConfig() { try { getConfig().save(new File(dataFolder, "config.yml")); } catch (IOException e) { getLogger().severe("Could not save config.yml: " + e.getMessage()); } }
    public void saveDefaultConfig() { if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false); }
    /** Copies a resource of the jar into the data folder; an existing copy stays unless replace is set. */
    public void saveResource(String path, boolean replace) { File target = new File(dataFolder, path); if (target.exists() && !replace) return;
        try (InputStream in = getResource(path)) { if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found"); target.getParentFile().mkdirs(); Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING); } catch (IOException e) { throw new UncheckedIOException(e); } }
}
