/*
 * Handles the mth command: senders with mth.admin, the "*" permission or operator status may run
 * "reload", which rereads the config and, when UpdateInfo.Enable is true, cancels this plugin's
 * scheduled tasks and reschedules adverts through ChatJoinCommand.timer().
 */
package de.ralvino.tutorial.cmd;

import de.ralvino.tutorial.ChatJoinCommand;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class cjc extends AbstractCommand {

  public cjc(String command, String usage, String description) {
    super(command, usage, description);
  }

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    // The single bar evaluates all three checks, and any one of them grants access.
    if ((sender.hasPermission("mth.admin"))|(sender.hasPermission("*"))|(sender.isOp())) {
      if (args.length == 0) {
        sender.sendMessage("§cNo Argument!");
        sender.sendMessage("§cUse /mth reload");
      }
      // More than one argument falls through with no reply.
      if (args.length == 1) {
        String arg = args[0];
        if (arg.equalsIgnoreCase("reload")) {
          // The cast holds only while "MultiToolHelper" resolves to this plugin class.
          ChatJoinCommand plugin = (ChatJoinCommand) Bukkit.getServer().getPluginManager()
              .getPlugin("MultiToolHelper");
          plugin.reloadConfig();
          // If UpdateInfo.Enable is now false, tasks already scheduled keep running with their old
          // period.
          if (plugin.getConfig().getBoolean("UpdateInfo.Enable")==true) {
            // Restart the advert task with the reloaded settings
            Bukkit.getServer().getScheduler().cancelTasks(plugin);
            ChatJoinCommand.timer();
          }
          sender.sendMessage("§c[MultiToolHelper] §aConfig was reloaded!");
        } else {
          sender.sendMessage("§cUse /mth reload!");
        }
      }
    } else {
      sender.sendMessage("§cYou have no permission!");
    }
    return false;
  }

}
