// Stand-in for the Bukkit server API.
package org.bukkit.boss;

import org.bukkit.entity.Player;

/**
 * A boss bar. Showing it to a player or taking it away prints a line for that player.
 */
public class BossBar {
	
	private final String title;
	private final BarColor color;
	private final BarStyle style;
	
	public BossBar(String title, BarColor color, BarStyle style) {
		this.title = title;
		this.color = color;
		this.style = style;
	}
	
	public void addPlayer(Player player) {
		player.show("bossbar " + color + " " + style + ": " + title);
	}
	
	public void removePlayer(Player player) {
		player.show("bossbar removed: " + title);
	}
}
