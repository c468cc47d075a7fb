/*
 * Runs a Bukkit plugin that lets each player switch PVP on or off with a command, keeping that
 * choice in the static toggle map: a player's presence means PVP is on, and the value is the time
 * a toggle delay is measured from. onEnable reads the config into fields here and into the Combat
 * listener, restores states of online players, registers both listeners and creates the API
 * object. onDisable clears the shared collections, and the reload command runs the two in that
 * order. Join, quit and command handlers keep the map and players' persistent data in step through
 * save, and the command preprocess handler uses the same timestamps to block listed commands.
 */
package me.meltarex.togglepvp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.meltarex.togglepvp.papi.TogglePvpPAPIExpansion;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Acts as both the plugin and a listener for join, quit and command events; the static plugin
 * field lets other classes reach the enabled instance through get().
 */
public class Main extends JavaPlugin implements Listener {

	/**
	 * Key under which a player's toggle time is stored as a long in their persistent data
	 * container; save writes or removes it, and onEnable and onPlayerJoin read it back.
	 */
	public final NamespacedKey playerMapKey = new NamespacedKey(this, "togglePvpTime");
	/**
	 * Set only when the config enables persistence and the server's Player type has
	 * getPersistentDataContainer; every persistent data access below is guarded by it.
	 */
	private boolean dataContSupported = false;

	static Main plugin;

	Combat combat = null;

	boolean state = false;
	String toggleperm = "tau.togglepvp.use";
	static String reloadperm = "tau.togglepvp.reload";
	static int delay = 10000;
	List<String> usageMsg = new ArrayList<String>();
	List<String> miscMsg = new ArrayList<String>();

	List<String> timeoutMsg = new ArrayList<String>();
	List<String> worlds = new ArrayList<String>();
	List<String> pvpEnableCmds = new ArrayList<>();
	HashSet<String> combatBlockedCmds = new HashSet<>();
	String combatBlockedCmdMsg = ChatColor.RED + "This command is disabled during combat";
	List<String> bpe;
	ArrayList<String> usageMsgs = new ArrayList<String>();

	String pvpAlreadyDisabled = "Couldn't Pull config MSG for 'pvpAlreadyDisabled'";
	String pvpAlreadyEnabled = "Couldn't Pull config MSG for 'pvpAlreadyEnabled'";
	String pvpDisabled = "Couldn't Pull config MSG for 'pvpDisabled'";
	String pvpEnabled = "Couldn't Pull config MSG for 'pvpEnabled'";
	String noEffect = "Couldn't Pull config MSG for 'noEffect'";

	protected boolean PluginEnable = false;

	/**
	 * Players with PVP on, mapped to the millisecond time their delay starts from; a player absent
	 * from the map has PVP off. Long.MIN_VALUE marks an entry with no delay pending. It is static
	 * so TogglePvpAPI reads and changes this same map.
	 */
	static Map<Player, Long> toggle = new HashMap<Player, Long>();

	// blocked potion effects
	static List<PotionEffectType> offensive = new ArrayList<PotionEffectType>();

	// worlds with pvp forced on
	static ArrayList<String> world_pvp = new ArrayList<String>();

	boolean changeDisplayNameColor = false;
	String offColor = "" + ChatColor.GREEN;
	String onColor = "" + ChatColor.RED;

	public String placeholderEnabled;
	public String placeholderDisabled;

	public void onEnable() {
		combat = new Combat();
		getLogger().info("Enabling TogglePvp");
		plugin = this;

		miscMsg.clear();
		usageMsg.clear();

		usageMsg.add(" &7Usage: /pvp On, Enable, Start/Off, Disable, Stop");
		usageMsg.add(" &7Toggle Usage: /pvp");

		miscMsg.add(" &cNo Permission");
		miscMsg.add(" Console is not a player");
		miscMsg.add(" TogglePvp reloading");
		miscMsg.add(" TogglePvp reloaded");
		miscMsg.add(" Last I Checked, Console couldn't PVP");

		this.saveDefaultConfig();
		this.reloadConfig();

		// Compares the version in the server's config file with the one in the plugin's bundled
		// defaults; a mismatch only logs warnings, and loading continues.
		if (getConfig().getInt("Config Version") != getConfig().getDefaults().getInt("Config Version")) {
			getLogger().warning("Your config is outdated.");
			getLogger().warning("You should update your config by deleteing it and letting the plugin regenerate it.");
			getLogger().warning("(Make sure to copy your settings as needed.)");
		}

		state = getConfig().getBoolean("Default Pvp State");
		// Config gives seconds, e.g. Delay 10 becomes 10000 ms, the unit compared against
		// System.currentTimeMillis() differences.
		delay = getConfig().getInt("Delay") * 1000;
		toggleperm = getConfig().getString("Toggle Permission");
		reloadperm = getConfig().getString("Reload Permission");
		worlds = getConfig().getStringList("Force PVP Enabled Worlds");
		pvpEnableCmds = getConfig().getStringList("Pvp Enabled Commands");
		// addAll merges into the set without clearing it; onDisable clears it before a reload so
		// entries do not pile up.
		combatBlockedCmds.addAll(getConfig().getStringList("Blocked Combat Commands"));
		combatBlockedCmdMsg = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Blocked Combat Command Message"));

		getLogger().info("Loading Worlds...");
		// Cleared first because world_pvp is static and outlives a reload.
		world_pvp.clear();
		for (String w : worlds) {
			world_pvp.add(w);
			getLogger().info("Added World: " + w);
		}
		usageMsg = getConfig().getStringList("MSG Usage");
		noEffect = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG In PVP Enabled World ON Pvp CMD"));

		combat.noEffect = noEffect;

		timeoutMsg = getConfig().getStringList("MSG CombatTaged");

		pvpAlreadyDisabled = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Pvp is Already DISABLED"));
		pvpAlreadyEnabled = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Pvp is Already ENABLED"));
		pvpDisabled = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Pvp DISABLED"));
		pvpEnabled = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Pvp ENABLED"));
		combat.hitCancelMsgBase = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Attack Blocked BASE"));
		combat.hitCancelMsgBoth = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Attack Blocked Both Players Disabled"));
		combat.hitCancelMsgYou = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Attack Blocked You Disabled"));
		combat.hitCancelMsgThem = ChatColor.translateAlternateColorCodes('&', getConfig().getString("MSG Attack Blocked Other Player Disabled"));

		combat.tOwnerOfflineMsg = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Animal Owner Offline"));

		combat.nonMeleeMessages = getConfig().getBoolean("Send PVP Disabled Messages On Non-Melee");

		combat.kb = getConfig().getBoolean("Enable Knockback");
		combat.kbForce = Float.parseFloat(getConfig().getString("Knockback Force"));
		// Converts seconds to milliseconds, keeping the fraction before the cast, e.g. 1.5 becomes
		// 1500.
		combat.msgCooldown = (int) (getConfig().getDouble("Attack MSG Cooldown") * 1000);

		if (getConfig().getStringList("Banned Potion Effects") != null) {
			offensive.clear();
			getLogger().info("Registering Banned Potion Effects");
			for (String ps : getConfig().getStringList("Banned Potion Effects")) {
				try {
					offensive.add(PotionEffectType.getByName(ps));
				} catch (Exception e) {
					e.printStackTrace();
				}
				offensive.add(PotionEffectType.getByName(ps));
			}
		} else {
			offensive.clear();
		}

		// color them
		for (int usageSize = usageMsg.size(); usageSize > 0; usageSize--) {
			usageMsg.set(usageSize - 1, ChatColor.translateAlternateColorCodes('&', usageMsg.get(usageSize - 1)));
		}
		// set needs the five entries added near the start of onEnable; without them these calls
		// would throw IndexOutOfBoundsException. Index 0 is the permission message, 1 the
		// not-a-player message, 2 and 3 the reload messages, and 4 the console-cannot-pvp message.
		miscMsg.set(0, ChatColor.translateAlternateColorCodes('&', getConfig().getConfigurationSection("Misc").getString("No Permission")));
		miscMsg.set(1, ChatColor.translateAlternateColorCodes('&', getConfig().getConfigurationSection("Misc").getString("ConsoleIsNotPlayer")));
		miscMsg.set(2, ChatColor.translateAlternateColorCodes('&', getConfig().getConfigurationSection("Misc").getString("Reload")));
		miscMsg.set(3, ChatColor.translateAlternateColorCodes('&', getConfig().getConfigurationSection("Misc").getString("Reloading")));
		miscMsg.set(4, ChatColor.translateAlternateColorCodes('&', getConfig().getConfigurationSection("Misc").getString("ConsoleCannotPvp")));

		combat.ptame = getConfig().getBoolean("Protect Tameable Animals");
		combat.protectFromUnknownExplosions = getConfig().getBoolean("Protect From Unknown Explosions");

		changeDisplayNameColor = getConfig().getBoolean("Change Tab Name Colors of Players");

		offColor = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tab Name Color when PVP is Off"));
		onColor = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Tab Name Color when PVP is On"));

		placeholderEnabled = ChatColor.translateAlternateColorCodes('&', getConfig().getString("placeholders.pvp enabled"));
		placeholderDisabled = ChatColor.translateAlternateColorCodes('&', getConfig().getString("placeholders.pvp disabled"));


		if (getConfig().getBoolean("Enable Persistent Pvp State")) {
			try {
				// Probes by reflection, so servers whose Player lacks this method fall back to
				// non-persistent states instead of failing on a later call.
				Player.class.getMethod("getPersistentDataContainer");
				dataContSupported = true;
			} catch (NoSuchMethodException e) {
				dataContSupported = false;
				getLogger().warning("this server is outdated and will not support the persistence of PVP states");
			}
		}

		// Restores states for players already online, as after a reload. With persistence, a
		// stored time is put back and the default is skipped, so a player with nothing stored
		// stays off. Without it, a default-on state adds each player with the current time, which
		// starts their delay at once.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (dataContSupported) {
				Long l = p.getPersistentDataContainer().get(playerMapKey, PersistentDataType.LONG);
				if (l != null)
					toggle.put(p, l);
				continue;
			}
			if (state)
				toggle.putIfAbsent(p, System.currentTimeMillis());
		}


		Bukkit.getPluginManager().registerEvents(combat, this);
		Bukkit.getPluginManager().registerEvents(this, this);
		
		// The constructor stores itself as TogglePvpAPI's instance, so TogglePvpAPI.get() returns
		// this object.
		new TogglePvpAPI(this); // for external apps to make use of
		registerPAPIExpansions();
		getLogger().info("Enabled TogglePvp");
		PluginEnable = true;
	}

	public static Main get() {
		return plugin;
	}

	public void registerPAPIExpansions() {
		// Registers the expansion only when PlaceholderAPI is enabled.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			getLogger().info("Registering PlaceholderAPI Expansions");
			(new TogglePvpPAPIExpansion()).register();
		}
	}

	/**
	 * Clears the shared static collections and message lists so that onEnable, when run again by
	 * the reload command, starts from empty. Toggle states dropped here come back only through
	 * persistent data or the default state.
	 */
	public void onDisable() {
		world_pvp.clear();
		offensive.clear();
		toggle.clear();
		miscMsg.clear();
		usageMsg.clear();
		pvpEnableCmds.clear();
		combatBlockedCmds.clear();
		PluginEnable = false;
		HandlerList.unregisterAll(this);
		getLogger().info("Disabled TogglePvp");
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// First-time joiners have nothing stored, so they take the else branch and get the default
		// state. Returning players with persistence on stay off when nothing is stored.
		if (dataContSupported && e.getPlayer().hasPlayedBefore()) {
			Long l = e.getPlayer().getPersistentDataContainer().get(playerMapKey, PersistentDataType.LONG);
			if (l != null)
				toggle.put(e.getPlayer(), l);
		} else {
			if (state)
				toggle.putIfAbsent(e.getPlayer(), System.currentTimeMillis());
		}
		if (changeDisplayNameColor) {
			// Map membership alone decides the colour: the on colour when PVP is enabled, the off
			// colour otherwise.
			if (toggle.containsKey(e.getPlayer())) {
				e.getPlayer().setPlayerListName(onColor + e.getPlayer().getName());
			} else {
				e.getPlayer().setPlayerListName(offColor + e.getPlayer().getName());
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		// Only players with PVP on are saved before removal, which keeps the map to online
		// players.
		if (toggle.containsKey(e.getPlayer())) {
			save(e.getPlayer());
			toggle.remove(e.getPlayer());
		}
	}

	/**
	 * Mirrors the map into persistent data: players in the map get their time written, and players
	 * not in it have the key removed. Does nothing when persistence is off.
	 */
	public void save(Player p) {
		if (dataContSupported) {
			if (toggle.containsKey(p)) {
				p.getPersistentDataContainer().set(playerMapKey, PersistentDataType.LONG, toggle.get(p));
			} else {
				p.getPersistentDataContainer().remove(playerMapKey);
			}
		}
	}

	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		Long time = toggle.get(e.getPlayer());
		if (time != null) {
			// Matches the entire lowercased message, slash and arguments included, so an entry
			// such as /spawn blocks only that exact text.
			if (combatBlockedCmds.contains(e.getMessage().toLowerCase())) {
				// Blocks only while the delay is running. A Long.MIN_VALUE entry never passes this
				// check, so enabling PVP by command does not by itself block anything.
				if (time + delay > System.currentTimeMillis()) {
					e.setCancelled(true);
					e.getPlayer().sendMessage(combatBlockedCmdMsg);
				}
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("togglepvp")) {
			if (sender.hasPermission(toggleperm)) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(miscMsg.get(4));
					return true;
				}
				Player p = (Player) sender;
				// Only warns; the toggle still goes ahead below.
				if (world_pvp.contains(p.getWorld().getName())) {
					sender.sendMessage(noEffect);
				}
				long time = System.currentTimeMillis();
				// Any use of /pvp within the delay is refused before its arguments are read.
				// Example: a value stored 3000 ms ago with delay 10000 gives time 3000 and
				// remaining 7000, shown as 7.00 for %remainingtime%.
				if (toggle.containsKey(p) && toggle.get(p) + delay >= time) {
					time = time - toggle.get(p);
					double remainingtime = delay - time;
					remainingtime = remainingtime / 1000;
					DecimalFormat df = new DecimalFormat("0.00");
					for (String m : timeoutMsg) {
						String msg = ChatColor.translateAlternateColorCodes('&', m).replace("%remainingtime%", "" + df.format(remainingtime));
						sender.sendMessage(msg);
					}
					return true;
				} else if (args.length == 1
						&& (args[0].equalsIgnoreCase("off") || args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("stop"))) {
					if (toggle.containsKey(p)) {
						toggle.remove(p);
						save(p);
						if (changeDisplayNameColor)
							p.setPlayerListName(offColor + p.getName());
						sender.sendMessage(pvpDisabled);
					} else {
						sender.sendMessage(pvpAlreadyDisabled);
					}
					return true;
				} else if (args.length == 1
						&& (args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("start"))) {
					if (!toggle.containsKey(p)) {
						// Long.MIN_VALUE keeps the delay check false, so enabling by command
						// starts no wait before the player can turn PVP off again.
						toggle.put(p, Long.MIN_VALUE);
						save(p);
						runPvpEnabledCommands(sender);
						if (changeDisplayNameColor)
							p.setPlayerListName(onColor + p.getName());
						sender.sendMessage(pvpEnabled);
					} else {
						sender.sendMessage(pvpAlreadyEnabled);
					}
					return true;
				}
				boolean t = false;
				// toggle or pvp as the only argument behaves like no argument and flips the
				// current state.
				if (args.length == 1 && (args[0].equalsIgnoreCase("toggle") || args[0].equalsIgnoreCase("pvp"))) {
					t = true;
				}
				if ((t || args.length <= 0) && !toggle.containsKey(p)) {
					sender.sendMessage(pvpEnabled);
					toggle.put(p, Long.MIN_VALUE);
					save(p);
					runPvpEnabledCommands(sender);
					if (changeDisplayNameColor) {
						p.setPlayerListName(onColor + p.getName());
					}
				} else if ((t || args.length <= 0) && toggle.containsKey(p)) {
					sender.sendMessage(pvpDisabled);
					toggle.remove(p);
					save(p);
					if (changeDisplayNameColor)
						p.setPlayerListName(offColor + p.getName());
				} else {
					// Reached with an unknown argument or more than one argument; prints each
					// configured usage line.
					for (String i : usageMsg) {
						sender.sendMessage(i);
					}
				}
				return true;
			} else {
				sender.sendMessage(miscMsg.get(0));
				return true;
			}

		}
		if (cmd.getName().equalsIgnoreCase("togglepvpReload")) {
			if (sender.hasPermission(reloadperm)) {
				sender.sendMessage(miscMsg.get(2));
				// Runs the disable and enable paths in order, rereading the config and
				// re-registering listeners.
				onDisable();
				onEnable();
				sender.sendMessage(miscMsg.get(3));
				return true;
			} else {
				sender.sendMessage(miscMsg.get(0));
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("togglepvpGetWorld")) {
			// Gated by operator status or the reload permission; prints the world name as Force
			// PVP Enabled Worlds entries are compared with it.
			if (sender.isOp() || sender.hasPermission(reloadperm)) {
				if (!(sender instanceof Player)) {
					sender.sendMessage(miscMsg.get(1));
					return true;
				}
				Player p = (Player) sender;
				sender.sendMessage(p.getWorld().getName());
				return true;
			} else {
				sender.sendMessage(miscMsg.get(0));
				return true;
			}
		}

		return false;
	}

	public void runPvpEnabledCommands(CommandSender sender) {
		for (String s : pvpEnableCmds) {
			// Each configured command runs as the console with %player% replaced by the sender's
			// name, e.g. give %player% apple becomes give <name> apple.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", sender.getName()));
		}
	}

}
