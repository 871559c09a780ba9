// Stand-in for the Paper server API: a villager and its trades.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.MerchantRecipe;

public class Villager extends Entity {
    private final List<MerchantRecipe> recipes;
    public Villager(Location location, List<MerchantRecipe> recipes) { super("Villager", location, null); this.recipes = recipes; }
    public List<MerchantRecipe> getRecipes() { return recipes; }
}
