/*
 * Bootstraps the plugin. On enable it merges the bundled config defaults into the saved config and
 * copies an anti-xray example file. It then builds the managers and publishes the ValvaraApi
 * implementation through Bukkit's services manager. Each listed command is bound to one shared
 * CommandRouter, and the GUI, core and anti-xray listeners are registered. Feature switches live
 * under the "features." config section, read by feature and written by setFeature, while other
 * classes reach the managers through the getters.
 */
package com.valvara;

import com.valvara.api.ValvaraApi;
import com.valvara.api.ValvaraApiImpl;
import com.valvara.command.CommandRouter;
import com.valvara.gui.GuiManager;
import com.valvara.listener.CoreListener;
import com.valvara.manager.AntiXrayManager;
import com.valvara.manager.CombatManager;
import com.valvara.manager.CooldownManager;
import com.valvara.manager.DataManager;
import com.valvara.recipe.EasyRecipeManager;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public final class ValvaraPlugin extends JavaPlugin {
    private DataManager data; private CooldownManager cooldowns; private CombatManager combat; private GuiManager gui; private ValvaraApi api; private EasyRecipeManager easyRecipes;
    @Override public void onEnable() {
        // copyDefaults followed by saveConfig adds any bundled keys missing from an existing
        // config file, so existing edits are kept and new keys appear.
        saveDefaultConfig(); getConfig().options().copyDefaults(true); saveConfig();
        saveResource("anti-xray-paper-world-defaults.yml.example", false);
        data = new DataManager(this); cooldowns = new CooldownManager(); combat = new CombatManager(this); gui = new GuiManager(this); easyRecipes = new EasyRecipeManager(this); easyRecipes.reload(); api = new ValvaraApiImpl(this);
        Bukkit.getServicesManager().register(ValvaraApi.class, api, this, ServicePriority.Normal);
        CommandRouter router = new CommandRouter(this);
        for (String c : List.of("valvara","spawn","setspawn","home","sethome","delhome","homes","homesee","tpa","tpaccept","tpdeny","tpcancel","rtp","pvp","shop","setwarp","warp","delwarp","warps","health","invsee","echestsee","maceritual")) {
            // A command absent from plugin.yml throws and aborts enabling instead of leaving that
            // command silently unhandled.
            PluginCommand cmd = getCommand(c); if (cmd == null) throw new IllegalStateException("Missing command in plugin.yml: " + c); cmd.setExecutor(router); cmd.setTabCompleter(router);
        }
        Bukkit.getPluginManager().registerEvents(gui, this); Bukkit.getPluginManager().registerEvents(new CoreListener(this), this);
        Bukkit.getPluginManager().registerEvents(new AntiXrayManager(this), this);
        getLogger().info("Valvara 1.1.1 enabled. Addon API registered.");
    }
    /**
     * data is null if onEnable failed before creating it, so saving is skipped then. unregisterAll
     * withdraws the API service from other plugins.
     */
    @Override public void onDisable() { if (data != null) data.save(); Bukkit.getServicesManager().unregisterAll(this); }
    public void reloadEverything(){ reloadConfig(); data.reload(); if(easyRecipes!=null) easyRecipes.reload(); }
    /**
     * A missing key reads as false, so any feature stays off until its "features." entry is set.
     */
    public boolean feature(String key){ return getConfig().getBoolean("features."+key,false); }
    /**
     * Each toggle writes the whole config file to disk at once.
     */
    public void setFeature(String key, boolean value){ getConfig().set("features."+key,value); saveConfig(); }
    public DataManager getData(){return data;} public CooldownManager getCooldowns(){return cooldowns;} public CombatManager getCombat(){return combat;} public GuiManager getGui(){return gui;} public ValvaraApi getApi(){return api;} public EasyRecipeManager getEasyRecipes(){return easyRecipes;} public File getAntiXrayExample(){ return new File(getDataFolder(), "anti-xray-paper-world-defaults.yml.example"); }
}
