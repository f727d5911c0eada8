// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the running server.
 */
public final class Bukkit {
	
	private static Server server;
	
	/**
	 * Replaces any earlier server here; Bukkit refuses to set it twice.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}
	
	public static Server getServer() {
		return server;
	}
	
	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
	
	public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		return new BossBar(title, color, style);
	}
}
