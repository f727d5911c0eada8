/*
 * Drives the PlayerAD plug-in end to end. Each test starts a Server over a fresh plugins folder,
 * types console lines through run and passes scheduler ticks through ticks, then compares the
 * exact text printed into the shared out buffer. Both helpers reset out first, so each returns
 * only its own output. edit and setToggles rewrite the data folder's config.yml and restart, which
 * is how a changed setting is read; start must come first, since config.yml exists only after the
 * first enable writes it.
 */
package ixtarel.playerad;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each job of PlayerAD through the stand-in server, which loads it from plugin.yml and prints
 * what every player receives.
 */
class PlayerADTest {
	
	/**
	 * JUnit gives each test a new folder, so every test's config.yml starts as the bundled file.
	 */
	@TempDir
	File plugins;
	/**
	 * Kept across restarts; the console and every player print into it.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced on each start, along with its scheduler, so tasks queued before a restart never
	 * run.
	 */
	Server server;
	
	/** Starts a server, with alice (allowed to advertise) and bob online. */
	void start() throws Exception {
		// Autoflush makes each println reach the buffer at once; the constructor also enables the
		// plug-in.
		server = new Server(plugins, new PrintStream(out, true, UTF_8));
		run("join alice playerad.advertise", "join bob");
	}
	
	/** Changes the data folder's config.yml as a user would, then starts anew. */
	void edit(String from, String to) throws Exception {
		Path config = plugins.toPath().resolve("PlayerAD/config.yml");
		// Replaces every occurrence; when from is absent, the file is written back unchanged.
		Files.writeString(config, Files.readString(config).replace(from, to));
		start();
	}
	
	/** Sets the syntax, cooldown and no-permission toggles to the value. */
	void setToggles(String value) throws Exception {
		for(String toggle : new String[] {"syntax", "cooldown", "nopermission"}) {
			// For example, "syntax" turns "syntaxbossbartoggle: enabled" into
			// "syntaxbossbartoggle: disabled"; the advertise toggle is left as it is, and each
			// pass restarts the server.
			edit(toggle + "bossbartoggle: enabled", toggle + "bossbartoggle: " + value);
		}
	}
	
	/** Types the lines at the console and gives what they print. */
	String run(String... lines) {
		out.reset();
		for(String line : lines) {
			server.dispatch(line);
		}
		return out.toString(UTF_8);
	}
	
	/** Lets the ticks pass and gives what they print. */
	String ticks(int ticks) {
		out.reset();
		for(int tick = 0; tick < ticks; tick++) {
			// At 20 ticks a second, 200 ticks are 10 seconds.
			server.getScheduler().tick();
		}
		return out.toString(UTF_8);
	}
	
	@Test
	void enableWritesTheBundledConfigOnceAndKeepsEdits() throws Exception {
		start();
		// The written file must match the resource in the jar character for character.
		assertEquals(new String(PlayerAD.class.getResourceAsStream("/config.yml").readAllBytes(), UTF_8),
				Files.readString(plugins.toPath().resolve("PlayerAD/config.yml")));
		edit("Only players can advertise.", "Players only.");
		// The new text appears only because edit restarted the server and the new plug-in read the
		// file again.
		assertEquals("[console] §cPlayers only.\n", run("/advertise buy"));
	}
	
	@Test
	void advertiseBroadcastsWithSoundAndShowsTheBarToTheSender() throws Exception {
		start();
		assertEquals("""
				[alice] §6§l[AD] §ealice§7: §fbuy diamonds\s
				[bob] §6§l[AD] §ealice§7: §fbuy diamonds\s
				[alice] §7Type §e/advertise <text> §7to advertise too.
				[bob] §7Type §e/advertise <text> §7to advertise too.
				[alice] sound ENTITY_PLAYER_LEVELUP
				[bob] sound ENTITY_PLAYER_LEVELUP
				[alice] bossbar YELLOW SOLID: §ealice §7advertised: §fbuy diamonds\s
				""", run("alice /advertise buy diamonds"));
		// The sender's bar goes exactly 200 ticks after the advert: nothing at 199, removal on the
		// 200th.
		assertEquals("", ticks(199));
		assertEquals("[alice] bossbar removed: §ealice §7advertised: §fbuy diamonds \n", ticks(1));
		
		// Toggles are matched case-insensitively.
		edit("advertisebossbartoggle: enabled", "advertisebossbartoggle: Disabled");
		// Same broadcast and sounds as before, with only the bar line gone.
		assertEquals("""
				[alice] §6§l[AD] §ealice§7: §fbuy\s
				[bob] §6§l[AD] §ealice§7: §fbuy\s
				[alice] §7Type §e/advertise <text> §7to advertise too.
				[bob] §7Type §e/advertise <text> §7to advertise too.
				[alice] sound ENTITY_PLAYER_LEVELUP
				[bob] sound ENTITY_PLAYER_LEVELUP
				""", run("alice /advertise buy"));
	}
	
	@Test
	void cooldownHoldsBackASecondAdvertUntilItEnds() throws Exception {
		start();
		run("alice /advertise buy");
		// The advert was at tick 0; the retry comes at tick 600.
		ticks(600);
		assertEquals("""
				[alice] §cYou can advertise once every 60 seconds.
				[alice] sound ENTITY_VILLAGER_NO
				[alice] bossbar RED SEGMENTED_6: §cWait 60 seconds between advertisements
				""", run("alice /advertise sell"));
		// The refused attempt does not restart the cooldown.
		assertEquals("[alice] bossbar removed: §cWait 60 seconds between advertisements\n", ticks(599));
		// 600 + 599 + 1 = 1200 ticks, so the cooldown ends 60 seconds after the first advert.
		assertEquals("""
				[alice] §aYou can advertise again.
				[alice] sound ENTITY_EXPERIENCE_ORB_PICKUP
				""", ticks(1));
		// Only the first line is checked; the rest of a broadcast is covered above.
		assertTrue(run("alice /advertise sell").startsWith("[alice] §6§l[AD] §ealice§7: §fsell \n"));
	}
	
	@Test
	void noTextGetsTheSyntaxMessage() throws Exception {
		start();
		assertEquals("""
				[alice] §cUsage: /advertise <text>
				[alice] sound BLOCK_NOTE_BLOCK_BASS
				[alice] bossbar RED SOLID: §c/advertise <text>
				""", run("alice /advertise"));
		// The syntax bar lasts 100 ticks.
		assertEquals("", ticks(99));
		assertEquals("[alice] bossbar removed: §c/advertise <text>\n", ticks(1));
	}
	
	@Test
	void noPermissionBroadcastsNothing() throws Exception {
		start();
		assertEquals("""
				[bob] §cYou may not advertise.
				[bob] sound ENTITY_VILLAGER_NO
				[bob] bossbar RED SOLID: §cNo permission to advertise
				""", run("bob /advertise buy"));
	}
	
	@Test
	void consoleMayNotAdvertise() throws Exception {
		start();
		assertEquals("[console] §cOnly players can advertise.\n", run("/advertise buy"));
	}
	
	@Test
	void disabledTogglesLeaveOutTheBar() throws Exception {
		start();
		setToggles("disabled");
		assertEquals("[alice] §cUsage: /advertise <text>\n[alice] sound BLOCK_NOTE_BLOCK_BASS\n", run("alice /advertise"));
		// A successful advert is needed to start the cooldown; its output is not checked.
		run("alice /advertise buy");
		assertEquals("[alice] §cYou can advertise once every 60 seconds.\n[alice] sound ENTITY_VILLAGER_NO\n",
				run("alice /advertise buy"));
		assertEquals("[bob] §cYou may not advertise.\n[bob] sound ENTITY_VILLAGER_NO\n", run("bob /advertise buy"));
	}
	
	/** The fixed warning that a toggle neither enabled nor disabled gives the player. */
	static String warning(String player, String toggle) {
		// The toggle's key is expected in capitals.
		return "[" + player + "] §4PLAYERAD §8>> §cTO PREVENT ANY ERRORS, PLEASE SET " + toggle
				+ " TO EITHER 'ENABLED' OR 'DISABLED' IN CONFIG.YML.\n[" + player + "] sound ENTITY_GENERIC_EXPLODE\n";
	}
	
	@Test
	void aToggleNeitherEnabledNorDisabledGetsTheFixedWarning() throws Exception {
		start();
		setToggles("on");
		assertEquals(warning("alice", "SYNTAXBOSSBARTOGGLE"), run("alice /advertise"));
		// The advertise toggle is still enabled here, so this advert goes through and starts the
		// cooldown.
		run("alice /advertise buy");
		assertEquals(warning("alice", "COOLDOWNBOSSBARTOGGLE"), run("alice /advertise buy"));
		assertEquals(warning("bob", "NOPERMISSIONBOSSBARTOGGLE"), run("bob /advertise buy"));
		edit("advertisebossbartoggle: enabled", "advertisebossbartoggle: on");
		// The output is only the warning, so no broadcast is printed either.
		assertEquals(warning("alice", "ADVERTISEBOSSBARTOGGLE"), run("alice /advertise buy"));
	}
}
