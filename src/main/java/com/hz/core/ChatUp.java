/*
 * Fetches the helper's news lines with one blocking request and shows them joined in an alert.
 * isShowGlint is the shared flag the helper icon reads.
 */
package com.hz.core;

import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** The helper's news lines; the helper icon glints while some are unread. */
public class ChatUp {
	public static boolean isShowGlint;

	/** Asks for the lines (reply: byte n, n x String) and shows them; they are read then. */
	public static void doSeeChatUpLists() {
		Message msg = MsgHandler.createChatUpListMsg();
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			sb.append(msg.getString()).append('\n');
		}
		// The glint is cleared only after a reply arrives, so a failed request keeps the icon
		// glinting.
		isShowGlint = false;
		UIHandler.alertMessage("Tin t\u1ee9c", sb.length() == 0 ? "Kh\u00f4ng c\u00f3 tin m\u1edbi." : sb.toString());
	}
}
