// Stand-in for Bukkit's EntityCombustByEntityEvent: an entity set on fire by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's, extends EntityEvent directly and carries no duration.
 */
public class EntityCombustByEntityEvent extends EntityEvent implements Cancellable {

	private boolean cancel;
	private final Entity combuster;

	public EntityCombustByEntityEvent(Entity combuster, Entity combustee) {
		super(combustee);
		this.combuster = combuster;
	}

	public Entity getCombuster() {
		return combuster;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
