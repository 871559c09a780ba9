// Stand-in for the Paper server API: an attribute's value on an entity.
package org.bukkit.attribute;

public record AttributeInstance(double getValue) {}
