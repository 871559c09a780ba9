// Stand-in for the Paper server API: an entity that lives.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;

public abstract class LivingEntity extends Entity { protected LivingEntity(String name, Location location, PrintStream out) { super(name, location, out); } }
