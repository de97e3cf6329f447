package de.ralvino.tutorial.cmd;

import de.ralvino.tutorial.ChatJoinCommand;

public class CommandManager {
	private ChatJoinCommand plugin;

	public void register() {
		this.plugin = ChatJoinCommand.getPlugin();

		// The first two command names come from config, while "mth" is fixed. getPlugin() must
		// already be set here.
		AbstractCommand web1 = new web(this.plugin.getConfig().getString("Commands.Message1.Command"), "/<command>",
				"First command");
		web1.register();
		AbstractCommand forum1 = new forum(this.plugin.getConfig().getString("Commands.Message2.Command"), "/<command>",
				"Second command");
		forum1.register();
		AbstractCommand cjc1 = new cjc("mth", "/<command> [args]", "Second command");
		cjc1.register();
	}
}
