/*
 * Checks the plug-in's start and stop, its commands, saved PvP state, TogglePvpAPI and placeholder
 * on a fresh test server with alice and bob online. Expected texts are read back from the loaded
 * config through msg and color, so the tests follow the shipped defaults. Config edits are made by
 * writing config.yml before a restart or a reload. Many checks read message lists by index, so
 * they depend on every earlier reply arriving in order.
 */
package me.meltarex.togglepvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

import me.clip.placeholderapi.PlaceholderAPI;
import standin.Server;
import standin.StandInPlayer;

class MainTest extends ServerTest {

	@Test
	void enableWritesConfigRegistersListenersAndWarnsOfAnOutdatedConfig() throws Exception {
		assertTrue(new File(dir, "TogglePvp/config.yml").isFile());
		assertTrue(server.handlers.stream().anyMatch(h -> h.listener() instanceof Combat));
		assertTrue(server.handlers.stream().anyMatch(h -> h.listener() == Main.get()));
		assertFalse(TogglePvpAPI.get().getPvp(alice));

		List<String> warnings = new ArrayList<>();
		// The filter keeps each log record of the plug-in's logger as its level and message.
		Logger.getLogger("TogglePvp").setFilter(r -> warnings.add(r.getLevel() + " " + r.getMessage()));
		// Restarting over the config written at the first enable must not warn.
		start("");
		assertFalse(warnings.contains("WARNING Your config is outdated."));
		server.stop();
		// Config Version 0 is older than the version 1 the tests write, so the next enable is
		// expected to warn.
		Files.writeString(new File(dir, "TogglePvp/config.yml").toPath(), "Config Version: 0\n");
		server = new Server(dir, "PlaceholderAPI");
		assertTrue(warnings.contains("WARNING Your config is outdated."));
	}

	@Test
	void pvpTogglesColoursTheTabNameAndRunsTheEnableCommands() throws Exception {
		start("Pvp Enabled Commands: ['give %player% diamond']");
		server.type(alice, "/togglepvp");
		assertTrue(TogglePvpAPI.get().getPvp(alice));
		assertEquals(List.of(msg("MSG Pvp ENABLED")), alice.messages);
		assertEquals(msg("Tab Name Color when PVP is On") + "alice", alice.playerListName);
		// The enable command runs from the console with %player% replaced by alice's name.
		assertTrue(server.console.messages.get(0).endsWith("/give alice diamond"));

		server.type(alice, "/pvp toggle");
		assertFalse(TogglePvpAPI.get().getPvp(alice));
		assertEquals(msg("MSG Pvp DISABLED"), alice.messages.get(1));
		assertEquals(msg("Tab Name Color when PVP is Off") + "alice", alice.playerListName);
	}

	@Test
	void pvpOnAndOffSayWhenAlreadySetAndOtherArgumentsPrintUsage() {
		// The words on and start enable PvP, and off and stop disable it. A repeat says the state
		// is already set, and an unknown word prints two usage lines, six messages in all.
		for (String arg : new String[] { "on", "start", "off", "stop", "blah" })
			server.type(alice, "/pvp " + arg);
		List<String> usage = Main.get().getConfig().getStringList("MSG Usage");
		assertEquals(List.of(msg("MSG Pvp ENABLED"), msg("MSG Pvp is Already ENABLED"), msg("MSG Pvp DISABLED"),
				msg("MSG Pvp is Already DISABLED"), color(usage.get(0)), color(usage.get(1))), alice.messages);
	}

	@Test
	void pvpIsRefusedToTheConsoleWithoutPermissionAndInCombat() throws Exception {
		server.type(server.console, "pvp");
		assertEquals(List.of(msg("Misc.ConsoleCannotPvp")), server.console.messages);

		bob.permissions.put("tau.togglepvp.use", false);
		server.type(bob, "/pvp");
		assertEquals(List.of(msg("Misc.No Permission")), bob.messages);

		pvpOn(alice);
		// The toggle time is put 2.5 s in the past, so with the 10 s delay 7.5 s remain and /pvp
		// off is refused.
		Main.toggle.put(alice, System.currentTimeMillis() - 2500);
		server.type(alice, "/pvp off");
		assertEquals(color(Main.get().getConfig().getStringList("MSG CombatTaged").get(0)), alice.messages.get(1));
		assertEquals(7.5, seconds(alice.messages.get(2)), 0.02);
		assertTrue(TogglePvpAPI.get().getPvp(alice));

		start("Force PVP Enabled Worlds: [arena]");
		alice.location = new Location(server.world("arena"), 0, 64, 0);
		server.type(alice, "/pvp");
		// In a force-PvP world, /pvp first says PvP has no effect there and still switches it on.
		assertEquals(List.of(msg("MSG In PVP Enabled World ON Pvp CMD"), msg("MSG Pvp ENABLED")), alice.messages);
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception {
		server.type(alice, "/togglepvpReload");
		assertEquals(List.of(msg("Misc.No Permission")), alice.messages);

		pvpOn(alice, bob);
		File config = new File(dir, "TogglePvp/config.yml");
		// The edit changes the ENABLED text and drops /spawn from the commands blocked in combat.
		Files.writeString(config.toPath(), Files.readString(config.toPath())
				.replace("MSG Pvp ENABLED: '&cPvP enabled.'", "MSG Pvp ENABLED: 'PvP is on'").replace("  - /spawn\n", ""));
		String reloading = msg("Misc.Reload");
		server.type(server.console, "togglepvpReload");
		assertEquals(List.of(reloading, msg("Misc.Reloading")), server.console.messages);
		hit(alice, bob, DamageCause.ENTITY_ATTACK);
		server.type(alice, "/spawn");
		// After the reload, /spawn is no longer refused in combat.
		assertFalse(alice.messages.contains(msg("Blocked Combat Command Message")));
		// Carol joins after the reload with PvP off, so /pvp shows the new, uncoloured text.
		StandInPlayer carol = server.join("carol");
		server.type(carol, "/pvp");
		assertEquals(List.of("PvP is on"), carol.messages);
	}

	@Test
	void getWorldNamesAPlayersWorld() {
		alice.op = true;
		server.type(alice, "/togglepvpGetWorld");
		server.type(bob, "/togglepvpGetWorld");
		server.type(server.console, "togglepvpGetWorld");
		assertEquals(List.of("world"), alice.messages);
		assertEquals(List.of(msg("Misc.No Permission")), bob.messages);
		assertEquals(List.of(msg("Misc.ConsoleIsNotPlayer")), server.console.messages);
	}

	@Test
	void pvpStateIsKeptAcrossRejoinAndReloadAndNewPlayersGetTheDefault() throws Exception {
		pvpOn(alice);
		server.quit(alice);
		// Rejoining gives a new player object, whose saved state and tab colour must come back.
		alice = server.join("alice");
		assertTrue(TogglePvpAPI.get().getPvp(alice));
		assertEquals(msg("Tab Name Color when PVP is On") + "alice", alice.playerListName);
		server.type(server.console, "togglepvpReload");
		assertTrue(TogglePvpAPI.get().getPvp(alice));
		assertFalse(TogglePvpAPI.get().getPvp(bob));

		// With Default Pvp State true, a first-time player starts with PvP on.
		start("Default Pvp State: true");
		assertTrue(TogglePvpAPI.get().getPvp(server.join("carol")));
	}

	@Test
	void apiGivesTheRemainingTimeThatPvpShows() {
		TogglePvpAPI api = TogglePvpAPI.get();
		api.setPvp(true, alice);
		api.setPvp(true, bob);
		hit(alice, bob, DamageCause.ENTITY_ATTACK);
		// A hit between two players with PvP on starts a 10000 ms wait, checked within 50 ms.
		assertEquals(10000, api.getRemainingToggleTimeMilis(alice), 50);
		assertFalse(api.timeCanToggle(alice));
		Main.toggle.put(alice, System.currentTimeMillis() - 7500);
		server.type(alice, "/pvp");
		// After 7.5 s of the 10 s, /pvp is refused, and its message and the API both show 2.5 s.
		assertEquals(seconds(alice.messages.get(1)), seconds(api.getFormattedRemainingTime(alice)), 0.02);
		assertEquals(2.5, seconds(api.getFormattedRemainingTime(alice)), 0.02);

		api.setToggleTimeMilis(0, alice);
		// A toggle time of 0 is expected to report the full delay as remaining.
		assertEquals(api.getDelayMilis(), api.getRemainingToggleTimeMilis(alice), 50);
		api.setPvp(false, bob);
		assertFalse(api.getEnabledPlayers().contains(bob));
		assertTrue(api.timeCanToggle(bob));
	}

	@Test
	void placeholderGivesTheConfiguredText() {
		assertEquals("PvP: " + msg("placeholders.pvp disabled"), PlaceholderAPI.setPlaceholders(alice, "PvP: %togglepvp_pvp%"));
		pvpOn(alice);
		assertEquals(msg("placeholders.pvp enabled"), PlaceholderAPI.setPlaceholders(alice, "%togglepvp_pvp%"));
	}

	@Test
	void disableDropsStateAndHandlersSoAReloadLeavesOneSet() {
		int handlers = server.handlers.size();
		server.type(server.console, "togglepvpReload");
		// A reload must leave the same number of handlers, so the old set is gone before the new
		// one is added.
		assertEquals(handlers, server.handlers.size());
		pvpOn(alice);
		server.stop();
		assertTrue(server.handlers.isEmpty());
		assertTrue(Main.toggle.isEmpty());
	}
}
