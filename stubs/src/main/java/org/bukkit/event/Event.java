// Stand-in for the game server's API: an event about a player, with the line all see (null for none).
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {
	private final Player player;
	protected String message;
	private boolean cancelled;

	protected Event(Player player, String message) { this.player = player; this.message = message; }
	public Player getPlayer() { return player; }
	public String getMessage() { return message; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
