/*
 * Describes one queued step: a stage change, or a battle action that carries its target effects.
 * Each execute call advances it and sets STATUS_DONE, which callers test with isStatus. A stage
 * change finishes on its first call and anything else after EFFECT_FRAMES calls. fromBytes parses
 * a battle action into a TYPE_BATTLE_ACTION holding one TYPE_BATTLE_EFFECT per target, and
 * removeControlByType drops queued entries of one type.
 */
package com.hz.main;

import java.util.Vector;

import com.hz.net.Message;

/**
 * A queued control: a stage change (type 81) run by GameCanvas through
 * GameWorld.executeGlobalControlList, or a battle action / effect that a battle plays.
 */
public class Control {
	public static final int TYPE_CHANGE_STAGE = 81;
	public static final int TYPE_BATTLE_ACTION = 1;
	public static final int TYPE_BATTLE_EFFECT = 2;
	/** status bit: done */
	public static final int STATUS_DONE = 2;
	/** frames an effect is shown */
	public static final int EFFECT_FRAMES = 8;

	public int type;
	public int status;
	public int controlStage;
	public int counter;
	// battle action / effect
	public int position;
	public int value;
	public int effectStatus;
	public int animeID;
	/** target effects of a battle action (Controls of TYPE_BATTLE_EFFECT) */
	public Vector effectList;

	public Control(int type) {
		this.type = type;
	}

	public static Control createChangeStage(int stage) {
		Control c = new Control(TYPE_CHANGE_STAGE);
		c.controlStage = stage;
		return c;
	}

	public static Control createBattleTargetEffect(int position, int value, int effectStatus, int animeID) {
		Control c = new Control(TYPE_BATTLE_EFFECT);
		c.position = position;
		c.value = value;
		c.effectStatus = effectStatus;
		c.animeID = animeID;
		return c;
	}

	/** isSelf (an effect on the actor itself) is played like any other. */
	public static Control createBattleTargetEffect(boolean isSelf, int position, int value, int effectStatus, int animeID) {
		// isSelf is ignored, and the result equals the four-argument form.
		return createBattleTargetEffect(position, value, effectStatus, animeID);
	}

	/**
	 * A battle action from the server: byte actor position, short anime (skill) id,
	 * byte n, n x (byte target position, int value, int effectStatus, short animeID).
	 */
	public static Control fromBytes(byte[] data) {
		Control c = new Control(TYPE_BATTLE_ACTION);
		// effectList is never null. Null data gives an empty action at position 0.
		c.effectList = new Vector();
		if (data == null) {
			return c;
		}
		Message in = new Message(0, data, data.length);
		c.position = in.getByte();
		c.animeID = in.getShort();
		int n = in.getByte();
		for (int i = 0; i < n; i++) {
			// Java evaluates the arguments left to right, so the target is read as byte, int, int,
			// short in wire order.
			c.effectList.addElement(createBattleTargetEffect(in.getByte(), in.getInt(), in.getInt(), in.getShort()));
		}
		return c;
	}

	public boolean isStatus(int bit) {
		return (status & bit) != 0;
	}

	/** One step: a stage change is done at once, an effect after EFFECT_FRAMES steps. */
	public void execute() {
		// The short-circuit skips the counter for a stage change. An effect is done on the eighth
		// call, when counter reaches 8, and later calls keep counting.
		if (type == TYPE_CHANGE_STAGE || ++counter >= EFFECT_FRAMES) {
			status |= STATUS_DONE;
		}
	}

	public static void removeControlByType(Vector list, int type) {
		if (list == null) {
			return;
		}
		// The loop runs backwards so removals skip nothing; null entries stay in the list.
		for (int i = list.size() - 1; i >= 0; i--) {
			Control c = (Control) list.elementAt(i);
			if (c != null && c.type == type) {
				list.removeElementAt(i);
			}
		}
	}
}
