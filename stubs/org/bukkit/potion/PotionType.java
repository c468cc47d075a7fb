// Stand-in for Bukkit's PotionType: a brewed potion and the effect it gives.
package org.bukkit.potion;

public enum PotionType {
	SPEED, POISON;

	public PotionEffectType getEffectType() {
		return PotionEffectType.getByName(name());
	}
}
