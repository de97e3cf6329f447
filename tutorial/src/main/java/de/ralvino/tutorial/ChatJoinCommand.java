/*
 * Bootstraps the plugin: on enable it writes the default config, publishes itself through a static
 * accessor, registers commands and event listeners, optionally compares its own version with the
 * one reported online, and schedules the repeating advert broadcast. Other classes read the config
 * and the updateAvailable flag through getPlugin(), so that static must be set before any of them
 * is created.
 */
package de.ralvino.tutorial;

import de.ralvino.tutorial.cmd.CommandManager;
import de.ralvino.tutorial.listener.AdvertTask;
import de.ralvino.tutorial.listener.EventManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatJoinCommand extends JavaPlugin {

	private static ChatJoinCommand plugin;
	private CommandManager cmdmg;
	private EventManager em;
	public boolean updateAvailable;

	public static ChatJoinCommand getPlugin() {
		return plugin;
	} 

	public void onDisable() {
		getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "MultiToolHelper Plugin was deactivated!");
	}

	public void onEnable() {
		loadConfig();

		// Must come before the managers below are built and registered, since they and the command
		// classes fetch the plugin through getPlugin().
		plugin = this;

		this.cmdmg = new CommandManager();
		this.em = new EventManager();
		this.cmdmg.register();
		Bukkit.getPluginManager().registerEvents(this.em, this);

		if (plugin.getConfig().getBoolean("UpdateInfo.Enable")) {
			int localVersion = getVersionNumber(this.getDescription().getVersion());

			int rsID = 6868;
			try {
				// Ask the Spigot API for the latest published version of this resource
				HttpURLConnection con = (HttpURLConnection) new URL(
						"http://www.spigotmc.org/api/general.php").openConnection();
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.getOutputStream().write(("key=YOUR_API_KEY&resource=" + rsID)
						.getBytes("UTF-8"));
				String content = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();

				// E.g. a reply of "1.4" gives 14; a null or non-numeric reply throws and is only
				// logged, leaving updateAvailable false.
				int onlineVersion = getVersionNumber(content);
				if (onlineVersion > localVersion) {
					this.updateAvailable = true;
					Bukkit.getConsoleSender().sendMessage("§b==== MultiToolHelper Update is available! ====");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException | NumberFormatException | NullPointerException e) {
				e.printStackTrace();
			}

			// Adverts are scheduled only inside this branch, so they start only when
			// UpdateInfo.Enable is true.
			timer();
		}

		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[MultiToolHelper] Plugin was activated.");
	}


	// Turns a version like "1.2.3" into 123 for comparison
	private int getVersionNumber(String ver) {
		return Integer.parseInt(ver.replace(".", ""));
	}

	private void loadConfig() {
		this.saveDefaultConfig();
	}

	public static void timer() {
		if (plugin.getConfig().getBoolean("Advertising.Advert.Enable")) {
			int ticks = plugin.getConfig().getInt("Advertising.Advert.Ticks");
			// Ticks is both the first delay and the period: 1200 waits a minute, then repeats each
			// minute at 20 ticks per second.
			Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(getPlugin(), new AdvertTask(), ticks, ticks);
		}
	}

}
