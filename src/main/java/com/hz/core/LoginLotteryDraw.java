/*
 * Holds the login lottery's open flag, which also decides its world icon.
 */
package com.hz.core;

/** The login lottery: open or not (server switch 2); its world icon shows while open. */
public class LoginLotteryDraw {
	public static boolean isOpen;

	public static boolean showInWorld() {
		return isOpen;
	}
}
