// Stand-in for the game server's API: the server's commands by name.
package org.bukkit.command;

public interface CommandMap {
	boolean register(String fallbackPrefix, Command command);
}
