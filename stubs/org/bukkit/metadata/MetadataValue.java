// Stand-in for Bukkit's MetadataValue: a value a plug-in attached to an entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

	String asString();

	Plugin getOwningPlugin();
}
