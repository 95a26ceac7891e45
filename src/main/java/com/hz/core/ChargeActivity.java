/*
 * Handles the cumulative-recharge reward list. The same class serves as the container, holding the
 * totals, the description and the list, and as each list entry, holding the demand, the reward
 * Item and the status. doGetChargeActivityLists reads the whole list from one reply and opens the
 * UI. doGetChargeActivityItem, called on the container, claims one reward, marks that entry as
 * claimed and refreshes the open UI.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ChargeActivity {

	/** 0 无资格 */
	public static final byte STATUS_CANNOT_GET = 0;
	/** 1 可领取 */
	public static final byte STATUS_CAN_GET = 1;
	/** 2 已领取 */
	public static final byte STATUS_HAS_GET = 2;

	/** 当前累计充值 */
	public int chargeTotal;
	/** 最大累计充值 */
	public int maxChargeTotal;
	/** 活动说明 */
	public String desc;
	/** 充值活动列表 */
	public Vector vChangeActivityLists;
	/** 需求 */
	public int demand;
	/** 物品 */
	public Item item;
	/**
	 * 0 无资格 1 可领取 2 已领取
	 */
	public byte status;
	/** 充值活动ui是否开启 */
	public static boolean isChargeActivityOpen = false;

	public static void doGetChargeActivityLists() {
		Message msg = new Message(11120);
		if (MsgHandler.waitForRequest(msg) == true) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			byte rs = msg.getByte();
			if (rs < 0) {
				UIHandler.alertMessage(msg.getString());
				return;
			}
			ChargeActivity chargeActivity = new ChargeActivity();
			// 获取累积充值
			chargeActivity.chargeTotal = msg.getInt();
			chargeActivity.maxChargeTotal = msg.getInt();
			chargeActivity.vChangeActivityLists = new Vector();
			// The entry count is one byte; each entry is read in order as a demand int, the item
			// attributes, a quantity int and a status byte.
			byte size = msg.getByte();
			// 获取充值活动列表数据
			for (int i = 0; i < size; i++) {

				ChargeActivity chargeActivitydata = new ChargeActivity();
				// 需求
				chargeActivitydata.demand = msg.getInt();
				chargeActivitydata.item = new Item();
				try {
					Item.fromBytesAtts2(chargeActivitydata.item, msg);
					// Quantity arrives as an int and is narrowed to short; durability is set to
					// the maximum so the item shows as full.
					chargeActivitydata.item.quantity = (short) msg.getInt();
					chargeActivitydata.item.durability = chargeActivitydata.item.durMax;
				} catch (Exception e) {

				}
				chargeActivitydata.status = msg.getByte();
				chargeActivity.vChangeActivityLists.addElement(chargeActivitydata);
			}
			// The description follows the whole list, so it can only be read after every entry has
			// been read.
			chargeActivity.desc = msg.getString();
			UIHandler.createChargeActivityUI(chargeActivity);
		}

	}

	/**
	 * 领取充值活动物品
	 */
	public void doGetChargeActivityItem(UIHandler uiHandler, int id, byte pos) {
		if (uiHandler == null) {
			return;
		}
		Message msg = new Message(11121);
		msg.putInt(id);
		msg.putByte(pos);
		if (MsgHandler.waitForRequest(msg) == true) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			byte rs = msg.getByte();
			if (rs < 0) {
				UIHandler.alertMessage(msg.getString());
				return;
			}
			// The reply after the result byte is handed to processAddItemMsg, and the text it
			// returns is shown.
			UIHandler.alertMessage(MsgHandler.processAddItemMsg(msg, 2));
			ChargeActivity tempchargeActivity = getChargeActivity(pos);
			if (tempchargeActivity != null) {
				tempchargeActivity.status = STATUS_HAS_GET;
				// The entry is changed in place; setElementAt stores the same object back at pos.
				vChangeActivityLists.setElementAt(tempchargeActivity, pos);
			}
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj != null) {
				// The UI object is pointed at this container, so the refresh reads the updated
				// status list.
				uiObj.object = this;
				UIHandler.updateDatatoChargeActivityUI(uiHandler);
			}
		}

	}

	public ChargeActivity getChargeActivity(int index) {
		// Returns null when the list is missing or empty, or when Tool reports the index as out of
		// bounds.
		if (vChangeActivityLists == null || vChangeActivityLists.size() < 1 || Tool.isArrayIndexOutOfBounds(index, vChangeActivityLists)) {
			return null;
		}
		return (ChargeActivity) vChangeActivityLists.elementAt(index);
	}

	/**
	 * Maps the three status constants to labels; any other value gives "".
	 */
	public String getStatusText() {
		String statusText = "";
		switch (status) {
		case STATUS_CANNOT_GET:
			statusText = "Chưa nhận được";
			break;
		case STATUS_CAN_GET:
			statusText = "Có thể nhận";
			break;
		case STATUS_HAS_GET:
			statusText = "Đã nhận";
			break;
		default:
			break;
		}
		return statusText;
	}

}
