/*
 * Reads a hired fighter from a server message into a Player subclass and reports its remaining
 * cooldown as text. The cooldown arrives as a relative time and is stored as an absolute clock
 * time, so getCoolDownTime stays correct as time passes. An attached pet is read by the same
 * method recursively.
 */
package com.hz.actor;

import com.hz.common.Utilities;
import com.hz.net.Message;

/** A hired fighter (type 8) of a group: kind, attack type, strength, cooldown; may have a pet. */
public class Mercenary extends Player {

	public int groupId;
	public byte monstertype;
	public byte atkType;
	/** 0..100. */
	public int strength;
	/** A follower walks with the player and has no cooldown. */
	public boolean follower;
	/** When it can fight again (ms). */
	public long coolTime;
	public String info;

	public Mercenary() {
		type = 8;
	}

	public String getInfo() {
		return info == null ? "" : info;
	}

	public boolean isFollower() {
		return follower;
	}

	/** Time left before it can fight again; isShort gives the bare time (list rows). */
	public String getCoolDownTime(boolean isShort) {
		long left = coolTime - System.currentTimeMillis();
		if (left <= 0) {
			return isShort ? "" : "S\u1eb5n s\u00e0ng";
		}
		// Rounded up to whole minutes, so any time left shows as at least 1 minute: 61000 ms gives
		// 2.
		String t = Utilities.getTimeStrByMin((int) ((left + 59999) / 60000), false);
		return isShort ? t : "H\u1ed3i ph\u1ee5c: " + t;
	}

	/**
	 * In this order: int groupId, int id, String name, byte level, byte job, int icon1,
	 * byte monstertype, byte atkType, int strength, boolean follower, long cooldown left (ms),
	 * int hp, int mp, String info, the attribute block (Player.fromSkillData), then boolean hasPet
	 * and, if set,
	 * its pet, a Mercenary in this same layout (with hasPet false).
	 */
	public static Mercenary fromBytes(Message m) {
		Mercenary t = new Mercenary();
		t.groupId = m.getInt();
		t.id = m.getInt();
		t.setName(m.getString());
		t.level = m.getByte();
		t.job = m.getByte();
		t.icon1 = m.getInt();
		t.monstertype = m.getByte();
		t.atkType = m.getByte();
		t.strength = m.getInt();
		t.follower = m.getBoolean();
		t.coolTime = m.getLong() + System.currentTimeMillis();
		t.hp = m.getInt();
		t.mp = m.getInt();
		t.info = m.getString();
		t.fromSkillData(m);
		if (m.getBoolean()) {
			// The recursion stops only when the nested record's hasPet flag is false.
			t.pet = fromBytes(m);
		}
		return t;
	}
}
