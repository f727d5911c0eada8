/*
 * Handles the advertise command: a player with the playerad.advertise permission sends text that
 * is broadcast to the whole server, and then waits out a cooldown before using it again. Every
 * message, sound, boss bar colour, style and duration comes from the plugin config and is read
 * again on each command. For the syntax, cooldown, advertise and no-permission cases, a toggle key
 * chooses between chat plus sound alone, or chat plus sound plus a temporary boss bar. A shared
 * list of players on cooldown is filled when an advertisement is sent and emptied by a delayed
 * task.
 */
package ixtarel.playerad;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerAD extends JavaPlugin {
	
	@Override
	public void onEnable() {
		// Writes the bundled config.yml only if no config file exists yet, so the getString
		// lookups in onCommand have keys to read.
		saveDefaultConfig();
	}
	
	/**
	 * Holds the players whose cooldown is running; onCommand adds to it, and the delayed task
	 * scheduled right after removes from it. Both run on the server thread because the task is
	 * scheduled as sync. A player is only added when not already present, so it holds no
	 * duplicates.
	 */
	ArrayList<Player> advertiseCooldown = new ArrayList<Player>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {	
		String advertisebossbarmessage = getConfig().getString("advertisebossbarmessage");
		String advertisebossbarcolor = getConfig().getString("advertisebossbarcolor");
		String advertisebossbarstyle = getConfig().getString("advertisebossbarstyle");
		String syntaxmessage = getConfig().getString("syntaxmessage");
		String syntaxbossbarmessage = getConfig().getString("syntaxbossbarmessage");
		String syntaxbossbarcolor = getConfig().getString("syntaxbossbarcolor");
		String syntaxbossbarstyle = getConfig().getString("syntaxbossbarstyle");
		String cooldownmessage = getConfig().getString("cooldownmessage");
		// Puts the configured cooldown length into the text as given, so advertisecooldown 30
		// shows "30" even though it is used elsewhere as 600 ticks.
		cooldownmessage = cooldownmessage.replace("%seconds%", getConfig().getString("advertisecooldown"));
		String cooldownbossbarmessage = getConfig().getString("cooldownbossbarmessage");
		cooldownbossbarmessage = cooldownbossbarmessage.replace("%seconds%", getConfig().getString("advertisecooldown"));
		String cooldownbossbarcolor = getConfig().getString("cooldownbossbarcolor");
		String cooldownbossbarstyle = getConfig().getString("cooldownbossbarstyle");
		String canadvertiseagainmessage = getConfig().getString("canadvertiseagainmessage");
		String nopermissionmessage = getConfig().getString("nopermissionmessage");
		String nopermissionbossbarmessage = getConfig().getString("nopermissionbossbarmessage");
		String nopermissionbossbarcolor = getConfig().getString("nopermissionbossbarcolor");
		String nopermissionbossbarstyle = getConfig().getString("nopermissionbossbarstyle");
		String consolenotallowedmessage = getConfig().getString("consolenotallowedmessage");
		// Sound names must match a Sound enum constant exactly, since Sound.valueOf throws
		// IllegalArgumentException for any other name.
		String advertisemessagesound = getConfig().getString("advertisemessagesound");
		String syntaxsound = getConfig().getString("syntaxsound");
		String cooldownsound = getConfig().getString("cooldownsound");
		String canadvertiseagainsound = getConfig().getString("canadvertiseagainsound");
		String nopermissionsound = getConfig().getString("nopermissionsound");
		
		if(cmd.getName().equalsIgnoreCase("advertise")) {
			if(sender instanceof Player) {
				Player player = (Player) sender;
				
				if(player.hasPermission("playerad.advertise")) {
					// With no arguments there is nothing to advertise, so the syntax help is shown
					// and no cooldown starts.
					if(args.length == 0) {
						// Toggle values are compared case-insensitively; any value other than
						// enabled or disabled falls to the fixed warning with an explosion sound.
						if(getConfig().getString("syntaxbossbartoggle").equalsIgnoreCase("enabled")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', syntaxmessage));
							// Volume 2 and pitch 1 are used for every sound this command plays.
							player.playSound(player.getLocation(), Sound.valueOf(syntaxsound), 2, 1);
							BossBar bar = Bukkit.createBossBar(ChatColor.translateAlternateColorCodes('&', syntaxbossbarmessage), BarColor.valueOf(syntaxbossbarcolor), BarStyle.valueOf(syntaxbossbarstyle), BarFlag.CREATE_FOG);
							bar.addPlayer(player);
							// Seconds are multiplied by 20 to get server ticks, so
							// syntaxbossbarupfor 5 hides the bar after 100 ticks.
							Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> bar.removePlayer(player), getConfig().getInt("syntaxbossbarupfor")*20);
						} else if(getConfig().getString("syntaxbossbartoggle").equalsIgnoreCase("disabled")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', syntaxmessage));
							player.playSound(player.getLocation(), Sound.valueOf(syntaxsound), 2, 1);
						} else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4PLAYERAD &8>> &cTO PREVENT ANY ERRORS, PLEASE SET SYNTAXBOSSBARTOGGLE TO EITHER 'ENABLED' OR 'DISABLED' IN CONFIG.YML."));
							player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 2, 1);
						}
					} else {
						// The cooldown check comes before any broadcast, so a player on cooldown
						// only gets the cooldown notice.
						if(advertiseCooldown.contains(player)) {
							if(getConfig().getString("cooldownbossbartoggle").equalsIgnoreCase("enabled")) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldownmessage));
								player.playSound(player.getLocation(), Sound.valueOf(cooldownsound), 2, 1);
								BossBar bar = Bukkit.createBossBar(ChatColor.translateAlternateColorCodes('&', cooldownbossbarmessage), BarColor.valueOf(cooldownbossbarcolor), BarStyle.valueOf(cooldownbossbarstyle), BarFlag.CREATE_FOG);
								bar.addPlayer(player);
								Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> bar.removePlayer(player), getConfig().getInt("cooldownbossbarupfor")*20);
							} else if(getConfig().getString("cooldownbossbartoggle").equalsIgnoreCase("disabled")) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldownmessage));
								player.playSound(player.getLocation(), Sound.valueOf(cooldownsound), 2, 1);
							} else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4PLAYERAD &8>> &cTO PREVENT ANY ERRORS, PLEASE SET COOLDOWNBOSSBARTOGGLE TO EITHER 'ENABLED' OR 'DISABLED' IN CONFIG.YML."));
								player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 2, 1);
							}		
						} else {
							if(getConfig().getString("advertisebossbartoggle").equalsIgnoreCase("enabled")) {
								String message = "";
								
								// Joins the arguments with a space after each one, so "Buy
								// diamonds" becomes "Buy diamonds " with a trailing space.
								for(int arg = 0; arg < args.length; arg++) {
									message = message + args[arg] + " ";
								}
								
								// Each line of the advertisemessage list is broadcast as its own
								// chat line, after %player% and %message% are filled in.
								for(String advertisemessage : getConfig().getStringList("advertisemessage")) {
								advertisemessage = advertisemessage.replace("%player%", player.getName());	
								advertisemessage = advertisemessage.replace("%message%", message);
								Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', advertisemessage));
								}
								
								// Every online player hears the advertise sound at their own
								// location, not at the sender's.
								for(Player eachplayer : Bukkit.getServer().getOnlinePlayers()) {
									eachplayer.playSound(eachplayer.getLocation(), Sound.valueOf(advertisemessagesound), 2, 1);
								}
								
								// Only this call's local copy is changed, so the next command
								// starts again from the raw config text.
								advertisebossbarmessage = advertisebossbarmessage.replace("%player%", player.getName());
								advertisebossbarmessage = advertisebossbarmessage.replace("%message%", message);
								// The advertise boss bar goes only to the sender, while the chat
								// broadcast reaches everyone.
								BossBar bar = Bukkit.createBossBar(ChatColor.translateAlternateColorCodes('&', advertisebossbarmessage), BarColor.valueOf(advertisebossbarcolor), BarStyle.valueOf(advertisebossbarstyle), BarFlag.CREATE_FOG);
								bar.addPlayer(player);
								Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> bar.removePlayer(player), getConfig().getInt("advertisebossbarupfor")*20);
								
								// The player is added before the delayed task is scheduled; the
								// task removes them, so advertisecooldown 30 blocks them for 600
								// ticks.
								advertiseCooldown.add(player);
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
									  public void run() {
										  // When the cooldown ends the player is told they may
										  // advertise again, and the sound plays at their location
										  // at that moment.
										  player.sendMessage(ChatColor.translateAlternateColorCodes('&', canadvertiseagainmessage));
										  player.playSound(player.getLocation(), Sound.valueOf(canadvertiseagainsound), 2, 1);
										  advertiseCooldown.remove(player);
									  }   
									}, getConfig().getInt("advertisecooldown")*20);	
								// The early return stops the later disabled check from running
								// after the enabled branch has finished.
								return true;
							}
							// Same as the enabled branch but without a boss bar; the cooldown
							// starts in the same way.
							if(getConfig().getString("advertisebossbartoggle").equalsIgnoreCase("disabled")) {
								String message = "";
								for(int arg = 0; arg < args.length; arg++) {
									message = message + args[arg] + " ";
								}
								for(String advertisemessage : getConfig().getStringList("advertisemessage")) {
									advertisemessage = advertisemessage.replace("%player%", player.getName());	
									advertisemessage = advertisemessage.replace("%message%", message);
									Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', advertisemessage));
								}
								for(Player eachplayer : Bukkit.getServer().getOnlinePlayers()) {
									eachplayer.playSound(eachplayer.getLocation(), Sound.valueOf(advertisemessagesound), 2, 1);
								}
								advertiseCooldown.add(player);
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
									  public void run() {
										  player.sendMessage(ChatColor.translateAlternateColorCodes('&', canadvertiseagainmessage));
										  player.playSound(player.getLocation(), Sound.valueOf(canadvertiseagainsound), 2, 1);
										  advertiseCooldown.remove(player);
									  }   
									}, getConfig().getInt("advertisecooldown")*20);	
								return true;
							}
							// Reached only when advertisebossbartoggle is neither enabled nor
							// disabled; no broadcast is made and no cooldown starts.
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4PLAYERAD &8>> &cTO PREVENT ANY ERRORS, PLEASE SET ADVERTISEBOSSBARTOGGLE TO EITHER 'ENABLED' OR 'DISABLED' IN CONFIG.YML."));
							player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 2, 1);
						}
					}
				} else {
					// Players without the permission get the no-permission feedback instead, using
					// the same three-way toggle as the other cases.
					if(getConfig().getString("nopermissionbossbartoggle").equalsIgnoreCase("enabled")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', nopermissionmessage));
						player.playSound(player.getLocation(), Sound.valueOf(nopermissionsound), 2, 1);
						BossBar bar = Bukkit.createBossBar(ChatColor.translateAlternateColorCodes('&', nopermissionbossbarmessage), BarColor.valueOf(nopermissionbossbarcolor), BarStyle.valueOf(nopermissionbossbarstyle), BarFlag.CREATE_FOG);
						bar.addPlayer(player);
						Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> bar.removePlayer(player), getConfig().getInt("nopermissionbossbarupfor")*20);
					} else if(getConfig().getString("nopermissionbossbartoggle").equalsIgnoreCase("disabled")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', nopermissionmessage));
						player.playSound(player.getLocation(), Sound.valueOf(nopermissionsound), 2, 1);
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4PLAYERAD &8>> &cTO PREVENT ANY ERRORS, PLEASE SET NOPERMISSIONBOSSBARTOGGLE TO EITHER 'ENABLED' OR 'DISABLED' IN CONFIG.YML."));
						player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 2, 1);
					}
				}
			} else {
				// Non-player senders such as the console only get a chat message, since sounds and
				// boss bars need a Player.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', consolenotallowedmessage));
			}
		}
		
		// Always returning true keeps Bukkit from printing the command's usage text, even when the
		// command name is not advertise.
		return true;
	}
}
