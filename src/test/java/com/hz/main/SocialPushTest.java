/*
 * Feeds hand-built chat and team pushes straight into ChatMsg.addChatMsg and
 * MsgHandler.processTeamPush, then checks the shared static state they change: the talk-partner
 * list, the chat log and the player's team flags. Each test first creates the player with id 1.
 * clear() empties talkPartners and drops myPlayer afterwards, so no test sees partners left by
 * another.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.net.Message;

/** The server's chat and team pushes as doSoftSync hands them on. */
public class SocialPushTest {

	@After
	public void clear() {
		ChatMsg.talkPartners.removeAllElements();
		GameWorld.myPlayer = null;
	}

	/**
	 * Writes the fields in the order the push handler reads them: channel, sender id, sender name,
	 * text.
	 */
	static Message chat(int channel, int from, String name, String text) {
		Message m = new Message(MsgHandler.PUSH_CHAT);
		m.putInt(channel);
		m.putInt(from);
		m.putString(name);
		m.putString(text);
		return m;
	}

	@Test
	public void onlyAPrivateLineFromAnotherPlayerCanBeAnswered() {
		GameWorld.createMyPlayer(1);
		ChatMsg.addChatMsg(chat(1, 7, "Binh", "chao"));
		ChatMsg.addChatMsg(chat(5, 1, "Anna", "tu minh"));
		// Neither a channel-1 line nor a channel-5 line whose sender is the player's own id 1 adds
		// a partner; only the channel-5 line from id 7 does.
		assertTrue(ChatMsg.talkPartners.isEmpty());
		ChatMsg.addChatMsg(chat(5, 7, "Binh", "/b030"));
		assertEquals(7, ((Model) ChatMsg.talkPartners.elementAt(0)).getId());
		// The logged line keeps the raw text, token included, behind a "[PM]" prefix and the
		// sender's name.
		assertEquals("[PM]Binh: /b030", ChatMsg.allChatMsg.lastElement());
	}

	@Test
	public void aTeamPushedEmptyEndsTheTeam() {
		GameWorld.createMyPlayer(1);
		Player p = GameWorld.myPlayer;
		// The first push carries one member record (an id and a name) followed by two ints; its
		// trailing 100 comes back as the partner money text "KNB100".
		Message m = new Message(MsgHandler.PUSH_TEAM);
		m.putInt(1);
		m.putByte((byte) 1);
		m.putInt(7);
		m.putString("Binh");
		m.putInt(11);
		m.putInt(100);
		MsgHandler.processTeamPush(m);
		assertTrue(p.isHasPlayerMember());
		assertEquals("KNB100", GameWorld.getPartnerAddMoney());
		// The second push has a zero and a member count of 0 with no record, which must clear both
		// the team flag and the member flag.
		m = new Message(MsgHandler.PUSH_TEAM);
		m.putInt(0);
		m.putByte((byte) 0);
		m.putInt(11);
		m.putInt(100);
		MsgHandler.processTeamPush(m);
		assertFalse(p.isPlayerTeam());
		assertFalse(p.isHasPlayerMember());
	}
}
