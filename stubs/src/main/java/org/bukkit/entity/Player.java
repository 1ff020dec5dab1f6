/*
 * Stand-in for the Bukkit server and its API, which no registry serves (see README.md):
 * only what ChannelChat calls, and the server's part around it.
 */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final boolean op;
	private final PrintStream out;
	private final Map<String, String> permissionDefaults;

	public Player(String name, boolean op, PrintStream out, Map<String, String> permissionDefaults) {
		this.name = name;
		this.op = op;
		this.out = out;
		this.permissionDefaults = permissionDefaults;
	}

	@Override
	public void sendMessage(String message) {
		out.println(name + "> " + message);
	}

	/** As a server without a permissions plug-in: by the permission's default in plugin.yml, undeclared ones for operators. */
	@Override
	public boolean hasPermission(String permission) {
		String given = permissionDefaults.getOrDefault(permission, "op");
		return given.equals("true") || given.equals(op ? "op" : "not op");
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public String getName() {
		return name;
	}
}
