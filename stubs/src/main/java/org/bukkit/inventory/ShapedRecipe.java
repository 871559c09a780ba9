// Stand-in for the Paper server API: a crafting-grid recipe under a key, its rows and what each symbol stands for.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends Recipe {
    private final NamespacedKey key; private String[] rows = {}; private final Map<Character, Material> ingredients = new HashMap<>();
    public ShapedRecipe(NamespacedKey key, ItemStack result) { super(result); this.key = key; }
    public NamespacedKey getKey() { return key; }
    public ShapedRecipe shape(String... rows) { this.rows = rows.clone(); return this; }
    /** The symbol must appear in the shape. */
    public ShapedRecipe setIngredient(char symbol, Material material) { if (!String.join("", rows).contains(String.valueOf(symbol))) throw new IllegalArgumentException("Symbol does not appear in the shape: " + symbol); ingredients.put(symbol, material); return this; }
}
