// Stand-in for the Paper server API: kinds of enchantment, by key.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public record Enchantment(NamespacedKey getKey) {
    public static final Enchantment SHARPNESS = new Enchantment(NamespacedKey.minecraft("sharpness")), MENDING = new Enchantment(NamespacedKey.minecraft("mending")), UNBREAKING = new Enchantment(NamespacedKey.minecraft("unbreaking"));
}
