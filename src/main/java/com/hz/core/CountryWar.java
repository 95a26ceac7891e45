/*
 * Enters a country war with one blocking request and stores the army state in
 * GameCanvas.countryWar. Building positions encode the side: 0..4 are the defender's and 5..9 the
 * attacker's, both mapping onto the same five names. getBuildName and isEnemyBuildPos read that
 * split together with the entered side.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.main.GameCanvas;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/**
 * The country war the player entered: the side (attack or defence) and the army's state. War
 * buildings: positions 0..4 the defender's, 5..9 the attacker's (the same five buildings).
 */
public class CountryWar {
	static final String[] BUILD_NAMES = { "C\u1ed5ng th\u00e0nh", "Th\u00e1p t\u00ean", "Doanh tr\u1ea1i",
			"Kho l\u01b0\u01a1ng", "\u0110\u1ea1i \u0111i\u1ec7n" };

	public boolean isAttack;
	public int strength, strengthMax;
	public byte armyLevel;
	public short bookNum;

	/** A war building's name; isFull adds its side. */
	public static String getBuildName(byte pos, boolean isFull) {
		if (pos < 0) {
			return "";
		}
		// The modulo maps both sides onto one name list: position 7 gives name index 2 with "
		// (Công)" appended.
		String name = BUILD_NAMES[pos % BUILD_NAMES.length];
		return isFull ? name + (pos < BUILD_NAMES.length ? " (Th\u1ee7)" : " (C\u00f4ng)") : name;
	}

	/** The building belongs to the other side. */
	public boolean isEnemyBuildPos(byte pos) {
		// An attacker's enemies sit at positions 0..4 and a defender's at 5..9. For example, pos 3
		// with isAttack true is an enemy building.
		return isAttack == (pos < BUILD_NAMES.length);
	}

	/** The king, a marshal or a general commands the army. */
	public static boolean isOpeArmy(Player p) {
		// A null player is treated as rank 0.
		int r = p == null ? 0 : p.getCountryRank();
		return r == Define.RANK_KING || r == Define.RANK_MARSHAL || r == Define.RANK_KNIGHT;
	}

	/**
	 * Enters the war on a side (reply: int strength, int strengthMax, byte armyLevel, short bookNum),
	 * kept in GameCanvas.countryWar, and shows the army's state.
	 */
	public static CountryWar doEnterWar(boolean isAttack) {
		Message msg = MsgHandler.createCountryWarEnterMsg(isAttack);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return null;
		}
		CountryWar w = new CountryWar();
		w.isAttack = isAttack;
		// The fields must be read in the reply's order: two ints, a byte, then a short.
		w.strength = msg.getInt();
		w.strengthMax = msg.getInt();
		w.armyLevel = msg.getByte();
		w.bookNum = msg.getShort();
		// The stored war replaces any earlier one before the state is shown.
		GameCanvas.countryWar = w;
		UIHandler.alertMessage(isAttack ? "T\u1ea5n c\u00f4ng" : "Ph\u00f2ng th\u1ee7", "Binh l\u1ef1c: " + w.strength + "/"
				+ w.strengthMax + "\nC\u1ea5p doanh tr\u1ea1i: " + w.armyLevel + "\nBinh th\u01b0: " + w.bookNum);
		return w;
	}
}
