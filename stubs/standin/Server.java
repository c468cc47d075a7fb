// Stand-in for the Minecraft server: loads the plug-in from plugin.yml and hands it players, commands, events and ticks.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler {

	public record Handler(Listener listener, Plugin plugin, Method method, EventHandler info) {
	}

	record Task(long due, Runnable run) implements BukkitTask {
	}

	public final String pluginName;
	public final File pluginsFolder;
	public final JavaPlugin plugin;
	public final Map<String, Player> online = new LinkedHashMap<>();
	public final List<Handler> handlers = new ArrayList<>();
	public final ConsoleSender console = new ConsoleSender();
	/** Receives every message sent to a player, an entity or the console, with the receiver's name. */
	public BiConsumer<String, String> out = (to, message) -> {
	};
	private final Map<?, ?> commands, permissions;
	private final Set<String> enabled = new HashSet<>();
	private final Map<String, Profile> profiles = new HashMap<>();
	private final Map<String, StandInWorld> worlds = new HashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	/** Starts the server with the plug-in that plugin.yml names, after the other plug-ins named here. */
	public Server(File pluginsFolder, String... otherPlugins) throws ReflectiveOperationException {
		Bukkit.server = this;
		this.pluginsFolder = pluginsFolder;
		Map<?, ?> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		pluginName = (String) yml.get("name");
		commands = (Map<?, ?>) yml.get("commands");
		permissions = (Map<?, ?>) yml.get("permissions");
		enabled.addAll(Arrays.asList(otherPlugins));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		enabled.add(pluginName);
	}

	public void stop() {
		plugin.onDisable();
		enabled.remove(pluginName);
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getDeclaredMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) {
				m.setAccessible(true);
				handlers.add(new Handler(listener, plugin, m, m.getAnnotation(EventHandler.class)));
			}
		}
	}

	/** Hands the event to each handler that takes its type, by priority, skipping those that ignore it once cancelled. */
	public <T extends Event> T callEvent(T event) {
		List<Handler> byPriority = new ArrayList<>(handlers);
		byPriority.sort(Comparator.comparing(h -> h.info().priority()));
		for (Handler h : byPriority) {
			if (!h.method().getParameterTypes()[0].isInstance(event)
					|| h.info().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e.getCause());
			}
		}
		return event;
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		Task t = new Task(currentTick + Math.max(1, delay), task);
		tasks.add(t);
		return t;
	}

	/** One server tick: runs the tasks that fall due, in order. */
	public void tick() {
		currentTick++;
		List<Task> due = tasks.stream().filter(t -> t.due() <= currentTick).sorted(Comparator.comparingLong(Task::due)).toList();
		tasks.removeAll(due);
		due.forEach(t -> t.run().run());
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			tick();
	}

	/** A player who may fly starts or stops flying: the event comes first, and the flight changes unless it is cancelled. */
	public void toggleFlight(StandInPlayer p, boolean flying) {
		if (p.allowFlight && !callEvent(new PlayerToggleFlightEvent(p, flying)).isCancelled())
			p.flying = flying;
	}

	public StandInPlayer join(String name) {
		StandInPlayer p = new StandInPlayer(profiles.computeIfAbsent(name, Profile::new), new Location(world("world"), 0.5, 64, 0.5));
		online.put(name, p);
		callEvent(new PlayerJoinEvent(p));
		return p;
	}

	public void quit(Player p) {
		callEvent(new PlayerQuitEvent(p));
		online.remove(p.getName());
		profiles.get(p.getName()).playedBefore = true;
	}

	/** The online player with that id, else what the server remembers of them. */
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player p = Bukkit.getPlayer(id);
		return p != null ? p : profiles.values().stream().filter(o -> o.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	/** A line typed in chat or at the console: a player's command passes PlayerCommandPreprocessEvent first. */
	public void type(CommandSender sender, String line) {
		if (sender instanceof Player && callEvent(new PlayerCommandPreprocessEvent((Player) sender, line)).isCancelled())
			return;
		dispatch(sender, line.startsWith("/") ? line.substring(1) : line);
	}

	/** Runs a command line by its name or alias in plugin.yml, with its usage when it returns false; one that no plug-in declares is logged to the console. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (Map.Entry<?, ?> c : commands.entrySet()) {
			Object aliases = ((Map<?, ?>) c.getValue()).get("aliases");
			if (words[0].equalsIgnoreCase((String) c.getKey()) || aliases instanceof List && ((List<?>) aliases).contains(words[0].toLowerCase())) {
				Object usage = ((Map<?, ?>) c.getValue()).get("usage");
				if (!plugin.onCommand(sender, new Command((String) c.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length)) && usage != null)
					sender.sendMessage((String) usage);
				return true;
			}
		}
		console.sendMessage(sender.getName() + " issued a command no plug-in declares: /" + line);
		return false;
	}

	/** plugin.yml's default for a permission; one it does not declare goes to operators. */
	boolean permissionDefault(String permission, boolean op) {
		Object declared = permissions == null ? null : permissions.get(permission);
		String def = declared instanceof Map ? String.valueOf(((Map<?, ?>) declared).get("default")) : "op";
		return def.equals("true") || op && def.equals("op") || !op && def.equals("not op");
	}

	public World world(String name) {
		return worlds.computeIfAbsent(name, StandInWorld::new);
	}

	public class ConsoleSender implements ConsoleCommandSender {

		public final List<String> messages = new ArrayList<>();

		public void sendMessage(String message) {
			messages.add(message);
			out.accept(getName(), message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	}

	/** What the server keeps of a player by name across quit and rejoin. */
	static class Profile implements OfflinePlayer, PersistentDataContainer {

		final String name;
		final UUID id = UUID.randomUUID();
		boolean playedBefore;
		private final Map<NamespacedKey, Object> data = new HashMap<>();

		Profile(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public UUID getUniqueId() {
			return id;
		}

		public boolean isOnline() {
			return Bukkit.getPlayer(id) != null;
		}

		public boolean hasPlayedBefore() {
			return playedBefore;
		}

		public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
			data.put(key, value);
		}

		@SuppressWarnings("unchecked")
		public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
			return (Z) data.get(key);
		}

		public void remove(NamespacedKey key) {
			data.remove(key);
		}
	}

	record StandInWorld(String name, Map<List<Integer>, Material> blocks) implements World {

		StandInWorld(String name) {
			this(name, new HashMap<>());
		}

		public String getName() {
			return name;
		}

		public Block getBlockAt(int x, int y, int z) {
			List<Integer> at = List.of(x, y, z);
			return new Block() {
				public Material getType() {
					return blocks.getOrDefault(at, Material.AIR);
				}

				public void setType(Material type) {
					blocks.put(at, type);
				}
			};
		}
	}
}
