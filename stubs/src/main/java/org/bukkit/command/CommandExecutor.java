// Stand-in for the Paper server API: runs a command; false makes the server send its usage.
package org.bukkit.command;

public interface CommandExecutor { boolean onCommand(CommandSender sender, Command command, String label, String[] args); }
