// Stand-in for Bukkit's PersistentDataType: the type a persistent value is stored as.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {

	PersistentDataType<Long, Long> LONG = new PersistentDataType<Long, Long>() {
	};
}
