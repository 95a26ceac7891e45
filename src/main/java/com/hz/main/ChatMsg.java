/*
 * Keeps two static, bounded lists: chat lines capped at MAX_CHAT, and private-chat partners capped
 * at MAX_TALK. New lines are added at the end and the oldest drops off; partners are kept newest
 * first with one entry per id. addChatMsg parses a pushed chat message and labels it by channel. A
 * private line from someone else makes the sender a partner, and every line goes through
 * addChatSystemMsg into allChatMsg and WorldMessage.showChat. The chatPrivate methods build the
 * partner choice list and map a selection back to its model.
 */
package com.hz.main;

import java.util.Vector;

import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.net.Message;

/** Chat lines (system and players') and the private-chat partner list. */
public class ChatMsg {
	public static final int MAX_CHAT = 50;
	public static final int MAX_TALK = 10;

	/** every system chat line, oldest first (String) */
	public static Vector allChatMsg = new Vector();
	/** private-chat partners, latest first (Model) */
	public static Vector talkPartners = new Vector();

	/** A system chat line; the latest is also shown in the world. */
	public static void addChatSystemMsg(String text) {
		if (Tool.isNullText(text)) {
			return;
		}
		allChatMsg.addElement(text);
		if (allChatMsg.size() > MAX_CHAT) {
			// The 51st line removes the oldest, so the list never holds more than 50.
			allChatMsg.removeElementAt(0);
		}
		WorldMessage.showChat(text);
	}

	/**
	 * A player's chat line (MsgHandler.PUSH_CHAT): int channel (GameForm's codes, 5 private), int
	 * sender id, String sender name, String text with its links. A private line from another player
	 * puts the sender first in the private-chat list, to answer.
	 */
	public static void addChatMsg(Message m) {
		int channel = m.getInt();
		Model from = new Model((byte) 3);
		from.setId(m.getInt());
		from.setName(m.getString());
		String text = m.getString();
		String[] names = GameForm.getChatChannelList();
		// Channel 5 gets the PM label without a lookup. Other channels take their name from
		// GameForm's list through the channel's form index.
		String label = channel == 5 ? "PM" : names[GameForm.getFormSelectIndexByChannel(channel)];
		// Private lines the player sent are not added, so the player never becomes their own
		// partner.
		if (channel == 5 && from.getId() != GameWorld.getPlayerID()) {
			addTempTalkModel(from);
		}
		addChatSystemMsg("[" + label + "]" + from.getName() + ": " + text);
	}

	/** Puts a partner first in the private-chat list. */
	public static void addTempTalkModel(Model model) {
		if (model == null) {
			return;
		}
		// The loop runs backwards so removals skip nothing, and every entry with the same id is
		// dropped.
		for (int i = talkPartners.size() - 1; i >= 0; i--) {
			if (((Model) talkPartners.elementAt(i)).getId() == model.getId()) {
				talkPartners.removeElementAt(i);
			}
		}
		talkPartners.insertElementAt(model, 0);
		if (talkPartners.size() > MAX_TALK) {
			// After the insertion, index MAX_TALK is the eleventh entry, the oldest, and it is
			// dropped.
			talkPartners.removeElementAt(MAX_TALK);
		}
	}

	/** The choices of a private chat: the model, then the other partners. */
	public static Vector chatPrivateList(Model model) {
		Vector list = new Vector();
		if (model != null) {
			list.addElement(model);
		}
		for (int i = 0; i < talkPartners.size(); i++) {
			Model m = (Model) talkPartners.elementAt(i);
			// Partners with the model's id are skipped, so it appears once, in first place.
			if (model == null || m.getId() != model.getId()) {
				list.addElement(m);
			}
		}
		return list;
	}

	public static int chatPrivateSelect(Model model, Vector list) {
		for (int i = 0; model != null && i < list.size(); i++) {
			if (((Model) list.elementAt(i)).getId() == model.getId()) {
				return i;
			}
		}
		// When the model is null or not in the list, the result is 0, the first choice.
		return 0;
	}

	/** The partner whose choice label (name, or remark(name)) is label. */
	public static Model chatPrivateModel(Model model, String label) {
		Vector list = chatPrivateList(model);
		for (int i = 0; i < list.size(); i++) {
			Model m = (Model) list.elementAt(i);
			String s = m.getName();
			if (!Tool.isNullText(m.getRemark())) {
				// The label must match the form the choice list shows. A remark R and name N give
				// "R(N)"; without a remark it is just the name.
				s = m.getRemark() + "(" + m.getName() + ")";
			}
			if (s != null && s.equals(label)) {
				return m;
			}
		}
		return null;
	}
}
