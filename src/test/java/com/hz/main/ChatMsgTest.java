/*
 * Checks ChatMsg's static partner list: addTempTalkModel puts a partner at the front and drops any
 * earlier entry with the same id, chatPrivateList puts the current target first, and
 * chatPrivateModel finds a partner by its shown label. The list is static, so it is emptied after
 * each test.
 */
package com.hz.main;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.hz.actor.Model;

/** The private-chat partner list the chat form picks from. */
public class ChatMsgTest {
	/**
	 * Builds a bare Model with just an id, a name and a remark.
	 */
	static Model model(int id, String name, String remark) {
		Model m = new Model();
		m.setId(id);
		m.setName(name);
		m.setRemark(remark);
		return m;
	}

	@After
	public void clear() {
		ChatMsg.talkPartners.removeAllElements();
	}

	@Test
	public void partnersAreLatestFirstAndFoundByTheirLabel() {
		Model an = model(1, "An", null), binh = model(2, "Binh", "ban"), chi = model(3, "Chi", null);
		ChatMsg.addTempTalkModel(an);
		ChatMsg.addTempTalkModel(binh);
		ChatMsg.addTempTalkModel(model(1, "An", null)); // again: moves to the front, once
		assertEquals(2, ChatMsg.talkPartners.size());
		assertEquals(1, ((Model) ChatMsg.talkPartners.elementAt(0)).getId());

		Vector list = ChatMsg.chatPrivateList(chi);
		assertEquals(3, list.size());
		assertSame(chi, list.elementAt(0));
		assertEquals(0, ChatMsg.chatPrivateSelect(chi, list));
		// A partner with a remark is labelled remark(name), so the bare name "Binh" matches
		// nothing and gives null.
		assertEquals(2, ChatMsg.chatPrivateModel(chi, "ban(Binh)").getId());
		assertNull(ChatMsg.chatPrivateModel(chi, "Binh"));
	}
}
