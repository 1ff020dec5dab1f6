/*
 * Stand-in for the Bukkit server and its API, which no registry serves (see README.md):
 * only what ChannelChat calls, and the server's part around it.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerEvent {

	private final Player player;

	protected PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
