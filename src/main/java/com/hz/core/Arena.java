/*
 * Fetches the rings of an arena with one blocking request and parses them with
 * Boss.fromBytesByArena. It stores the result in a GameCanvas field chosen by the arena type.
 * getInfo then describes each ring through the Boss methods, passing this arena so that Boss can
 * tell whether a ring is the player's.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.main.GameCanvas;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** The arena (type 1) or sky arena (type 2) an NPC opens: its rings (Boss) and who holds them. */
public class Arena {
	public byte type;
	public Vector bossList = new Vector();

	/**
	 * Asks for the arena's rings (reply: byte n, n x Boss.fromBytesByArena), keeps them in
	 * GameCanvas.arena or skyarena and, with isShow, lists them.
	 */
	public static Arena doEnterArena(byte type, boolean isShow) {
		Message msg = MsgHandler.createArenaEnterMsg(type);
		// On failure, null is returned and the arena already stored in GameCanvas is left
		// unchanged. On success, msg is replaced by the reply.
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		Arena a = new Arena();
		a.type = type;
		// The count is a signed byte, so a negative value reads no rings.
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			a.bossList.addElement(Boss.fromBytesByArena(msg));
		}
		// Only type 2 goes to skyarena; every other type replaces GameCanvas.arena.
		if (type == 2) {
			GameCanvas.skyarena = a;
		} else {
			GameCanvas.arena = a;
		}
		if (isShow) {
			UIHandler.alertMessage(type == 2 ? "Khi\u00eau chi\u1ebfn" : "Thi \u0111\u1ea5u", a.getInfo());
		}
		return a;
	}

	/** One line a ring: its holder (mine, an id or empty) and the challengers waiting. */
	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bossList.size(); i++) {
			Boss b = (Boss) bossList.elementAt(i);
			sb.append("L\u00f4i \u0111\u00e0i ").append(b.id).append(": ");
			if (!b.isHasModel()) {
				sb.append("tr\u1ed1ng");
			} else {
				sb.append(b.isOwnModel(this) ? "c\u1ee7a mi" : "ID " + b.getModelID()).append(", ch\u1edd ").append(b.num);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
