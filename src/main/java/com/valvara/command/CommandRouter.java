/*
 * Handles every command the plugin registers and its tab completion. onCommand switches on the
 * lowercased command name and hands off to one private handler per command. Most handlers run the
 * same guard chain first (permission, feature toggle, player-only) and then read or write config
 * and plugin data. The only state held here is the in-memory map of pending teleport requests,
 * which tpa fills and tpaccept, tpdeny and tpcancel drain. Bad input raised as
 * IllegalArgumentException reaches the sender as a red message, while any other exception is
 * logged and answered with a generic error.
 */
package com.valvara.command;

import com.valvara.ValvaraPlugin;
import com.valvara.util.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Single executor/completer for every plugin command.*/
public final class CommandRouter implements CommandExecutor, TabCompleter {
    private final ValvaraPlugin plugin;
    /**
     * Keyed by the target's UUID, so each player can hold at most one incoming request, and a
     * newer /tpa to the same target replaces the older one. Entries live only in memory and are
     * lost when this router is discarded.
     */
    private final Map<UUID, TeleportRequest> requestsByTarget = new HashMap<>();
    /**
     * expiresAt is an absolute time in epoch milliseconds, compared against
     * System.currentTimeMillis() in tpAccept.
     */
    private record TeleportRequest(UUID requester, long expiresAt) {}
    public CommandRouter(ValvaraPlugin plugin){this.plugin=plugin;}

    /**
     * Every handler returns true, even on usage errors, so Bukkit's generic usage text appears
     * only for a command name that no case handles.
     */
    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        try {
            // The names must match the command names registered for this executor; an unmatched
            // name falls through to false.
            return switch (name) {
                case "valvara" -> core(sender, args);
                case "spawn" -> spawn(sender);
                case "setspawn" -> setSpawn(sender);
                case "home" -> home(sender, args);
                case "sethome" -> setHome(sender, args);
                case "delhome" -> delHome(sender, args);
                case "homes" -> homes(sender);
                case "homesee" -> homeSee(sender, args);
                case "tpa" -> tpa(sender, args);
                case "tpaccept" -> tpAccept(sender);
                case "tpdeny" -> tpDeny(sender);
                case "tpcancel" -> tpCancel(sender);
                case "rtp" -> rtp(sender);
                case "pvp" -> pvp(sender);
                case "shop" -> shop(sender, args);
                case "setwarp" -> setWarp(sender, args);
                case "warp" -> warp(sender, args);
                case "delwarp" -> delWarp(sender, args);
                case "warps" -> warps(sender);
                case "health" -> health(sender, args);
                case "invsee" -> see(sender, args, false);
                case "echestsee" -> see(sender, args, true);
                case "maceritual" -> maceRitual(sender);
                default -> false;
            };
        } catch (IllegalArgumentException exception) {
            // Handlers throw IllegalArgumentException on purpose (see number and the shop checks),
            // so its message is written for players and shown as is.
            Text.send(sender, "&c" + exception.getMessage());
            return true;
        } catch (Exception exception) {
            // Unexpected failures log only the message, not the stack trace, and the sender sees a
            // generic line.
            plugin.getLogger().warning("Command error /" + name + ": " + exception.getMessage());
            Text.send(sender, "&cSomething went wrong. Check console for details.");
            return true;
        }
    }

    /**
     * Returns null after telling the sender the command is player-only, so every caller must check
     * for null and stop.
     */
    private Player player(CommandSender sender){ if(sender instanceof Player p) return p; Text.msg(plugin,sender,"player-only"); return null; }
    /**
     * Sends the no-permission message itself, so callers just return true on false.
     */
    private boolean permitted(CommandSender sender, String permission){ if(sender.hasPermission(permission)) return true; Text.msg(plugin,sender,"no-permission"); return false; }
    /**
     * Gates a whole feature on the plugin's toggle and sends feature-disabled when the toggle is
     * off.
     */
    private boolean enabled(CommandSender sender, String feature){ if(plugin.feature(feature)) return true; Text.msg(plugin,sender,"feature-disabled"); return false; }
    /**
     * Logging is on unless staff.log-staff-actions is explicitly set to false.
     */
    private void logStaff(CommandSender sender, String what){ if(plugin.getConfig().getBoolean("staff.log-staff-actions",true)) plugin.getLogger().info("[Staff] "+sender.getName()+" "+what); }

    /**
     * The admin permission is checked before anything else, so even opening the GUI needs it; with
     * no arguments or "gui" the main menu opens, but only for a player sender.
     */
    private boolean core(CommandSender sender,String[] args){ if(!permitted(sender,"valvara.admin")) return true; if(args.length==0 || args[0].equalsIgnoreCase("gui")){ Player p=player(sender); if(p!=null) plugin.getGui().openMain(p); return true;}
        switch(args[0].toLowerCase(Locale.ROOT)){
            case "reload"->{plugin.reloadEverything();Text.msg(plugin,sender,"reloaded");return true;}
            // Everything after the path is rejoined with single spaces before parsing, so
            // "/valvara config some.path POTION, WITHER" stores the list [POTION, WITHER]. The
            // confirmation and the log echo the raw text rather than the parsed value.
            case "config"->{ if(args.length<3){Text.send(sender,"&eUsage: /valvara config <path> <value>. Lists use commas, e.g. POTION,WITHER.");return true;} String path=args[1]; String value=String.join(" ",Arrays.copyOfRange(args,2,args.length)); Object parsed=parseValue(value); plugin.getConfig().set(path,parsed); plugin.saveConfig(); Text.send(sender,"&aSet &f"+path+"&a to &f"+value+"&a."); logStaff(sender,"set config "+path+" to "+value); return true;}
            // The query is uppercased and matched as a substring of enum names. With no query it
            // matches every name, so the first 32 materials in enum order are listed.
            case "materials"->{ String query=args.length>1?args[1].toUpperCase(Locale.ROOT):""; List<String> found=Arrays.stream(Material.values()).map(Enum::name).filter(n->n.contains(query)).limit(32).toList(); Text.send(sender,"&bMaterials: &f"+(found.isEmpty()?"none":String.join(", ",found))); return true;}
            case "antixray"->{ boolean active=plugin.feature("anti-xray") && plugin.getConfig().getBoolean("anti-xray.use-plugin-obfuscator",true); Text.send(sender,"&bBuilt-in anti-xray visual obfuscator: "+(active?"&aACTIVE":"&cDISABLED")+"&7. It hides fully enclosed configured ores per player. For very large servers, merge &fplugins/Valvara/anti-xray-paper-world-defaults.yml.example &7into &fconfig/paper-world-defaults.yml &7and restart for Paper's native engine."); return true;}
            case "help"->{ Text.send(sender,"&b/valvara &7GUI | &b/valvara reload &7reload | &b/valvara config <path> <value> &7set any detailed option | &b/valvara materials <search> &7find Material names."); return true;}
            default->{ Text.send(sender,"&eUsage: /valvara [gui|reload|config|materials|antixray|help]"); return true;}
        }
    }

    /**
     * With no stored spawn, the player's current world spawn is used instead.
     */
    private boolean spawn(CommandSender sender){ Player p=player(sender); if(p==null)return true; Location loc=plugin.getData().getSpawn(); if(loc==null) loc=p.getWorld().getSpawnLocation(); p.teleport(loc); Text.send(p,"&aTeleported to spawn."); return true; }
    /**
     * The spawn is saved at the player's exact current location, including facing direction.
     */
    private boolean setSpawn(CommandSender sender){ if(!permitted(sender,"valvara.admin")) return true; Player p=player(sender); if(p==null)return true; plugin.getData().setSpawn(p.getLocation()); Text.send(p,"&aSpawn set."); logStaff(p,"set spawn"); return true; }
    /**
     * With no argument the home name defaults to "home", the same default setHome uses.
     */
    private boolean home(CommandSender sender,String[] args){ if(!enabled(sender,"homes")) return true; Player p=player(sender); if(p==null)return true; String home=args.length==0?"home":args[0]; Location loc=plugin.getData().getHome(p.getUniqueId(),home); if(loc==null){Text.send(p,"&cHome &e"+home+" &cdoes not exist. Use /homes."); return true;} p.teleport(loc); Text.send(p,"&aTeleported to home &e"+home+"&a."); return true; }
    /**
     * The limit applies only to new names. Re-setting a name that is already a key after
     * lowercasing overwrites it even at the cap: with max 3 and homes a, b, c, "/sethome b"
     * succeeds and "/sethome d" is refused.
     */
    private boolean setHome(CommandSender sender,String[] args){ if(!enabled(sender,"homes")) return true; Player p=player(sender); if(p==null)return true; String home=args.length==0?"home":args[0]; if(!validName(home)){Text.send(p,"&cHome names can use 1–16 letters, numbers, _ and -."); return true;} Map<String,Location> homes=plugin.getData().homes(p.getUniqueId()); if(!homes.containsKey(home.toLowerCase(Locale.ROOT)) && homes.size()>=plugin.getConfig().getInt("homes.max-per-player",3)){Text.send(p,"&cYou have reached your home limit (&e"+homes.size()+"&c)."); return true;} plugin.getData().setHome(p.getUniqueId(),home,p.getLocation()); Text.send(p,"&aHome &e"+home+" &aset."); return true; }
    /**
     * Requires exactly one name, and the success message comes from the boolean that deleteHome
     * returns.
     */
    private boolean delHome(CommandSender sender,String[] args){ if(!enabled(sender,"homes")) return true; Player p=player(sender); if(p==null)return true; if(args.length!=1){Text.send(p,"&eUsage: /delhome <name>"); return true;} Text.send(p,plugin.getData().deleteHome(p.getUniqueId(),args[0])?"&aHome deleted.":"&cThat home does not exist."); return true; }
    /**
     * Lists names in the iteration order of the map returned by homes().
     */
    private boolean homes(CommandSender sender){ if(!enabled(sender,"homes")) return true; Player p=player(sender); if(p==null)return true; Map<String,Location> homes=plugin.getData().homes(p.getUniqueId()); Text.send(p,homes.isEmpty()?"&7You have no homes. Use /sethome <name>.":"&bHomes (&f"+homes.size()+"&b): &f"+String.join(", ",homes.keySet())); return true; }
    /**
     * Rejects names that have neither played before nor are online. With one argument it lists
     * homes; with two it teleports, but only when the sender is a player, and logs the visit.
     */
    private boolean homeSee(CommandSender sender,String[] args){ if(!permitted(sender,"valvara.admin")) return true; if(args.length<1){Text.send(sender,"&eUsage: /homesee <player> [home]"); return true;} OfflinePlayer target=Bukkit.getOfflinePlayer(args[0]); if(!target.hasPlayedBefore()&&!target.isOnline()){Text.send(sender,"&cThat player has not joined before."); return true;} Map<String,Location> homes=plugin.getData().homes(target.getUniqueId()); if(args.length==1){Text.send(sender,homes.isEmpty()?"&7No homes found.":"&b"+target.getName()+"'s homes: &f"+String.join(", ",homes.keySet())+" &7(use /homesee "+target.getName()+" <home> to visit)"); return true;} Location loc=plugin.getData().getHome(target.getUniqueId(),args[1]); if(loc==null){Text.send(sender,"&cThat home does not exist."); return true;} Player p=player(sender); if(p!=null){p.teleport(loc); logStaff(p,"visited " + target.getName() + " home " + args[1]);} return true; }
    /**
     * The expiry is current time plus the configured seconds times 1000; the default 60 gives
     * 60000 ms. Targeting yourself or an offline or misspelled name gives invalid-player.
     */
    private boolean tpa(CommandSender sender,String[] args){ if(!enabled(sender,"tpa")) return true; Player p=player(sender); if(p==null)return true; if(args.length!=1){Text.send(p,"&eUsage: /tpa <player>"); return true;} Player target=Bukkit.getPlayerExact(args[0]); if(target==null||target.equals(p)){Text.msg(plugin,p,"invalid-player"); return true;} long expiry=System.currentTimeMillis()+plugin.getConfig().getInt("tpa.request-expiry-seconds",60)*1000L; requestsByTarget.put(target.getUniqueId(),new TeleportRequest(p.getUniqueId(),expiry)); Text.send(p,"&aTeleport request sent to &e"+target.getName()+"&a."); Text.send(target,"&e"+p.getName()+" &7requested to teleport to you. &a/tpaccept &7or &c/tpdeny"); return true; }
    /**
     * The request is removed before the expiry check, so an expired request is discarded at the
     * same moment it is reported as missing. The requester is moved to the target's location as it
     * is when the command runs.
     */
    private boolean tpAccept(CommandSender sender){ if(!enabled(sender,"tpa")) return true; Player target=player(sender); if(target==null)return true; TeleportRequest request=requestsByTarget.remove(target.getUniqueId()); if(request==null || request.expiresAt<System.currentTimeMillis()){Text.send(target,"&cYou have no active teleport request."); return true;} Player requester=Bukkit.getPlayer(request.requester); if(requester==null){Text.send(target,"&cThat player is no longer online."); return true;} requester.teleport(target.getLocation()); Text.send(target,"&aTeleport request accepted."); Text.send(requester,"&aTeleporting to &e"+target.getName()+"&a."); return true; }
    /**
     * Clears any stored request without checking expiry, and notifies the requester only if that
     * player is still online.
     */
    private boolean tpDeny(CommandSender sender){ if(!enabled(sender,"tpa")) return true; Player target=player(sender); if(target==null)return true; TeleportRequest request=requestsByTarget.remove(target.getUniqueId()); if(request==null){Text.send(target,"&cYou have no active teleport request."); return true;} Player requester=Bukkit.getPlayer(request.requester); if(requester!=null) Text.send(requester,"&c"+target.getName()+" denied your teleport request."); Text.send(target,"&7Teleport request denied."); return true; }
    /**
     * Removes every entry whose requester is this player, since one player may have pending
     * requests to several targets.
     */
    private boolean tpCancel(CommandSender sender){ if(!enabled(sender,"tpa")) return true; Player p=player(sender); if(p==null)return true; boolean removed=requestsByTarget.entrySet().removeIf(e->e.getValue().requester.equals(p.getUniqueId())); Text.send(p,removed?"&7Your teleport request was cancelled.":"&cYou have no active teleport request."); return true; }
    /**
     * Picks points on a ring around the world spawn: max is forced to at least min+1 and the
     * radius is drawn from [min, max+1). For example, angle 0 and radius 400.3 give x offset 400
     * and z offset 0. A point is accepted only if the highest block is solid, not leaves or magma,
     * and the two blocks above it are air. The cooldown starts only after a successful teleport.
     */
    private boolean rtp(CommandSender sender){ if(!enabled(sender,"rtp")) return true; Player p=player(sender); if(p==null)return true; long remain=plugin.getCooldowns().remainingSeconds(p.getUniqueId(),"rtp"); if(remain>0){Text.msg(plugin,p,"cooldown","%seconds%",String.valueOf(remain)); return true;} String configuredWorld=plugin.getConfig().getString("rtp.world",""); World world=configuredWorld==null||configuredWorld.isBlank()?p.getWorld():Bukkit.getWorld(configuredWorld); if(world==null){Text.send(p,"&cThe configured RTP world does not exist."); return true;} int min=Math.max(0,plugin.getConfig().getInt("rtp.min-radius",350)); int max=Math.max(min+1,plugin.getConfig().getInt("rtp.max-radius",5000)); int tries=Math.max(1,plugin.getConfig().getInt("rtp.attempts",60)); Location center=world.getSpawnLocation(); for(int i=0;i<tries;i++){ double angle=ThreadLocalRandom.current().nextDouble(Math.PI*2); double radius=ThreadLocalRandom.current().nextDouble(min,max+1d); int x=center.getBlockX()+(int)Math.round(Math.cos(angle)*radius); int z=center.getBlockZ()+(int)Math.round(Math.sin(angle)*radius); Block ground=world.getHighestBlockAt(x,z); Material type=ground.getType(); if(!type.isSolid()||type.name().contains("LEAVES")||type==Material.MAGMA_BLOCK)continue; Material above=ground.getRelative(0,1,0).getType(); Material head=ground.getRelative(0,2,0).getType(); if(!above.isAir()||!head.isAir())continue; Location safe=ground.getLocation().add(0.5,1,0.5); p.teleport(safe); plugin.getCooldowns().set(p.getUniqueId(),"rtp",plugin.getConfig().getInt("rtp.cooldown-seconds",180)); Text.send(p,"&aRandomly teleported."); return true; } Text.send(p,"&cCould not find a safe location. Try again later."); return true; }
    /**
     * Checks run in order: toggles allowed, global PvP on, not combat tagged, no cooldown. The new
     * state negates the stored one, with new-players-pvp-enabled as the default for players who
     * have none stored. The cooldown is set only after the toggle.
     */
    private boolean pvp(CommandSender sender){ Player p=player(sender); if(p==null)return true; if(!plugin.getConfig().getBoolean("pvp.player-toggle-enabled",true)){Text.send(p,"&cPlayer PvP toggles are disabled."); return true;} if(!plugin.feature("global-pvp")){Text.send(p,"&cGlobal PvP is currently disabled."); return true;} if(plugin.getConfig().getBoolean("pvp.block-toggle-in-combat",true)&&plugin.getCombat().isTagged(p.getUniqueId())){Text.send(p,"&cYou cannot change PvP while combat tagged."); return true;} long remain=plugin.getCooldowns().remainingSeconds(p.getUniqueId(),"pvp-toggle"); if(remain>0){Text.msg(plugin,p,"cooldown","%seconds%",String.valueOf(remain)); return true;} boolean next=!plugin.getData().getPvp(p.getUniqueId(),plugin.getConfig().getBoolean("pvp.new-players-pvp-enabled",true)); plugin.getData().setPvp(p.getUniqueId(),next); plugin.getCooldowns().set(p.getUniqueId(),"pvp-toggle",plugin.getConfig().getInt("pvp.toggle-cooldown-seconds",10)); Text.send(p,next?"&aYour PvP is now enabled.":"&cYour PvP is now disabled."); return true; }

    /**
     * sethand and remove are admin-only, while plain /shop opens the GUI when the shop feature is
     * enabled. Slots must be from 0 to 53 and the price at least 1. The currency must resolve
     * through Text.material. The held stack is cloned so later changes to the item in the player's
     * hand do not change the stored shop entry.
     */
    private boolean shop(CommandSender sender,String[] args){ if(args.length>0&&(args[0].equalsIgnoreCase("sethand")||args[0].equalsIgnoreCase("remove"))){ if(!permitted(sender,"valvara.admin")) return true; if(args[0].equalsIgnoreCase("remove")){ if(args.length!=2){Text.send(sender,"&eUsage: /shop remove <slot>"); return true;} int slot=number(args[1],"Slot must be a number from 0 to 53."); if(slot<0||slot>53)throw new IllegalArgumentException("Slot must be from 0 to 53."); plugin.getData().removeShopItem(slot); Text.send(sender,"&aRemoved shop slot &e"+slot+"&a."); logStaff(sender,"removed shop slot "+slot); return true;} Player p=player(sender); if(p==null)return true; if(args.length<2){Text.send(p,"&eUsage: hold an item, then /shop sethand <price> [currency] [slot]"); return true;} ItemStack held=p.getInventory().getItemInMainHand(); if(held.getType().isAir()){Text.send(p,"&cHold the item you want to sell."); return true;} int price=number(args[1],"Price must be a whole number."); if(price<1)throw new IllegalArgumentException("Price must be at least 1."); String currency=args.length>=3?args[2].toUpperCase(Locale.ROOT):plugin.getConfig().getString("shop.default-currency","DIAMOND"); if(Text.material(currency)==null)throw new IllegalArgumentException("Invalid currency material. Use /valvara materials <search>."); int slot=args.length>=4?number(args[3],"Slot must be a number."):nextShopSlot(); if(slot<0||slot>53)throw new IllegalArgumentException("Slot must be from 0 to 53."); plugin.getData().setShopItem(slot,held.clone(),price,currency); Text.send(p,"&aSet shop slot &e"+slot+"&a: &f"+held.getAmount()+"x "+held.getType()+" &afor &e"+price+" "+currency+"&a."); logStaff(p,"set shop slot "+slot); return true;} if(!enabled(sender,"shop")) return true; Player p=player(sender); if(p!=null) plugin.getGui().openShop(p); return true; }
    /**
     * Returns the lowest slot number not yet in use; when all 54 are taken it returns 53, so the
     * new item is written to that slot.
     */
    private int nextShopSlot(){ for(int i=0;i<54;i++) if(!plugin.getData().shopSlots().contains(i)) return i; return 53; }

    /**
     * The warp name must pass validName, and exactly one argument is required.
     */
    private boolean setWarp(CommandSender sender,String[] args){ if(!permitted(sender,"valvara.admin")) return true; Player p=player(sender); if(p==null)return true; if(args.length!=1||!validName(args[0])){Text.send(p,"&eUsage: /setwarp <name> (1–16 letters/numbers/_/-)"); return true;} plugin.getData().setWarp(args[0],p.getLocation()); Text.send(p,"&aWarp &e"+args[0]+" &aset."); logStaff(p,"set warp "+args[0]); return true; }
    /**
     * Looks up the single given name and teleports to it; an unknown name gives a not-found
     * message.
     */
    private boolean warp(CommandSender sender,String[] args){ Player p=player(sender); if(p==null)return true; if(args.length!=1){Text.send(p,"&eUsage: /warp <name>"); return true;} Location loc=plugin.getData().getWarp(args[0]); if(loc==null){Text.send(p,"&cWarp not found. Use /warps."); return true;} p.teleport(loc); Text.send(p,"&aTeleported to warp &e"+args[0]+"&a."); return true; }
    /**
     * Deletes by the given name and reports from the boolean that removeWarp returns.
     */
    private boolean delWarp(CommandSender sender,String[] args){ if(!permitted(sender,"valvara.admin")) return true; if(args.length!=1){Text.send(sender,"&eUsage: /delwarp <name>"); return true;} Text.send(sender,plugin.getData().removeWarp(args[0])?"&aWarp deleted.":"&cWarp not found."); return true; }
    /**
     * Works for any sender, including the console, since it only sends text.
     */
    private boolean warps(CommandSender sender){ Map<String,Location> warps=plugin.getData().warps(); Text.send(sender,warps.isEmpty()?"&7There are no warps.":"&bWarps: &f"+String.join(", ",warps.keySet())); return true; }

    /**
     * With one argument it shows current and maximum health. With two it clamps the value to [0.1,
     * max], so with max 20 an input of 25 sets 20 and 0 sets 0.1, never killing the player. The
     * log records the requested amount, not the clamped one.
     */
    private boolean health(CommandSender sender,String[] args){ if(!permitted(sender,"valvara.admin")) return true; if(args.length<1||args.length>2){Text.send(sender,"&eUsage: /health <player> [amount]"); return true;} Player target=Bukkit.getPlayerExact(args[0]); if(target==null){Text.msg(plugin,sender,"invalid-player"); return true;} if(args.length==1){Text.send(sender,"&b"+target.getName()+"&7 has &c"+String.format(Locale.ROOT,"%.1f",target.getHealth())+"&7/&c"+target.getAttribute(Attribute.MAX_HEALTH).getValue()+" &7health."); return true;} double amount; try{amount=Double.parseDouble(args[1]);}catch(NumberFormatException e){Text.send(sender,"&cHealth must be a number."); return true;} double max=Objects.requireNonNull(target.getAttribute(Attribute.MAX_HEALTH)).getValue(); target.setHealth(Math.max(0.1,Math.min(max,amount))); Text.send(sender,"&aSet &e"+target.getName()+"&a's health to &c"+target.getHealth()+"&a."); logStaff(sender,"set "+target.getName()+" health to "+amount); return true; }
    /**
     * The boolean picks ender chest or main inventory and also picks the usage text and the log
     * wording.
     */
    private boolean see(CommandSender sender,String[] args,boolean enderChest){ if(!permitted(sender,"valvara.admin")) return true; Player staff=player(sender); if(staff==null)return true; if(args.length!=1){Text.send(staff,"&eUsage: /"+(enderChest?"echestsee":"invsee")+" <player>"); return true;} Player target=Bukkit.getPlayerExact(args[0]); if(target==null){Text.msg(plugin,staff,"invalid-player"); return true;} plugin.getGui().openStaffInventory(staff,target,enderChest); logStaff(staff,"opened "+target.getName()+"'s "+(enderChest?"ender chest":"inventory")); return true; }

    /**
     * The cooldown is stored as epoch milliseconds under "rituals.<uuid>". The remaining time is
     * rounded up to whole minutes: 61000 ms shows as 2. The mace cap counts only the player's
     * inventory contents. reward-count is raised to at least 1; what does not fit is dropped at the
     * player's feet, and the timestamp is written only after the item is added.
     */
    private boolean maceRitual(CommandSender sender){ if(!enabled(sender,"mace-control")) return true; Player p=player(sender); if(p==null)return true; if(!plugin.getConfig().getBoolean("item-control.mace-ritual.enabled",false)){Text.send(p,"&cMace rituals are disabled."); return true;} long last=plugin.getData().getLong("rituals."+p.getUniqueId()); long cooldown=plugin.getConfig().getLong("item-control.mace-ritual.cooldown-seconds",86400L)*1000L; long remaining=last+cooldown-System.currentTimeMillis(); if(remaining>0){Text.send(p,"&cYour ritual is on cooldown for &e"+((remaining+59_999L)/60_000L)+" minutes&c."); return true;} Material mace=Text.material("MACE"); if(mace==null){Text.send(p,"&cThis Paper build does not expose MACE."); return true;} int max=plugin.getConfig().getInt("item-control.max-maces-per-player",1); if(count(p,mace)>=max){Text.send(p,"&cYou already have the maximum number of maces (&e"+max+"&c)."); return true;} p.getInventory().addItem(new ItemStack(mace,Math.max(1,plugin.getConfig().getInt("item-control.mace-ritual.reward-count",1)))).values().forEach(i->p.getWorld().dropItemNaturally(p.getLocation(),i)); plugin.getData().setLong("rituals."+p.getUniqueId(),System.currentTimeMillis()); Text.send(p,"&dYour mace ritual succeeded."); return true; }

    /**
     * Allows 1 to 16 letters, digits, underscores or hyphens; "my-base_2" passes, "my base" fails,
     * and null is rejected.
     */
    private static boolean validName(String s){ return s!=null&&s.matches("[A-Za-z0-9_-]{1,16}"); }
    /**
     * Converts a parse failure into IllegalArgumentException with the caller's message, which
     * onCommand shows to the sender.
     */
    private static int number(String value,String message){ try{return Integer.parseInt(value);}catch(NumberFormatException ignored){throw new IllegalArgumentException(message);} }
    /**
     * Sums stack amounts of the given type across getContents(), skipping empty (null) slots; used
     * for the mace cap.
     */
    public static int count(Player p,Material material){ return Arrays.stream(p.getInventory().getContents()).filter(Objects::nonNull).filter(i->i.getType()==material).mapToInt(ItemStack::getAmount).sum(); }
    /**
     * Tried in order: a comma makes a list of trimmed, non-empty parts ("a, ,b" gives [a, b]);
     * then true or false in any case; then int; then double; otherwise the raw string.
     * "10000000000" overflows int and becomes the double 1.0E10.
     */
    private static Object parseValue(String value){ if(value.contains(",")) return Arrays.stream(value.split(",")).map(String::trim).filter(s->!s.isEmpty()).collect(Collectors.toList()); if(value.equalsIgnoreCase("true")||value.equalsIgnoreCase("false")) return Boolean.parseBoolean(value); try{return Integer.parseInt(value);}catch(NumberFormatException ignored){} try{return Double.parseDouble(value);}catch(NumberFormatException ignored){} return value; }

    /**
     * The third argument of /shop sethand is the currency, so it completes against all Material
     * names. homesee's second argument looks up the first argument as an offline player to list
     * that player's homes. Any other position returns an empty list.
     */
    @Override public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args){ String c=command.getName().toLowerCase(Locale.ROOT); if(c.equals("valvara")&&args.length==1) return match(args[0],List.of("gui","reload","config","materials","antixray","help")); if(c.equals("shop")&&args.length==1&&sender.hasPermission("valvara.admin")) return match(args[0],List.of("sethand","remove")); if(c.equals("shop")&&args.length==3&&args[0].equalsIgnoreCase("sethand")) return match(args[2],Arrays.stream(Material.values()).map(Enum::name).toList()); if(List.of("tpa","health","invsee","echestsee","homesee").contains(c)&&args.length==1) return match(args[0],Bukkit.getOnlinePlayers().stream().map(Player::getName).toList()); if(List.of("home","delhome").contains(c)&&args.length==1&&sender instanceof Player p) return match(args[0],new ArrayList<>(plugin.getData().homes(p.getUniqueId()).keySet())); if(List.of("warp","delwarp").contains(c)&&args.length==1) return match(args[0],new ArrayList<>(plugin.getData().warps().keySet())); if(c.equals("homesee")&&args.length==2){OfflinePlayer target=Bukkit.getOfflinePlayer(args[0]); return match(args[1],new ArrayList<>(plugin.getData().homes(target.getUniqueId()).keySet()));} return List.of(); }
    /**
     * Matches a case-insensitive prefix. The limit of 50 is applied before sorting, so the kept
     * entries are the first 50 in input order, then sorted; an empty start matches every choice.
     */
    private static List<String> match(String start,Collection<String> choices){ String s=start.toLowerCase(Locale.ROOT); return choices.stream().filter(x->x.toLowerCase(Locale.ROOT).startsWith(s)).limit(50).sorted().toList(); }
}
