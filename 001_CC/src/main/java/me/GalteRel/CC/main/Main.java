/*
 * Plugin entry point. It registers the /channel executor and itself as an event listener, fills
 * the lobby with the players online at enable time, and keeps the ordered channel-name list and
 * the name-to-Channel map that the command handler reads and replaces. The join, quit and chat
 * handlers are synchronized on the plugin, the same monitor the command executor locks. Chat is
 * always cancelled and rerouted: "@name text" goes to the named channel, and anything else goes to
 * the lobby.
 */
package me.GalteRel.CC.main;

import java.util.ArrayList;
import java.util.HashMap;

import me.GalteRel.CC.channel.Channel;
import me.GalteRel.CC.commands.command_channel;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

	private String prefix = "[ChannelChat] ";
	/**
	 * Passed by reference to the lobby Channel below, so changes to this list change the lobby's
	 * members.
	 */
	private ArrayList<Player> lobby_member = new ArrayList<>();
	/**
	 * Both structures must hold the same names. The list gives the iteration order and the map
	 * gives the lookup by name.
	 */
	public ArrayList<String> channel_list_string = new ArrayList<>();
	public HashMap<String, Channel> channel_list_hashmap = new HashMap<>();
	private Channel lobby = new Channel("Lobby", lobby_member, true);
	
	
	@Override
	public void onEnable()
	{
		this.registerCommands();
		this.registerEvents();
		// Clearing and then refilling the list leaves the lobby holding exactly the players online
		// when the plugin is enabled.
		lobby_member.clear();
		for(Player player : Bukkit.getServer().getOnlinePlayers())
		{
			lobby_member.add(player);
		}
		channel_list_string.add(lobby.getName());
		channel_list_hashmap.put(lobby.getName(), lobby);
	}
	
	public void registerEvents()
	{
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void registerCommands()
	{
		command_channel c_channel = new command_channel(this);
		getCommand("channel").setExecutor(c_channel);
	}
	
	@EventHandler
	public synchronized void onJoin(PlayerJoinEvent event)
	{
		// The empty join message replaces the default one, and the announcement reaches every
		// lobby member, including the new player.
		event.setJoinMessage("");
		System.out.println("Player joined!");
		lobby.addMember(event.getPlayer());
		channel_list_hashmap.put(lobby.getName(), lobby);
		lobby.sendMessage(event.getPlayer().getName() + " has joined the Server.");
	}
	
	@EventHandler
	public synchronized void onLeave(PlayerQuitEvent event)
	{
		lobby.removeMember(event.getPlayer());
		channel_list_hashmap.put(lobby.getName(), lobby);
		lobby.sendMessage(event.getPlayer().getName() + " has left the Server.");
		
		// Survivors are collected in a new list and swapped in after the loop, so empty channels
		// are dropped without changing the list being iterated. The lobby is never dropped, even
		// when empty.
		ArrayList<String> temparray = new ArrayList<>();
		for(String channelName : channel_list_string) {
			temparray.add(channelName);
			Channel channel = channel_list_hashmap.get(channelName);
			if(channel.isMember(event.getPlayer())) {
				channel.sendMessage(event.getPlayer().getName() + " has left the Channel.");
			}
			// This also runs for the lobby, where the player has already been removed, so it does
			// nothing there.
			channel.removeMember(event.getPlayer());
			channel_list_hashmap.replace(channelName, channel);
			if(channel.isEmpty() && !channel.isLobby()) {
				temparray.remove(channelName);
				channel_list_hashmap.remove(channelName);
			}	
		}
		channel_list_string = temparray;
		event.setQuitMessage("");
	}
	
	@EventHandler
	public synchronized void onChatMessage(AsyncPlayerChatEvent event)
	{
		String message = event.getMessage();
		System.out.println(event.getPlayer().getName() + " : " + event.getMessage());
		if(message.startsWith("@"))
		{
			// For "@Team hi there", args[0] becomes "Team". The substring then starts after the
			// '@' and the name, giving " hi there", which trim reduces to "hi there".
			String[] args = event.getMessage().split(" ");
			args[0] = args[0].substring(1, args[0].length());
			for(String channelName : channel_list_string)
			{
				Channel channel = channel_list_hashmap.get(channelName);
				
				if(channel.getName().equals(args[0]))
				{
					// A player who names a channel they do not belong to falls through to the
					// "does not exist" reply.
					if(channel.isMember(event.getPlayer()))
					{
						message = message.substring(args[0].length()+1, message.length()).trim();
						channel.sendMessage(message, event.getPlayer());
						event.setCancelled(true);
						return;
					}
				}
			}
			event.getPlayer().sendMessage("The channel does not exist.");
			event.setCancelled(true);
			return;
		}
		// Plain chat reaches only lobby members, as "[Lobby] name: text", and the default chat is
		// cancelled.
		lobby.sendMessage(event.getMessage(), event.getPlayer());
		event.setCancelled(true);
	}
	
	/**
	 * Both getters return the live objects, so callers edit the plugin's state directly.
	 */
	public ArrayList<String> getStringChannelList()
	{
		return this.channel_list_string;
	}
	
	public void setStringChannelList(ArrayList<String> list)
	{
		this.channel_list_string = list;
	}
	
	public HashMap<String, Channel> getHashmapChannelList()
	{
		return this.channel_list_hashmap;
	}
	
	public void setHashmapChannelList(HashMap<String, Channel> list)
	{
		this.channel_list_hashmap = list;
	}
}
