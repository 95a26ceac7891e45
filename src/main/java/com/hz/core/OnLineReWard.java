package com.hz.core;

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
}
