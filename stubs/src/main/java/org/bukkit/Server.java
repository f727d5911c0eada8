// Stand-in for the Bukkit server API: the server that hosts the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in that the plugin.yml on the class path names, enables it and hands it the
 * commands typed at the console. main runs it in real time, at 20 ticks a second.
 */
public class Server {
	
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PrintStream out;
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}
		
		public boolean hasPermission(String name) {
			return true;
		}
	};
	
	/** Starts with the plug-in's data folder under pluginsFolder, printing what players receive to out. */
	public Server(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		plugin.onEnable();
	}
	
	public void broadcastMessage(String message) {
		players.values().forEach(player -> player.sendMessage(message));
	}
	
	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
	
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	
	/**
	 * Runs one console line: "join NAME [PERMISSION...]", "NAME /COMMAND ARGS...", "/COMMAND ARGS..."
	 * from the console, or "stop", for which it returns false.
	 */
	public boolean dispatch(String line) {
		if(line.isBlank()) {
			return true;
		}
		List<String> words = Arrays.asList(line.trim().split("\\s+"));
		if(words.get(0).equals("stop")) {
			return false;
		}
		if(words.get(0).equals("join")) {
			players.put(words.get(1), new Player(words.get(1), words.subList(2, words.size()), out));
			return true;
		}
		CommandSender sender = console;
		if(!words.get(0).startsWith("/")) {
			sender = players.get(words.get(0));
			words = words.subList(1, words.size());
		}
		String label = words.get(0).substring(1);
		if(sender == null) {
			out.println("No such player is online.");
		} else if(commands.containsKey(label)) {
			plugin.onCommand(sender, new Command(label), label, words.subList(1, words.size()).toArray(new String[0]));
		} else {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
		return true;
	}
	
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread console = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		long nextTick = System.nanoTime();
		while(true) {
			String line = lines.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS);
			if(line == null) {
				server.scheduler.tick();
				nextTick += TimeUnit.MILLISECONDS.toNanos(50);
			} else {
				try {
					if(!server.dispatch(line)) {
						return;
					}
				} catch(RuntimeException e) {
					e.printStackTrace(System.out);
				}
			}
		}
	}
}
