// Stand-in for the game server's API: static access to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static Server getPluginManager() { return server; }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
	public static void broadcastMessage(String message) { server.broadcast(message); }
	public static World getWorld(String name) { return server.getWorld(name); }
}
