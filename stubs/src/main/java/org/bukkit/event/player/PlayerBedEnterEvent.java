// Stand-in for the Paper server API: a player trying to get into bed, and how it went.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedEnterEvent extends PlayerEvent {
    public enum BedEnterResult { OK, NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, NOT_SAFE, OTHER_PROBLEM }
    private final BedEnterResult result;
    public PlayerBedEnterEvent(Player player, BedEnterResult result) { super(player); this.result = result; }
    public BedEnterResult getBedEnterResult() { return result; }
}
