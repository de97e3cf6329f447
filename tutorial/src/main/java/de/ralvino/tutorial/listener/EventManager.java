/*
 * Listens for join, kick and quit events and replaces the server's default announcements with
 * configured templates, where & becomes a colour code and %player% the display name. Join is
 * handled twice: one handler sets the join message and shows admins the update notice when
 * ChatJoinCommand flagged one, the other sends a welcome to first-time players. All text and flags
 * are read from the config on every event rather than cached.
 */
package de.ralvino.tutorial.listener;

import de.ralvino.tutorial.ChatJoinCommand;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventManager implements Listener{
	private ChatJoinCommand plugin = ChatJoinCommand.getPlugin();	

	@EventHandler
	public void PlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The single | evaluates all three checks; the admin permission, the wildcard permission
		// or operator status each qualify, and the update flag must also be set.
		if (((p.hasPermission("mth.admin"))|(p.hasPermission("*"))|(p.isOp()))&&(this.plugin.updateAvailable)) {
			p.sendMessage("§b==== MultiToolHelper Update is available! ====");
			p.sendMessage("§bDownload:");
			p.sendMessage("§bwww.spigotmc.org/resources/multitoolhelper.6868");
			p.sendMessage("");
			p.sendMessage("§b ====This Message seen only Admins ====");
		}
		String msg = this.plugin.getConfig().getString("Messages.Join.Message");
		msg = msg.replaceAll("&", "§");
		msg = msg.replaceAll("%player%", p.getDisplayName());
		if (plugin.getConfig().getBoolean("Messages.Join.Enable")==true) {
			e.setJoinMessage(msg);
		}else if(plugin.getConfig().getBoolean("Messages.Join.Enable")==false){
			// Null removes the join announcement entirely instead of falling back to the default
			// text.
			e.setJoinMessage(null);
		}    
	}	

	@EventHandler
	public void PlayerKick(PlayerKickEvent e) {
		Player p = e.getPlayer();
		String msg = this.plugin.getConfig().getString("Messages.Kick.Message");
		msg = msg.replaceAll("&", "§");
		msg = msg.replaceAll("%player%", p.getDisplayName());
			if (plugin.getConfig().getBoolean("Messages.Kick.Enable")==true) {
				e.setLeaveMessage(msg);
			}else if(plugin.getConfig().getBoolean("Messages.Kick.Enable")==false){
				e.setLeaveMessage(null);
			}
			
	}	

	@EventHandler
	public void PlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		String msg = this.plugin.getConfig().getString("Messages.Quit.Message");
		msg = msg.replaceAll("&", "§");
		msg = msg.replaceAll("%player%", p.getDisplayName());
		if (plugin.getConfig().getBoolean("Messages.Quit.Enable")==true) {
			e.setQuitMessage(msg);
		}else if(plugin.getConfig().getBoolean("Messages.Quit.Enable")==false){
			e.setQuitMessage(null);
		}
	}

	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String msg = this.plugin.getConfig().getString("Messages.Welcome.Message");
		msg = msg.replaceAll("&", "§");
		msg = msg.replaceAll("%player%", p.getDisplayName());
		// hasPlayedBefore is false only on a player's first join, so the welcome goes privately to
		// newcomers rather than to the whole server.
		if (!e.getPlayer().hasPlayedBefore()&(plugin.getConfig().getBoolean("Messages.Welcome.Enable")==true)) {
			e.getPlayer().sendMessage(msg);
		}else{
			plugin.getConfig().getBoolean("Messages.Welcome.Enable");
		}
	}
}
