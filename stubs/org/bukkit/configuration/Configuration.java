// Stand-in for Bukkit's Configuration: a root section with defaults behind it.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {

	Configuration getDefaults();
}
