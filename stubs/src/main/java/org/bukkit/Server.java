/*
 * Stand-in for the Bukkit server and its API, which no registry serves (see README.md):
 * only what ChannelChat calls, and the server's part around it.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	public Server(PrintStream out) {
		this.out = out;
	}

	/** Loads the plug-in jar named by the argument, then plays each typed line to it. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null;) {
			server.type(line);
		}
	}

	/** Reads plugin.yml, creates the class that its main: names and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try(InputStream yml = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(yml);
		}
		((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((name, options) ->
			commands.put(name, new PluginCommand(options == null ? "" : String.valueOf(options.getOrDefault("usage", "")))));
		((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((name, options) ->
			permissionDefaults.put(name, options == null ? "op" : String.valueOf(options.getOrDefault("default", "op"))));
		// Only onEnable is called on the plug-in. Bukkit calls onLoad before onEnable, so work a
		// plug-in does in onLoad would not run in this stub.
		Bukkit.server = this;
		((JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance()).onEnable();
		out.println(description.get("name") + " is enabled.");
	}

	/** One player action: join NAME [op], quit NAME, NAME: /command ..., NAME: text */
	public void type(String line) {
		String[] words = line.trim().split(" ");
		int colon = line.indexOf(": ");
		if(colon > 0 && players.containsKey(line.substring(0, colon))) {
			say(players.get(line.substring(0, colon)), line.substring(colon + 2));
		} else if(words.length > 1 && words[0].equals("join") && !players.containsKey(words[1])) {
			Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), out, permissionDefaults);
			players.put(words[1], player);
			PlayerJoinEvent event = new PlayerJoinEvent(player, words[1] + " joined the game");
			pluginManager.callEvent(event);
			broadcast(event.getJoinMessage());
		} else if(words.length == 2 && words[0].equals("quit") && players.containsKey(words[1])) {
			PlayerQuitEvent event = new PlayerQuitEvent(players.get(words[1]), words[1] + " left the game");
			pluginManager.callEvent(event);
			players.remove(words[1]);
			broadcast(event.getQuitMessage());
		} else {
			out.println("Type one of: join NAME [op] | quit NAME | NAME: /command ... | NAME: text");
		}
	}

	/** A line that a player types: a command to its executor, else chat that everyone sees unless it is cancelled. */
	private void say(Player player, String text) {
		if(text.startsWith("/")) {
			String[] words = text.substring(1).split(" ");
			PluginCommand command = commands.get(words[0]);
			if(command == null) {
				player.sendMessage("Unknown command.");
			} else {
				command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		// The chat event is fired synchronously on the thread that typed the line, whereas Bukkit
		// fires AsyncPlayerChatEvent for player chat off the main server thread.
		pluginManager.callEvent(event);
		if(!event.isCancelled()) {
			broadcast("<" + player.getName() + "> " + text);
		}
	}

	private void broadcast(String message) {
		if(message != null && !message.isEmpty()) {
			for(Player player : players.values()) {
				player.sendMessage(message);
			}
		}
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
