/*
 * Builds the plugin's chest menus and handles clicks in them: a main control center, four
 * categories of feature toggles, and an ore shop. Each menu is marked by a Holder carrying its
 * Menu value. onClick reads that value to route a slot to navigation, a toggle (via featureAt) or
 * a purchase (via buy), and cancels every click so no item leaves a menu. Slot numbers in
 * openCategory and featureAt must stay in step. Staff inventory views are a separate path:
 * openStaffInventory records the staff UUID in a shared set, the click and drag handlers block
 * edits while it is present, and onClose clears it.
 */
package com.valvara.gui;

import com.valvara.ValvaraPlugin;
import com.valvara.util.Text;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class GuiManager implements Listener {
    /**
     * Holds UUIDs of staff whose open view is a read-only look at another player's inventory or
     * ender chest; entries exist only between openStaffInventory and the next close event.
     */
    private final ValvaraPlugin plugin; private final Set<UUID> readOnlyStaffViews = new HashSet<>();
    public GuiManager(ValvaraPlugin plugin){this.plugin=plugin;}
    /**
     * Menu values tell onClick how to treat a slot: SHOP buys, MAIN navigates, and the rest go
     * through the Back slot and featureAt.
     */
    private enum Menu{MAIN,PLAYER,PROTECTION,WORLD,ADMIN,SHOP}
    // Marks our menus by holder type; no backing inventory is kept.
    private record Holder(Menu menu) implements InventoryHolder { public Inventory getInventory(){return null;} }
    /**
     * Each lore string becomes its own lore line through Text.color; with no lore arguments the
     * item gets an empty lore list.
     */
    private ItemStack item(Material m, String name, String... lore){ ItemStack s=new ItemStack(m); ItemMeta im=s.getItemMeta(); im.setDisplayName(Text.color(name)); List<String> l=new ArrayList<>(); for(String x:lore)l.add(Text.color(x)); im.setLore(l); s.setItemMeta(im); return s; }
    /**
     * The enabled state is read once, when the icon is built, so the icon only changes when the
     * menu is rebuilt, as onClick does after a toggle.
     */
    private void feature(Inventory inv, int slot, Material mat, String key, String name, String desc){ boolean on=plugin.feature(key); inv.setItem(slot,item(mat,(on?"&a":"&c")+name,"&7"+desc,on?"&aENABLED":"&cDISABLED","&eClick to toggle")); }
    private void nav(Inventory inv, int slot, Material mat, String name, String desc){ inv.setItem(slot,item(mat,name,desc)); }
    /**
     * Three rows of 27 slots; slots 10 to 13, 15 and 16 must match the switch in onClick, and slot
     * 14 is left empty.
     */
    public void openMain(Player p){ Inventory inv=Bukkit.createInventory(new Holder(Menu.MAIN),27,Text.color("&8Valvara &7• &bControl Center")); nav(inv,10,Material.PLAYER_HEAD,"&bPlayer Utilities","&7Homes, TPA, RTP"); nav(inv,11,Material.DIAMOND_SWORD,"&cCombat & Protections","&7PvP, items, enchantments"); nav(inv,12,Material.COMPASS,"&dWorld & Dimensions","&7Sleep, dimensions, anti-xray"); nav(inv,13,Material.REDSTONE,"&6Staff & Punishments","&7Death punishment, restock"); nav(inv,15,Material.EMERALD,"&aOre Shop","&7Open the player shop"); nav(inv,16,Material.BOOK,"&eConfig Help","&7Use /valvara config <path> <value>"); p.openInventory(inv); }
    /**
     * MAIN and SHOP fall to the default title; they are only reached here if a caller passes them
     * directly.
     */
    public void openCategory(Player p, Menu menu){ String title=switch(menu){case PLAYER->"&8Valvara &7• &bPlayer"; case PROTECTION->"&8Valvara &7• &cProtection"; case WORLD->"&8Valvara &7• &dWorld"; case ADMIN->"&8Valvara &7• &6Staff"; default->"&8Valvara";}; Inventory inv=Bukkit.createInventory(new Holder(menu),27,Text.color(title));
        // Each slot and key pair here must match featureAt, for example PLAYER slot 12 is "rtp" in
        // both places, or clicking would toggle a different feature than the icon shows.
        switch(menu){ case PLAYER->{feature(inv,10,Material.RED_BED,"homes","Homes","Set and visit personal homes"); feature(inv,11,Material.ENDER_PEARL,"tpa","TPA","Teleport requests"); feature(inv,12,Material.COMPASS,"rtp","Random Teleport","Safe random teleport"); feature(inv,13,Material.DIAMOND_SWORD,"global-pvp","Global PvP","Enable PvP damage server-wide");}
            // Protection fills the whole middle row, slots 9 through 17, one toggle per slot.
            case PROTECTION->{feature(inv,9,Material.IRON_SWORD,"combat-log","Combat Log","Tag and punish combat loggers"); feature(inv,10,Material.END_CRYSTAL,"crystal-pvp-ban","Crystal PvP Ban","Block crystal damage/placement"); feature(inv,11,Material.TRIPWIRE_HOOK,"string-dupe-protection","String Dupe Protection","Block tripwire piston exploits"); feature(inv,12,Material.POTION,"potion-ban","Potion Ban","Block configured potion effects"); feature(inv,13,Material.BARRIER,"item-blocker","Item Blocker","Block configured materials"); feature(inv,14,Material.CLOCK,"item-cooldowns","Item Cooldowns","Cooldown configured items"); feature(inv,15,Material.NETHERITE_INGOT,"netherite-ban","Netherite Ban","Block all Netherite materials"); feature(inv,16,Material.ENCHANTING_TABLE,"enchant-limiter","Enchant Limiter","Limit / block enchantments"); feature(inv,17,Material.MACE,"mace-control","Mace / Spear Control","Per-player limits and ritual");}
            case WORLD->{feature(inv,10,Material.RED_BED,"one-player-sleep","One Player Sleep","Skip night when one player sleeps"); feature(inv,11,Material.NETHER_PORTAL,"dimension-control","Dimension Control","Allow / deny Nether and End"); feature(inv,12,Material.TNT_MINECART,"minecart-control","Minecart Control","Block carts or cap their speed"); feature(inv,13,Material.DEEPSLATE_DIAMOND_ORE,"anti-xray","Anti-Xray","Hide enclosed ores per player"); feature(inv,14,Material.IRON_CHESTPLATE,"attribute-swap","Attribute Swap","Allow attribute items in offhand");}
            // The slot 13 book has no key in featureAt, so clicking it does nothing.
            case ADMIN->{feature(inv,10,Material.VILLAGER_SPAWN_EGG,"villager-instant-restock","Instant Villager Restock","Villager offers never run out"); feature(inv,11,Material.SKELETON_SKULL,"death-punishment","Death Punishment","Spectate or ban after death"); nav(inv,13,Material.BOOK,"&eDetailed settings","&7/valvara config <path> <value>");} }
        // Every category gets Back at slot 22, which onClick checks before looking up a feature
        // key.
        nav(inv,22,Material.ARROW,"&7Back","&7Return to main menu"); p.openInventory(inv);
    }
    /**
     * A 54-slot shop; stored slots outside 0 to 53, and empty or air items, are skipped. The cost
     * lore is added to a clone, not to the item returned by getShopItem. With price 5 and no
     * stored currency, the line reads "Cost: 5 DIAMOND", using the shop.default-currency setting
     * or DIAMOND.
     */
    public void openShop(Player p){ if(!plugin.feature("shop")){Text.msg(plugin,p,"feature-disabled");return;} Inventory inv=Bukkit.createInventory(new Holder(Menu.SHOP),54,Text.color(plugin.getConfig().getString("shop.title","&8Ore Shop"))); for(int slot:plugin.getData().shopSlots()){ if(slot<0||slot>=inv.getSize())continue; ItemStack s=plugin.getData().getShopItem(slot); if(s==null||s.getType().isAir())continue; s=s.clone(); ItemMeta im=s.getItemMeta(); List<String> lore=im.hasLore()?new ArrayList<>(Objects.requireNonNull(im.getLore())):new ArrayList<>(); lore.add(Text.color("&8----------------")); lore.add(Text.color("&eCost: &b"+plugin.getData().getShopPrice(slot)+" "+plugin.getData().getShopCurrency(slot,plugin.getConfig().getString("shop.default-currency","DIAMOND")))); lore.add(Text.color("&aClick to buy")); im.setLore(lore); s.setItemMeta(im); inv.setItem(slot,s);} p.openInventory(inv); }
    /**
     * The UUID is added after openInventory, because opening a view closes any previous one and
     * onClose would clear an entry added earlier. Read-only defaults to true when the config key
     * is missing; when false, nothing is recorded and staff can edit.
     */
    public void openStaffInventory(Player staff, Player target, boolean enderChest){ staff.openInventory(enderChest?target.getEnderChest():target.getInventory()); boolean ro=plugin.getConfig().getBoolean(enderChest?"staff.enderchest-see-read-only":"staff.inventory-see-read-only",true); if(ro)readOnlyStaffViews.add(staff.getUniqueId()); }
    /**
     * The read-only check runs before the holder check, since staff views have a player holder,
     * not Holder. It cancels top-inventory raw slots, and shift- and double-clicks anywhere since
     * those move items into or out of the top, so staff can still otherwise use their own
     * inventory. In our menus every click is cancelled, bottom inventory included, which blocks
     * shift-clicking items in.
     */
    @EventHandler public void onClick(InventoryClickEvent e){ if(!(e.getWhoClicked() instanceof Player p))return; Inventory top=e.getView().getTopInventory(); if(readOnlyStaffViews.contains(p.getUniqueId()) && (e.getRawSlot()>=0 && e.getRawSlot()<top.getSize() || e.isShiftClick() || e.getClick()==ClickType.DOUBLE_CLICK)){e.setCancelled(true);return;} if(!(top.getHolder() instanceof Holder h)) return; e.setCancelled(true); int slot=e.getRawSlot(); if(slot<0||slot>=top.getSize())return;
        // Any in-range shop slot goes to buy, which returns quietly if no item is stored there.
        if(h.menu==Menu.SHOP){buy(p,slot);return;}
        // Slots without a case, such as 14, are ignored; the return keeps main-menu clicks away
        // from the toggle lookup.
        if(h.menu==Menu.MAIN){switch(slot){case 10->openCategory(p,Menu.PLAYER);case 11->openCategory(p,Menu.PROTECTION);case 12->openCategory(p,Menu.WORLD);case 13->openCategory(p,Menu.ADMIN);case 15->openShop(p);case 16->Text.send(p,"&8[&bValvara&8] &7Use &e/valvara config <path> <value>&7 for numbers, text and lists. Toggle switches here.");}return;}
        if(slot==22){openMain(p);return;}
        // The toggle inverts the current value, reads it again for the message, and rebuilds the
        // category so the icon shows the new state. Slots with no key get null and nothing
        // happens.
        String key=featureAt(h.menu,slot); if(key!=null){plugin.setFeature(key,!plugin.feature(key)); Text.send(p,"&8[&bValvara&8] &7"+key+" is now "+(plugin.feature(key)?"&aenabled":"&cdisabled")+"&7."); openCategory(p,h.menu);} }
    /**
     * Drags are cancelled for plugin menus, and for read-only staff views when they reach a
     * top-inventory slot.
     */
    @EventHandler public void onDrag(InventoryDragEvent e){ if(e.getInventory().getHolder() instanceof Holder || readOnlyStaffViews.contains(e.getWhoClicked().getUniqueId()) && e.getRawSlots().stream().anyMatch(s->s<e.getInventory().getSize())) e.setCancelled(true); }
    /**
     * Runs on every close, plugin menu or not, so a read-only mark never outlives the view it was
     * made for.
     */
    @EventHandler public void onClose(InventoryCloseEvent e){ readOnlyStaffViews.remove(e.getPlayer().getUniqueId()); }
    /**
     * Returns null for unmapped slots and for MAIN and SHOP; for example PROTECTION slot 17 gives
     * "mace-control".
     */
    private String featureAt(Menu m,int s){return switch(m){case PLAYER->Map.of(10,"homes",11,"tpa",12,"rtp",13,"global-pvp").get(s); case PROTECTION->Map.ofEntries(Map.entry(9,"combat-log"),Map.entry(10,"crystal-pvp-ban"),Map.entry(11,"string-dupe-protection"),Map.entry(12,"potion-ban"),Map.entry(13,"item-blocker"),Map.entry(14,"item-cooldowns"),Map.entry(15,"netherite-ban"),Map.entry(16,"enchant-limiter"),Map.entry(17,"mace-control")).get(s); case WORLD->Map.of(10,"one-player-sleep",11,"dimension-control",12,"minecart-control",13,"anti-xray",14,"attribute-swap").get(s); case ADMIN->Map.of(10,"villager-instant-restock",11,"death-punishment").get(s); default->null;};}
    /**
     * Item, currency and price are read again at click time, so they match the stored shop data
     * even if it changed after the menu opened. containsAtLeast counts across all stacks. For a
     * price of 3 DIAMOND with 5 held, 3 are removed and 2 remain. Anything addItem cannot fit is
     * dropped at the player's feet.
     */
    private void buy(Player p,int slot){ ItemStack s=plugin.getData().getShopItem(slot); if(s==null)return; Material cur=Text.material(plugin.getData().getShopCurrency(slot,plugin.getConfig().getString("shop.default-currency","DIAMOND"))); if(cur==null){Text.send(p,"&cThis shop item has an invalid currency. Ask staff to fix it.");return;} int price=plugin.getData().getShopPrice(slot); if(!p.getInventory().containsAtLeast(new ItemStack(cur),price)){Text.send(p,"&cYou need &e"+price+" "+cur.name()+"&c.");return;} p.getInventory().removeItem(new ItemStack(cur,price)); Map<Integer,ItemStack> left=p.getInventory().addItem(s.clone()); left.values().forEach(i->p.getWorld().dropItemNaturally(p.getLocation(),i)); Text.send(p,"&aPurchased &f"+s.getAmount()+"x "+s.getType().name()+"&a for &e"+price+" "+cur.name()+"&a."); }
}
