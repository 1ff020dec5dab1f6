/*
 * Checks /channel memberlist: a member gets a header line, then one line of members with the
 * creator prefixed "[Owner]". A non-member and an unknown channel each get a single refusal.
 */
package me.GalteRel.CC;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class MemberlistTest extends PluginTest {

	@Test
	void membersSeeTheMembersWithTheOwnerMarked() {
		type("join alice op", "join bob", "join carol", "alice: /channel create red", "bob: /channel join red");
		assertEquals(List.of("bob> Members in channel red: ", "bob> [Owner]alice, bob"), type("bob: /channel memberlist red"));
		assertEquals(List.of("carol> You must be a member of this channel."), type("carol: /channel memberlist red"));
		assertEquals(List.of("carol> The channel does not exist."), type("carol: /channel memberlist nope"));
	}
}
