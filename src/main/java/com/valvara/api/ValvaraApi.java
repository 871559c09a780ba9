/*
 * Contract other plugins obtain from Bukkit's services manager to read and change feature
 * switches, per-player PvP, homes and combat-tag state, with players identified by UUID.
 */
package com.valvara.api;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Location;

public interface ValvaraApi {
    String getApiVersion();
    boolean isFeatureEnabled(String feature);
    void setFeatureEnabled(String feature, boolean enabled);
    boolean isPvpEnabled(UUID player);
    void setPvpEnabled(UUID player, boolean enabled);
    Optional<Location> getHome(UUID player, String name);
    Map<String, Location> getHomes(UUID player);
    void setHome(UUID player, String name, Location location);
    boolean isCombatTagged(UUID player);
    long getCombatTagRemainingSeconds(UUID player);
}
