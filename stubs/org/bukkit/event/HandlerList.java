// Stand-in for Bukkit's HandlerList: drops every handler that a plug-in registered.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {

	public static void unregisterAll(Plugin plugin) {
		Bukkit.server.handlers.removeIf(h -> h.plugin() == plugin);
	}
}
