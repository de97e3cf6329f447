// Stand-in for the game server's API: a dead player respawns at the event's location.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerRespawnEvent extends Event {
	private Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation) { super(player, null); this.respawnLocation = respawnLocation; }
	public Location getRespawnLocation() { return respawnLocation; }
	public void setRespawnLocation(Location location) { this.respawnLocation = location; }
}
