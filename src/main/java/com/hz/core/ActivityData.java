/*
 * Loads the server's activity list and turns each activity record from a network message into an
 * ActivityData. It then drives what the player can do with an activity: open its shop or jump to
 * its map (VIP only), answer its poll, or sign up for and cancel cross-server events. Every server
 * exchange goes through MsgHandler.waitForRequest followed by MsgHandler.getReceiveMsg, so each
 * action blocks until the reply arrives. doPollList stores the activity on the UIObject, and
 * doSelectPollList later reads it back from there to send the chosen answer.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ActivityData {
	
	public int id;
	public String dateInfo = "";
	public String title = "";
	public String detailInfo = "";
	public int mapID;
	public byte gx;
	public byte gy;
	
	public byte reqLevel;
	public int shopID;
	public int[] pollIDList;
	public String[] pollMenuList;
	public boolean isHaspoll;
	public String pollResult;
	
	/**
	 * Reads fields in the exact order the server writes them, so changing any read shifts all
	 * later fields. The poll block is a count byte, then an id byte and a label string for each
	 * entry. The isHaspoll flag is present only when that count is above zero, and pollResult only
	 * when the flag is true. shopID always comes last.
	 */
	public static ActivityData fromBytes(Message msg) {
		ActivityData activity = new ActivityData();
		activity.id = msg.getInt();
		activity.dateInfo = msg.getString();
		activity.title = msg.getString();
		activity.detailInfo = msg.getString();
		activity.mapID = msg.getShort();
		activity.gx = msg.getByte();
		activity.gy = msg.getByte();
		activity.reqLevel = msg.getByte();
		
		byte pollNum = msg.getByte();
		activity.pollIDList = new int[pollNum];
		activity.pollMenuList = new String[pollNum];
		for (int i = 0; i < pollNum; ++i) {
			// Poll ids travel as single bytes, so doSelectPollList can send them back as a byte
			// without losing data.
			activity.pollIDList[i] = msg.getByte();
			activity.pollMenuList[i] = msg.getString();
		}
		if (pollNum > 0) {
			activity.isHaspoll = msg.getBoolean();
			if (activity.isHaspoll) {
				activity.pollResult = msg.getString();
			}
		}
		activity.shopID = msg.getInt();
		
		return activity;
	}
	
	/**
	 * Returns null if the request fails or no reply arrives, and an empty Vector if the reply
	 * holds zero activities. A negative count byte also gives an empty Vector, because the loop
	 * never runs.
	 */
	public static Vector doBrowseActivityList () {
		Vector activityList = null;
		Message msg = new Message(16004);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte num = msg.getByte();
				activityList = new Vector();
				for (int i = 0; i < num; ++i) {
					ActivityData activity = ActivityData.fromBytes(msg);
					activityList.addElement(activity);
				}
			}
		}
		return activityList;
	}
	
	
	public boolean isHasMap() {
		return this.mapID > 0;
	}
	
	public boolean isHasShop() {
		return this.shopID > 0;
	}
	
	/**
	 * Acts only when the bag holds an item in slot 17. While that item's expireTime is still in
	 * the future, a shop takes precedence over the map, and the map jump is a server request
	 * handled by processDataBlockFlagMsg. Once it has expired, a confirm dialog is shown instead,
	 * and only the result 10 closes all UI and opens the VIP offer.
	 */
	public void doJumpMap() {
		Player player = GameWorld.myPlayer;
		if (player != null && player.bag != null) {
			Item item = player.bag.getItem(17);
			if (item != null) {
				String strvip = "VIP";
				String strContent = Utilities.manageString("Bạn không phải %U, không thể thực hiện thao tác này, có mở đặc quyền %U không?", 
						new String[]{strvip, strvip});
				if ((item.expireTime - System.currentTimeMillis()) > 0) {
					if (isHasShop()) {
						GameWorld.doBrowseShop((short)this.shopID, null);
					} else if (isHasMap()) {
						Message msg = MsgHandler.createWroldMapVIPEnterMsg(this.id);
						if (MsgHandler.waitForRequest(msg)) {
							Message reciveMsg = MsgHandler.getReceiveMsg();
							if (reciveMsg != null) {
								MsgHandler.processDataBlockFlagMsg(reciveMsg);
							}
						}
					}
				} else {
					// Players with a VIP level above zero get the renewal wording instead of the
					// first-purchase wording.
					if (player.getVipLevel() > 0) {
						strContent = Utilities.manageString("Đặc quyền %U đã hết hạn, sau khi duy trì có thể tiếp tục hưởng đặc quyền %U! Có duy trì %U không?", 
								new String[]{strvip, strvip, strvip});
					}
					if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strContent, 3) == 10) {
						UIHandler.closeAllUI();
						ListPlayer.doOpenVIP(item, null);
					}
				}
			}
		}
	}
	
	public static void doPollList(ActivityData activityData, UIHandler uiHandler) {
		if (uiHandler == null || activityData == null)
			return;
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null)
			return;
		
		// The activity is stored before the poll check, so the UIObject points at it even when
		// there is no poll to show.
		uiObj.setActiviteData(activityData);
		if (activityData.pollIDList.length < 1) {
			return;
		}
		String strInfo = activityData.detailInfo;
		if (activityData.isHaspoll) {
			strInfo += "\n" + activityData.pollResult ;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		for (int i = 0; i < activityData.pollIDList.length; ++i) {
			menuList.addElement(activityData.pollMenuList[i]);
			eventList.addElement(new Integer(activityData.pollIDList[i]));
		}
		// The choice with event -1 is appended after the poll options, so it is always the last
		// menu entry.
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		UIHandler.createAreaMessageWin(strInfo, Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), 
				(byte) 41, uiHandler);
	}
	
	/**
	 * eventID is the chosen poll id and is cast to a byte for the request; the server's reply
	 * string is shown as-is.
	 */
	public static void doSelectPollList(UIHandler uiHandler, int eventID) {
		if (uiHandler == null)
			return;
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null)
			return;
		ActivityData activityData = uiObj.getActiviteData();
		if (activityData == null)
			return;
		Message msg = new Message(16007);
		msg.putInt(activityData.id);
		msg.putByte((byte)eventID);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				UIHandler.alertMessage(msg.getString());
			}
		}
	}
	
	/**
	 * The four cross-server sign-up and cancel methods share this shape: a confirm dialog, then a
	 * safe-lock check, then a bodiless request. Because of short-circuit evaluation, the safe lock
	 * is verified only when the dialog did not return SURE_NO.
	 */
	public static void doMixServerActivityActorJoin() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Có đồng ý tham gia sự kiện liên server không? ", 3) == UIHandler.SURE_NO
				|| !SafeLock.doSafeLockVerify()) {
			return;
		}
		Message msg = new Message(13544);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				UIHandler.alertMessage(msg.getString());
			}
		}
	}
	
	public static void doMixServerActivityActorCancel() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Có hủy báo danh sự kiện liên server không? ", 3) == UIHandler.SURE_NO
				|| !SafeLock.doSafeLockVerify()) {
			return;
		}
		// Cancel requests do not read the reply; any successful round trip shows the fixed success
		// text.
		Message msg = new Message(13545);
		if (MsgHandler.waitForRequest(msg)) {
			UIHandler.alertMessage("Hủy báo danh thành công!");
		}
	}
	
	public static void doMixServerActivityCountryJoin() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Có đồng ý tham gia sự kiện quốc gia liên server không? ", 3) == UIHandler.SURE_NO
				|| !SafeLock.doSafeLockVerify()) {
			return;
		}
		Message msg = new Message(13546);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				UIHandler.alertMessage(msg.getString());
			}
		}
	}
	
	public static void doMixServerActivityCountryCancel() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Có hủy báo danh sự kiện quốc gia liên server không?", 3) == UIHandler.SURE_NO
				|| !SafeLock.doSafeLockVerify()) {
			return;
		}
		Message msg = new Message(13547);
		if (MsgHandler.waitForRequest(msg)) {
			UIHandler.alertMessage("Hủy báo danh thành công!");
		}
	}
}
