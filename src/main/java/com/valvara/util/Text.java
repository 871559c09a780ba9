/*
 * Colour codes and replies: & codes become section-sign codes, configured messages are read from
 * messages.<key> with their placeholders filled, and material names are looked up leniently.
 */
package com.valvara.util;

import com.valvara.ValvaraPlugin;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public final class Text {
    private Text() {}
    public static String color(String text) { return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1"); }
    public static void send(CommandSender to, String text) { to.sendMessage(color(text)); }
    /**
     * Replacements come in placeholder/value pairs, such as "%seconds%", "12"; a missing message
     * falls back to its key.
     */
    public static void msg(ValvaraPlugin plugin, CommandSender to, String key, String... replacements) { String text = plugin.getConfig().getString("messages." + key, key); for (int i = 0; i + 1 < replacements.length; i += 2) text = text.replace(replacements[i], replacements[i + 1]); send(to, text); }
    /**
     * Null when no material has that name, so callers can refuse a bad name or a server without it.
     */
    public static Material material(String name) { return name == null ? null : Material.matchMaterial(name); }
}
