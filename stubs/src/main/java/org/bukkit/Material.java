// Stand-in for the Paper server API: the materials that Valvara, its config.yml and its tests name.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, STONE(3), DEEPSLATE(3), NETHERRACK(3), END_STONE(3), MAGMA_BLOCK(3), OAK_LEAVES(1), TRIPWIRE, TRIPWIRE_HOOK, COBWEB, NETHER_PORTAL, RED_BED(1), ENCHANTING_TABLE(1), BARRIER(1),
    COAL_ORE(3), DEEPSLATE_COAL_ORE(3), IRON_ORE(3), DEEPSLATE_IRON_ORE(3), COPPER_ORE(3), DEEPSLATE_COPPER_ORE(3), GOLD_ORE(3), DEEPSLATE_GOLD_ORE(3), REDSTONE_ORE(3), DEEPSLATE_REDSTONE_ORE(3),
    LAPIS_ORE(3), DEEPSLATE_LAPIS_ORE(3), DIAMOND_ORE(3), DEEPSLATE_DIAMOND_ORE(3), EMERALD_ORE(3), DEEPSLATE_EMERALD_ORE(3), NETHER_GOLD_ORE(3), NETHER_QUARTZ_ORE(3), ANCIENT_DEBRIS(3),
    DIAMOND, EMERALD, GOLD_INGOT, NETHERITE_INGOT, REDSTONE, STRING, APPLE, GOLDEN_APPLE, ENDER_PEARL, END_CRYSTAL, POTION, CLOCK, COMPASS, BOOK, ARROW, PLAYER_HEAD, SKELETON_SKULL,
    VILLAGER_SPAWN_EGG, TNT_MINECART, DIAMOND_SWORD, IRON_SWORD, NETHERITE_SWORD, IRON_CHESTPLATE, MACE;
    /** Bit 1: solid; both bits: solid and occluding (a full opaque block). */
    private final int flags;
    Material() { this(0); }
    Material(int flags) { this.flags = flags; }
    public boolean isAir() { return this == AIR; }
    public boolean isSolid() { return (flags & 1) != 0; }
    public boolean isOccluding() { return flags == 3; }
    public BlockData createBlockData() { return new BlockData(this); }
    /** Accepts any case and a minecraft: prefix; null when no material has that name. */
    public static Material matchMaterial(String name) { try { return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "")); } catch (IllegalArgumentException e) { return null; } }
}
