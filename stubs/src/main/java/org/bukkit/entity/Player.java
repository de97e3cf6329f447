// Stand-in for the game server's API: a player online; an op has every permission, others none.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class Player implements CommandSender {
	private final String name;
	private final boolean op, playedBefore;
	private Location location;
	private Player killer;
	private EntityDamageEvent lastDamageCause;

	public Player(String name, boolean op, boolean playedBefore, Location location) {
		this.name = name;
		this.op = op;
		this.playedBefore = playedBefore;
		this.location = location;
	}

	public String getName() { return name; }
	public String getDisplayName() { return name; }
	public Player getPlayer() { return this; }
	public boolean isOp() { return op; }
	public boolean hasPermission(String permission) { return op; }
	public boolean hasPlayedBefore() { return playedBefore; }
	public Location getLocation() { return location; }
	public Player getKiller() { return killer; }
	public void setKiller(Player killer) { this.killer = killer; }
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
	public void setLastDamageCause(EntityDamageEvent cause) { this.lastDamageCause = cause; }
	public void sendMessage(String message) { Bukkit.getServer().print("[to " + name + "] " + message); }
	public void playSound(Location at, Sound sound, float volume, float pitch) { Bukkit.getServer().print("[sound to " + name + "] " + sound); }

	/**
	 * Moves and prints without firing any event. Bukkit's teleport fires a cancellable
	 * PlayerTeleportEvent first and returns whether the move happened.
	 */
	public void teleport(Location to) {
		location = to;
		Bukkit.getServer().print(name + " teleported to " + to);
	}

	// The API's spigot() part, folded in: it only respawns.
	public Player spigot() { return this; }

	public void respawn() {
		location = Bukkit.getServer().fire(new PlayerRespawnEvent(this, Bukkit.getWorld("world").getSpawnLocation())).getRespawnLocation();
		Bukkit.getServer().print(name + " respawned at " + location);
	}
}
