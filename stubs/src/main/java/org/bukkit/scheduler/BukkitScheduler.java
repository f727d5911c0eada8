// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on the server's ticks, 20 to a second.
 */
public class BukkitScheduler {
	
	private record Task(long due, Runnable runnable) {}
	
	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	
	/** Runs the task once, after the given number of ticks. */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(tick + delay, task));
	}
	
	/** Moves on one tick and runs the tasks that are then due, in the order they were scheduled. */
	public void tick() {
		tick++;
		List<Task> due = tasks.stream().filter(task -> task.due() <= tick).toList();
		tasks.removeAll(due);
		due.forEach(task -> task.runnable().run());
	}
}
