/*
 * Registered under the identifier togglepvp, it answers the pvp parameter by asking TogglePvpAPI
 * for the player's state and returning Main's placeholderEnabled or placeholderDisabled text.
 */
package me.meltarex.togglepvp.papi;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.meltarex.togglepvp.Main;
import me.meltarex.togglepvp.TogglePvpAPI;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI expansion: %togglepvp_pvp% gives the configured text for the player's PvP state.
 */
public class TogglePvpPAPIExpansion extends PlaceholderExpansion {

	@Override
	public String getIdentifier() {
		return "togglepvp";
	}

	@Override
	public String getAuthor() {
		return "meltarex";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String onPlaceholderRequest(Player player, String params) {
		// The parameter matches in any case, so pvp and PVP both work, and a null player or any
		// other parameter returns null.
		if (player == null || !params.equalsIgnoreCase("pvp")) {
			return null;
		}
		return TogglePvpAPI.get().getPvp(player) ? Main.get().placeholderEnabled : Main.get().placeholderDisabled;
	}
}
