// Stand-in for the Paper server API: a minecart with its top speed.
package org.bukkit.entity;

import org.bukkit.Location;

public class Minecart extends Vehicle {
    private double maxSpeed = 0.4;
    public Minecart(Location location) { super("Minecart", location); }
    public double getMaxSpeed() { return maxSpeed; } public void setMaxSpeed(double speed) { maxSpeed = speed; }
}
