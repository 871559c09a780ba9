/*
 * Stores per-player, per-action cooldown expiry times, keyed case-insensitively by action, and
 * reports the time left rounded up to whole seconds.
 */
package com.valvara.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CooldownManager {
    private final Map<String, Long> cooldowns = new HashMap<>();
    private String key(UUID id, String action) { return id + ":" + action.toLowerCase(); }
    public long remainingSeconds(UUID id, String action) { long remaining = cooldowns.getOrDefault(key(id, action), 0L) - System.currentTimeMillis(); return Math.max(0, (remaining + 999L) / 1000L); }
    public boolean onCooldown(UUID id, String action) { return remainingSeconds(id, action) > 0; }
    /**
     * Negative seconds clamp to 0, making the action available immediately.
     */
    public void set(UUID id, String action, int seconds) { cooldowns.put(key(id, action), System.currentTimeMillis() + Math.max(0, seconds) * 1000L); }
}
