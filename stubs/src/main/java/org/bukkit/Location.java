// Stand-in for the Bukkit server API.
package org.bukkit;

/**
 * A place in a world; the stand-in has no worlds, so it holds nothing.
 */
public class Location {
}
