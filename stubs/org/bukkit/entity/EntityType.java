// Stand-in for Bukkit's EntityType: the kinds of entity the stand-in server makes.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, WOLF, ARROW, SNOWBALL, POTION, TNT, END_CRYSTAL, LIGHTNING, AREA_EFFECT_CLOUD
}
