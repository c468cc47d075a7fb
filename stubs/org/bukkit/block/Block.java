// Stand-in for Bukkit's Block: one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

	Material getType();

	void setType(Material type);
}
