// Stand-in for Bukkit's JavaPlugin: named and given a data folder by the server that creates it, with its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private final String name = Bukkit.server.pluginName;
	private final File dataFolder = new File(Bukkit.server.pluginsFolder, name);
	private FileConfiguration config;

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		dataFolder.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void reloadConfig() {
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			FileConfiguration defaults = new FileConfiguration(new String(in.readAllBytes(), StandardCharsets.UTF_8), null);
			// Throws when the data folder lacks config.yml, where Bukkit instead loads an empty
			// config backed by the defaults.
			config = new FileConfiguration(Files.readString(new File(dataFolder, "config.yml").toPath()), defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}
}
