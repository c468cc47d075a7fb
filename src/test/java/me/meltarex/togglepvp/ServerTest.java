package me.meltarex.togglepvp;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;
import standin.StandInPlayer;

/**
 * Starts the plug-in on a fresh stand-in server for each test, with alice and bob online.
 */
abstract class ServerTest {

	@TempDir
	File dir;
	Server server;
	StandInPlayer alice, bob;

	@BeforeEach
	void start() throws Exception {
		start("");
	}

	/** Restarts the server with these config.yml lines over the jar's defaults. */
	void start(String settings) throws Exception {
		if (server != null)
			server.stop();
		File config = new File(dir, "TogglePvp/config.yml");
		if (!settings.isEmpty()) {
			config.getParentFile().mkdirs();
			Files.writeString(config.toPath(), "Config Version: 1\n" + settings);
		}
		server = new Server(dir, "PlaceholderAPI");
		alice = server.join("alice");
		bob = server.join("bob");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	String msg(String key) {
		return color(Main.get().getConfig().getString(key));
	}

	String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/** The first number with two decimals in a message, such as a remaining time. */
	static double seconds(String message) {
		Matcher m = Pattern.compile("\\d+\\.\\d\\d").matcher(message);
		return m.find() ? Double.parseDouble(m.group()) : Double.NaN;
	}

	void pvpOn(StandInPlayer... players) {
		for (StandInPlayer p : players)
			server.type(p, "/pvp on");
	}

	EntityDamageByEntityEvent hit(Entity damager, Entity victim, DamageCause cause) {
		return server.callEvent(new EntityDamageByEntityEvent(damager, victim, cause));
	}
}
