// Stand-in for the Paper server API: a human entity, holder of its inventory.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.inventory.InventoryHolder;

public abstract class HumanEntity extends LivingEntity implements InventoryHolder { protected HumanEntity(String name, Location location, PrintStream out) { super(name, location, out); } }
