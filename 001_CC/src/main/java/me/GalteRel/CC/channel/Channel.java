/*
 * Holds one chat channel: its member list, its owner's name, an optional password and a display
 * prefix, and sends text to every member. All three constructors store the caller's list itself
 * rather than a copy, so whoever still holds that list sees every later add or remove. The first
 * constructor makes a password channel, the second an open channel, and the third a lobby owned by
 * "Console".
 */
package me.GalteRel.CC.channel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.bukkit.entity.Player;

public class Channel {
	
	/**
	 * Each broadcast goes to the players in this list, in list order.
	 */
	private ArrayList<Player> channel_member = new ArrayList<>();
	private String channel_owner;
	private String password;
	private String channel_name;
	/**
	 * Built once in the constructor, so a channel named "Team" gets the prefix "[Team] ", ending
	 * in a space.
	 */
	private String prefix;
	
	private boolean haspassword = false;
	private boolean isLobby = false;

	/**
	 * Turns haspassword on even when password is null, and in that case checkPassword rejects
	 * every candidate.
	 */
	public Channel(String channel_name, ArrayList<Player> channel_member, String channel_owner, String password)
	{
		this.haspassword = true;
		this.channel_member = channel_member;
		this.channel_owner = channel_owner;
		this.password = password;
		this.channel_name = channel_name;
		this.prefix = ("[" + channel_name + "] ");
	}
	
	public Channel(String channel_name, ArrayList<Player> channel_member, String channel_owner)
	{
		this.channel_member = channel_member;
		this.channel_owner = channel_owner;
		this.channel_name = channel_name;
		this.prefix = ("[" + channel_name + "] ");
	}
	
	public Channel(String channel_name, ArrayList<Player> channel_member, boolean isLobby)
	{
		this.channel_member = channel_member;
		this.isLobby = isLobby;
		this.channel_owner = "Console";
		this.channel_name = channel_name;
		this.prefix = ("[" + channel_name + "] ");
	}
	
	public boolean hasPassword()
	{
		return haspassword;
	}
	
	/**
	 * Returns false when the channel has no password or either string is null. Otherwise it
	 * compares the UTF-8 bytes through MessageDigest.isEqual, which does not stop at the first
	 * differing byte.
	 */
	public boolean checkPassword(String candidate)
	{
		if(!haspassword || password == null || candidate == null)
		{
			return false;
		}
		return MessageDigest.isEqual(password.getBytes(StandardCharsets.UTF_8), candidate.getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Also turns a channel without a password into one that has a password.
	 */
	public void changePassword(String newPassword)
	{
		password = newPassword;
		this.haspassword = true;
	}
	
	public void addMember(Player player)
	{
		channel_member.add(player);
	}
	
	public void sendMessage(String message, Player sender)
	{
		for(Player player : channel_member)
		{
			player.sendMessage(prefix + sender.getName() + ": " + message);
		}
		return;
	}
	
	/**
	 * The prefix already ends in a space, so "hi" in channel Team arrives as "[Team]  hi", with
	 * two spaces.
	 */
	public void sendMessage(String message)
	{
		for(Player player : channel_member)
		{
			player.sendMessage(prefix + " " + message);
		}
		return;
	}
	
	public boolean isMember(Player player)
	{
		if(channel_member.contains(player))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first equal entry and does nothing if the player is
	 * absent.
	 */
	public void removeMember(Player player)
	{
		channel_member.remove(player);
	}
	
	public boolean isOwner(Player player)
	{
		// Ownership is decided by name alone, and a lobby's owner is "Console".
		if(channel_owner.equals(player.getName()))
		{
			return true;
		}
		return false;
	}
	
	public boolean isLobby()
	{
		return this.isLobby;
	}
	
	public boolean isEmpty()
	{
		if(channel_member.isEmpty())
		{
			return true;
		}
		return false;
	}
	
	public String getName()
	{
		return this.channel_name;
	}
}
