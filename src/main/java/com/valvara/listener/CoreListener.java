/*
 * Carries out what the control-center toggles promise: PvP rules and combat tags, item, potion and
 * enchantment limits, the mace cap, one-player sleep, dimension and minecart control, attribute
 * swaps, villager restock and death punishment. Each handler checks its feature when the event
 * comes and reads its settings from the config then, so changes apply at once.
 */
package com.valvara.listener;

import com.valvara.ValvaraPlugin;
import com.valvara.command.CommandRouter;
import com.valvara.util.Text;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.World.Environment;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public final class CoreListener implements Listener {
    private final ValvaraPlugin plugin;
    public CoreListener(ValvaraPlugin plugin){this.plugin=plugin;}

    /**
     * Crystal damage to a player is cancelled first when crystal-pvp-ban is on. Damage from a
     * player, directly or by a projectile they shot, is cancelled while global PvP is off or either
     * side has PvP off; otherwise combat-log tags both. Hurting yourself is not PvP.
     */
    @EventHandler(ignoreCancelled=true) public void onDamage(EntityDamageByEntityEvent e){ if(!(e.getEntity() instanceof Player victim))return; if(e.getDamager() instanceof EnderCrystal&&plugin.feature("crystal-pvp-ban")){e.setCancelled(true);return;} Player attacker=attacker(e.getDamager()); if(attacker==null||attacker.equals(victim))return; if(!plugin.feature("global-pvp")||!plugin.getApi().isPvpEnabled(attacker.getUniqueId())||!plugin.getApi().isPvpEnabled(victim.getUniqueId())){e.setCancelled(true);return;} if(plugin.feature("combat-log")){plugin.getCombat().tag(attacker); plugin.getCombat().tag(victim);} }
    private static Player attacker(Entity damager){ if(damager instanceof Player p)return p; return damager instanceof Projectile pr&&pr.getShooter() instanceof Player s?s:null; }
    /**
     * A tagged player who logs out loses the tag and is killed.
     */
    @EventHandler public void onQuit(PlayerQuitEvent e){ Player p=e.getPlayer(); if(plugin.feature("combat-log")&&plugin.getCombat().isTagged(p.getUniqueId())){plugin.getCombat().clear(p.getUniqueId()); p.setHealth(0);} }
    /**
     * Every death clears the combat tag. SPECTATOR and BAN are the punishment modes; any other
     * value leaves the player alone.
     */
    @EventHandler public void onDeath(PlayerDeathEvent e){ Player p=e.getEntity(); plugin.getCombat().clear(p.getUniqueId()); if(!plugin.feature("death-punishment"))return; switch(plugin.getConfig().getString("death-punishment.mode","SPECTATOR").toUpperCase(Locale.ROOT)){case "SPECTATOR"->p.setGameMode(GameMode.SPECTATOR); case "BAN"->p.ban("You died.",(Date)null,null,true);} }
    /**
     * Right-clicks with an item: crystals when crystal-pvp-ban is on, blocked materials, and
     * configured cooldowns keyed "item:<MATERIAL>" in the cooldown manager.
     */
    @EventHandler public void onInteract(PlayerInteractEvent e){ if(e.getAction()!=Action.RIGHT_CLICK_AIR&&e.getAction()!=Action.RIGHT_CLICK_BLOCK||e.getItem()==null)return; Player p=e.getPlayer(); Material m=e.getItem().getType(); if(m==Material.END_CRYSTAL&&plugin.feature("crystal-pvp-ban")){e.setCancelled(true);return;} if(blocked(p,m,"use")){e.setCancelled(true);return;} int seconds=plugin.getConfig().getInt("item-control.cooldowns."+m.name(),0); if(!plugin.feature("item-cooldowns")||seconds<=0)return; long remain=plugin.getCooldowns().remainingSeconds(p.getUniqueId(),"item:"+m.name()); if(remain>0){e.setCancelled(true); Text.msg(plugin,p,"cooldown","%seconds%",String.valueOf(remain));} else plugin.getCooldowns().set(p.getUniqueId(),"item:"+m.name(),seconds); }
    @EventHandler(ignoreCancelled=true) public void onCraft(CraftItemEvent e){ if(e.getWhoClicked() instanceof Player p&&refused(p,e.getRecipe().getResult().getType(),"craft"))e.setCancelled(true); }
    @EventHandler(ignoreCancelled=true) public void onPickup(EntityPickupItemEvent e){ if(e.getEntity() instanceof Player p&&refused(p,e.getItem().getItemStack().getType(),"pick up"))e.setCancelled(true); }
    private boolean refused(Player p, Material m, String action){ return blocked(p,m,action)||atMaceCap(p,m,action); }
    /**
     * A material is blocked by item-blocker when listed in item-control.blocked-items, and by
     * netherite-ban when its name contains NETHERITE. Tells the player when it refuses.
     */
    private boolean blocked(Player p, Material m, String action){ if(!(plugin.feature("item-blocker")&&listed("item-control.blocked-items",m.name()))&&!(plugin.feature("netherite-ban")&&m.name().contains("NETHERITE")))return false; Text.send(p,"&cYou cannot "+action+" "+m.name()+": it is blocked on this server."); return true; }
    /**
     * Counts the maces in the player's inventory contents through the count /maceritual uses.
     */
    private boolean atMaceCap(Player p, Material m, String action){ if(!m.name().equals("MACE")||!plugin.feature("mace-control"))return false; int max=plugin.getConfig().getInt("item-control.max-maces-per-player",1); if(CommandRouter.count(p,m)<max)return false; Text.send(p,"&cYou already have the maximum number of maces (&e"+max+"&c), so you cannot "+action+" another."); return true; }
    private boolean listed(String path, String name){ return plugin.getConfig().getStringList(path).stream().anyMatch(name::equalsIgnoreCase); }
    @EventHandler(ignoreCancelled=true) public void onPotion(EntityPotionEffectEvent e){ PotionEffect effect=e.getNewEffect(); if(plugin.feature("potion-ban")&&e.getEntity() instanceof Player&&effect!=null&&listed("item-control.banned-potion-effects",effect.getType().getKey().getKey()))e.setCancelled(true); }
    @EventHandler(ignoreCancelled=true) public void onPistonExtend(BlockPistonExtendEvent e){ if(movesString(e.getBlocks()))e.setCancelled(true); }
    @EventHandler(ignoreCancelled=true) public void onPistonRetract(BlockPistonRetractEvent e){ if(movesString(e.getBlocks()))e.setCancelled(true); }
    private boolean movesString(List<Block> blocks){ return plugin.feature("string-dupe-protection")&&blocks.stream().anyMatch(b->b.getType()==Material.TRIPWIRE||b.getType()==Material.TRIPWIRE_HOOK); }
    /**
     * Blocked enchantments are dropped from the offer, and levels are lowered to their configured
     * maximum; names match the enchantment key ignoring case.
     */
    @EventHandler(ignoreCancelled=true) public void onEnchant(EnchantItemEvent e){ if(!plugin.feature("enchant-limiter"))return; e.getEnchantsToAdd().keySet().removeIf(en->listed("item-control.enchant-limiter.blocked",en.getKey().getKey())); ConfigurationSection max=plugin.getConfig().getConfigurationSection("item-control.enchant-limiter.max-levels"); if(max!=null) e.getEnchantsToAdd().replaceAll((en,level)->{ for(String key:max.getKeys(false)) if(key.equalsIgnoreCase(en.getKey().getKey())) return Math.min(level,max.getInt(key,level)); return level; }); }
    @EventHandler(ignoreCancelled=true) public void onBed(PlayerBedEnterEvent e){ if(!plugin.feature("one-player-sleep")||e.getBedEnterResult()!=PlayerBedEnterEvent.BedEnterResult.OK)return; World w=e.getPlayer().getWorld(); w.setTime(0); w.setStorm(false); }
    @EventHandler(ignoreCancelled=true) public void onPortal(PlayerPortalEvent e){ if(!plugin.feature("dimension-control")||e.getTo()==null||e.getTo().getWorld()==null)return; Environment env=e.getTo().getWorld().getEnvironment(); if(env==Environment.NETHER&&!plugin.getConfig().getBoolean("dimension-control.allow-nether",true)||env==Environment.THE_END&&!plugin.getConfig().getBoolean("dimension-control.allow-end",false)){e.setCancelled(true); Text.send(e.getPlayer(),"&cThat dimension is closed on this server.");} }
    @EventHandler(ignoreCancelled=true) public void onVehicle(VehicleCreateEvent e){ if(!plugin.feature("minecart-control")||!(e.getVehicle() instanceof Minecart cart))return; if(plugin.getConfig().getBoolean("minecart-control.block-minecarts",false)) e.setCancelled(true); else cart.setMaxSpeed(plugin.getConfig().getDouble("minecart-control.max-speed",0.4)); }
    /**
     * While attribute-swap is off, an item with attribute modifiers cannot go to the off hand.
     */
    @EventHandler(ignoreCancelled=true) public void onSwap(PlayerSwapHandItemsEvent e){ ItemStack off=e.getOffHandItem(); if(!plugin.feature("attribute-swap")&&off!=null&&!off.getType().isAir()&&off.getItemMeta().hasAttributeModifiers())e.setCancelled(true); }
    @EventHandler(ignoreCancelled=true) public void onVillager(PlayerInteractEntityEvent e){ if(plugin.feature("villager-instant-restock")&&e.getRightClicked() instanceof Villager v) v.getRecipes().forEach(r->r.setUses(0)); }
}
