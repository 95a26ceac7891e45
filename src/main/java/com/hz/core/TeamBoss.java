/*
 * Requests the team boss list and reads each boss into a new TeamBoss. It stores that as
 * GameCanvas.teamBoss and shows an alert with one line per boss. When the request or reply fails
 * it returns null and leaves GameCanvas.teamBoss as it was.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.main.GameCanvas;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** The team boss activity: its bosses, their level and how many are left. */
public class TeamBoss {
	public Vector bossList = new Vector();

	/** Asks for the bosses (reply: byte n, n x Boss.fromBytesByTeamBoss), keeps them in GameCanvas.teamBoss and lists them. */
	public static TeamBoss doEnterTeamBoss() {
		Message msg = MsgHandler.createTeamBossEnterMsg();
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		TeamBoss t = new TeamBoss();
		int n = msg.getByte();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			Boss b = Boss.fromBytesByTeamBoss(msg);
			t.bossList.addElement(b);
			// Each line holds the boss id and level, then one of two texts chosen by isOver: the
			// finished text, or the count still left (b.num).
			sb.append("Boss ").append(b.id).append(" c\u1ea5p ").append(b.level).append(": ")
					.append(b.isOver() ? "\u0111\u00e3 h\u1ebft" : "c\u00f2n " + b.num).append('\n');
		}
		GameCanvas.teamBoss = t;
		UIHandler.alertMessage("Boss t\u1ed5 \u0111\u1ed9i", sb.toString());
		return t;
	}
}
