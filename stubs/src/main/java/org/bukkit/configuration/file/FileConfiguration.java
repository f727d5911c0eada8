// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

/**
 * The top-level keys of a YAML file.
 */
public class FileConfiguration {
	
	private final Map<String, Object> values;
	
	public FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}
	
	/** Gives the value's text, a number's too, or null when the key is missing. */
	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	
	public int getInt(String path) {
		return values.get(path) instanceof Number number ? number.intValue() : 0;
	}
	
	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		return (List<String>) values.get(path);
	}
}
