// Stand-in for the game server's API: the colour codes the plugin names.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), YELLOW('e');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "§" + code; }
}
