// Stand-in for Bukkit's ThrownPotion.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

/**
 * Lacks Bukkit's getItem.
 */
public interface ThrownPotion extends Projectile {

	Collection<PotionEffect> getEffects();
}
