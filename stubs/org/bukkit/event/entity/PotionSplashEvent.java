// Stand-in for Bukkit's PotionSplashEvent: a splash potion and the entities it reaches.
package org.bukkit.event.entity;

import java.util.Collection;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;

/**
 * Keeps no intensities, unlike Bukkit's, which maps each affected entity to one.
 */
public class PotionSplashEvent extends EntityEvent implements Cancellable {

	private boolean cancelled;
	private final Collection<LivingEntity> affected;

	public PotionSplashEvent(ThrownPotion potion, Collection<LivingEntity> affected) {
		super(potion);
		this.affected = affected;
	}

	public ThrownPotion getPotion() {
		return (ThrownPotion) entity;
	}

	public Collection<LivingEntity> getAffectedEntities() {
		return affected;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
