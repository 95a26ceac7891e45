/*
 * Fetches one milestone chapter's achievements with one blocking request, builds a Milestone for
 * each, and passes the list with the chapter id to the chapter window through UIHandler.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** An achievement (a part of a milestone chapter). */
public class Milestone {
	public short id;
	public String name = "", desc = "";
	public boolean isDone;

	/**
	 * Fetches a chapter's parts (reply: byte n, n x (short id, String name, String desc,
	 * boolean done)) and shows them in the chapter window.
	 */
	public static void doSeeChapter(byte chapterId, UIHandler ui) {
		Message msg = MsgHandler.createMilestoneChapterMsg(chapterId);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		Vector v = new Vector();
		// A negative count, read as a signed byte, gives an empty list. The window is updated even
		// then.
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			Milestone m = new Milestone();
			// The four fields must be read in the reply's order for every entry.
			m.id = msg.getShort();
			m.name = msg.getString();
			m.desc = msg.getString();
			m.isDone = msg.getBoolean();
			v.addElement(m);
		}
		UIHandler.updateDataToMilestoneUI(ui, chapterId, v);
	}
}
