/*
 * Reads help entries and shows them. An entry with content is a page, shown directly. An entry
 * without content is a topic, whose child entries are fetched with one blocking request and parsed
 * with the same fromBytes.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** A game help (strategy) entry: a page with text, or a topic whose pages are fetched. */
public class InfoData {
	public int id;
	public String title = "", content = "";

	/** Reads int id, String title, String content ("" for a topic). */
	public static InfoData fromBytes(Message msg) {
		InfoData d = new InfoData();
		d.id = msg.getInt();
		d.title = msg.getString();
		d.content = msg.getString();
		return d;
	}

	/**
	 * Shows a page's text (returns null), or fetches a topic's pages (reply: byte n, n entries)
	 * and returns {Vector of InfoData}.
	 */
	public Object[] doViewGameHelp() {
		// A non-empty content decides that this is a page, so no request is made.
		if (content != null && content.length() > 0) {
			UIHandler.alertMessage(title, content);
			return null;
		}
		Message msg = MsgHandler.createGameHelpMsg(id);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			// A failed request also returns null, so the caller sees the same result as for a
			// shown page.
			return null;
		}
		Vector v = new Vector();
		// A negative count, read as a signed byte, gives an empty list.
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			v.addElement(fromBytes(msg));
		}
		return new Object[] { v };
	}
}
