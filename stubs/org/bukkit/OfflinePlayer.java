// Stand-in for Bukkit's OfflinePlayer: what the server remembers of a player, online or not.
package org.bukkit;

import org.bukkit.entity.AnimalTamer;

public interface OfflinePlayer extends AnimalTamer {

	boolean isOnline();

	boolean hasPlayedBefore();
}
