// Stand-in for the Paper server API: something with an id and a place in a world.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Entity extends CommandSender {
    protected UUID uuid = UUID.randomUUID(); protected Location location;
    public Entity(String name, Location location, PrintStream out) { super(name, out); this.location = location; }
    public UUID getUniqueId() { return uuid; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean teleport(Location to) { location = to.clone(); return true; }
}
