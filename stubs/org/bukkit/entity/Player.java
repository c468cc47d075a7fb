// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Skips Bukkit's HumanEntity, extending LivingEntity directly.
 */
public interface Player extends LivingEntity, OfflinePlayer {

	void setPlayerListName(String name);

	boolean isFlying();

	void setFlying(boolean value);

	void setAllowFlight(boolean flight);

	PersistentDataContainer getPersistentDataContainer();
}
