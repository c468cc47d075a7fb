// Stand-in for Bukkit's PlayerTeleportEvent.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * No from, cause or setTo, unlike Bukkit's.
 */
public class PlayerTeleportEvent extends PlayerEvent implements Cancellable {

	private boolean cancel;
	private final Location to;

	public PlayerTeleportEvent(Player player, Location to) {
		super(player);
		this.to = to;
	}

	public Location getTo() {
		return to;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
