// Stand-in for the game server, with the API's plugin manager and scheduler folded in: loads plugin
// jars, reads console lines and passes events. Start: java -jar server.jar PLUGIN.jar... [ID=VERSION...]
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.plugin.java.JavaPlugin;

import stub.ResourceSite;

public class Server {
	private record Handler(Listener listener, Method method, EventHandler tag) {}
	// times holds the next tick to run at and the period.
	private record Task(JavaPlugin plugin, long[] times) {}

	private final Map<String, Command> commands = new HashMap<>();
	// Plugins reach it by reflection, as on a real server.
	private final CommandMap commandMap = (prefix, command) -> commands.putIfAbsent(command.getName(), command) == null;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Set<String> played = new HashSet<>();
	private final Map<Runnable, Task> tasks = new LinkedHashMap<>();
	private final World world = new World("world");
	private final PrintStream out;
	private final ResourceSite site;
	private long tick;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { print(message); }
		public boolean hasPermission(String permission) { return true; }
		public boolean isOp() { return true; }
	};

	public Server(PrintStream out, Map<String, String> published) throws IOException {
		this.out = out;
		this.site = new ResourceSite(published);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> published = new HashMap<>();
		List<File> jars = new ArrayList<>();
		for (String arg : args) {
			if (arg.contains("=")) published.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			else jars.add(new File(arg).getAbsoluteFile());
		}
		Server server = new Server(new PrintStream(System.out, true, StandardCharsets.UTF_8), published);
		for (File jar : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), jar.getParentFile());
		}
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	// Starts the plugin that the loader's plugin.yml names, with its data folder in the given folder.
	public void load(ClassLoader loader, File folder) throws Exception {
		FileConfiguration description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new FileConfiguration(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, description.getString("name")));
		plugins.add(plugin);
		plugin.onEnable();
	}

	// Reads console lines until "stop" or the end of input, then disables the plugins.
	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				console(line.trim());
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		for (JavaPlugin plugin : plugins) plugin.onDisable();
		site.stop();
	}

	private void console(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
			case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
			case "quit" -> leave(fire(new PlayerQuitEvent(player(words[1]), "§e" + words[1] + " left the game")));
			case "kick" -> leave(fire(new PlayerKickEvent(player(words[1]), "§e" + words[1] + " left the game")));
			case "as" -> dispatch(player(words[1]), line.split(" +", 3)[2]);
			case "pearl" -> pearl(player(words[1]), new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			case "kill" -> kill(player(words[1]), words.length > 2 ? player(words[2]) : null);
			case "tick" -> tick(Long.parseLong(words[1]));
			default -> dispatch(console, line);
		}
	}

	private Player player(String name) { return Objects.requireNonNull(players.get(name), name + " is not online"); }

	private void join(String name, boolean op) {
		Player player = new Player(name, op, !played.add(name), world.getSpawnLocation());
		players.put(name, player);
		broadcast(fire(new PlayerJoinEvent(player, "§e" + name + " joined the game")).getMessage());
	}

	private void leave(Event event) {
		players.remove(event.getPlayer().getName());
		broadcast(event.getMessage());
	}

	private void pearl(Player player, Location to) {
		if (fire(new PlayerTeleportEvent(player, to, TeleportCause.ENDER_PEARL)).isCancelled()) return;
		player.teleport(to);
		print(player.getName() + " took 5.0 damage from the ender pearl");
	}

	private void kill(Player player, Player killer) {
		String name = player.getName();
		player.setKiller(killer);
		player.setLastDamageCause(new EntityDamageEvent(killer == null ? DamageCause.FALL : DamageCause.ENTITY_ATTACK));
		broadcast(fire(new PlayerDeathEvent(player, killer == null ? name + " fell from a high place" : name + " was slain by " + killer.getName())).getMessage());
	}

	private void tick(long count) {
		for (long end = tick + count; tick < end;) {
			tick++;
			for (Map.Entry<Runnable, Task> task : new ArrayList<>(tasks.entrySet())) {
				long[] times = task.getValue().times();
				if (times[0] > tick) continue;
				times[0] = tick + times[1];
				task.getKey().run();
			}
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		Command command = commands.get(words[0]);
		if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void print(String line) { out.println(line); }
	void broadcast(String message) { if (message != null) print("[all] " + message); }
	World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	public CommandSender getConsoleSender() { return console; }
	public Server getPluginManager() { return this; }
	public Server getScheduler() { return this; }

	public JavaPlugin getPlugin(String name) {
		return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are scanned here. Bukkit also scans the listener class's own
		// declared methods, so a non-public @EventHandler works there but is never called here.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler tag = method.getAnnotation(EventHandler.class);
			if (tag != null) handlers.add(new Handler(listener, method, tag));
		}
		handlers.sort((a, b) -> a.tag().priority().compareTo(b.tag().priority()));
	}

	// Hands the event to each handler of its class, by priority; a handler that throws is printed.
	public <T extends Event> T fire(T event) {
		for (Handler handler : handlers) {
			if (handler.method().getParameterTypes()[0] != event.getClass() || handler.tag().ignoreCancelled() && event.isCancelled()) continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
		return event;
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		// Tasks are keyed by their Runnable, so scheduling the same one twice replaces it, and the
		// returned number is the task count, not a unique id. Bukkit gives each call its own task
		// and id, and rejects a null plugin, which this accepts.
		tasks.put(task, new Task(plugin, new long[] { tick + delay, period }));
		return tasks.size();
	}

	public void cancelTasks(JavaPlugin plugin) { tasks.values().removeIf(task -> task.plugin() == plugin); }
}
