/*
 * Holds one chat channel: its member list, owner name, optional password and a lobby flag, and
 * broadcasts text to all members with a bracketed channel prefix. Three constructors create a
 * password channel, an open channel, or a lobby owned by "Console". The member list passed in is
 * stored as the same object and returned by getMemberList, so changes made through either
 * reference change the membership.
 */
package me.GalteRel.CC.channel;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class Channel {


	/**
	 * The initial empty list is always replaced by the list handed to the constructor.
	 */
	private ArrayList<Player> channel_member = new ArrayList<Player>();
	/**
	 * Stored as a player name; isOwner compares it against Player.getName().
	 */
	private String channel_owner;
	private String password;
	private String channel_name;
	private String prefix;
	/**
	 * Set true only by the password constructor and by changePassword; the command code uses it to
	 * decide the join form and the "[P]" tag in listings.
	 */
	private boolean haspassword = false;
	private boolean isLobby = false;
	
	//Constructor with and without password
	public Channel(String channel_name,ArrayList<Player> channel_member, String channel_owner, String password) {
		this.haspassword = true;
		this.channel_member = channel_member;
		this.channel_owner = channel_owner;
		this.password = password;
		this.channel_name = channel_name;
		// Computed once; for the name "Games" the prefix is "[Games] ".
		this.prefix = ("["+channel_name+"] ");
	}
	
	public Channel(String channel_name,ArrayList<Player> channel_member, String channel_owner) {
		this.channel_member = channel_member;
		this.channel_owner = channel_owner;
		this.channel_name = channel_name;
		this.prefix = ("["+channel_name+"] ");
	}
	//Special Channel "Lobby"
	public Channel(String channel_name,ArrayList<Player> channel_member, boolean isLobby) {
		this.channel_member = channel_member;
		this.isLobby = isLobby;
		this.channel_owner = "Console";
		this.channel_name = channel_name;
		this.prefix = ("["+channel_name+"] ");
	}
	
	
	public boolean hasPassword() {
		return haspassword;
	}
	
	public boolean checkPassword(String input) {
		// A channel without a password rejects every input, even a matching one; the comparison is
		// case-sensitive.
		return haspassword && password != null && password.equals(input);
	}
	
	/**
	 * Also turns an open channel into a password channel, since the flag is forced to true.
	 */
	public void changePassword(String newPassword) {
		this.password = newPassword;
		this.haspassword = true;
		
	}
	
	public void addMember(Player player) {
		// No duplicate check here; callers test isMember first.
		channel_member.add(player);
	}
	//Send a message to every player in the list
	public void sendMessage(String message,Player player) {
		for(Player all_player : channel_member) {
			// Lobby messages get a red prefix, other channels a green one, e.g. "[Games]  Steve:
			// hi", with two spaces because the prefix already ends in one.
			if(this.isLobby) {
				all_player.sendMessage(ChatColor.RED + this.prefix + ChatColor.RESET + " " + player.getName() + ": " + message);
			}else {
				all_player.sendMessage(ChatColor.GREEN + this.prefix + ChatColor.RESET + " " + player.getName() + ": " + message);
			}
		}
	}
	//Send a annoucement to every player in channel
	public void sendMessage(String message) {
		for(Player player : channel_member) {
			if(this.isLobby) {
				player.sendMessage(ChatColor.RED + this.prefix + ChatColor.RESET + " " + message);
			}else {
				player.sendMessage(ChatColor.GREEN + this.prefix + ChatColor.RESET + " " + message);
			}
		}
	}
	
	public boolean isMember(Player player) {
		if(channel_member.contains(player)) {
			return true;
		}else {
			return false;
		}
	}
	public void removeMember(Player player) {
		channel_member.remove(player);
	}
	
	public boolean isOwner(Player player) {
		// Matches by name only, so any Player object carrying the owner's name counts as the
		// owner.
		if(channel_owner.equals(player.getName())) {
			return true;
		}else {
			return false;
		}
	}
	public boolean isLobby() {
		return isLobby;
	}
	
	public boolean isEmpty() {
		if(channel_member.isEmpty()) {
			return true;
		}else{
			return false;
		}
	}
	
	public String getName() {
		return channel_name;
	}
	
	public ArrayList<Player> getMemberList(){
		return channel_member;
	}


	
}
