// Stand-in for the Bukkit server API.
package org.bukkit;

/**
 * The sounds that PlayerAD and its config.yml name.
 */
public enum Sound {
	BLOCK_NOTE_BLOCK_BASS, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_GENERIC_EXPLODE, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO
}
