// Stand-in for Bukkit's CreatureSpawnEvent, kept for its SpawnReason.
package org.bukkit.event.entity;

public class CreatureSpawnEvent {

	public enum SpawnReason {
		DEFAULT
	}
}
