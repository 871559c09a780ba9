// Stand-in for the Paper server API: kinds of potion effect, by key.
package org.bukkit.potion;

import org.bukkit.NamespacedKey;

public record PotionEffectType(NamespacedKey getKey) {
    public static final PotionEffectType SPEED = new PotionEffectType(NamespacedKey.minecraft("speed")), STRENGTH = new PotionEffectType(NamespacedKey.minecraft("strength"));
}
