// Stand-in for Bukkit's BukkitScheduler: runs tasks on later server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
