/*
 * Client-side state and server handlers for the local player's transformation card effect.
 * setPlayerTurnMonsterInfo parses a server message into a new instance and stores it on
 * GameWorld.myPlayer.playerTurnMonster. It runs either from a server push
 * (doChangeTurnMonsterPush) or from the reply to using a card (doUseTurnMonsterCard); setting that
 * field to null ends the effect on the client. doChangeTurnMonsterPush and doUpdateUITime both
 * look up the UI with types 15 and 71, the same 71 that doSeeTurnMonsterInfo passes when it opens
 * its window. Message fields must be read in exactly the order the server writes them.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class PlayerTurnMonster {
	public int pId;
	public String name;
	/**
	 * Up to three stat bonuses as id/value pairs; getPowerValue sums them by id and
	 * getPowerAddInfo skips a pair when either part is zero.
	 */
	public short power1,powerValue1,power2,powerValue2,power3,powerValue3;
	public short reqLevel;
	/**Local time in milliseconds at which the transformation ends*/
	public long time;
	public short icon;
	public String skillDesc;
	
	/**
	 * A negative result byte only shows the message string that follows. Otherwise a boolean says
	 * whether a transformation is now active: if so the full info is parsed, if not the state and
	 * pet icon are cleared and the info window is closed. In both cases the skill data is read
	 * next, so setPlayerTurnMonsterInfo must consume exactly its own fields first.
	 */
	public static void doChangeTurnMonsterPush(Message msg) {		
		if (msg!=null) {
			Player player = GameWorld.myPlayer;
			if (player!=null) {
				byte rs = msg.getByte();
				if (rs<0) {
					UIHandler.alertMessage(msg.getString());
				} else {
					boolean isGet = msg.getBoolean();
					if (isGet) {
						setPlayerTurnMonsterInfo(msg);
					} else {
						player.playerTurnMonster = null;
						player.setIconpet1(0);
						UIHandler ui = UIHandler.getUIByType(15,71);
						if (ui!=null) {
							ui.close();
						}
					}
					player.fromSkillData(msg);
					player.updateAndRefreshIcon();
					UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
					UIHandler.updateWorldPlayerInfoUI(WorldPanel.gameworldPanelUI, (byte) 0, true);
				}
			}
		}
	}
	
	public static void setPlayerTurnMonsterInfo(Message msg) {		
		if (msg==null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player==null) {
			return;
		}
		PlayerTurnMonster playerTurnMonster = new PlayerTurnMonster();
		playerTurnMonster.pId = msg.getShort();
		playerTurnMonster.name = msg.getString();
		playerTurnMonster.power1 = msg.getShort();
		playerTurnMonster.powerValue1 = msg.getShort();
		playerTurnMonster.power2 = msg.getShort();
		playerTurnMonster.powerValue2 = msg.getShort();
		playerTurnMonster.power3 = msg.getShort();
		playerTurnMonster.powerValue3 = msg.getShort();
		playerTurnMonster.icon = msg.getShort();
		// The server sends a remaining duration, and adding the local clock turns it into an end
		// time; for example, 60000 received at local time 1000000 gives 1060000.
		playerTurnMonster.time = msg.getLong() + System.currentTimeMillis();
		
		byte skillSize = msg.getByte();
		String skillName;
		byte skillLevel;
		playerTurnMonster.skillDesc = "";		
		// Each skill becomes one line of its name plus its level formatted through text 177,
		// ending in a newline; a count of zero or below leaves skillDesc empty.
		if (skillSize>0) {
			for (int i = 0; i < skillSize; i++) {
				skillName = msg.getString();
				skillLevel = msg.getByte();
				playerTurnMonster.skillDesc += skillName + Utilities.manageString(GameText.getText(177), skillLevel+"")+"\n";
			}
		}
		
		// Any previous instance is replaced outright, not merged.
		player.setIconpet1(playerTurnMonster.icon);
		player.playerTurnMonster = playerTurnMonster;
	}
	
	/**
	 * The confirmation wording has three cases: no current transformation, the same one (pId
	 * equals item.powerValue1), or a different one. The request then sends the item id and slot.
	 * Any reply with rs >= 0 removes one item from that slot. A negative rs shows an error, and rs
	 * == 1 means only the duration was extended. Any other non-negative rs carries the full info
	 * followed by skill data, as a push does.
	 */
	public static void doUseTurnMonsterCard(Item item) {	
		if (item==null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		if (player==null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag==null) {
			return;
		}
		String strInfo = "X\u00e1c nh\u1eadn d\u00f9ng  %U\uff1f";
		if (player.playerTurnMonster!=null) {
			if (player.playerTurnMonster.pId==item.powerValue1) {
				strInfo = "X\u00e1c nh\u1eadn d\u00f9ng  %U,t\u0103ng th\u1eddi gian bi\u1ebfn h\u00ecnh\uff1f";
			} else {
				strInfo = "X\u00e1c nh\u1eadn d\u00f9ng  %U,thay \u0111\u1ed9i hi\u1ec7u \u1ee9ng bi\u1ebfn h\u00ecnh\uff1f";
			}
		}
		strInfo = Utilities.manageString(strInfo, PowerString.makeColorString(item.name, Define.getGradeColor(item.grade)));
		int sure = UIHandler.waitForTwiceSureUI(GameText.getText(15), strInfo, 3);
		if (sure != UIHandler.SURE_YES) {
			return;
		}
		
		Message msg = new Message(12042);
		msg.putInt(item.id);
		msg.putShort(item.slotPos);		
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg!=null) {
				byte rs = msg.getByte();
				if (rs>=0) {
					bag.removeBagItemByPos(item.slotPos, 1);
				}
				// In these two cases the reply holds only a message, plus a new remaining time
				// when rs is 1, so the method returns before any full parse.
				if (rs<0||rs==1) {
					UIHandler.alertMessage(msg.getString());
					if (1==rs) {
						long tempTime = msg.getLong();
						if (player.playerTurnMonster!=null) {
							player.playerTurnMonster.time = System.currentTimeMillis() + tempTime;
						}
						UIHandler equipUI = UIHandler.getUIByType(2);
						if (equipUI != null) {
							UIHandler.updateDataToPlayerEquipUI(equipUI, player, false);
						}
					}
					return;
				}
				setPlayerTurnMonsterInfo(msg);
				player.fromSkillData(msg);
				player.updateAndRefreshIcon();
				
				UIHandler equipUI = UIHandler.getUIByType(2);
				if (equipUI != null) {
					UIHandler.updateDataToPlayerEquipUI(equipUI, player, false);
				}
				UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
				UIHandler.updateWorldPlayerInfoUI(WorldPanel.gameworldPanelUI, (byte) 0, true);				
			}
		}
	}
	
	/**
	 * Sums every slot whose id matches, so duplicate ids add up; for example, power1 = power3 = 5
	 * with values 10 and 4 gives 14. An id that is not present gives 0.
	 */
	public int getPowerValue(int power) {
		int value = 0;
		if (power1==power) {
			value += powerValue1;
		}
		if (power2==power) {
			value += powerValue2;
		}
		if (power3==power) {
			value += powerValue3;
		}
		return value;
	}
	
	/**
	 * Joins the coloured descriptions with two spaces. Only the third has no trailing separator,
	 * so with just the first pair present the result ends in two spaces.
	 */
	public String getPowerAddInfo() {
		String strinfo = "";
		String powerDesc;
		if (power1!=0&&powerValue1!=0) {
			powerDesc = Define.getPowerDesc(power1, powerValue1, this);
			strinfo += PowerString.makeColorString(powerDesc, 65280)+"  ";
		}
		if (power2!=0&&powerValue2!=0) {
			powerDesc = Define.getPowerDesc(power2, powerValue2, this);
			strinfo += PowerString.makeColorString(powerDesc, 65280)+"  ";
		}
		if (power3!=0&&powerValue3!=0) {
			powerDesc = Define.getPowerDesc(power3, powerValue3, this);
			strinfo += PowerString.makeColorString(powerDesc, 65280);
		}		
		return strinfo;
	}
	
	public static void doSeeTurnMonsterInfo(String tempinfo) {
		Player player = GameWorld.myPlayer;
		if (player!=null&&player.playerTurnMonster!=null) {
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
			Tool.addChoiceMenu(menuList, "H\u1ee7y hi\u1ec7u \u1ee9ng bi\u1ebfn h\u00ecnh", eventList, 11459); // as the bag menu's "H\u1ee7y bi\u1ebfn th\u00e2n"
			// The text is the bonus line, then the skill lines, then the remaining time; the
			// caller's extra info is added below it.
			String info = Utilities.manageString("Thu\u1ed9c t\u00ednh th\u1ebb bi\u1ebfn h\u00ecnh\uff1a\n%U\nskill\uff1a\n%Uth\u1eddi gian c\u00f2n l\u1ea1i:%U", new String[]{player.playerTurnMonster.getPowerAddInfo(), player.playerTurnMonster.skillDesc, Utilities.getTimeStrBySec(player.playerTurnMonster.time)});
			// The heading is added only when the extra info has text.
			if (!Tool.isNullText(tempinfo)) {
				tempinfo = Utilities.manageString("\nThu\u1ed9c t\u00ednh th\u01b0\u1eddng\uff1a\n%U", tempinfo);
			}
			info += "\n" + tempinfo;			
			UIHandler.createAreaMessageWin(info,
						Tool.getStringArrayByVector(menuList), eventList,
							UIAction.getUIActionInstance(), (byte)71, null);			
		}
	}
	
	/**
	 * Rebuilds the same text as doSeeTurnMonsterInfo, taking the extra part from
	 * GameWorld.doViewMyPlayerBuffInfo, and writes it into the open window. It does nothing when
	 * no transformation is active or that window is not found.
	 */
	public static void doUpdateUITime() {
		Player player = GameWorld.myPlayer;
		if (player!=null&&player.playerTurnMonster!=null) {
			UIHandler ui = UIHandler.getUIByType(15,71);
			if (ui!=null) {
				String tempcommon = GameWorld.doViewMyPlayerBuffInfo();
				if (!Tool.isNullText(tempcommon)) {
					tempcommon = Utilities.manageString("\nThu\u1ed9c t\u00ednh th\u01b0\u1eddng\uff1a\n%U", tempcommon);
				}
				String info = Utilities.manageString("Thu\u1ed9c t\u00ednh th\u1ebb bi\u1ebfn h\u00ecnh\uff1a\n%U\nskill\uff1a\n%Uth\u1eddi gian c\u00f2n l\u1ea1i:%U", new String[]{player.playerTurnMonster.getPowerAddInfo(), player.playerTurnMonster.skillDesc, Utilities.getTimeStrBySec(player.playerTurnMonster.time)});
				info += "\n" + tempcommon; 
				UIHandler.updateAreaMessageTextAreaInfo(ui, info);
			}
		}
	}
	
	/**Asks the server to cancel the transformation; the reply is read but not used*/
	public static void doCancelTurnMonsterCard() {
		Message msg = new Message(11142);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
		}
	}
}
