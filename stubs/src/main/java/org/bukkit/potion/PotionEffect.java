// Stand-in for the Paper server API: a potion effect with its duration in ticks and amplifier.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType getType, int duration, int amplifier) {}
