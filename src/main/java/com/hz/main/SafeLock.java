package com.hz.main;

import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.net.Message;

/**
 * The safe lock: the account's second password, asked once a session before a guarded action.
 * <p>
 * Request MsgHandler.SAFELOCK_VERIFY: String code (null asks only whether a lock is set). Reply:
 * boolean free (no lock, or the code is right); a wrong code is refused with its text.
 */
public class SafeLock {

	/** The session passed the lock (or the account has none). */
	static boolean verified;

	/** True lets a guarded action go on: no lock, already passed, or the code entered is right. */
	public static boolean doSafeLockVerify() {
		if (verified) {
			return true;
		}
		String code = null;
		while (true) {
			Message msg = new Message(MsgHandler.SAFELOCK_VERIFY);
			msg.putString(code);
			if (!MsgHandler.waitForRequest(msg)) {
				return false;
			}
			if (MsgHandler.getReceiveMsg().getBoolean()) {
				verified = true;
				return true;
			}
			if (code != null) {
				return false;
			}
			Message in = GameForm.waitForGameForm(GameForm.createSafeLockVerifyForm());
			code = in == null ? null : in.getString();
			if (code == null || code.length() == 0) {
				return false;
			}
		}
	}

	/** Items that restore HP or MP need no safe lock. */
	public static boolean isAbleToAddHPMP(Item item) {
		return item != null && (isHPMP(item.power1) || isHPMP(item.power2));
	}

	static boolean isHPMP(int power) {
		return power == Define.POWER_HP || power == Define.POWER_HP_PERCENT || power == Define.POWER_MP
				|| power == Define.POWER_MP_PERCENT;
	}
}
