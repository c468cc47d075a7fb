// Stand-in for Bukkit's PersistentDataContainer: values kept with an entity across restarts.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {

	<T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);

	<T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);

	void remove(NamespacedKey key);
}
