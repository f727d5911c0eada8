// Stand-in for the Bukkit server API.
package org.bukkit.boss;

/**
 * Extra effects of a boss bar.
 */
public enum BarFlag {
	CREATE_FOG
}
