// Stand-in for the game server's API: the server kicks a player; the message is the line all see.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerKickEvent extends Event {
	public PlayerKickEvent(Player player, String message) { super(player, message); }
	public void setLeaveMessage(String message) { this.message = message; }
}
