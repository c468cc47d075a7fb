// Stand-in for Bukkit's AreaEffectCloudApplyEvent: a cloud about to apply its effects.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/**
 * No getHandlers or getHandlerList here, which every Bukkit event declares.
 */
public class AreaEffectCloudApplyEvent extends EntityEvent implements Cancellable {

	private boolean cancelled;
	private final List<LivingEntity> affectedEntities;

	public AreaEffectCloudApplyEvent(AreaEffectCloud entity, List<LivingEntity> affectedEntities) {
		super(entity);
		this.affectedEntities = affectedEntities;
	}

	@Override
	public AreaEffectCloud getEntity() {
		return (AreaEffectCloud) entity;
	}

	public List<LivingEntity> getAffectedEntities() {
		return affectedEntities;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
