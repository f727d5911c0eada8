// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's main class. The server sets its data folder before enabling it.
 */
public class JavaPlugin {
	
	public File dataFolder;
	private FileConfiguration config;
	
	public void onEnable() {
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		return false;
	}
	
	/** Copies the jar's config.yml into the data folder unless a config.yml is there already. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try(InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/** Reads the data folder's config.yml the first time it is asked for. */
	public FileConfiguration getConfig() {
		if(config == null) {
			try(InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
				config = new FileConfiguration(new Yaml().load(in));
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
