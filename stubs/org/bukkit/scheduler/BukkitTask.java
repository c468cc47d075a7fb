// Stand-in for Bukkit's BukkitTask: a task the scheduler holds.
package org.bukkit.scheduler;

public interface BukkitTask {
}
