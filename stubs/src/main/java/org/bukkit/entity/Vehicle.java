// Stand-in for the Paper server API: a vehicle.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class Vehicle extends Entity { protected Vehicle(String name, Location location) { super(name, location, null); } }
