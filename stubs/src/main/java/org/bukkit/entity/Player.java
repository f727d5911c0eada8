// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * An online player. What the player receives is printed as a line that starts with [name].
 */
public class Player implements CommandSender {
	
	private final String name;
	private final List<String> permissions;
	private final PrintStream out;
	
	public Player(String name, List<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.out = out;
	}
	
	public String getName() {
		return name;
	}
	
	public Location getLocation() {
		return new Location();
	}
	
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		show("sound " + sound);
	}
	
	@Override
	public void sendMessage(String message) {
		show(message);
	}
	
	@Override
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}
	
	/** Prints one line of what this player receives. */
	public void show(String line) {
		out.println("[" + name + "] " + line);
	}
}
