// Stand-in for the game server's API: a player dies; the message is the death line all see.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
	public PlayerDeathEvent(Player player, String message) { super(player, message); }
	public Player getEntity() { return getPlayer(); }
	public void setDeathMessage(String message) { this.message = message; }
}
