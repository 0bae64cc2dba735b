// Stand-in for the Bukkit server API: the base class of a plug-in, with its data folder and config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	// The config has no setters here, so the text it was read from is what saveConfig writes back.
	private String configText;

	public final void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * Every I/O failure becomes an IllegalStateException here, while Bukkit's saveConfig logs a
	 * failed save and returns normally.
	 */
	private static <T> T io(Callable<T> action) {
		try {
			return action.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private InputStream defaultConfig() {
		return getClass().getClassLoader().getResourceAsStream("config.yml");
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(dataFolder, "config.yml");
			configText = io(() -> file.exists() ? Files.readString(file.toPath()) : "");
			config = new FileConfiguration(new Yaml().load(configText), new Yaml().load(defaultConfig()));
		}
		return config;
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			dataFolder.mkdirs();
			io(() -> Files.copy(defaultConfig(), file.toPath()));
		}
	}

	public void saveConfig() {
		getConfig();
		dataFolder.mkdirs();
		io(() -> Files.writeString(new File(dataFolder, "config.yml").toPath(), configText));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
