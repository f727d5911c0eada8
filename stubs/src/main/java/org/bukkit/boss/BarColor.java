// Stand-in for the Bukkit server API.
package org.bukkit.boss;

/**
 * Colours a boss bar can have.
 */
public enum BarColor {
	PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
