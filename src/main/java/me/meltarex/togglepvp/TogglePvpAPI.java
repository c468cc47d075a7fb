package me.meltarex.togglepvp;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * Static access to the PvP state kept in Main.
 */
public class TogglePvpAPI {

	private static TogglePvpAPI instance = null;

	/**
	 * Lazily creates the instance from the running plugin. The constructor stores itself, so the
	 * instance Main creates at enable is the one returned.
	 */
	public static TogglePvpAPI get() {
		if (instance == null) {
			instance = new TogglePvpAPI(Main.get());
		}
		return instance;
	}

	protected TogglePvpAPI(Main main) {
		instance = this;
	}

	private DecimalFormat time_df = new DecimalFormat("0.00");

	public boolean getPvp(Player player) {
		return Main.toggle.containsKey(player);
	}

	// Players with pvp enabled
	public Collection<Player> getEnabledPlayers() {
		// Returns the map's live key set, so removing from it turns PvP off.
		return Main.toggle.keySet();
	}

	// Players toggle time the delay is measured from
	public Map<Player, Long> getToggleTimeMap() {
		return Main.toggle;
	}

	public long getRemainingToggleTimeMilis(Player player) {
		long time = System.currentTimeMillis();
		// The stored value is where the delay starts, as in /pvp. For a value stored 3000 ms ago
		// and a delay of 10000 this returns 7000. Long.MIN_VALUE fails the check and gives 0.
		if (Main.toggle.containsKey(player) && Main.toggle.get(player) + Main.delay >= time) {
			return Main.toggle.get(player) + Main.delay - time;
		}
		return 0;
	}

	// convenience
	public String getFormattedRemainingTime(Player player) {
		double remainingtime = getRemainingToggleTimeMilis(player) / 1000.0;
		return time_df.format(remainingtime);
	}

	public boolean timeCanToggle(Player player) {
		if (getRemainingToggleTimeMilis(player) == 0) {
			return true;
		}
		return false;
	}

	public int getDelayMilis() {
		return Main.delay;
	}

	/**
	 * Does not write the persistent container, change the tab name or run the enable commands.
	 */
	public void setPvp(Boolean state, Player player) {
		if (player.isOnline()) {
			if (state != getPvp(player)) {
				if (state) {
					Main.toggle.put(player, Long.MIN_VALUE);
					// will not do time checks or msg/command
				} else {
					Main.toggle.remove(player);
				}
			}
		}
	}

	// convenience method
	public void setToggleTimeMilis(int time, Player player) {
		// Applies only to online players with PvP on. Negative times are ignored, and the stored
		// value becomes now plus time.
		if (player.isOnline() && getPvp(player)) {
			if (time >= 0) {
				if (Main.toggle.containsKey(player)) {
					Main.toggle.remove(player);
				}
				Main.toggle.put(player, System.currentTimeMillis() + time);
			}
		}
	}

}
