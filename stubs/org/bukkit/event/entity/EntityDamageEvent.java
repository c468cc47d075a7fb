// Stand-in for Bukkit's EntityDamageEvent: damage to an entity and its cause.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Carries no damage amount, unlike Bukkit's, whose constructor also takes one.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {

	public enum DamageCause {
		ENTITY_ATTACK, PROJECTILE, BLOCK_EXPLOSION, ENTITY_EXPLOSION, LIGHTNING, MAGIC, POISON, WITHER
	}

	private boolean cancelled;
	private final DamageCause cause;

	public EntityDamageEvent(Entity damagee, DamageCause cause) {
		super(damagee);
		this.cause = cause;
	}

	public DamageCause getCause() {
		return cause;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
