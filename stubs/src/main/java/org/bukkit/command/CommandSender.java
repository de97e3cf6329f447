// Stand-in for the game server's API: whoever sends a command, the console or a player.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
	boolean hasPermission(String permission);
	boolean isOp();
}
