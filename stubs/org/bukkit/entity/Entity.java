// Stand-in for Bukkit's Entity: anything in a world; like Bukkit's, it can receive messages.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Entity, this one has no getPersistentDataContainer; in this stub only Player
 * declares it.
 */
public interface Entity extends CommandSender {

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	void setVelocity(Vector velocity);

	Vector getVelocity();

	EntityType getType();

	void remove();

	boolean isValid();

	EntityDamageEvent getLastDamageCause();

	CreatureSpawnEvent.SpawnReason getEntitySpawnReason();

	void setMetadata(String metadataKey, MetadataValue newMetadataValue);

	List<MetadataValue> getMetadata(String metadataKey);

	boolean hasMetadata(String metadataKey);
}
