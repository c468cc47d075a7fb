// Stand-in for the server's player: one object a login, with the name's remembered id and data behind it.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInPlayer extends StandInEntity.Living implements Player {

	public final Map<String, Boolean> permissions = new HashMap<>();
	public boolean op, flying, allowFlight;
	public String playerListName;
	private final Server.Profile profile;

	StandInPlayer(Server.Profile profile, Location location) {
		super(EntityType.PLAYER, profile.name, location);
		this.profile = profile;
	}

	public UUID getUniqueId() {
		return profile.id;
	}

	public boolean isOnline() {
		return Bukkit.server.online.get(getName()) == this;
	}

	public boolean hasPlayedBefore() {
		return profile.playedBefore;
	}

	public PersistentDataContainer getPersistentDataContainer() {
		return profile;
	}

	@Override
	public boolean hasPermission(String name) {
		return permissions.getOrDefault(name, Bukkit.server.permissionDefault(name, op));
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setPlayerListName(String name) {
		playerListName = name;
	}

	public boolean isFlying() {
		return flying;
	}

	/**
	 * Sets flying with no check, unlike the Bukkit server, which throws IllegalArgumentException
	 * when asked to make a player fly while getAllowFlight() is false.
	 */
	public void setFlying(boolean value) {
		flying = value;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}
}
