/*
 * Command that sends the player the configured Message2 text when its Enable flag is true, turning
 * & colour codes into section signs; senders other than players get a refusal instead.
 */
package de.ralvino.tutorial.cmd;

import de.ralvino.tutorial.ChatJoinCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class forum extends AbstractCommand{

	public forum(String command, String usage, String description) {
		super(command, usage, description);
	}

	private ChatJoinCommand plugin = ChatJoinCommand.getPlugin();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if ((sender instanceof Player)) {
			String msg = this.plugin.getConfig().getString("Commands.Message2.Message");
			if (plugin.getConfig().getBoolean("Commands.Message2.Enable")==true) {
				// E.g. "&aHello" becomes "§aHello"; the conversion happens only when the entry is
				// enabled.
				msg = msg.replaceAll("&", "§");
				sender.sendMessage(msg);
			}
		} else {
			sender.sendMessage("§cOnly player commands!");
		}
		return false;
	}

}
