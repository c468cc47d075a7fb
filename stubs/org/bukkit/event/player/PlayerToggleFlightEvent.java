// Stand-in for Bukkit's PlayerToggleFlightEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {

	private boolean cancel;
	private final boolean isFlying;

	public PlayerToggleFlightEvent(Player player, boolean isFlying) {
		super(player);
		this.isFlying = isFlying;
	}

	/** The flight state the player is about to take. */
	public boolean isFlying() {
		return isFlying;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
