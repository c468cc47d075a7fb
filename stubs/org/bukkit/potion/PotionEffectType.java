// Stand-in for Bukkit's PotionEffectType: one instance for each effect name the server knows.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public class PotionEffectType {

	private static final Map<String, PotionEffectType> byName = new LinkedHashMap<>();
	static {
		// Knows only these eleven names, so getByName gives null for others Bukkit knows.
		for (String name : "SPEED SLOW SLOW_DIGGING HARM CONFUSION BLINDNESS HUNGER WEAKNESS POISON WITHER LEVITATION".split(" "))
			byName.put(name, new PotionEffectType(name));
	}

	public static final PotionEffectType POISON = byName.get("POISON");
	public static final PotionEffectType WITHER = byName.get("WITHER");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public static PotionEffectType getByName(String name) {
		return byName.get(name.toUpperCase());
	}

	@Override
	public String toString() {
		return name;
	}
}
