// Stand-in for the game server's API: the sounds a config may name.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP }
