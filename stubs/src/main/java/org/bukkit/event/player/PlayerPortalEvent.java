// Stand-in for the Paper server API: a player going through a portal to another place.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerEvent {
    private final Location to;
    public PlayerPortalEvent(Player player, Location to) { super(player); this.to = to; }
    public Location getTo() { return to; }
}
