// Stand-in for the Bukkit server API.
package org.bukkit.boss;

/**
 * Styles a boss bar can have.
 */
public enum BarStyle {
	SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
