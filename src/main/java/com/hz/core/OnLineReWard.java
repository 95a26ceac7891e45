/*
 * Fetches and claims the online reward through blocking requests. doGetInfo turns the reply's
 * relative wait into an absolute local time and keeps it in onLineReWardInit. doShowPrompt and
 * toString compare that time with the current clock.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** The online reward: its world icon (server switch 1) and the reward now waiting. */
public class OnLineReWard {
	public static boolean isShowIcon;
	public static OnLineReWard onLineReWardInit;

	/** When the reward can be taken (ms) and its text. */
	public long rewardTime;
	public String info;

	/** The reward can be taken now. */
	public boolean doShowPrompt() {
		return System.currentTimeMillis() >= rewardTime;
	}

	/** Asks for the waiting reward (reply: long ms until it is due, String text) into onLineReWardInit; null when it fails. */
	public static OnLineReWard doGetInfo() {
		Message msg = new Message(MsgHandler.ONLINE_REWARD);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		OnLineReWard r = new OnLineReWard();
		// The reply holds milliseconds still to wait, and adding the local clock makes a deadline:
		// 90000 received at time T is due at T + 90000.
		r.rewardTime = System.currentTimeMillis() + msg.getLong();
		r.info = msg.getString();
		onLineReWardInit = r;
		return r;
	}

	/** Claims the reward (reply: String text, int money1, money2, money3 now); the screen ui shows the next one. */
	public static void doGet(UIHandler ui) {
		Message msg = new Message(MsgHandler.ONLINE_REWARD_GET);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(msg.getString()).append('\n');
		// The three ints are read in order money1, money2, money3 and passed along with sb, which
		// already holds the reply text and a newline.
		Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg.getInt(), sb);
		if (ui != null) {
			// The open reward screen is closed and built again so it shows the state after
			// claiming, and the alert comes after it.
			ui.close();
			UIHandler.createOnLineRewardUI();
		}
		UIHandler.alertMessage(sb.toString());
	}

	public String toString() {
		// Whole seconds left, cut down by the integer division: 90500 ms gives 90.
		long s = (rewardTime - System.currentTimeMillis()) / 1000;
		return s > 0 ? "Nh\u1eadn th\u01b0\u1edfng (c\u00f2n " + s + " gi\u00e2y)" : "Nh\u1eadn th\u01b0\u1edfng";
	}
}
