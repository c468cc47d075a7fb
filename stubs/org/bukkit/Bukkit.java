// Stand-in for Bukkit's static entry point: every call goes to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {

	public static Server server;

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.online.values();
	}

	public static PluginManager getPluginManager() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatch(sender, commandLine);
	}

	public static Player getPlayer(UUID id) {
		for (Player p : server.online.values())
			if (p.getUniqueId().equals(id))
				return p;
		return null;
	}

	public static Player getPlayerExact(String name) {
		// This is case-sensitive here, unlike Bukkit, whose getPlayerExact ignores case.
		return server.online.get(name);
	}
}
