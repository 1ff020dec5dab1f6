/*
 * Stand-in for the Bukkit server and its API, which no registry serves (see README.md):
 * only what ChannelChat calls, and the server's part around it.
 */
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String permission);

	boolean isOp();

	String getName();
}
