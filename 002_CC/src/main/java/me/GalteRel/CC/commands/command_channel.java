/*
 * Runs the channel command for players. Each call locks the plugin, reads its list of channel
 * names and its name-to-Channel map, and picks a subcommand from the argument count and the first
 * word: list, create, delete, join, leave, memberlist, or changepassword. Changes go straight into
 * these two collections, which are then handed back through the plugin setters. The name list
 * fixes the order of listings and lookups, while the map supplies the Channel objects, so every
 * create and removal updates both.
 */
package me.GalteRel.CC.commands;

import java.util.ArrayList;
import java.util.HashMap;

import me.GalteRel.CC.channel.Channel;
import me.GalteRel.CC.main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class command_channel implements CommandExecutor{
	
	private Main plugin;
	public command_channel(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {	
		
		// Senders that are not players, such as the console, get no reply.
		if(sender instanceof Player) {
			// Locks on the plugin instance so that any other code locking the same object cannot
			// interleave with these changes to the channel collections.
			synchronized(plugin) {
			ArrayList<String> channel_list_string = null;
			HashMap<String,Channel> channel_list_hashmap = null;			
			ArrayList<Player> tempmemberlist = new ArrayList<Player>();

			//Main channel list object
			
			channel_list_string = plugin.getStringChannelList();
			channel_list_hashmap = plugin.getHashmapChannelList();
			
			
			//Channel List Command
			if(args.length == 1) {
				if(args[0].equals("list")) {								
					
					// Builds a comma-separated list in name-list order, e.g. "Lobby, Games[P]"
					// when Games has a password.
					String channellist = "";
					for(String name : channel_list_string) {
						// Each name in the list is expected to have an entry in the map.
						Channel ch = channel_list_hashmap.get(name);
						if(channellist.length() == 0) {
							if(ch.hasPassword()) {
								channellist = ch.getName() + "[P]";
							}else {
								channellist = ch.getName();
							}
						
						}else{
							if(ch.hasPassword()) {
								channellist += ", " + ch.getName() + "[P]";
							}else {
								channellist += ", " + ch.getName();
							}
						}
					}
					
					sender.sendMessage(channellist);
					return true;
				}
			}else if(args.length == 2) {
				//Channel Create Command
				if(sender.hasPermission("channel.create.withoutpassword") || sender.isOp()) {
					if(args[0].equalsIgnoreCase("create")) {
						
						for(String keyname : channel_list_string) {
							Channel ch = channel_list_hashmap.get(keyname);
							//Check if Channel already exist
							if(ch.getName().equals(args[1])) {			
								sender.sendMessage("The channel already exist. Choose another name.");
								return true;									
							}
						}
						// The creator becomes the first member and, by name, the owner.
						tempmemberlist.add((Player) sender);
						Channel newChannel = new Channel(args[1],tempmemberlist,sender.getName());						
						//Add the created channel to the lists
						plugin.getStringChannelList().add(args[1]);
						channel_list_hashmap.put(args[1], newChannel);
						plugin.setHashmapChannelList(channel_list_hashmap);
						plugin.setStringChannelList(channel_list_string);
						
						newChannel.sendMessage("Channel has been created.");
						return true;
					}
					
				}
				//Channel Delete Command
				if(sender.hasPermission("channel.delete") || sender.isOp()) {
					if(args[0].equalsIgnoreCase("delete")) {

						for(String keyname : channel_list_string) {
							Channel ch = channel_list_hashmap.get(keyname);
							if(ch.getName().equals(args[1])) {
								// Members are told before removal, while the channel still reaches
								// them.
								ch.sendMessage("Channel has been deleted.");
								channel_list_hashmap.remove(args[1]);
								// Returning right after removing from the list being iterated
								// stops the loop before it could touch the changed list.
								channel_list_string.remove(keyname);
								plugin.setHashmapChannelList(channel_list_hashmap);
								plugin.setStringChannelList(channel_list_string);
								return true;
							}
						}
						
					}
				}
				
				//Channel Join Command
				if(sender.hasPermission("channel.join")) {					
					if(args[0].equalsIgnoreCase("join")) {
						for(String keyname : channel_list_string) {	
							Channel ch = channel_list_hashmap.get(keyname);
							if(ch.getName().equals(args[1])) {
								
								// Password channels cannot be joined with two arguments; the
								// three-argument form with the password is needed.
								if(ch.hasPassword()) {
									sender.sendMessage("This channel requires a password.");
									return true;
								}
								if(!ch.isMember((Player) sender)) {
									ch.addMember((Player) sender);
									channel_list_hashmap.replace(keyname, ch);
									
									// Announced after adding, so the joining player also receives
									// it.
									ch.sendMessage(sender.getName() + " joined the Channel.");


									return true;
								}else{
									sender.sendMessage("You are already a member of this channel.");
									return true;
								}
							}						
						}
						sender.sendMessage("The Channel does not exist.");
						
					}
				}
				//Channel Leave Command
				if(sender.hasPermission("channel.leave")) {
					if(args[0].equalsIgnoreCase("leave")) {
						for(String keyname : channel_list_string) {
							Channel ch = channel_list_hashmap.get(keyname);
							if(ch.getName().equals(args[1])) {
								// The lobby cannot be left.
								if(!ch.isLobby()) {
									if(!ch.isMember((Player) sender)) {
										sender.sendMessage("You must be a member of this channel.");
										return true;
									}
									// Announced before removal, so the leaving player still sees
									// the message.
									ch.sendMessage(sender.getName() + " has left the Channel.");
									ch.removeMember((Player) sender);
									channel_list_hashmap.replace(keyname, ch);
									
									// A channel left with no members is removed from both
									// collections; the return that follows ends the loop over the
									// list.
									if(ch.isEmpty()) {
										channel_list_string.remove(keyname);
										channel_list_hashmap.remove(keyname);
									}							
									plugin.setHashmapChannelList(channel_list_hashmap);
									plugin.setStringChannelList(channel_list_string);
									return true;
								}else{
									sender.sendMessage("You cannot leave the Lobby.");
								}
							}							
						}
					}
				}
				
				//Memberlist Command
				if(sender.hasPermission("channel.memberlist")) {
					if(args[0].equalsIgnoreCase("memberlist")) {
						
						for(String keyname : channel_list_string) {
							Channel ch = channel_list_hashmap.get(keyname);
							if(ch.getName().equals(args[1])) {
								String memberlist = "";
								// Only members may see the member list.
								if(ch.isMember((Player) sender)) {
									for(Player player : ch.getMemberList()) {
										if(memberlist.length() == 0) {
											// The owner gets a gold "[Owner]" tag, e.g.
											// "[Owner]Steve, Alex" when Steve owns the channel.
											if(ch.isOwner(player)) {
												memberlist = ChatColor.GOLD + "[Owner]" + player.getName() + ChatColor.RESET;
											}else {
												memberlist = player.getName();
											}
											
										}else {
											if(ch.isOwner(player)) {
												memberlist += ", " + ChatColor.GOLD + "[Owner]" + player.getName() + ChatColor.RESET;
											}else {
												memberlist += ", " + player.getName();
											}
										}										
									}
									sender.sendMessage("Members in channel " + args[1] + ": ");
									sender.sendMessage(memberlist);
									return true;
								}else {
									sender.sendMessage("You must be a member of this channel.");
									return true;
								}
									
							}
						}
						sender.sendMessage("The channel does not exist.");
						return true;
					}
				}
			}else if(args.length == 3) {
				//Create channel with password command
				if(sender.hasPermission("channel.create.withpassword") || sender.isOp()) {
					if(args[0].equalsIgnoreCase("create")) {
						// This create form checks for duplicates with the name list instead of
						// comparing Channel names.
						if(!channel_list_string.contains(args[1])) {
							tempmemberlist.add((Player) sender);
							Channel newChannel = new Channel(args[1],tempmemberlist,sender.getName(),args[2]);						
							
							channel_list_string.add(args[1]);						
							channel_list_hashmap.put(args[1], newChannel);
							
							// At this moment the creator is the only member, so only they see the
							// password.
							newChannel.sendMessage("Channel has been created. Password: " + args[2]);
							
							plugin.setHashmapChannelList(channel_list_hashmap);
							plugin.setStringChannelList(channel_list_string);
							return true;
						}else{
							sender.sendMessage("The channel already exist.");
							return true;
						}
					}					
				}
				//Change password command
				if(sender.hasPermission("channel.changepass") || sender.isOp()) {
					if(args[0].equalsIgnoreCase("changepassword")) {
						for(String keyname : channel_list_string) {
							if(keyname.equals(args[1])) {
								Channel ch = channel_list_hashmap.get(keyname);
								// Only channels that already have a password can change it here.
								if(ch.hasPassword()) {
									ch.changePassword(args[2]);
									ch.sendMessage("Password has been changed.");
									channel_list_hashmap.replace(keyname, ch);
									
									plugin.setHashmapChannelList(channel_list_hashmap);
									plugin.setStringChannelList(channel_list_string);
									return true;
								}else{
									sender.sendMessage("The channel has no password.");
									return true;
								}
							}
						}
						sender.sendMessage("The Channel does not exist.");
						return true;
						
					}
				}
				
				if(sender.hasPermission("channel.changepass") || sender.isOp()) {
					if(args[0].equalsIgnoreCase("changepassword")) {
						for(String keyname : channel_list_string) {
							if(keyname.equals(args[1])) {
								Channel ch = channel_list_hashmap.get(keyname);
								if(ch.getName().equals(args[1])) {									
									ch.changePassword(args[2]);
									ch.sendMessage("Password has been set.");
									channel_list_hashmap.replace(keyname, ch);
									
									plugin.setHashmapChannelList(channel_list_hashmap);
									plugin.setStringChannelList(channel_list_string);
									return true;
								}
							}
						}
						sender.sendMessage("The Channel does not exist.");		
					}
				}
				if(sender.hasPermission("channel.join")) {
					if(args[0].equalsIgnoreCase("join")) {
						for(String keyname : channel_list_string) {
							if(keyname.equals(args[1])) {
								Channel ch = channel_list_hashmap.get(keyname);
								// A channel with a password checks the password before checking
								// membership.
								if(ch.getName().equals(args[1]) && ch.hasPassword()) {
									if(!ch.checkPassword(args[2])) {
										sender.sendMessage("Wrong password.");
										return true;
									}
									if(ch.isMember((Player) sender)) {
										sender.sendMessage("You are already a member of this channel.");
										return true;
									}
									ch.addMember((Player) sender);
									ch.sendMessage(sender.getName() + " joined the Channel.");
									
									channel_list_hashmap.replace(keyname, ch);
									
									plugin.setHashmapChannelList(channel_list_hashmap);
									plugin.setStringChannelList(channel_list_string);
									return true;
								}else {
									// Reached when the named channel exists but has no password.
									sender.sendMessage("The channel has no password.");
									return true;
								}
							}
						}
						
						sender.sendMessage("The Channel does not exist.");	
						return true;
					}
				}
			}else {
				// Any other argument count gets this reply.
				sender.sendMessage("You really got no idea how to use this damn plugin... right?");
				
			}
			}
		}
		
		// Returning true means Bukkit never shows the command's usage text, even when nothing
		// matched.
		return true;
	}

}
