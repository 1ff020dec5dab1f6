/*
 * Drives the channel plug-in end to end by typing player actions ("join alice op", "quit bob",
 * "alice: /channel ...", "bob: @red hi") through PluginTest.type, which returns every line
 * received as "name> message" with colours stripped and runs of spaces folded to one. Output from
 * earlier type calls is discarded, because type resets the buffer first. assertEquals checks the
 * whole ordered output of one call, so it also proves that no extra line was sent. assertReceived
 * only checks that the listed lines are among the output. JUnit creates a fresh instance, and so a
 * fresh server, for each test.
 */
package me.GalteRel.CC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

/** What both builds do, played through the stand-in server as players use it. */
class ChannelChatTest extends PluginTest {

	@Test
	void startRegistersTheCommandAndTheLobby() {
		// Listing only works if onEnable registered the command and created the Lobby, and alice
		// needs no op for it.
		assertReceived(type("join alice", "alice: /channel list"), "alice> Lobby");
	}

	@Test
	void joiningPlayerIsAnnouncedInTheLobbyInsteadOfByTheServer() {
		type("join alice");
		// Exactly two lines come back, so the server's "bob joined the game" line must have been
		// cleared.
		assertEquals(List.of("alice> [Lobby] bob has joined the Server.", "bob> [Lobby] bob has joined the Server."), type("join bob"));
	}

	@Test
	void quittingPlayerLeavesEveryChannelAndEmptiedOnesAreRemoved() {
		// bob ends up in Lobby, in red (shared with alice) and in blue (where he is the only
		// member).
		type("join alice op", "join bob op", "alice: /channel create red", "bob: /channel join red", "bob: /channel create blue");
		List<String> received = type("quit bob");
		assertReceived(received, "alice> [Lobby] bob has left the Server.", "alice> [red] bob has left the Channel.");
		assertFalse(received.contains("alice> bob left the game"));
		// blue has gone because bob was its last member, while red survives with alice.
		assertEquals(List.of("alice> Lobby, red"), type("alice: /channel list"));
		// Only alice receives this, which shows that bob is no longer a member of red.
		assertEquals(List.of("alice> [red] alice: hi"), type("alice: @red hi"));
	}

	@Test
	void chatGoesToTheLobbyInsteadOfTheServerBroadcast() {
		type("join alice", "join bob");
		// The server's "<bob> hello" broadcast would add lines here, so the exact match shows the
		// chat event was cancelled.
		assertEquals(List.of("alice> [Lobby] bob: hello", "bob> [Lobby] bob: hello"), type("bob: hello"));
	}

	@Test
	void atChannelGoesToItsMembersOnly() {
		type("join alice op", "join bob", "join carol", "alice: /channel create red", "bob: /channel join red");
		// carol is only in the Lobby, so she must receive nothing.
		assertEquals(List.of("alice> [red] bob: hi there", "bob> [red] bob: hi there"), type("bob: @red hi there"));
	}

	@Test
	void atChannelThatDoesNotExistOrWhoseMemberThePlayerIsNot() {
		type("join alice op", "join carol", "alice: /channel create red");
		assertEquals(List.of("carol> The channel does not exist."), type("carol: @nope hi"));
		// An existing channel that carol is not a member of gets the same reply as an unknown one.
		assertEquals(List.of("carol> The channel does not exist."), type("carol: @red hi"));
	}

	@Test
	void listMarksPasswordChannels() {
		type("join alice op", "alice: /channel create red", "alice: /channel create sec pw");
		// Password channels get "[P]" appended to their name.
		assertEquals(List.of("alice> Lobby, red, sec[P]"), type("alice: /channel list"));
	}

	@Test
	void operatorCreatesChannel() {
		type("join alice op");
		assertEquals(List.of("alice> [red] Channel has been created."), type("alice: /channel create red"));
		assertEquals(List.of("alice> Lobby, red"), type("alice: /channel list"));
	}

	@Test
	void operatorCreatesChannelWithPassword() {
		type("join alice op");
		assertEquals(List.of("alice> [sec] Channel has been created. Password: pw"), type("alice: /channel create sec pw"));
	}

	@Test
	void takenNameIsRefused() {
		type("join alice op", "alice: /channel create red");
		// The two create forms refuse with different texts, and both must match exactly as lines.
		assertReceived(type("alice: /channel create red"), "alice> The channel already exist. Choose another name.");
		assertReceived(type("alice: /channel create red pw"), "alice> The channel already exist.");
		assertEquals(List.of("alice> Lobby, red"), type("alice: /channel list"));
	}

	@Test
	void playersWithoutPermissionCannotCreateDeleteOrChangePassword() {
		type("join alice op", "join bob", "alice: /channel create red", "alice: /channel create sec pw");
		// bob has no op, so none of these four commands may change anything. The checks below
		// confirm that the list is unchanged and the old password still works.
		type("bob: /channel create blue", "bob: /channel create green pw", "bob: /channel delete red", "bob: /channel changepassword sec new");
		assertEquals(List.of("alice> Lobby, red, sec[P]"), type("alice: /channel list"));
		assertReceived(type("bob: /channel join sec pw"), "bob> [sec] bob joined the Channel.");
	}

	@Test
	void operatorDeletesChannel() {
		type("join alice op", "alice: /channel create red");
		assertEquals(List.of("alice> [red] Channel has been deleted."), type("alice: /channel delete red"));
		assertEquals(List.of("alice> Lobby"), type("alice: /channel list"));
	}

	@Test
	void playerJoinsChannel() {
		type("join alice op", "join bob", "alice: /channel create red");
		assertEquals(List.of("alice> [red] bob joined the Channel.", "bob> [red] bob joined the Channel."), type("bob: /channel join red"));
	}

	@Test
	void joinIsRefusedToMembersAndForUnknownChannels() {
		type("join alice op", "join bob", "alice: /channel create red", "bob: /channel join red");
		assertReceived(type("bob: /channel join red"), "bob> You are already a member of this channel.");
		// This reply spells "Channel" with a capital, unlike the @ reply, and the match is exact.
		assertReceived(type("bob: /channel join nope"), "bob> The Channel does not exist.");
	}

	@Test
	void passwordChannelNeedsTheRightPassword() {
		type("join alice op", "join bob", "alice: /channel create sec pw");
		// A missing password and a wrong one get different replies.
		assertReceived(type("bob: /channel join sec"), "bob> This channel requires a password.");
		assertReceived(type("bob: /channel join sec wrong"), "bob> Wrong password.");
		assertEquals(List.of("alice> [sec] bob joined the Channel.", "bob> [sec] bob joined the Channel."), type("bob: /channel join sec pw"));
	}

	@Test
	void playerLeavesChannel() {
		type("join alice op", "join bob", "alice: /channel create red", "bob: /channel join red");
		assertEquals(List.of("alice> [red] bob has left the Channel.", "bob> [red] bob has left the Channel."), type("bob: /channel leave red"));
		assertEquals(List.of("alice> [red] alice: hi"), type("alice: @red hi"));
	}

	/**
	 * alice is red's only member, so leaving it must remove the channel.
	 */
	@Test
	void lobbyCannotBeLeftAndAnEmptiedChannelIsRemoved() {
		type("join alice op", "alice: /channel create red");
		assertReceived(type("alice: /channel leave Lobby"), "alice> You cannot leave the Lobby.");
		type("alice: /channel leave red");
		assertEquals(List.of("alice> Lobby"), type("alice: /channel list"));
	}

	@Test
	void operatorChangesPasswordOfPasswordChannelsOnly() {
		type("join alice op", "join bob", "alice: /channel create sec pw", "alice: /channel create red");
		assertEquals(List.of("alice> [sec] Password has been changed."), type("alice: /channel changepassword sec new"));
		assertReceived(type("bob: /channel join sec pw"), "bob> Wrong password.");
		assertReceived(type("bob: /channel join sec new"), "bob> [sec] bob joined the Channel.");
		// changepassword is refused for a channel created without a password.
		assertReceived(type("alice: /channel changepassword red new"), "alice> The channel has no password.");
	}

	@Test
	void wrongNumberOfWordsGetsTheHint() {
		type("join alice");
		String hint = "alice> You really got no idea how to use this damn plugin... right?";
		// Both no arguments and four arguments fall outside the accepted word counts and get the
		// same hint.
		assertReceived(type("alice: /channel"), hint);
		assertReceived(type("alice: /channel a b c d"), hint);
	}
}
