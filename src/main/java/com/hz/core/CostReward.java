/*
 * Holds the shared open flag of the spending reward activity.
 */
package com.hz.core;

/** The spending reward activity: open or not (server switch 12). */
public class CostReward {
	public static boolean isCostRewardOPen;
}
