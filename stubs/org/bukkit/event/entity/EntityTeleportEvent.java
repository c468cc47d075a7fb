// Stand-in for Bukkit's EntityTeleportEvent.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityTeleportEvent extends EntityEvent implements Cancellable {

	private boolean cancel;
	private final Location to;

	public EntityTeleportEvent(Entity what, Location to) {
		super(what);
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
