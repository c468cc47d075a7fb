// Stand-in for Bukkit's NamespacedKey: a key in the plug-in's own namespace.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

	private final String id;

	public NamespacedKey(Plugin plugin, String key) {
		id = plugin.getName().toLowerCase(Locale.ROOT) + ":" + key.toLowerCase(Locale.ROOT);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NamespacedKey && ((NamespacedKey) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
