/*
 * Fetches the player's consecutive-login reward table from the server, shows one reward tier in a
 * message window, and claims that tier. doActorLoginRewardList builds a container object whose
 * actorLoginRewardList holds one ActorLoginReward per tier, each parsed by fromBytes.
 * doActorLoginRewardMenu offers the claim option only for tiers flagged isGet.
 * doActorLoginRewardGet claims the tier, applies any currency locally, then fetches the whole list
 * again to refresh the UI.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ActorLoginReward {

	public boolean isAcquire;
	public boolean isGet;
	
	public int reqLevel;
	public int reqDay;
	public int rewItemSize;
	public Vector itemList;
	public int sumDay;
	public int rewardmoney2;
	public int rewardmoney3;
	public Vector actorLoginRewardList;
	
	/**
	 * Returns null on a failed request, a missing reply, or a negative leading short, which marks
	 * an error message. When the following int is zero or less, it returns an object with sumDay
	 * zero and actorLoginRewardList left null.
	 */
	public static ActorLoginReward doActorLoginRewardList() {
		ActorLoginReward actorLoginReward = null;
		Message msg = new Message(11071);
		if (!MsgHandler.waitForRequest(msg)) 
			return actorLoginReward;
		
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) 
			return actorLoginReward;
		actorLoginReward = new ActorLoginReward();
		short allsize = msg.getShort();
		if (allsize < 0) {
			UIHandler.alertMessage(msg.getString());
			return null;
		}
		int size = msg.getInt();
		if (size > 0) {
			int sumday = msg.getInt();
			actorLoginReward.sumDay = sumday;
			byte rowCount = msg.getByte();
			actorLoginReward.actorLoginRewardList = new Vector();
			for (int i = 0; i < rowCount; i++) {
				ActorLoginReward actorLoginRewardData = ActorLoginReward.fromBytes(msg);
				if (actorLoginRewardData != null) {
					actorLoginReward.actorLoginRewardList.addElement(actorLoginRewardData);
				}
			}
		}
		return actorLoginReward;
	}
	
	/**
	 * After the level, day, and flag fields comes a count byte. If the count is positive, each
	 * slot starts with a presence boolean and only present slots are parsed as items, so itemList
	 * can end up shorter than rewItemSize. If the count is zero or negative, two currency ints
	 * follow instead of items.
	 */
	public static ActorLoginReward fromBytes(Message msg) {
		if (msg == null) {
			return null;
		}
		ActorLoginReward actorLoginReward = new ActorLoginReward();
		byte reqlevel = msg.getByte();
		int reqnum = msg.getInt();
		boolean isGet = msg.getBoolean();
		boolean isAcquire = msg.getBoolean();
		actorLoginReward.reqLevel = reqlevel;
		actorLoginReward.reqDay = reqnum;
		actorLoginReward.isGet = isGet;
		actorLoginReward.isAcquire = isAcquire;
		
		byte rewItemSize = msg.getByte();
		actorLoginReward.itemList = new Vector();
		actorLoginReward.rewItemSize = rewItemSize;
		if (rewItemSize > 0) {
			for (int j = 0; j < rewItemSize; j++) {
				boolean ishasRewItem = msg.getBoolean();
				if (ishasRewItem) {
					Item item = fromBytesLogicRewardItem(msg);
					if (item != null) {
						actorLoginReward.itemList.addElement(item);
					}
				}
			}
		} else {
			int rewmoney2 = msg.getInt();
			int rewmoney3 = msg.getInt();
			actorLoginReward.rewardmoney2 = rewmoney2;
			actorLoginReward.rewardmoney3 = rewmoney3;
		}
		return actorLoginReward;
	}

	public static Item fromBytesLogicRewardItem(Message msg) {
		if (msg == null) {
			return null;
		}
		Item item = new Item();
		// Any exception from attribute parsing is swallowed; the quantity short is still read
		// afterwards and the item is returned either way.
		try {
			Item.fromBytesAtts2(item, msg);
			item.durability = item.durMax;
		} catch (Exception e) {
		}
		short count = msg.getShort();
		item.quantity = count;
		return item;
	}
	
	/**
	 * Currency amounts are listed only when there are no items; for example, rewardmoney2 = 50 and
	 * rewardmoney3 = 0 gives "50Lá". That text then fills the third slot of the level/day
	 * template, and a claimed tier gets an extra red "already claimed" line.
	 */
	public String getInfo() {
		String strInfo = "";
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item)itemList.elementAt(i);
			strInfo += item.getRewardDesc();
		}
		if (itemList.size() <= 0) {
			if (rewardmoney2 > 0) {
				strInfo += rewardmoney2 + "Lá";
			}
			if (rewardmoney3 > 0) {
				strInfo += rewardmoney3 + "Bạc";
			}
		}
		strInfo  = Utilities.manageString("Tới cấp %U, liên tục đăng nhập %U ngày,\n có thể nhận được %U", 
				new String[] {reqLevel + "", reqDay + "", strInfo});
		if (isAcquire) {
			strInfo += "\n" + Utilities.manageString(GameText.getText(211), reqDay + "") + "(/cff0000Đã nhận /p)";
		}
		return strInfo;
	}

	public static void doActorLoginRewardGet(UIHandler uiHandler, ActorLoginReward actorLoginReward) {
		if (uiHandler == null)
			return;
		if (actorLoginReward == null)
			return;
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		Message msg = new Message(11073);
		msg.putInt(actorLoginReward.reqDay);
		if (!MsgHandler.waitForRequest(msg)) 
			return;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) 
			return;
		StringBuffer sb = new StringBuffer();
		short allsize = msg.getShort();
		// A negative short means the server sent an error string; in that case nothing is applied
		// and the list is not refreshed.
		if (allsize < 0) {
			UIHandler.alertMessage(msg.getString());
		} else {
			int size = msg.getInt();
			if (size > 0) {
				byte itemCount = msg.getByte();
				if (itemCount > 0) {
					String strGainItem = MsgHandler.processAddItemMsg(msg, 2);
					sb.append(strGainItem);
				} else {
					int money2 = msg.getInt();
					int money3 = msg.getInt();
					// Currency rewards are added to the player locally from the reply, while item
					// rewards are handled by processAddItemMsg.
					player.addValue(12, money2);
					player.addValue(13, money3);
					if (money2 > 0) {
						sb.append(money2 + "Lá" + "\n");
					}
					if (money3 > 0) {
						sb.append(money3 + "Bạc" + "\n");
					}
				}
			}
			UIObject uiObj = uiHandler.getUIObject();
			// If there is no UIObject, the method returns here, so the reward summary is never
			// shown even though the currency was already added.
			if (uiObj == null)
				return;
			// This makes a second blocking request so that the tier flags shown in the UI match
			// the server after the claim.
			uiObj.setActorloginreward(doActorLoginRewardList());
			UIHandler.updteDataToActorLoginReward(uiHandler);
			UIHandler.alertMessage(sb.toString());
		}
	}
	
	public static void doActorLoginRewardMenu(ActorLoginReward actorLoginReward, UIHandler uiHandler) {
		if (uiHandler == null)
			return;
		if (actorLoginReward == null) {
			return;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		// The -1 choice is added first, and the claim option with event 11313 is added only when
		// the tier's isGet flag is set.
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		if (actorLoginReward.isGet) {
			Tool.addChoiceMenu(menuList, GameText.getText(67), eventList, 11313);
		}
		UIHandler.createAreaMessageWin(actorLoginReward.getInfo(), Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), 
				(byte) 47, uiHandler);
	}
}
