package de.ralvino.tutorial.cmd;

import de.ralvino.tutorial.ChatJoinCommand;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

/**
 * A command that register() adds to the server under its name, without plugin.yml.
 */
public abstract class AbstractCommand {
	private String command;
	private String usage;
	private String description;

	public AbstractCommand(String command, String usage, String description) {
		this.command = command;
		this.usage = usage;
		this.description = description;
	}

	public void register() {
		Command cmd = new Command(this.command, this.description, this.usage, new ArrayList<String>()) {
			@Override
			public boolean execute(CommandSender sender, String label, String[] args) {
				return onCommand(sender, this, label, args);
			}
		};
		getCommandMap().register(ChatJoinCommand.getPlugin().getName(), cmd);
	}

	// The API has no getter for the command map, so it is read from the server's field.
	private CommandMap getCommandMap() {
		try {
			Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			field.setAccessible(true);
			return (CommandMap) field.get(Bukkit.getServer());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
