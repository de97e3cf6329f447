/*
 * Repeating task body that broadcasts the configured advert message to every online player after
 * converting & colour codes; ChatJoinCommand.timer schedules it.
 */
package de.ralvino.tutorial.listener;

import de.ralvino.tutorial.ChatJoinCommand;

import org.bukkit.Bukkit;

public class AdvertTask  implements Runnable{
	private ChatJoinCommand plugin = ChatJoinCommand.getPlugin();	

	@Override
	public void run() {
		String msg = this.plugin.getConfig().getString("Advertising.Advert.Message");
		msg = msg.replaceAll("&", "§");
		Bukkit.broadcastMessage(msg);
	}
}
