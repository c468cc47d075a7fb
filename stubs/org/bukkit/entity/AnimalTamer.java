// Stand-in for Bukkit's AnimalTamer: whoever can own a pet.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {

	String getName();

	UUID getUniqueId();
}
