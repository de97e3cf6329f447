/*
 * Drives the tutorial plugin end to end. Each run builds a fresh Server from the stubs, which
 * writes to a byte buffer and answers the published version for resource 6868, then loads the
 * plugin through the test class loader into the temporary folder and plays a script of console
 * lines and config edits. The captured output is matched line by line against the expected list.
 * The reload tests show the plugin keeps its loaded config until a later "mth reload", so each set
 * step is followed by one before its effect is checked.
 */
package de.ralvino.tutorial;

import static org.junit.jupiter.api.Assertions.assertLinesMatch;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin on the stand-in server with console lines; ">>>>" in an expected list skips lines.
 */
class PluginTest {
	/**
	 * The reply to a successful reload. The console prints it bare, while a player's copy carries
	 * the "[to Steve] " prefix.
	 */
	private static final String RELOADED = "§c[MultiToolHelper] §aConfig was reloaded!";

	/**
	 * JUnit gives each test method a new folder, so config edits never leak between tests. Runs
	 * within one test share it, so a config saved by an earlier run is found again by the next.
	 */
	@TempDir
	File dir;
	/**
	 * The version the resource site reports for id 6868. It is read once, when run builds its
	 * Server.
	 */
	String published = "1.0";

	// A String step is a console line, a Runnable step runs between lines.
	List<String> run(Object... steps) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Map.of captures published at this moment, so a test must change the field before calling
		// run, not during it.
		Server server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), Map.of("6868", published));
		server.load(getClass().getClassLoader(), dir);
		Iterator<Object> step = List.of(steps).iterator();
		// Runnables are run in order inside readLine before the next String is handed out, so an
		// edit lands between the two console lines around it. Once the steps are used up, null
		// ends Server.run, which disables the plugins. For example, run("join Steve", "web")
		// yields "join Steve", then "web", then null, which prints the deactivation line.
		server.run(new BufferedReader(Reader.nullReader()) {
			@Override
			public String readLine() {
				for (Object next; step.hasNext();) {
					if ((next = step.next()) instanceof String line) return line;
					((Runnable) next).run();
				}
				return null;
			}
		});
		// The stream encodes UTF-8, and § takes two bytes, so decoding with the same charset keeps
		// the colour codes intact.
		return out.toString(StandardCharsets.UTF_8).lines().toList();
	}

	// Edits the data folder's config.yml as a user would: the first "key: value" after "section:".
	Runnable set(String section, String keyValue) {
		return () -> {
			try {
				Path config = dir.toPath().resolve("MultiToolHelper/config.yml");
				String text = Files.readString(config);
				// The section header must exist in the file. Otherwise at is -1 and the substring
				// call below throws.
				int at = text.indexOf(section + ":");
				String key = keyValue.substring(0, keyValue.indexOf(':') + 1);
				// The key is used as a regex and ".*" stops at the line end, so only the first
				// matching line from the section onward is rewritten. For example, set("Advert",
				// "Ticks: 10") turns the first "Ticks: …" after "Advert:" into "Ticks: 10". The
				// value is a replacement string, so "$" or "\" in it would be read specially.
				Files.writeString(config, text.substring(0, at) + text.substring(at).replaceFirst(key + ".*", keyValue));
			} catch (IOException e) {
				// readLine in Server.run sits outside its try, so this exception ends the run and
				// fails the test.
				throw new UncheckedIOException(e);
			}
		};
	}

	@Test
	void startRegistersCommandsAndListenerAndStopDisables() throws Exception {
		assertLinesMatch(List.of("§a[MultiToolHelper] Plugin was activated.", ">>>>", "[all] §a+ §7Steve", "§cOnly player commands!",
				"§eMultiToolHelper Plugin was deactivated!"), run("join Steve", "web"));
		assertTrue(new File(dir, "MultiToolHelper/config.yml").exists());
	}

	@Test
	void firstCommandGivesPlayersItsText() throws Exception {
		assertLinesMatch(List.of(">>>>", "[to Steve] §aWebsite: §bexample.org", "§cOnly player commands!", ">>>>"),
				run("join Steve", "as Steve web", "web"));
	}

	@Test
	void secondCommandGivesPlayersItsText() throws Exception {
		assertLinesMatch(List.of(">>>>", "[to Steve] §aForum: §bexample.org/forum", "§cOnly player commands!", ">>>>"),
				run("join Steve", "as Steve forum", "forum"));
	}

	@Test
	void reloadIsForAdminsAndReadsTheChangedConfig() throws Exception {
		// Steve joins as op and Alex does not, and the stub player's permission check follows op.
		// The first "as Steve web" comes after the edit but before the reload, so it still shows
		// the old text; only the last one shows the new "&eNew" as §e.
		assertLinesMatch(List.of(">>>>", "[to Steve] §cNo Argument!", "[to Steve] §cUse /mth reload", "[to Steve] §cUse /mth reload!",
				">>>>", "[to Alex] §cYou have no permission!", "[to Steve] §aWebsite: §bexample.org", "[to Steve] " + RELOADED,
				"[to Steve] §eNew", ">>>>"),
				run("join Steve op", "as Steve mth", "as Steve mth x", "join Alex", "as Alex mth reload",
						set("Message1", "Message: '&eNew'"), "as Steve web", "as Steve mth reload", "as Steve web"));
	}

	@Test
	void updateNoticeGoesToConsoleAndAdminsWhenNewer() throws Exception {
		// Run while 1.1 is published: the notice reaches the console and the op Steve, but not
		// Alex.
		published = "1.1";
		assertLinesMatch(List.of("§b==== MultiToolHelper Update is available! ====", ">>>>",
				"[to Steve] §b==== MultiToolHelper Update is available! ====", "[to Steve] §bDownload:",
				"[to Steve] §bwww.spigotmc.org/resources/multitoolhelper.6868", "[to Steve] ",
				"[to Steve] §b ====This Message seen only Admins ====", ">>>>", "[all] §a+ §7Steve",
				"[to Alex] §6Welcome, Alex!", "[all] §a+ §7Alex", ">>>>"), run("join Steve op", "join Alex"));
		// The played set lives in each Server, so Steve counts as a first join again and gets the
		// welcome, even with the same folder.
		published = "1.0";
		assertLinesMatch(List.of("§a[MultiToolHelper] Plugin was activated.", "[to Steve] §6Welcome, Steve!", ">>>>"),
				run("join Steve op"));
		for (String unreadable : List.of("", "1.1-beta")) {
			published = unreadable;
			// Only checks that no update notice comes before the activation line.
			assertLinesMatch(List.of("§a[MultiToolHelper] Plugin was activated.", ">>>>"), run());
		}
	}

	@Test
	void advertGoesToAllEveryTicksAndRestartsOnReload() throws Exception {
		// This task's plugin is null, so the tutorial plugin's reload removes only its own tasks
		// and leaves this one. It was inserted first, so when both it and the re-scheduled 10-tick
		// advert come due at tick 1210 (1199 + 1 + 9 + 1), "other" prints first.
		Runnable otherPluginsTask = () -> Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(null,
				() -> Bukkit.getServer().print("other"), 1210, 1210);
		assertLinesMatch(List.of("§a[MultiToolHelper] Plugin was activated.", "[all] §6Visit our website with /web!", RELOADED,
				"other", "[all] §eNew", "§eMultiToolHelper Plugin was deactivated!"),
				run(otherPluginsTask, "tick 1199", "tick 1", set("Advert", "Ticks: 10"), set("Advert", "Message: '&eNew'"),
						"mth reload", "tick 9", "tick 1"));
	}

	@Test
	void joinQuitAndKickLinesAreCustomOrNone() throws Exception {
		// With all three switched off, join, quit and kick print nothing at all, so the
		// deactivation line follows RELOADED directly.
		assertLinesMatch(List.of(">>>>", "[all] §a+ §7Alex", "[all] §c- §7Alex", "[all] §a+ §7Alex", "[all] §cAlex was kicked", RELOADED,
				"§eMultiToolHelper Plugin was deactivated!"),
				run("join Alex", "quit Alex", "join Alex", "kick Alex", set("Join", "Enable: false"), set("Quit", "Enable: false"),
						set("Kick", "Enable: false"), "mth reload", "join Alex", "quit Alex", "join Alex", "kick Alex"));
	}

	@Test
	void welcomeGoesToTheNewPlayerOnFirstJoinOnly() throws Exception {
		assertLinesMatch(List.of(">>>>", "[to Alex] §6Welcome, Alex!", "[all] §a+ §7Alex", "[all] §c- §7Alex", "[all] §a+ §7Alex", ">>>>"),
				run("join Alex", "quit Alex", "join Alex"));
	}

	@Test
	void enderPearlDealsNoDamageWhileEnabled() throws Exception {
		// While enabled, the plugin cancels the pearl event and teleports the player itself: a
		// teleport line appears with no damage line, which the Server prints only after an
		// uncancelled pearl.
		assertLinesMatch(List.of(">>>>", "Steve teleported to world 10.0 70.0 10.0", RELOADED, "Steve teleported to world 1.0 2.0 3.0",
				"Steve took 5.0 damage from the ender pearl", ">>>>"),
				run("join Steve", "pearl Steve 10 70 10", set("EnderPerl", "Enable: false"), "mth reload", "pearl Steve 1 2 3"));
	}

	@Test
	void killSoundGoesToTheKillerOfAMeleeKill() throws Exception {
		// The respawn happens inside the death event's handlers, while the broadcast follows only
		// after fire returns. That is why each respawn line comes before or around its death line
		// as listed. Steve's fall death has no killer, so no sound is played.
		assertLinesMatch(List.of(">>>>", "[sound to Steve] ENTITY_PLAYER_LEVELUP", "Alex respawned at world 100.0 70.0 100.0", ">>>>",
				"[all] §cAlex was killed by Steve", "Steve respawned at world 100.0 70.0 100.0", ">>>>"),
				run("join Steve", "join Alex", "kill Alex Steve", "kill Steve"));
	}

	@Test
	void deathMessageIsCustomHiddenOrDefault() throws Exception {
		// Hide drops the broadcast entirely. Disabling falls back to the Server's own "was slain
		// by" line.
		assertLinesMatch(List.of(">>>>", "[all] §cAlex was killed by Steve", RELOADED, ">>>>", "Alex respawned at world 100.0 70.0 100.0",
				RELOADED, ">>>>", "[all] Alex was slain by Steve", ">>>>"),
				run("join Steve", "join Alex", "kill Alex Steve", set("DeathMessage", "Hide: true"), "mth reload", "kill Alex Steve",
						set("DeathMessage", "Enable: false"), "mth reload", "kill Alex Steve"));
	}

	@Test
	void autoRespawnMovesTheDeadToTheConfiguredPlace() throws Exception {
		// A death without a killer keeps %killer% literally in the custom line. Once disabled, no
		// respawn line follows the second death.
		assertLinesMatch(List.of(">>>>", "Steve respawned at world 100.0 70.0 100.0", "[all] §cSteve was killed by %killer%", RELOADED,
				"[all] §cSteve was killed by %killer%", ">>>>"),
				run("join Steve", "kill Steve", set("AutoRespawn", "Enable: false"), "mth reload", "kill Steve"));
	}
}
