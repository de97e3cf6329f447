// Stand-in for the game server's API: the cause of the damage an entity took last.
package org.bukkit.event.entity;

public class EntityDamageEvent {
	public enum DamageCause { ENTITY_ATTACK, PROJECTILE, FALL }

	private final DamageCause cause;

	public EntityDamageEvent(DamageCause cause) { this.cause = cause; }
	public DamageCause getCause() { return cause; }
}
