// Stand-in for the Paper server API: a projectile and the entity that shot it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
    private final Entity shooter;
    public Projectile(Location location, Entity shooter) { super("Arrow", location, null); this.shooter = shooter; }
    public Entity getShooter() { return shooter; }
}
