// Stand-in for Bukkit's LingeringPotionSplashEvent: a lingering potion leaving its cloud.
package org.bukkit.event.entity;

import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;

/**
 * Extends EntityEvent directly, unlike Bukkit's, which extends ProjectileHitEvent.
 */
public class LingeringPotionSplashEvent extends EntityEvent implements Cancellable {

	private boolean cancelled;
	private final AreaEffectCloud cloud;

	public LingeringPotionSplashEvent(ThrownPotion potion, AreaEffectCloud entity) {
		super(potion);
		cloud = entity;
	}

	@Override
	public ThrownPotion getEntity() {
		return (ThrownPotion) entity;
	}

	public AreaEffectCloud getAreaEffectCloud() {
		return cloud;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
