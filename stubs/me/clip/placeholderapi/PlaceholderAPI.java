// Stand-in for PlaceholderAPI: replaces each %identifier_params% with the answer of the registered expansion.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public final class PlaceholderAPI {

	/**
	 * Callers fill this map directly, whereas the real PlaceholderAPI registers expansions through
	 * PlaceholderExpansion.register().
	 */
	public static final Map<String, PlaceholderExpansion> expansions = new HashMap<>();
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

	public static String setPlaceholders(Player player, String text) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			PlaceholderExpansion ex = expansions.get(m.group(1).toLowerCase());
			String value = ex == null ? null : ex.onPlaceholderRequest(player, m.group(2));
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		return m.appendTail(sb).toString();
	}
}
