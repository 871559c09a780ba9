// Stand-in for the Paper server API: a villager trade and how often it has been used.
package org.bukkit.inventory;

public class MerchantRecipe extends Recipe {
    private int uses;
    public MerchantRecipe(ItemStack result) { super(result); }
    public int getUses() { return uses; } public void setUses(int uses) { this.uses = uses; }
}
