/*
 * Tracks combat tags as per-player expiry times in milliseconds; tag starts or restarts the timer
 * and tells the player, and expired tags are dropped lazily when queried.
 */
package com.valvara.manager;

import com.valvara.ValvaraPlugin;
import com.valvara.util.Text;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class CombatManager {
    private final ValvaraPlugin plugin; private final Map<UUID, Long> taggedUntil = new HashMap<>();
    public CombatManager(ValvaraPlugin plugin) { this.plugin = plugin; }
    public void tag(Player player) { int seconds = plugin.getConfig().getInt("pvp.combat-tag-seconds", 20); taggedUntil.put(player.getUniqueId(), System.currentTimeMillis() + seconds * 1000L); Text.msg(plugin, player, "combat-tag", "%seconds%", String.valueOf(seconds)); }
    public boolean isTagged(UUID id) { return remainingSeconds(id) > 0; }
    /**
     * Rounds up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 = 2, and an unknown or
     * expired id gives 0.
     */
    public long remainingSeconds(UUID id) { long remaining = taggedUntil.getOrDefault(id, 0L) - System.currentTimeMillis(); if (remaining <= 0) taggedUntil.remove(id); return Math.max(0, (remaining + 999L) / 1000L); }
    public void clear(UUID id) { taggedUntil.remove(id); }
}
