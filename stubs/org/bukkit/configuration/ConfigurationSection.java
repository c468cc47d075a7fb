// Stand-in for Bukkit's ConfigurationSection: typed reads of a section of settings.
package org.bukkit.configuration;

import java.util.List;

public interface ConfigurationSection {

	String getString(String path);

	int getInt(String path);

	double getDouble(String path);

	boolean getBoolean(String path);

	List<String> getStringList(String path);

	ConfigurationSection getConfigurationSection(String path);
}
