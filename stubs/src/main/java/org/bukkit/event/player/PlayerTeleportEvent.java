// Stand-in for the game server's API: a player is about to be teleported.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {
	public enum TeleportCause { ENDER_PEARL }

	private final Location to;
	private final TeleportCause cause;

	public PlayerTeleportEvent(Player player, Location to, TeleportCause cause) { super(player, null); this.to = to; this.cause = cause; }
	public Location getTo() { return to; }
	public TeleportCause getCause() { return cause; }
}
