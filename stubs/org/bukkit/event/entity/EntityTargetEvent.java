// Stand-in for Bukkit's EntityTargetEvent: a mob choosing its target.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Has no TargetReason or setTarget, unlike Bukkit's.
 */
public class EntityTargetEvent extends EntityEvent implements Cancellable {

	private boolean cancel;
	private final Entity target;

	public EntityTargetEvent(Entity entity, Entity target) {
		super(entity);
		this.target = target;
	}

	public Entity getTarget() {
		return target;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
