/*
 * Registers the plugin's three commands, reading the first two command names from the config and
 * fixing the third as "mth"; it must run after the plugin instance is published.
 */
package de.ralvino.tutorial.cmd;

import de.ralvino.tutorial.ChatJoinCommand;

public class CommandManager {
	private ChatJoinCommand plugin;

	public void register() {
		this.plugin = ChatJoinCommand.getPlugin();

		new web(this.plugin.getConfig().getString("Commands.Message1.Command"), "/<command>",
				"First command").register();
		new forum(this.plugin.getConfig().getString("Commands.Message2.Command"), "/<command>",
				"Second command").register();
		new cjc("mth", "/<command> [args]", "Second command").register();
	}
}
