/*
 * Holds one skill's data and reads it from server replies in two layouts. fromBytes reads the full
 * layout used for the player's own skills. fromShopBytes reads the short shop layout, which fills
 * only id, name, type, level, price and desc. doMenuButton handles the buttons of a skill row: it
 * sends a skill-set request and writes the reply into the Player. doLearn buys a shop skill, puts
 * it into the player's skill list and reopens the same shop. Both requests wait in
 * MsgHandler.waitForRequest and then read MsgHandler.getReceiveMsg for the reply.
 */
package com.hz.core;

import java.util.Vector;

import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIHandler;

/** A skill of a player, pet or mercenary, or one offered by a skill shop. */
public class Skill {
	public static final byte TYPE_AUTO = 2;
	public static final byte TYPE_ACTIVE = 3;
	public static final byte TYPE_FORMATION = 4;

	/** Formations are open on this server (a login setting). */
	public static boolean isformationopen;

	public short id;
	public String name = "";
	public String desc = "";
	/** TYPE_*: the skill list group. */
	public byte type;
	public byte level, maxLevel;
	/** Target area (Define skill areas), attack type (4 and 5 magic). */
	public byte area, skillAtkType;
	public short useMP, useHP;
	/** Rounds its effects last. */
	public byte round;
	/** Battle effects: power ids (Define.POWER_*) and values. */
	public short[] powers = new short[0], values = new short[0];
	public boolean isLearnByBook, isDefault;
	/** Shop skills: the price in silver. */
	public int price;

	public String getName() {
		return name;
	}

	/** "level n/max". */
	public String getRealLevelInfo() {
		String s = Utilities.manageString(GameText.getText(177), String.valueOf(level));
		// A maxLevel of 0 or below shows only the level. For example, level 3 with max 10 gives
		// the level text followed by "/10".
		return maxLevel > 0 ? s + "/" + maxLevel : s;
	}

	/** The sum of a power's values in the skill's effects. */
	public int getPowerValue(int power) {
		// powers and values are parallel arrays, and a power listed twice adds both values. With
		// powers {7, 7} and values {10, 5}, getPowerValue(7) returns 15; a power that is absent
		// returns 0.
		int v = 0;
		for (int i = 0; i < powers.length; i++) {
			if (powers[i] == power) {
				v += values[i];
			}
		}
		return v;
	}

	/** Whether p can pay the HP cost and keep at least 1 HP. */
	public boolean isEnoughHP(Player p) {
		// The comparison is strict. With useHP 30, a player at 30 HP fails and one at 31 passes. A
		// cost of zero or below always passes.
		return useHP <= 0 || p.get(2) > useHP;
	}

	/**
	 * Reads a skill: short id, String name, byte type, byte level, byte maxLevel, byte area,
	 * byte skillAtkType, short useMP, short useHP, byte round, byte n, n x (short power, short value),
	 * boolean isLearnByBook, boolean isDefault, String desc.
	 */
	public static Skill fromBytes(Message msg) {
		Skill s = new Skill();
		s.id = msg.getShort();
		s.name = msg.getString();
		s.type = msg.getByte();
		s.level = msg.getByte();
		s.maxLevel = msg.getByte();
		s.area = msg.getByte();
		s.skillAtkType = msg.getByte();
		s.useMP = msg.getShort();
		s.useHP = msg.getShort();
		s.round = msg.getByte();
		// One count sizes both arrays, so powers[i] and values[i] stay paired in the order they
		// were read.
		int n = msg.getByte();
		s.powers = new short[n];
		s.values = new short[n];
		for (int i = 0; i < n; i++) {
			s.powers[i] = msg.getShort();
			s.values[i] = msg.getShort();
		}
		s.isLearnByBook = msg.getBoolean();
		s.isDefault = msg.getBoolean();
		s.desc = msg.getString();
		return s;
	}

	/** Reads a shop skill: short id, String name, byte type, byte level (after learning), int price, String desc. */
	public static Skill fromShopBytes(Message msg) {
		Skill s = new Skill();
		s.id = msg.getShort();
		s.name = msg.getString();
		s.type = msg.getByte();
		s.level = msg.getByte();
		s.price = msg.getInt();
		s.desc = msg.getString();
		return s;
	}

	/**
	 * A button of a skill row: 11020 forget, 11022 auto cast on/off, 11039 initiative skill (or the
	 * default formation); anything else shows the skill. Changes refresh the list (109).
	 */
	public static void doMenuButton(UIHandler ui, Player player, Skill skill, int event) {
		if (player == null || skill == null) {
			return;
		}
		// openType is 1 when the player's type is 4, else 0, and it is sent with the skill-set
		// request.
		byte openType = (byte) (player.getType() == 4 ? 1 : 0);
		switch (event) {
		case 11020:
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
					Utilities.manageString("Lãng quên kĩ năng %U?", skill.name), 3) != UIHandler.SURE_NO) {
				PlayerInfoUIAction.doDropSkill(player, skill);
			}
			break;
		case 11022:
		case 11039: {
			// The operation code is 1 for 11022 and 3 for 11039 on a TYPE_FORMATION skill. For
			// 11039 on any other skill it is 2.
			byte op = (byte) (event == 11022 ? 1 : skill.type == TYPE_FORMATION ? 3 : 2);
			Message msg = MsgHandler.createSkillSetMsg(op, skill.id, openType);
			// If the request fails or no reply arrives, the method returns before the list
			// refresh.
			if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
				return;
			}
			// The reply is read by operation. Op 1 goes to the player's auto-equip parser, and op
			// 2 is a short holding the initiative skill id. Op 3 reads nothing from the reply and
			// marks the formation locally.
			if (op == 1) {
				player.fromAutoEquipSkillData(msg);
			} else if (op == 2) {
				player.autoSkillID_Initiative = msg.getShort();
			} else {
				Vector v = player.formationList;
				for (int i = 0; v != null && i < v.size(); i++) {
					Skill f = (Skill) v.elementAt(i);
					// Entries are compared by identity, so at most one formation is flagged
					// default. A skill that is not in formationList leaves every flag false but
					// still becomes formationSkill.
					f.isDefault = f == skill;
				}
				player.formationSkill = skill;
			}
			break;
		}
		default:
			UIHandler.alertMessage(skill.name, skill.desc);
			// This is a return rather than a break, so showing a description skips the 109
			// refresh.
			return;
		}
		if (ui != null) {
			ui.notifyLayerAction(109);
		}
	}

	/**
	 * A skill shop row: asked to confirm, the skill is learned in the shop of GameWorld.shopID; the
	 * reply's skill takes its place among the player's skills, the money left is set and the shop
	 * shows again.
	 */
	public static void doLearn(UIHandler ui, Skill skill) {
		Player p = GameWorld.myPlayer;
		// For a shop skill, level is the level after learning and price is the silver cost, as
		// read by fromShopBytes.
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), Utilities.manageString("Học %U lên cấp %U với giá %U Bạc?",
				new String[] { skill.name, String.valueOf(skill.level), String.valueOf(skill.price) })) != UIHandler.SURE_YES) {
			return;
		}
		Message msg = MsgHandler.createLearnSkill(GameWorld.shopID, skill.id);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		// The reply holds a full skill in the fromBytes layout, then a byte money type and an int
		// amount. That order is why the money is read only after fromBytes.
		Skill learned = fromBytes(msg);
		Skill old = p.getSkillByID(learned.id);
		if (old != null) {
			// An owned skill is replaced at its own index, so the list keeps its order; a new
			// skill is appended at the end.
			p.skillList.setElementAt(learned, p.skillList.indexOf(old));
		} else {
			p.skillList.addElement(learned);
		}
		p.setMoneyByType(msg.getByte(), msg.getInt());
		// ui is used here without a null check. It is closed before the shop for the same
		// GameWorld.shopID opens again.
		ui.close();
		GameWorld.openShopSkill(GameWorld.shopID);
	}
}
