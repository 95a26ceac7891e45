/*
 * Handles selling a set of bag items in one step. doGetItemLists asks the server which bag slots
 * to sell, copies the quantities and prices it returns onto the player's own bag Items, and opens
 * the auto-sell UI with them. doSellItem, called on that instance, checks the safe lock, submits
 * the list, then removes the sold amounts from the bag, stores the new money balances and
 * refreshes the shop and player UIs.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class AutoSellItem {
	/** 待出售的物品 lists */
	public Vector vItemLists;
	/** 总价 */
	public int allpices;

	public static void doGetItemLists() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		PlayerBag bag = player.bag;
		if (bag == null)
			return;
		Message msg = new Message(12036);
		if (MsgHandler.waitForRequest(msg) == true) {
			msg = MsgHandler.getReceiveMsg();

			if (msg == null) {
				return;
			}
			// A count below 1 ends the request with no UI shown.
			byte size = msg.getByte();
			if (size < 1) {
				return;
			}
			AutoSellItem autoSellItem = new AutoSellItem();
			autoSellItem.vItemLists = new Vector();
			for (int i = 0; i < size; i++) {
				// Each entry is a string, a short quantity, a byte, a short slot, an int and an
				// int price; the unnamed fields are read only to keep the stream in step.
				msg.getString();
				short quantity = msg.getShort();
				msg.getByte();
				short slotpos = msg.getShort();
				msg.getInt();
				int price = msg.getInt();
				// Entries whose slot is empty locally are skipped and add nothing to the total:
				// prices 10, 20 and 30 with the second slot empty give two items and allpices 40.
				Item tempItem = bag.getItem(slotpos);
				if (tempItem != null) {
					tempItem.quantity = quantity;
					tempItem.price = price;
					autoSellItem.allpices += price;
					autoSellItem.vItemLists.addElement(tempItem);
				}

			}

			if (autoSellItem.vItemLists.size() > 0) {
				UIHandler.createAutoSellUI(autoSellItem);
			}
		}

	}

	public void doSellItem() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		PlayerBag bag = player.bag;
		if (bag == null)
			return;
		// Nothing is sent unless the safe-lock check passes.
		if (!SafeLock.doSafeLockVerify())
			return;
		Message reqmsg = new Message(12037);
		reqmsg.putByte((byte) vItemLists.size());
		for (int k = 0; k < vItemLists.size(); k++) {
			Item tempItem = (Item) vItemLists.elementAt(k);
			if (tempItem != null) {
				reqmsg.putInt(tempItem.id);
				reqmsg.putShort(tempItem.slotPos);
				reqmsg.putShort(tempItem.quantity);
			}
		}
		if (MsgHandler.waitForRequest(reqmsg) == true) {
			reqmsg = MsgHandler.getReceiveMsg();
			if (reqmsg == null) {
				return;
			}
			byte tempsize = reqmsg.getByte();
			// A negative count means the sale failed, and the server's text is shown instead.
			if (tempsize < 0) {
				UIHandler.alertMessage(reqmsg.getString());
				return;
			}
			String strAlertinfo = "";
			for (int j = 0; j < tempsize; j++) {
				reqmsg.getInt();
				short itemcount = reqmsg.getShort();
				short itempos = reqmsg.getShort();
				Item tempitem = bag.getBagItemBySlotPos(itempos);
				if (tempitem != null) {
					// The name is read from the slot before removeBagItemByPos is called for that
					// slot.
					strAlertinfo += "\n" + tempitem.getNameInfo() + "X" + itemcount;
				}
				bag.removeBagItemByPos(itempos, itemcount);
			}
			// 刷新货币信息
			int money1 = reqmsg.getInt();
			int money2 = reqmsg.getInt();
			int money3 = reqmsg.getInt();
			int getmoney = reqmsg.getInt();
			player.money1 = money1;
			player.money2 = money2;
			player.money3 = money3;
			UIHandler.alertMessage(Utilities.manageString("Bán thành công vật phẩm sau：%U\nnhận：%UĐồng", new String[] { strAlertinfo,
					String.valueOf(getmoney) }));
			// The shop item UI is refreshed only if it is open.
			UIHandler uiHandler = UIHandler.getUIByType(42, 0);
			if (uiHandler != null) {
				UIHandler.updateDataToShopItemUI(uiHandler);
			}
			UIHandler.updateWorldPlayerInfoUI();
		}
	}
}
