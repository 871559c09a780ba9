// Stand-in for the Paper server API: how a service provider ranks.
package org.bukkit.plugin;

public enum ServicePriority { Lowest, Low, Normal, High, Highest }
