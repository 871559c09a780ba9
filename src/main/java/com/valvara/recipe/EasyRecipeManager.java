/*
 * Registers two optional shaped crafting recipes, a golden apple from four gold ingots around an
 * apple and cobwebs from a two-by-two square of string, each enabled and sized from the plugin
 * config. The constructor builds both keys once, so reload() can remove and re-add the same
 * recipes whenever the config changes.
 */
package com.valvara.recipe;

import com.valvara.ValvaraPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public final class EasyRecipeManager {

    private final ValvaraPlugin plugin;

    // Separate keys for the two recipes.
    private final NamespacedKey easyGapKey;
    private final NamespacedKey easyCobwebKey;

    public EasyRecipeManager(ValvaraPlugin plugin) {
        this.plugin = plugin;
        this.easyGapKey = new NamespacedKey(plugin, "easy_golden_apple");
        this.easyCobwebKey = new NamespacedKey(plugin, "easy_cobweb");
    }

    /**
     * Registers or re-registers depending on config values.
     */
    public void reload() {
        // Remove registered recipes (safe even if not present).
        Bukkit.removeRecipe(easyGapKey);
        // Removing first means a repeat reload never adds a key that is already registered.
        Bukkit.removeRecipe(easyCobwebKey);

        // Re-register based on config.
        if (plugin.getConfig().getBoolean("easy-recipes.ez-gaps.enabled", true)) {
            registerEasyGap();
        }
        // Both flags default to true, so a config that lacks them enables both recipes.
        if (plugin.getConfig().getBoolean("easy-recipes.ez-cobwebs.enabled", true)) {
            registerEasyCobweb();
        }
    }

    private void registerEasyGap() {
        // The count is clamped to 1..64: a configured 0 becomes 1, 100 becomes 64, and a missing
        // value gives 2.
        int output = Math.max(1, Math.min(64, plugin.getConfig().getInt("easy-recipes.ez-gaps.output", 2)));

        ShapedRecipe recipe = new ShapedRecipe(easyGapKey, new ItemStack(Material.GOLDEN_APPLE, output));
        recipe.shape(
                " N ",
                "NAN",
                " N "
        );

        recipe.setIngredient('N', Material.GOLD_INGOT);
        recipe.setIngredient('A', Material.APPLE);

        Bukkit.addRecipe(recipe);
    }

    private void registerEasyCobweb() {
        int output = Math.max(1, Math.min(64, plugin.getConfig().getInt("easy-recipes.ez-cobwebs.output", 2)));

        ShapedRecipe recipe = new ShapedRecipe(easyCobwebKey, new ItemStack(Material.COBWEB, output));
        recipe.shape(
                "SS ",
                "SS "
        );

        recipe.setIngredient('S', Material.STRING);

        Bukkit.addRecipe(recipe);
    }
}
