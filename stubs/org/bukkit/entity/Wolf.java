// Stand-in for Bukkit's Wolf.
package org.bukkit.entity;

public interface Wolf extends Tameable {

	LivingEntity getTarget();

	void setTarget(LivingEntity target);

	void setSitting(boolean sitting);
}
