/*
 * Describes a boss entry that is read from server messages in three layouts: arena, team boss and
 * country boss. Each factory reads fields in a fixed order that must match the message, and sets
 * uiPos to -1. Arena bosses carry a Model whose id tells which player occupies it; the helpers
 * check that occupancy, the remaining count and the reward text.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.main.GameWorld;
import com.hz.net.Message;

public class Boss {
	/** ID */
	public byte id;
	/** 服务器随机的boss头像及名称 */
	public byte icon;
	/** boss级别 */
	public byte level;
	/** 模型 */
	public Model model;
	/**
	 * Count field: isOver is true at zero or below, and isHasPlayerWait needs it above zero.
	 */
	public short num;
	/** 界面 */
	public byte uiPos;
	/** 奖励 */
	public int money1;
	public int money3;
	public int iron;
	public int wood;
	public int rock;

	public static Boss fromBytesByArena(Message msg) {
		Boss boss = new Boss();
		boss.id = msg.getByte();
		// The arena model is created with type byte 3, and its id is read from the message; an id
		// above zero counts as occupied.
		boss.model = new Model((byte) 3);
		boss.model.setId(msg.getInt());
		boss.num = msg.getShort();
		boss.uiPos = -1;
		return boss;
	}

	/**
	 * A team member compares the model id with the team leader's ID, anyone else with their own
	 * player ID; the arena is only checked for null.
	 */
	public boolean isOwnModel(Arena arena) {
		if (arena == null)
			return false;
		Player player = GameWorld.myPlayer;
		if (player == null)
			return false;
		if (player.isMember()) {
			return player.getLeaderID() == this.getModelID();
		} else {
			return this.getModelID() == GameWorld.getPlayerID();
		}
	}

	public boolean isHasModel() {
		return this.model != null && this.model.getId() > 0;
	}

	/**
	 * 判断该boss是否有目标在等待
	 * 
	 * @return
	 */
	public boolean isHasPlayerWait() {
		return this.isHasModel() && num > 0;
	}

	public int getModelID() {
		// -1 stands for no model.
		return this.model != null ? this.model.getId() : -1;
	}

	public static Boss fromBytesByTeamBoss(Message msg) {
		Boss boss = new Boss();
		boss.id = msg.getByte();
		boss.level = msg.getByte();
		boss.num = msg.getShort();
		boss.uiPos = -1;
		return boss;
	}

	public boolean isOver() {
		return this.num <= 0;
	}

	public static Boss fromBytesByCountryBoss(Message msg) {
		Boss boss = new Boss();
		boss.id = msg.getByte();
		boss.level = msg.getByte();
		boss.num = msg.getShort();
		boss.icon = msg.getByte();
		boss.money1 = msg.getInt();
		boss.money3 = msg.getInt();
		boss.iron = msg.getInt();
		boss.wood = msg.getInt();
		boss.rock = msg.getInt();
		boss.uiPos = -1;
		return boss;
	}

	/**
	 * Only positive rewards are listed, and every one after iron is prefixed with " \n" even when
	 * iron is absent: iron 0 and rock 5 give " \nĐá5".
	 */
	public String getSourceInfo() {
		String getsourceinfo = "";
		if (iron > 0)
			getsourceinfo += "Sắt" + iron;
		if (rock > 0)
			getsourceinfo += " \nĐá" + rock;
		if (wood > 0)
			getsourceinfo += " \nGỗ" + wood;
		if (money1 > 0)
			getsourceinfo += " \nKNB" + money1;
		if (money3 > 0)
			getsourceinfo += " \nBạc" + money3;
		return getsourceinfo;
	}

}
