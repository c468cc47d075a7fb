// Stand-in for Bukkit's Material: the block types the plug-in reads and sets.
package org.bukkit;

public enum Material {
	AIR, FIRE
}
