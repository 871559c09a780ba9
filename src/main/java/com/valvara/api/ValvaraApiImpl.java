/*
 * Implements the service by passing each call to the plugin's feature helpers, its DataManager or
 * its CombatManager. It keeps no state of its own beyond the plugin reference.
 */
package com.valvara.api;

import com.valvara.ValvaraPlugin;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Location;

public final class ValvaraApiImpl implements ValvaraApi {
    private final ValvaraPlugin plugin;
    public ValvaraApiImpl(ValvaraPlugin plugin){this.plugin=plugin;}
    public String getApiVersion(){return "1.1.1";}
    public boolean isFeatureEnabled(String feature){return plugin.feature(feature);}
    public void setFeatureEnabled(String feature, boolean enabled){plugin.setFeature(feature,enabled);}
    /**
     * A player with no stored PvP choice gets the config value pvp.new-players-pvp-enabled, which
     * is itself true when that key is absent.
     */
    public boolean isPvpEnabled(UUID player){return plugin.getData().getPvp(player, plugin.getConfig().getBoolean("pvp.new-players-pvp-enabled",true));}
    public void setPvpEnabled(UUID player, boolean enabled){plugin.getData().setPvp(player,enabled);}
    /**
     * DataManager's null for an unknown home name becomes an empty Optional.
     */
    public Optional<Location> getHome(UUID player, String name){return Optional.ofNullable(plugin.getData().getHome(player,name));}
    public Map<String, Location> getHomes(UUID player){return plugin.getData().homes(player);}
    public void setHome(UUID player, String name, Location location){plugin.getData().setHome(player,name,location);}
    public boolean isCombatTagged(UUID player){return plugin.getCombat().isTagged(player);}
    public long getCombatTagRemainingSeconds(UUID player){return plugin.getCombat().remainingSeconds(player);}
}
