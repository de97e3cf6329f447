// Stand-in for the game server's API: the base of a plugin's main class, its description
// (plugin.yml) folded in, and its config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private FileConfiguration description, config;
	private File dataFolder;

	public final void init(Server server, FileConfiguration description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {}
	public void onDisable() {}
	public Server getServer() { return server; }
	public JavaPlugin getDescription() { return this; }
	public String getName() { return description.getString("name"); }
	public String getVersion() { return description.getString("version"); }

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * A missing config.yml throws here. Bukkit's reloadConfig instead yields an empty config with
	 * the jar's config.yml as defaults.
	 */
	public void reloadConfig() {
		try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
			config = new FileConfiguration(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
