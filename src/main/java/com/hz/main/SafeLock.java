/*
 * Gates guarded actions behind the account's safe lock and lets the player set, change or remove
 * it. Verification first asks the server with no code; only a refusal shows the entry form, whose
 * code is then sent. A pass is kept in verified for the rest of the session, and any successful
 * lock change clears it so the next guarded action asks again. Items that restore HP or MP are
 * exempt, judged by their two power fields.
 */
package com.hz.main;

import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * The safe lock: the account's second password, asked once a session before a guarded action.
 * <p>
 * Request MsgHandler.SAFELOCK_VERIFY: String code (null asks only whether a lock is set). Reply:
 * boolean free (no lock, or the code is right); a wrong code is refused with its text.
 * <p>
 * Request MsgHandler.SAFELOCK: byte op (1 set, 2 change, 3 remove), String code (the old one to
 * change), String new code; no reply fields, a wrong code is refused with its text.
 */
public class SafeLock {

	/** The session passed the lock (or the account has none). */
	static boolean verified;

	/** True lets a guarded action go on: no lock, already passed, or the code entered is right. */
	public static boolean doSafeLockVerify() {
		if (verified) {
			return true;
		}
		// The first round sends null to ask only whether a lock is set; a refusal then means a
		// lock exists and the form is shown.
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
			// A refusal after a typed code ends the call, so the form is shown at most once per
			// call.
			if (code != null) {
				return false;
			}
			Message in = GameForm.waitForGameForm(GameForm.createSafeLockVerifyForm());
			code = in == null ? null : in.getString();
			// A cancelled form or an empty entry stops without sending anything.
			if (code == null || code.length() == 0) {
				return false;
			}
		}
	}

	/** Sets (op 1), changes (2) or removes (3) the lock with GameForm's form of that job. */
	public static void doSafeLockOperate(byte op) {
		GameForm form = op == 1 ? GameForm.createSafeLockSetForm()
				: op == 2 ? GameForm.createSafeLockModifForm() : GameForm.createSafeLockRemoveForm();
		Message in = GameForm.waitForGameForm(form);
		if (in == null) {
			return;
		}
		Message msg = new Message(MsgHandler.SAFELOCK);
		msg.putByte(op);
		msg.putString(in.getString());
		// The form's first string is the code; only a change (op 2) reads a second string as the
		// new code, other ops send null there.
		msg.putString(op == 2 ? in.getString() : null);
		if (MsgHandler.waitForRequest(msg)) {
			// a new code is asked for before the next guarded action
			verified = false;
			UIHandler.alertMessage(op == 1 ? "\u0110\u00e3 c\u00e0i kh\u00f3a an to\u00e0n!"
					: op == 2 ? "\u0110\u00e3 s\u1eeda kh\u00f3a an to\u00e0n!" : "\u0110\u00e3 h\u1ee7y kh\u00f3a an to\u00e0n!");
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
