package me.GalteRel.CC;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server with the plug-in of this build, as its start command does. */
abstract class PluginTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Server server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));

	@BeforeEach
	void load() throws Exception {
		server.load(getClass().getClassLoader());
	}

	/** Types the lines; returns what the players received, without colour codes and with spaces folded. */
	protected List<String> type(String... lines) {
		out.reset();
		for(String line : lines) {
			server.type(line);
		}
		return ChatColor.stripColor(out.toString(StandardCharsets.UTF_8)).replaceAll(" +", " ").lines().toList();
	}

	protected static void assertReceived(List<String> received, String... expected) {
		for(String line : expected) {
			assertTrue(received.contains(line), () -> "\"" + line + "\" not in " + received);
		}
	}
}
