// Stand-in for Bukkit's AreaEffectCloud: the cloud a lingering potion leaves.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;

public interface AreaEffectCloud extends Entity {

	PotionData getBasePotionData();

	List<PotionEffect> getCustomEffects();
}
