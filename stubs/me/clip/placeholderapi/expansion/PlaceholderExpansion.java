// Stand-in for PlaceholderAPI's PlaceholderExpansion: answers the placeholders under one identifier.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPI;

public abstract class PlaceholderExpansion {

	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	public String onPlaceholderRequest(Player player, String params) {
		return null;
	}

	/**
	 * This always returns true here, unlike PlaceholderAPI, where registration can fail.
	 */
	public boolean register() {
		PlaceholderAPI.expansions.put(getIdentifier().toLowerCase(), this);
		return true;
	}
}
