// Stand-in for Bukkit's Tameable: an animal that a player can own.
package org.bukkit.entity;

public interface Tameable extends LivingEntity {

	boolean isTamed();

	AnimalTamer getOwner();
}
