// Stand-in for the Paper server API: a recipe and what it makes.
package org.bukkit.inventory;

public abstract class Recipe {
    private final ItemStack result;
    protected Recipe(ItemStack result) { this.result = result; }
    public ItemStack getResult() { return result.clone(); }
}
