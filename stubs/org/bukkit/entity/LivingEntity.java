// Stand-in for Bukkit's LivingEntity: an entity with potion effects that can shoot.
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {

	boolean addPotionEffect(PotionEffect effect);

	boolean hasPotionEffect(PotionEffectType type);

	void removePotionEffect(PotionEffectType type);
}
