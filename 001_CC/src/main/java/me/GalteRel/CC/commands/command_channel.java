/*
 * Handles the /channel command and picks the subcommand by argument count. One argument lists
 * channels. Two arguments create, delete, join or leave a channel. Three arguments create a
 * password channel, change a password, or join with a password. All work runs under the plugin's
 * monitor, which is the same lock the plugin's synchronized event handlers take, and it edits the
 * plugin's name list and name-to-Channel map in place.
 */
package me.GalteRel.CC.commands;

import java.util.ArrayList;
import java.util.HashMap;

import me.GalteRel.CC.channel.Channel;
import me.GalteRel.CC.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class command_channel implements CommandExecutor {

	private Main plugin;
	public command_channel(Main main) {
		this.plugin = main;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every branch below casts the sender to Player, so non-player senders are turned away
		// first.
		if(!(sender instanceof Player)) {
			return false;
		}
		// Locks on the same object as Main's synchronized join, quit and chat handlers, so channel
		// edits cannot interleave with them.
		synchronized(plugin) {
		ArrayList<String> channel_list_string = plugin.getStringChannelList();
		HashMap<String, Channel> channel_list_hashmap = plugin.getHashmapChannelList();
		// Becomes the new channel's member list itself, not a copy.
		ArrayList<Player> tempmemberlist = new ArrayList<>();
		if(args.length == 1) {
			// Joins names in list order with ", " and marks password channels with "[P]". For
			// example, Lobby plus a password channel Team gives "Lobby, Team[P]".
			if(args[0].equals("list")){
				String channellist = "";
				for(String channelName : channel_list_string) {
					Channel channel = channel_list_hashmap.get(channelName);
					if(channellist.length() == 0) {
						if(channel.hasPassword()) {
							channellist = channel.getName() + "[P]";
						} else {
						channellist=channel.getName();
						}
					} else {
						if(channel.hasPassword()) {
							channellist += ", " + channel.getName() + "[P]";
						} else {
						channellist += ", " + channel.getName();
						}
					}
				}
				sender.sendMessage(channellist);
				return true;
			}
		} else if(args.length == 2){
			// Names are compared with equals, so "team" and "Team" count as different channels.
			if((sender.hasPermission("channel.create.withoutpassword") || sender.isOp()) && args[0].equalsIgnoreCase("create")) {
				for(String channelName : channel_list_string) {
					Channel channel = channel_list_hashmap.get(channelName);
					if(channel.getName().equals(args[1])) {
						sender.sendMessage("The channel already exist. Choose another name.");
						return false;
					}
				}
				tempmemberlist.add((Player) sender);
				Channel newChannel = new Channel(args[1], tempmemberlist, sender.getName());
				// The getter returns the same list object held in channel_list_string, so this add
				// and the later set both act on that one list.
				plugin.getStringChannelList().add(args[1]);
				channel_list_hashmap.put(args[1], newChannel);
				plugin.setHashmapChannelList(channel_list_hashmap);
				plugin.setStringChannelList(channel_list_string);
				newChannel.sendMessage("Channel has been created.");
				return true;
					
			} else if((sender.hasPermission("channel.delete") || sender.isOp()) && args[0].equalsIgnoreCase("delete")) {
				// Returns right after removing from the list being iterated, so the for-each never
				// advances past the change and cannot throw ConcurrentModificationException. When
				// nothing matches, control falls through to the final return false.
				for(String channelName : channel_list_string) {
					Channel channel = channel_list_hashmap.get(channelName);
					if(channel.getName().equals(args[1])) {
						channel.sendMessage("Channel has been deleted.");
						channel_list_hashmap.remove(args[1]);	
						channel_list_string.remove(channelName);	
						plugin.setHashmapChannelList(channel_list_hashmap);
						plugin.setStringChannelList(channel_list_string);
						return true;
					}
				}
			} else if(sender.hasPermission("channel.join") && args[0].equalsIgnoreCase("join")) {
				for(String channelName : channel_list_string) {
					Channel channel = channel_list_hashmap.get(channelName);
					if(channel.getName().equals(args[1])) {
						if(!channel.isMember((Player)sender)) {
							// A password channel can only be joined through the three-argument
							// form.
							if(channel.hasPassword()) {
								sender.sendMessage("This channel requires a password.");
								return false;
							}
							channel.addMember((Player)sender);
							channel_list_hashmap.replace(channelName, channel);
							channel.sendMessage(sender.getName() + " joined the Channel.");
							return true;
						} else {
							sender.sendMessage("You are already a member of this channel.");
							return false;
						}
					}
				}
				sender.sendMessage("The Channel does not exist.");
			} else if(sender.hasPermission("channel.leave") && args[0].equalsIgnoreCase("leave")) {
				for(String channelName : channel_list_string) {
					Channel channel = channel_list_hashmap.get(channelName);
					if(channel.getName().equals(args[1])) {
						// The lobby refusal then falls out of the loop and ends at the return
						// false after it.
						if(channel.isLobby()) {
							sender.sendMessage("You cannot leave the Lobby.");
						} else if(!channel.isMember((Player)sender)) {
							sender.sendMessage("You must be a member of this channel.");
							return false;
						} else {
							// The notice goes out before removal, so the leaving player sees it
							// too.
							channel.sendMessage(sender.getName() + " has left the Channel.");
							channel.removeMember((Player)sender);
							channel_list_hashmap.replace(channelName, channel);
							// A channel left with no members is dropped from both the list and the
							// map. The return that follows keeps the iterator from moving on after
							// the list changes.
							if(channel.isEmpty()) {
								channel_list_string.remove(channelName);
								channel_list_hashmap.remove(channelName);
							}
							plugin.setHashmapChannelList(channel_list_hashmap);
							plugin.setStringChannelList(channel_list_string);
							return true;
						}
					}
				}
				return false;
			}
		} else if(args.length == 3) {
			if((sender.hasPermission("channel.create.withpassword") || sender.isOp()) && args[0].equalsIgnoreCase("create")) {
				// Uses a case-sensitive contains on the name list, the same rule as the
				// two-argument create.
				if(channel_list_string.contains(args[1])) {
					sender.sendMessage("The channel already exist.");
					return false;
				}
				tempmemberlist.add((Player) sender);
				Channel newChannel = new Channel(args[1], tempmemberlist, sender.getName(), args[2]);
				channel_list_string.add(args[1]);
				channel_list_hashmap.put(args[1], newChannel);
				// At this point the only member is the creator, so only the creator receives this
				// message.
				newChannel.sendMessage("Channel has been created. Password: " + args[2]);
				plugin.setHashmapChannelList(channel_list_hashmap);
				plugin.setStringChannelList(channel_list_string);
				return true;
			} else if((sender.hasPermission("channel.changepass") || sender.isOp()) && args[0].equalsIgnoreCase("changepassword")) {
				
				for(String channelName : channel_list_string) {
					if(channelName.equals(args[1])) {
						Channel channel = channel_list_hashmap.get(channelName);
						// Only channels that already have a password can have it changed here. For
						// a channel without one, this branch replies with a refusal.
						if(channel.hasPassword()) {
							channel.changePassword(args[2]);
							channel.sendMessage("Password has been changed.");
							channel_list_hashmap.replace(channelName, channel);
							plugin.setHashmapChannelList(channel_list_hashmap);
							plugin.setStringChannelList(channel_list_string);
							return true;
						} else {
							sender.sendMessage("The channel has no password.");
							return false;
						}
					}
				}
				sender.sendMessage("The Channel does not exist.");
				return false;
			} else if((sender.hasPermission("channel.changepass") || sender.isOp()) && args[0].equalsIgnoreCase("changepassword")) {
				for(String channelName : channel_list_string) {
					if(channelName.equals(args[1])) {
						Channel channel = channel_list_hashmap.get(channelName);
						if(channel.getName().equals(args[1])) {
							channel.changePassword(args[2]);
							channel.sendMessage("Password has been set.");
							channel_list_hashmap.replace(channelName, channel);
							plugin.setHashmapChannelList(channel_list_hashmap);
							plugin.setStringChannelList(channel_list_string);
							return true;
						}
					}
				}
				sender.sendMessage("The Channel does not exist.");
			} else if(sender.hasPermission("channel.join") && args[0].equalsIgnoreCase("join")) {
				for(String channelName : channel_list_string) {
					if(channelName.equals(args[1])) {
						Channel channel = channel_list_hashmap.get(channelName);
						if(channel.getName().equals(args[1])) {
							if(channel.hasPassword()) {
								// The password is checked before membership, so a member who gives
								// a wrong password is told "Wrong password."
								if(!channel.checkPassword(args[2])) {
									sender.sendMessage("Wrong password.");
									return false;
								}
								if(channel.isMember((Player)sender)) {
									sender.sendMessage("You are already a member of this channel.");
									return false;
								}
								channel.addMember((Player)sender);
								channel.sendMessage(sender.getName() + " joined the Channel.");
								channel_list_hashmap.replace(channelName, channel);
								plugin.setHashmapChannelList(channel_list_hashmap);
								plugin.setStringChannelList(channel_list_string);
								return true;
							} else {
								// An open channel rejects this form, and its players must use the
								// two-argument join.
								sender.sendMessage("The channel has no password.");
								return false;
							}
						}
					}
				}
				sender.sendMessage("The Channel does not exist.");
				return false;
			}	
		} else {
			// Argument counts other than one, two or three end here and return false.
			sender.sendMessage("You really got no idea how to use this damn plugin... right?");
		}
		return false;
		}
	}
}
