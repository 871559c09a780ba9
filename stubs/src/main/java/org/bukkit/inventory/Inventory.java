// Stand-in for the Paper server API: a row of item slots with its holder and title; stacks hold up to 64.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
    private final InventoryHolder holder; private final ItemStack[] items; private final String title;
    public Inventory(InventoryHolder holder, int size, String title) { this.holder = holder; this.items = new ItemStack[size]; this.title = title; }
    public InventoryHolder getHolder() { return holder; } public int getSize() { return items.length; } public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; } public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }
    public boolean containsAtLeast(ItemStack item, int amount) { return Arrays.stream(items).filter(i -> i != null && i.isSimilar(item)).mapToInt(ItemStack::getAmount).sum() >= amount; }
    /** Takes each amount from similar stacks; what could not be taken comes back keyed by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) { return move(false, stacks); }
    /** Tops up similar stacks, then fills empty slots; what does not fit comes back keyed by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) { return move(true, stacks); }
    private HashMap<Integer, ItemStack> move(boolean add, ItemStack... stacks) { HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int a = 0; a < stacks.length; a++) { int rest = stacks[a].getAmount();
            for (int pass = add ? 0 : 1; pass < 2; pass++) for (int i = 0; i < items.length && rest > 0; i++) {
                if (add && pass == 1 && items[i] == null) { items[i] = stacks[a].clone(); items[i].setAmount(0); } else if (items[i] == null || !items[i].isSimilar(stacks[a])) continue;
                int n = Math.min(rest, add ? 64 - items[i].getAmount() : items[i].getAmount()); rest -= n; items[i].setAmount(items[i].getAmount() + (add ? n : -n)); if (items[i].getAmount() == 0) items[i] = null; }
            if (rest > 0) { ItemStack l = stacks[a].clone(); l.setAmount(rest); left.put(a, l); } }
        return left; }
}
