// Stand-in for the Paper server API: a class holding event handlers.
package org.bukkit.event;

public interface Listener {}
