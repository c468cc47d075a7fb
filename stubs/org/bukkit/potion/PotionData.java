// Stand-in for Bukkit's PotionData: the base potion of a cloud.
package org.bukkit.potion;

public final class PotionData {

	private final PotionType type;

	public PotionData(PotionType type) {
		this.type = type;
	}

	public PotionType getType() {
		return type;
	}
}
