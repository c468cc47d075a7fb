// Stand-in for Bukkit's FileConfiguration: settings read from YAML; a missing key falls back to the defaults.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration implements Configuration {

	private final Map<?, ?> values;
	private final FileConfiguration defaults;

	public FileConfiguration(String yaml, FileConfiguration defaults) {
		this((Map<?, ?>) new Yaml().load(yaml), defaults);
	}

	private FileConfiguration(Map<?, ?> values, FileConfiguration defaults) {
		this.values = values == null ? Map.of() : values;
		this.defaults = defaults;
	}

	private Object get(String path) {
		Object v = values;
		for (String part : path.split("\\."))
			v = v instanceof Map ? ((Map<?, ?>) v).get(part) : null;
		return v == null && defaults != null ? defaults.get(path) : v;
	}

	public Configuration getDefaults() {
		return defaults;
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	public int getInt(String path) {
		Object v = get(path);
		// A value that is not a number gives 0 here, whereas Bukkit first falls back to the
		// default's number.
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public double getDouble(String path) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		// A value that is not a boolean gives false here, whereas Bukkit uses the default's
		// boolean.
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object v = get(path);
		if (v instanceof List)
			for (Object o : (List<?>) v)
				list.add(String.valueOf(o));
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object v = get(path);
		return v instanceof Map ? new FileConfiguration((Map<?, ?>) v, defaults == null ? null : (FileConfiguration) defaults.getConfigurationSection(path)) : null;
	}
}
