/*
 * Client model and server calls for a repeatable random mission, built on Mission.
 * doRandomMissionInfo fetches the whole state, and doRandomMissionAccept takes a new mission or
 * pays to refresh one. Both parse the shared part through fromRandomMission, where the status
 * decides whether task fields follow. The statuses END_1, END_2 and WAIT mean no active task: the
 * description getters then return empty text, and only WAIT carries a remaining time. Accept,
 * give-up and submit each return whether their request went through.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

public class RandomMission extends Mission {
	public static final byte STATUS_START_1 = 0;
	public static final byte STATUS_START_2 = 1;
	public static final byte STATUS_WAIT = 2;
	public static final byte STATUS_END_1 = 3;
	public static final byte STATUS_END_2 = 4;
	
	public static final byte TYPE_MONSTER = 0;
	public static final byte TYPE_ITEM = 1;

	public byte maxCount;
	public byte myCount;
	public int money;
	public int moneyType;
	
	public byte rmissionStatus, rmissionType;
	public String objName;
	public short rneedCount, rhaveCount;
	public long rmissionTime;
	public byte rItemcount;
	
	public RandomMission(short _tid) {
		super(_tid);
	}
	
	@Override
	public String getDetails(boolean isInPlayer) {
		StringBuffer tempstr = new StringBuffer();
		StringBuffer sb = tempstr;
		String s;
		Player player = GameWorld.myPlayer;
		if (player == null)
			s = "";
		else {
			if (!"".equals(desc)) {
				sb.append(desc);
				sb.append("\n");
			}
			String tempStr = getConditionDesc(submitCondition);
			if (!Tool.isNullText(tempStr)) {
				sb.append(PowerString.makeColorString("M\u1ee5c ti\u00eau: ", 16776960)+tempStr);
				sb.append("\n");
			}
			
			sb.append(getMissionRewardString(true, 0));
			s = sb.toString();
		}
		return s;
	}
	
	/**
	 * For an active task the order is: description, type, object name, need and have counts, exp,
	 * two money values, then the reward items.
	 */
	private final void fromRandomMission(Message msg) {
		rmissionStatus = msg.getByte();
		// finished or waiting missions carry no task data, only the remaining wait time
		if (rmissionStatus == STATUS_END_1 || rmissionStatus == STATUS_END_2 || rmissionStatus == STATUS_WAIT) {
			if (rmissionStatus==STATUS_WAIT) {
				rmissionTime = msg.getLong();
			}
			return;
		}
		desc = msg.getString();
		rmissionType = msg.getByte();
		objName = msg.getString();
		String strName;
		if (rmissionType == TYPE_MONSTER) {
			strName = "Ti\u00eau di\u1ec7t";
		} else {
			strName = "T\u00ecm";
		}
		// The type picks the prefix: TYPE_MONSTER gets one prefix and every other type gets the
		// second.
		name = strName+objName;
		rneedCount = msg.getShort();
		rhaveCount = msg.getShort();
		exp = msg.getInt();
		money2 = msg.getInt();
		money3 = msg.getInt();
		
		// rewardItems is replaced only when the count is positive, so a zero count keeps any
		// earlier array while rItemcount becomes 0.
		byte size = msg.getByte();
		rItemcount = size;
		if (size > 0) {
			rewardItems = new Item[size];
			for (int i = 0; i < size; i++) {
				Item item = new Item();
				String name = msg.getString();
				byte quantity = msg.getByte();
				byte bagIcon = msg.getByte();
				byte grade = msg.getByte();
				item.name = name;
				item.quantity = quantity;
				item.bagIcon = bagIcon;
				item.grade = grade;
				rewardItems[i] = item;
			}
		}
	}

	/**
	 * After the shared part, the reply ends with four fields: money type, refresh cost, count done
	 * and maximum count. These come directly after fromRandomMission's fields, so the two must
	 * read in step.
	 */
	public static RandomMission doRandomMissionInfo() {
		RandomMission mission = null;
		Message msg = new Message(14534);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				mission = new RandomMission((short) 0);
				mission.setting |= 0x200000;
				mission.fromRandomMission(msg);
				mission.moneyType = msg.getInt();
				mission.money = msg.getInt();
				mission.myCount = msg.getByte();
				mission.maxCount = msg.getByte();
			}
		}
		return mission;
	}
	
	/**
	 * Without isflash the request is sent directly. With isflash, three checks must pass in order:
	 * the safe-lock check, a dialog answer other than 20, and enough money for the refresh cost.
	 * Short-circuiting means a failed lock check never shows the dialog.
	 */
	public static boolean doRandomMissionAccept(Mission _mission, boolean isflash) {
		boolean flag = false;
		RandomMission mission = (RandomMission) _mission;
		
		if (mission != null && (!isflash || (
				SafeLock.doSafeLockVerify() && (UIHandler.waitForTwiceSureUI("C\u1eadp nh\u1eadt nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn ",	
					Utilities.manageString("C\u00e0i l\u1ea1i nhi\u1ec7m v\u1ee5 c\u00f3 th\u1ec3 l\u1eadp t\u1ee9c nh\u1eadn nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfu m\u1edbi, nh\u01b0ng tr\u1ea3 /cFF0000%U/p, \u0111\u1ed3ng \u00fd kh\u00f4ng? ", mission.money+""+Player.getMoneyText(mission.moneyType))
					, 3) != 20 && Model.checkEnoughMoney(0,mission.money,0))))) {
			Message msg = new Message(14531);
			msg.putBoolean(isflash);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					int money1 = msg.getInt();
					// This local money2 shadows the inherited field, so only the player's value
					// changes here; the field is set again inside fromRandomMission.
					int money2 = msg.getInt();
					GameWorld.myPlayer.money1 = money1;
					GameWorld.myPlayer.money2 = money2;
					mission.fromRandomMission(msg);
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Any answer except SURE_NO proceeds. The result is true once the request succeeds; the reply
	 * is not read and the mission object is left unchanged.
	 */
	public static boolean doRandomMissionGiveUp(Mission _mission) {
		boolean flag = false;
		RandomMission mission = (RandomMission) _mission;
		if (mission != null && UIHandler.waitForTwiceSureUI(GameText.getText(29), "H\u1ee7y nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn" +
					"c\u1ea7n \u0111\u1ee3i 15 ph\u00fat m\u1edbi c\u00f3 th\u1ec3 nh\u1eadn m\u1edbi \n(D\u00f9ng Kim Di\u1ec7p c\u00f3 th\u1ec3 l\u1eadp t\u1ee9c c\u1eadp nh\u1eadt)\n", 
			6) != UIHandler.SURE_NO) {
			Message msg = new Message(14533);
			if (MsgHandler.waitForRequest(msg)) {
				flag = true;
			}
		}

		return flag;
	}
	
	public static boolean doRandomMissionSumbit() {
		boolean isSubmit = false;
		Message msg = new Message(14532);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				Player player = GameWorld.myPlayer;
				// The reward is applied to the player from the reply before the success text is
				// shown.
				MsgHandler.processMissionReward(player, 0,msg);
				UIHandler.alertMessage("Tr\u1ea3 nhi\u1ec7m v\u1ee5 th\u00e0nh c\u00f4ng!");
				isSubmit = true;
			}
		}
		return isSubmit;
	}
	
	/**
	 * Returns empty text for a null or inactive mission. Otherwise it gives the target line when
	 * objName has text, then the have/need count such as 3/10, then a newline; the count is added
	 * even without a target line.
	 */
	public static String getRandomMissionDoingDesc(RandomMission mission) {
		String s;
		if (mission == null) {
			s = "";
		} else if (mission.rmissionStatus == STATUS_END_1
				|| mission.rmissionStatus == STATUS_END_2
				|| mission.rmissionStatus == STATUS_WAIT) {
			s = "";
		} else {
			StringBuffer sb = new StringBuffer();
			String strName;
			if (mission.rmissionType == TYPE_MONSTER) {
				strName = "Ti\u00eau di\u1ec7t";
			} else {
				strName = "T\u00ecm";
			}
			String tempStr = mission.objName;
			if (!Tool.isNullText(tempStr)) {
				sb.append(PowerString.makeColorString("M\u1ee5c ti\u00eau: ", 16776960)+
						strName+
								PowerString.makeColorString(tempStr, 16776960));
			}

			String needCound = mission.rneedCount+"";
			String haveCount = mission.rhaveCount+"";
			sb.append(PowerString.makeColorString(haveCount, 16711680));
			sb.append(PowerString.makeColorString("/"+needCound, 16711680));
			sb.append("\n");
			s = sb.toString();
		}
		return s;
	}
	
	public String getRandomMissionTime() {
		String strTime = "0 ph\u00fat";
		if (rmissionTime>0) {
			// round the remaining milliseconds up to whole minutes
			int min = (int) (rmissionTime / 60000L);
			if (rmissionTime%60000L!=0) {
				min += 1;
			}
			strTime = Utilities.getTimeStrByMin(min, true);
		}
		return Utilities.manageString("C\u00f2n %U mi m\u1edbi c\u00f3 th\u1ec3 nh\u1eadn l\u1ea1i nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn " +
				"\nHo\u1eb7c c\u00f3 th\u1ec3 tr\u1ea3 /cFF0000%U/p l\u1eadp t\u1ee9c c\u1eadp nh\u1eadt nhi\u1ec7m v\u1ee5.", 
				new String[] {strTime, Player.getMoneyText(moneyType)+money+""});
	}
	
	/**
	 * For example, myCount 2 and maxCount 5 give "(2/5)".
	 */
	public String getRandomMissionCount() {
		return "" + "(" + myCount + "/" + maxCount + ")";
	}

}
