/*
 * Customises join, kick, quit, welcome and death messages from the plugin config, and adds an
 * ender-pearl teleport override, a kill sound, forced respawn and a fixed respawn point. Each
 * handler reads its config section when the event arrives, so config changes apply to the next
 * event. When AutoRespawn.Enable is on, onPlayerDeath forces the respawn, and the
 * PlayerRespawnEvent that follows reaches onRespawn, which moves the spawn point.
 */
package de.ralvino.tutorial.listener;

import de.ralvino.tutorial.ChatJoinCommand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class EventManager implements Listener {

    /**
     * Resolved when the listener is constructed, so the plugin instance must already be available
     * by then.
     */
    private ChatJoinCommand plugin = ChatJoinCommand.getPlugin();


    @EventHandler
    public void PlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (p.hasPermission("mth.admin") | p.hasPermission("*") | p.isOp() && plugin.updateAvailable) {
            p.sendMessage("§b" + "==== MultiToolHelper Update is available! ====");
            p.sendMessage("§b" + "Download:");
            p.sendMessage("§b" + "www.spigotmc.org/resources/multitoolhelper.6868");
            p.sendMessage("");
            p.sendMessage("§b" + " ====This Message seen only Admins ====");
        }

        // A missing Messages.Join.Message key gives null here, and the replaceAll below then
        // throws. The same holds for the kick, quit, welcome and death message keys.
        String msg = plugin.getConfig().getString("Messages.Join.Message");
        // Turns & colour codes into section-sign codes, so "&aHi %player%" becomes "§aHi " plus
        // the display name after the next line.
        msg = msg.replaceAll("&", "§");
        msg = msg.replaceAll("%player%", p.getDisplayName());
        if (plugin.getConfig().getBoolean("Messages.Join.Enable")) {
            e.setJoinMessage(msg);
        } else if (!plugin.getConfig().getBoolean("Messages.Join.Enable")) {
            // A null join message makes Bukkit broadcast nothing for this join.
            e.setJoinMessage(null);
        }
    }

    @EventHandler
    public void PlayerKick(PlayerKickEvent e) {
        Player p = e.getPlayer();
        String msg = plugin.getConfig().getString("Messages.Kick.Message");
        msg = msg.replaceAll("&", "§");
        msg = msg.replaceAll("%player%", p.getDisplayName());
        if (plugin.getConfig().getBoolean("Messages.Kick.Enable")) {
            e.setLeaveMessage(msg);
        } else if (!plugin.getConfig().getBoolean("Messages.Kick.Enable")) {
            e.setLeaveMessage(null);
        }
    }

    @EventHandler
    public void PlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        String msg = plugin.getConfig().getString("Messages.Quit.Message");
        msg = msg.replaceAll("&", "§");
        msg = msg.replaceAll("%player%", p.getDisplayName());
        if (plugin.getConfig().getBoolean("Messages.Quit.Enable")) {
            e.setQuitMessage(msg);
        } else if (!plugin.getConfig().getBoolean("Messages.Quit.Enable")) {
            e.setQuitMessage(null);
        }
    }

    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        String msg = plugin.getConfig().getString("Messages.Welcome.Message");
        msg = msg.replaceAll("&", "§");
        msg = msg.replaceAll("%player%", p.getDisplayName());
        // Sends the welcome only on a player's first join, and only when Messages.Welcome.Enable
        // is set.
        if ((!e.getPlayer().hasPlayedBefore() & plugin.getConfig().getBoolean("Messages.Welcome.Enable"))) {
            e.getPlayer().sendMessage(msg);
        } else if ((plugin.getConfig().getBoolean("Messages.Welcome.Enable"))) {

        }
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        if(plugin.getConfig().getBoolean("EnderPerl.Damage.Enable")) {
            Player player = event.getPlayer();
            // Replace the pearl teleport with a plain one so no pearl damage is dealt
            if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
                // The replacement teleport uses the default PLUGIN cause, so it does not come back
                // into this branch.
                event.setCancelled(true);
                player.teleport(event.getTo());
            }
        }
    }

    /**
     * MONITOR makes this run after all lower-priority PlayerDeathEvent handlers.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent event) {
        String sound = plugin.getConfig().getString("KillSound.Sound");
        if (plugin.getConfig().getBoolean("KillSound.Enable")) {
            if (event.getEntity().getLastDamageCause() == null) {
                // Returning here also skips the auto-respawn step below, but only when KillSound
                // is enabled.
                return;
            }
            Player killer = event.getEntity().getKiller();
            EntityDamageEvent.DamageCause cause = event.getEntity().getLastDamageCause().getCause();

            if (cause == EntityDamageEvent.DamageCause.ENTITY_ATTACK || (cause == EntityDamageEvent.DamageCause.PROJECTILE)) {
                if (killer != null) {
                    // Sound.valueOf needs the exact enum constant name and throws
                    // IllegalArgumentException for any other text. The arguments are volume 10 and
                    // pitch 1.
                    killer.playSound(killer.getLocation(), Sound.valueOf(sound), 10, 1);
                }
            }
        }
        if (plugin.getConfig().getBoolean("AutoRespawn.Enable")) {
            Player p = event.getEntity();
            // Respawns the player at once, skipping the death screen, and fires the
            // PlayerRespawnEvent handled by onRespawn.
            p.spigot().respawn();
        }
    }

    @EventHandler
    public void death(PlayerDeathEvent e) {
        // With Enable on and Hide off, the custom message replaces the default. With Enable off,
        // the default death message is left untouched.
        if ((plugin.getConfig().getBoolean("Messages.DeathMessage.Enable")) && (!plugin.getConfig().getBoolean("Messages.DeathMessage.Hide"))) {
            Player p = e.getEntity().getPlayer();
            Player k = e.getEntity().getKiller();
            String deathmsg = plugin.getConfig().getString("Messages.DeathMessage.Message");
            deathmsg = deathmsg.replaceAll("&", "§");
            deathmsg = deathmsg.replaceAll("%player%", p.getDisplayName());
            // Without a killer, a %killer% placeholder stays in the message as literal text.
            if (k != null) {
                deathmsg = deathmsg.replaceAll("%killer%", k.getDisplayName());
            }
            e.setDeathMessage(deathmsg);
        }
        // Enable plus Hide removes the death message entirely.
        if ((plugin.getConfig().getBoolean("Messages.DeathMessage.Hide")) && (plugin.getConfig().getBoolean("Messages.DeathMessage.Enable"))) {
            e.setDeathMessage(null);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onRespawn(PlayerRespawnEvent event) {

        // The coordinates are read as whole numbers, so the respawn point is always at a block
        // corner.
        int x = plugin.getConfig().getInt("AutoRespawn.x");
        int y = plugin.getConfig().getInt("AutoRespawn.y");
        int z = plugin.getConfig().getInt("AutoRespawn.z");
        String world = plugin.getConfig().getString("AutoRespawn.World");

        if (plugin.getConfig().getBoolean("AutoRespawn.Enable")) {

            // Bukkit.getWorld returns null when no loaded world has the configured name.
            Location location = new Location(Bukkit.getWorld(world), x, y, z);
            event.setRespawnLocation(location);
        }
    }
}
