package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import java.util.Vector;

/**
 * Static helpers for shop combining, upgrading and point exchange. They read the current shop from
 * shopID and the player from myPlayer.
 */
public class GameWorld {
	/**
	 * 当前操作的商店id
	 */
	public static short shopID = -1;
	/**
	 * 当前主角对象（有些方法需要）
	 */
	public static Player myPlayer = null;
	
	// 合成逻辑
	public static void doItemCombin_2(UIHandler parentUI, ShopItem shopVerb) {
		if (parentUI == null || shopVerb == null) {
			return;
		}
		// Sub type 6 puts the whole flow into upgrade mode instead of combine mode.
		boolean isUpgradeItem = ((parentUI.getSubType() == 6));
		int tempitemId = shopVerb.combinItemID;
		// In upgrade mode the bag is searched for the shop item itself rather than its combine
		// material.
		if (isUpgradeItem) {
			tempitemId = shopVerb.id;
		}
		Vector itemList = PlayerBag.getBagItemByID(myPlayer, tempitemId);
		// 如果没有可合成的
		if (itemList == null || itemList.isEmpty()) {
			// With no material, upgrade stops here. Combine still proceeds with no item, which
			// later sends slot -1 and id -1.
			if (isUpgradeItem) {
				UIHandler.alertMessage("Không đủ vật phẩm tiến cấp！");
			} else {
				doItemCombin_2_2(parentUI, shopVerb, null);
			}
		} else {
			// 如果只有一个可合成道具
			if (itemList.size() == 1) {
				doItemCombin_2_2(parentUI, shopVerb, (Item) itemList.elementAt(0));
			} else {
				// 显示包裹道具供选择
				Vector menuList = new Vector(); // 显示菜单的文字内容
				Vector eventList = new Vector(); // 与菜单对应的道具
				for (int i = 0; i < itemList.size(); i++) {
					Item curItem = (Item) itemList.elementAt(i);
					if (curItem != null) {
						// 如果是升级道具，那么显示升级信息
						String strin = "";
						if (curItem.isUpgradeItem) {
							strin = "(Tiến cấp)";
						}
						String upgradeStar = getUpgradeStarInfo(curItem.upgradeStar,
								curItem.upgradeAscensionStar);
						menuList.addElement(strin + curItem.name + "("
								+ getStarInfo(curItem.star, curItem.ascensionStar)
								+ upgradeStar + ")");
						eventList.addElement(curItem);
					}
				}
				Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
				UIHandler upgradeInfo = UIHandler.createAreaMessageWin(null,
						Tool.getStringArrayByVector(menuList),
						eventList,
						UIAction.getUIActionInstance(), (byte) 27,
						parentUI);
				// The shop item is attached to the popup so that a later selection can recover it.
				UIObject.getUIObj(upgradeInfo).setShopItem(shopVerb);
				// The preview starts with the first listed item.
				Item curItem = (Item) eventList.elementAt(0);
				UIHandler.updateAreaMessageTextAreaInfo(upgradeInfo,
						getItemCombinSelectItemInfo(curItem, isUpgradeItem));
			}
		}
	}
	
	/**
	 * Returns an empty string for a null item. Otherwise %U is filled with the item's name,
	 * powers, enchant and upgrade text.
	 */
	public static String getItemCombinSelectItemInfo(Item curItem, boolean isUpgradeItem) {
		if (curItem == null) {
			return "";
		}
		String strinfo = "Hãy chọn vật liệu hợp thành, hợp thành xong không thể khôi phục!\n%U (Nhận lại xác nhận chọn) ";
		if (isUpgradeItem) {
			strinfo = "Chọn vật liệu tiến cấp，sau tiến cấp không thể hồi phục！\n%U（Nhấp xác định chọn lần nữa）";
		}
		StringBuffer sb = new StringBuffer();
		Vector strList = new Vector();
		curItem.itemUpgradeDesc(strList);
		sb.append(Utilities.composeString(strList, -1,
				2));
		return Utilities.manageString(strinfo, new StringBuilder()
				.append(curItem.getNameInfo()).append("\n")
				.append(curItem.getAllPowerDesc()).append(
						curItem.getEnchantInfo()).append("\n")
				.append(sb).append("\n").toString());
	}
	
	/**
	 * Stores the chosen shop item and material on the parent UI and then asks for confirmation. It
	 * does nothing when there is no UI object.
	 */
	public static void doItemCombin_2_2(UIHandler parentUI, ShopItem shopVerb, Item selectedItem) {
		if (parentUI == null || shopVerb == null) {
			return;
		}
		UIObject uiObj = parentUI.getUIObject();
		if (uiObj != null) {
			uiObj.setShopItem(shopVerb);
			uiObj.setItem(selectedItem);
			doItemCombin_3(parentUI, null);
		}
	}
	
	/**
	 * Returns true only after the server answers with a non-negative result, except for combine
	 * result 1.
	 */
	public static boolean doItemCombin_3(UIHandler parentUI, UIHandler updateUI) {
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		if (parentUI == null) {
			return false;
		}
		UIObject objParent=parentUI.getUIObject();
		if (objParent == null) {
			return false;
		}
		ShopItem shopVerb = objParent.getShopItem();
		if (shopVerb == null) {
			return false;
		}
		boolean isUpgradeItem = ((parentUI.getSubType() == 6));
		String strasktitle = "Hợp thành trang bị";
		String straskinfo = "Sắp hợp thành %U !\n%U\n có đồng ý hợp thành không？";
		if (isUpgradeItem) {
			strasktitle = "Tiến cấp trang bị";
			straskinfo = "Sắp tiến cấp %U ！\n%U\nTiến cấp？";
		}
		int askResult = UIHandler.waitForTwiceSureUI(strasktitle, Utilities
				.manageString(straskinfo,
						new String[] {
								shopVerb.getNameInfo(),
								shopVerb.getCombinDesc(myPlayer,
										false) }),
						6);
		// A result of 20 ends the flow before any money check or request.
		if (askResult == 20) {
			return false;
		}
		int[] moneyArray = getMoneyArrayValue(new int[] {
				shopVerb.getMoneyType(), shopVerb.getPrice() });
		// 首先判断金钱是否够
		if (!Model.checkEnoughMoney(moneyArray[0], moneyArray[1], moneyArray[2])) {
			return false;
		}
		// These values stay -1 when no material was chosen.
		short bagSlotPos=-1;
		int bagItemID=-1;
		Item selectedItem=objParent.getItem();
		if (selectedItem!=null)
		{
			bagSlotPos=selectedItem.slotPos;
			bagItemID=selectedItem.id;
		}
		Message msg;
		if (isUpgradeItem) {
			msg = new Message(11527);
			msg.putShort(GameWorld.shopID);
			msg.putInt(shopVerb.id);
			msg.putShort(bagSlotPos);
			msg.putInt(bagItemID);
			msg.putByte(shopVerb.combintype);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg == null) {
					return false;
				}
				byte result = msg.getByte();
				if (result < 0) {
					UIHandler.alertMessage(msg.getString());
					return false;
				} else {
					Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg
							.getInt(), null);
					int size = msg.getByte();
					for (int i = 0; i < size; i++) {
						// The material id is read only to keep the reply cursor aligned. The reply
						// fields must be read in exactly this order.
						msg.getInt();// matriID
						short slot = msg.getShort(); // slot
						byte num = msg.getByte();// num
						bag.removeBagItemByPos(slot, num);
					}
					// Result 1 only shows the server's text. Otherwise the new data is read into
					// selectedItem in place, so the bag entry changes without setItem.
					if (result==1)
					{
						UIHandler.alertMessage(msg.getString());
					}else
					{
						// A parse failure is only logged, and the reward text is still built from
						// whatever fields were filled.
						try {
							Item.fromBytes(selectedItem, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Vector strList = new Vector();
						selectedItem.itemUpgradeDesc(strList);
						StringBuffer sb = new StringBuffer();
						sb.append(Utilities.composeString(strList, -1,
								2));
						UIHandler.alertMessage("Tiến cấp nhận：\n"
								+ selectedItem.getRewardDesc() + "\n" + sb);
					}
					// The parent layer is refreshed only after a non-negative reply.
					parentUI.notifyLayerAction(151);
				}
				return true;
			}
		}else{
			msg = MsgHandler.createCombinItem(GameWorld.shopID, shopVerb,bagSlotPos,bagItemID);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg == null) {
					return false;
				}
				byte result = msg.getByte();
				if (result < 0) {
					UIHandler.errorMessage(msg.getString());
					return false;
				} else if (result == 1) {
					// 价格已变动，重新获取合成列表
					Vector itemList = doEnterCombinShop();
					objParent.setPageObjList(itemList);
					parentUI.notifyLayerAction(151);
					UIHandler.alertMessage("Người quản lý đã điều chỉnh thuế suất khiến giá tiền thay đổi, mời bạn xem!");
					return false;
				} else {
					Model.setPlayerMoney(msg.getInt(), msg.getInt(), msg
							.getInt(), null);
					int size = msg.getByte();
					for (int i = 0; i < size; i++) {
						// The material id is read and dropped to stay aligned with the reply. Each
						// entry removes num units from that bag slot.
						msg.getInt();// matriID
						short slot = msg.getShort(); // slot
						byte num = msg.getByte();// num
						bag.removeBagItemByPos(slot, num);
					}
					// Type 0 adds a new item. Type 1 replaces the original in the bag. Type 2
					// shows old and new attributes so the player can choose which to keep.
					byte type = msg.getByte();
					Item curItem = Item.fromBytes(msg);
					if (type == 0) {
						bag.setItem(curItem);
						UIHandler.alertMessage(GameText.getText(15),
								Utilities.manageString("Nhận được vật phẩm mới %U",
										curItem.getNameInfo() + "\n"
												+ curItem.getDesc(myPlayer)), 6, true);
					} else if (type == 1) {
						// 直接替换原有道具
						bag.setItem(curItem);
						// After this, objParent.getItem() returns curItem, so the next call gets
						// the same item as new and old. Type 1 display never reads oldItem.
						objParent.setItem(curItem);
						doItemCombin_4(parentUI, curItem, objParent.getItem(), updateUI, (byte) 1);
					} else if (type == 2) {
						boolean ishasaddpw = msg.getBoolean();
						curItem.setCombinAttribute(msg, ishasaddpw);
						Item olditem = objParent.getItem();
						if (olditem != null && ishasaddpw) {
							// The second attribute block is read only when the flag is set.
							olditem.setCombinAttribute2(msg, ishasaddpw);
						}
						curItem.skillDesc = msg.getString();
						doItemCombin_4(parentUI, curItem, olditem, updateUI, (byte) 2);
					}
					parentUI.notifyLayerAction(151);
				}
				return true;
			}
		}
		return false;
	}

	public static void doItemCombin_4(UIHandler parentUI, Item curItem, Item oldItem,
			UIHandler updateUI, byte type) {
		if (curItem == null) {
			return;
		}
		// An existing window is reused. Otherwise a new window of type 28 is opened under
		// parentUI.
		if (updateUI == null) {
			updateUI = UIHandler.createAreaMessageWin(null, null, null,
					UIAction.getUIActionInstance(),
					(byte) 28, parentUI);
		}
		// 菜单
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String info = "";
		info += Utilities.manageString("Hợp thành nhận được: \n %U", new StringBuilder().append(
				curItem.getNameInfo()).append("\n").toString());
		// "Continue" is always the first option. Type 2 adds a replace choice, plus partial
		// choices only when the new item has powers or a skill text.
		Tool.addChoiceMenu(menuList,
				"Tiếp tục hợp thành ",
				eventList, 11185);
		if (type == 1) {
			info += curItem.getAllPowerDesc();
			info += "(Tiếp tục hợp thành có thể tạo ra thuộc tính và kĩ năng ngẫu nhiên mới）";
		} else if (type == 2) {
			info += Item.getEquipCompareDesc(curItem, oldItem, (byte) 2)
					+ "\n";
			info += "（Dùng thay thuộc tính có thể nhận được thuộc tính mới, nếu không giữ lại thuộc tính cũ)";
			Tool.addChoiceMenu(menuList, "Thay thuộc tính và kĩ năng",
					eventList, 11186);
			if (curItem.isHasPower()) {
				Tool
						.addChoiceMenu(menuList, "Chỉ thay thuộc tính",
								eventList,
								11188);
			}
			if (!Tool.isNullText(curItem.skillDesc)) {
				Tool
						.addChoiceMenu(menuList, "Chỉ thay kĩ năng",
								eventList,
								11189);
			}
		}
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
		UIHandler.updateAreaMessageWindowInfo(updateUI, info, Tool
				.getStringArrayByVector(menuList), eventList);
	}

	/**
	 * This sends the player's choice, stores the returned item in the bag and on the UI, and shows
	 * it again as a type 1 result.
	 */
	public static void doItemCombin_5(UIHandler parentUI, UIHandler updateUI, byte type) {
		if (parentUI == null) {
			return;
		}
		UIObject uiObj = parentUI.getUIObject();
		if (uiObj == null) {
			return;
		}
		Message msg;
		msg = MsgHandler.createCombinConfirm(type);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			Item curItem = Item.fromBytes(msg);
			if (myPlayer != null && myPlayer.bag != null) {
				myPlayer.bag.setItem(curItem);
			}
			uiObj.setItem(curItem);
			doItemCombin_4(parentUI, curItem, uiObj.getItem(), updateUI, (byte) 1);
		}
	}
	
	/**
	 * Returns null when the request fails or no reply arrives. On a parse error it returns the
	 * items read so far.
	 */
	public static Vector doGetIntegralShopList() {
		Vector itemList = null;
		Message msg = MsgHandler.createIntegralShop(GameWorld.shopID);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				itemList = new Vector();
				try {
					int size = msg.getByte();
					for (int i = 0; i < size; i++) {
						ShopItem curItem = new ShopItem();
						ShopItem.fromBytesAtts2(curItem, msg);
						// Shop entries are shown at full durability.
						curItem.durability = curItem.durMax;
						// At most one point field is read, chosen by shop kind. A shop matching
						// none reads nothing here, so status follows directly.
						if (Define.isIntegralShop(GameWorld.shopID)) {
							curItem.integral = msg.getInt();
						} else if (Define.isArenaShop(GameWorld.shopID)) {
							curItem.arenaPoint = msg.getInt();
						} else if (Define.isSkyArenaShop(GameWorld.shopID)) {
							curItem.skyarenaPoint = msg.getInt();
						}
						curItem.status = msg.getByte();
						curItem.maxBuy = msg.getShort();
						curItem.allCount = msg.getShort();
						itemList.addElement(curItem);
					}
				} catch (Exception e) {
					// 读取出错时返回已读取的部分
				}
			}
		}
		return itemList;
	}
	
	public static boolean doIntegralBuy(UIHandler uiHandler, ShopItem sitem) {
		// The safe lock is verified before any prompt or request.
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (sitem == null) {
			return false;
		}
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		// Non-stackable items are always bought one at a time.
		int count = 1;
		if (sitem.isStackable()) {
			GameForm gameForm = GameForm.createIntegralBuyForm();
			Message msgForm = GameForm.waitForGameForm(gameForm);
			if (msgForm == null) {
				return false;
			}
			count = msgForm.getInt();
		}
		// Zero or negative counts are rejected before the cost is shown.
		if (count <= 0) {
			UIHandler.alertMessage("Số lượng vật phẩm không thể nhỏ hơn 1!");
			return false;
		}
		boolean isIntegral = Define.isIntegralShop(GameWorld.shopID);
		boolean isArena = Define.isArenaShop(GameWorld.shopID);
		boolean isSkyArena = Define.isSkyArenaShop(GameWorld.shopID);
		String info = "";
		if (isIntegral) {
			// The cost shown is unit points times count, e.g. 50 × 3 = 150.
			info = PowerString.makeColorString(Utilities.manageString(
					"Điểm Vinh Dự %U", new StringBuilder().append(
							sitem.integral * count).toString()),
					65280);
		} else if (isArena) {
			info = PowerString.makeColorString(Utilities.manageString(
					"Điểm thi đấu %U", new StringBuilder().append(
							sitem.arenaPoint * count).toString()),
					65280);
		} else if (isSkyArena) {
			info = PowerString
					.makeColorString(
							Utilities.manageString("Điểm khiêu chiến Thiên Không %U",
									new StringBuilder().append(
											sitem.skyarenaPoint * count)
											.toString()),
							65280);
		}
		int askResult = UIHandler.waitForTwiceSureUI(
				"Đổi tích điểm",
				Utilities.manageString("Cần tiêu hao %U\n mi đồng ý cần đổi vật phẩm %U x %U không?",
						new String[] { info, sitem.getNameInfo(),
								new StringBuilder().append(count).toString() }),
				3);
		if (askResult == 20) {
			return false;
		}
		Message msg = MsgHandler.createIntegralBuy(GameWorld.shopID, sitem.id, count);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		byte result = msg.getByte();
		if (result < 0) {
			UIHandler.errorMessage(msg.getString());
		} else if (result == 2) {
			int scoreNum = msg.getInt();
			if (isIntegral) {
				myPlayer.integral = scoreNum;
			} else if (isArena) {
				myPlayer.arenaPoint = scoreNum;
			} else if (isSkyArena) {
				myPlayer.skyarenaPoint = scoreNum;
			}
			sitem.maxBuy = msg.getShort();
			sitem.allCount = msg.getShort();
			return true;
		} else if (result == 0) {
			// buyID and maxBuyCur are read only to reach num and the score that follow.
			msg.getInt();// buyID
			msg.getShort();// maxBuyCur
			int num = msg.getByte();
			int scoreNum = msg.getInt();
			if (isIntegral) {
				myPlayer.integral = scoreNum;
			} else if (isArena) {
				myPlayer.arenaPoint = scoreNum;
			} else if (isSkyArena) {
				myPlayer.skyarenaPoint = scoreNum;
			}
			// The bought item is built locally from the shop template. The quantity added comes
			// from the server's num, not from count.
			Item curItem = sitem.clone_2();
			curItem.status = sitem.status;
			curItem.setExpireTime(curItem.ownTime);
			sitem.maxBuy = msg.getShort();// maxBuyMax
			sitem.allCount = msg.getShort();
			bag.addItem(curItem, (short) num);
			int id = sitem.id;
			if (uiHandler != null) {
				uiHandler.notifyLayerAction(151);
			}
			UIHandler.alertMessage("Tích điểm đổi vật phẩm thành công!");
			return true;
		}
		return false;
	}
	public static void doPartnerFly() {
		Message msg = MsgHandler.createPartnerFly();
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			MsgHandler.processDataBlockFlagMsg(msg);
			GameCanvas.setWorldShowMsg(GameText.getText(15), "Dịch chuyển tới bên bạn đời thành công!");
		}
	}
}
