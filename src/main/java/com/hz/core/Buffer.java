/*
 * Holds one timed battle effect, whose nextRound is called once per round on its holder. HP and MP
 * buffers apply their value again every round. Other attributes were changed once when the buffer
 * was created, and the amount actually applied is taken back when it expires.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.battle.Battle;

/**
 * A battle effect lasting some rounds on its holder: the attribute it changed (2 HP and 3 MP
 * change again each round), the value, the status shown (Define.BUFFER_*), the rounds left and
 * the change actually applied, undone when it ends.
 */
public class Buffer {
	public Battle battle;
	public short attrID;
	public int value;
	public byte addStatus;
	public byte round;
	public short animeID;
	public int realAdd;

	public Buffer(Battle battle, short attrID, int addValue, byte addStatus, byte round, short animeID, int realAdd) {
		this.battle = battle;
		this.attrID = attrID;
		this.value = addValue;
		this.addStatus = addStatus;
		this.round = round;
		this.animeID = animeID;
		this.realAdd = realAdd;
	}

	/** Ends a round on p; returns true when the buffer is over (a lasting change is then undone). */
	public boolean nextRound(Player p) {
		// This runs before the expiry check, so HP and MP also change on the round the buffer
		// ends.
		if (attrID == 2 || attrID == 3) {
			p.addValue(attrID, value);
		}
		// Round 2 lasts for three calls: it goes to 1, then 0, then -1, and only then ends.
		if (--round >= 0) {
			return false;
		}
		if (attrID != 2 && attrID != 3) {
			// realAdd is undone rather than value, because the change actually applied may differ
			// from the nominal value.
			p.addValue(attrID, -realAdd);
		}
		return true;
	}
}
