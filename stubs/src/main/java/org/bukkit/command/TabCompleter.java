// Stand-in for the Paper server API: suggests the word being typed.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter { List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args); }
