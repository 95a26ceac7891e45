/*
 * Shop entries held on the client, plus the request and reply flows that list, buy and sell them
 * in the system item shop, in player stalls and on the goods exchange with its purchase orders.
 * The static fromBytes* factories read one entry from a server Message in a fixed field order: the
 * shared attribute blocks come first, and each variant then reads its own tail of fields. The
 * static do*Msg methods share one pattern: check arguments (often the safe lock as well), ask for
 * confirmation, send with MsgHandler.waitForRequest, read MsgHandler.getReceiveMsg, then update
 * the bag, the money or GameWorld.shopList and show an alert. openItemShop stores
 * GameWorld.shopID, and the later item-shop buy and sell requests read it.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ShopItem extends Item {
	/**
	 * Set to true only by openItemShop after a shop list loads. Nothing in this class resets it.
	 */
	public static boolean isEnterAutoSell=false;//小摊自动售卖
	/** [cashshoplist]通服唯一标识符 **/
	public long uid;
	/** [cashshoplist]荣誉值 **/
	public int honor;
	/** [cashshoplist]游戏币 **/
	public int money1;
	/** [cashshoplist]绑定币 **/
	public int money2;
	/** [cashshoplist]金币 **/
	public int money3;
	/** [gp_purcharse_item]征购id, [gp_sell_item]交易id **/
	public long goodId;
	/** gp_purcharse_item征购购买数量 **/
	public short goodPurchaseCount;

	public int integral;// 积分值
	public int arenaPoint;//ranktitle 竞技点
	public int skyarenaPoint;//ranktitle天空竞技点

	/**
	 * A value of -1 hides these fields: getDesc prints a limit or a stock count only when it is >=
	 * 0. fromBytesShopItem and a successful buy reply overwrite both values with the server's
	 * figures.
	 */
	public short maxBuy = -1;// 限购数量
  	public short allCount = -1;// 上架总数量

	//炼药后多出的物品ID
	public int combinItemID;
	//炼药类型
	public byte combintype;
  	//武器附魔需要的物品
  	public int enchantNeed;
  	//武器附魔类型
  	public byte enchantType;
  	
    /** 炼药附加材料 **/
  	public Vector extraList;
  	
  	//热卖或新品标记
  	public byte hotTypeOrNewItem;

	/**
	 * Set only by fromBytesShopItem. When true, getTimeStr formats ownTime as minutes instead of
	 * using the base Item format.
	 */
	boolean isSystemShopItem = false;
  	
	public ShopItem() {

	}

	/**
	 * Only money types 11, 12 and 13 are mapped, to money1, money2 and money3 in that order. Any
	 * other type is ignored and leaves every price unchanged.
	 */
	public void setMoney(byte mt, int price) {
		switch (mt) {
		case 11:
			this.money1 = price;
			break;
		case 12:
			this.money2 = price;
			break;
		case 13:
			this.money3 = price;
			break;
		}
	}

	/**
	 * True when the combine result id equals this item's own id, so combining gives back the same
	 * item.
	 */
	public boolean isCombin_AtoA() {
		return combinItemID == id;
	}

	@Override
	public int getPrice() {
		// Returns the first positive amount, checked in this order: money1, money2, money3,
		// integral, arenaPoint, skyarenaPoint. Example: money1=0, money2=0, money3=50, integral=10
		// gives 50. If every field is zero, the result is 0.
		return money1 > 0 ? money1 : money2 > 0 ? money2 : money3 > 0 ? money3
				: integral > 0 ? integral : arenaPoint > 0 ? arenaPoint
						: skyarenaPoint > 0 ? skyarenaPoint : 0;
	}

	@Override
	public int getMoneyIconIndex() {
		// Uses the same precedence as getPrice, so the icon matches the amount shown (indexes 0 to
		// 5). When nothing is positive it returns 2, the same index as money3.
		return money1 > 0 ? 0 : money2 > 0 ? 1 : money3 > 0 ? 2
				: integral > 0 ? 3 : arenaPoint > 0 ? 4
						: skyarenaPoint > 0 ? 5 : 2;
	}

	public int getMoneyType() {
		// Checks only the three currencies and integral. An item priced only in arenaPoint or
		// skyarenaPoint therefore gives 2.
		return money1 > 0 ? 11 : money2 > 0 ? 12 : money3 > 0 ? 13
				: integral > 0 ? 68 : 2;
	}

	/**
	 * Joins the colored labels with no separator. Returns an empty string when all three prices
	 * are zero, and getCombinDesc uses that to skip its cost line.
	 */
	public String getMoneyString() {
		StringBuffer sb = new StringBuffer();
		if (money1 > 0) {
			sb.append(PowerString.makeColorString("KNB"
					+ money1, 0xffff00));
		}
		if (money2 > 0) {
			sb.append(PowerString.makeColorString("Lá"
					+ money2, 0x9acaff));
		}
		if (money3 > 0) {
			sb.append(PowerString.makeColorString("Bạc"
					+ money3, 0xc45712));
		}
		return sb.toString();
	}

	/**
	 * Read order: uid, honor, attribute block 1, attribute block 2. slotPos -1 marks the entry as
	 * not placed in the bag. Any read failure returns null, so callers must handle null.
	 */
	public static ShopItem fromBytesCountryStoreItem(Message msg) {
		ShopItem ret = null;
		try {
			ret = new ShopItem();
			ret.uid = msg.getLong();
			ret.honor = msg.getInt();
			fromBytesAtts1(ret, msg);
			fromBytesAtts2(ret, msg);
			ret.slotPos = -1;
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	@Override
	protected String getTimeStr() {
		return isSystemShopItem ? Utilities.getTimeStrByMin(ownTime, true)
				: super.getTimeStr();
	}

	@Override
	protected String getPowerDesc(int descType, short value) {
		return Define.getPowerDesc(descType, value);
	}

	/** 商店列表 **/
	public static ShopItem fromBytesShopItem(Message msg, short shopId) {
		// Wire layout: attribute block 2, then money1, money2, money3, status, maxBuy, allCount
		// and the hot/new flag. If a read throws, the remaining fields keep their defaults and the
		// partly filled item is still returned.
		ShopItem shopItem = new ShopItem();
		shopItem.isSystemShopItem = true;

		try {
			fromBytesAtts2(shopItem, msg);
			shopItem.money1 = msg.getInt();
			shopItem.money2 = msg.getInt();
			shopItem.money3 = msg.getInt();
		
			shopItem.status = msg.getByte();
			shopItem.maxBuy = msg.getShort();
			shopItem.allCount = msg.getShort();
		
			shopItem.hotTypeOrNewItem=msg.getByte();
			
			// Shop stock is shown at full durability whatever the attribute block carried.
			shopItem.durability = shopItem.durMax; // redress dura
		} catch (Exception e) {
		}

		return shopItem;
	}

	/**
	 * Player stall layout: both attribute blocks, a quantity byte, then money1 and money3. money2
	 * stays 0 because the stall format has no field for it.
	 */
	public static ShopItem fromBytesPlayerShopItem(Message msg) {
		ShopItem shopItem = new ShopItem();

		try {
			fromBytesAtts1(shopItem, msg);
			fromBytesAtts2(shopItem, msg);

			shopItem.quantity = msg.getByte();
			shopItem.money1 = msg.getInt();
			shopItem.money3 = msg.getInt();
		} catch (Exception e) {
		}

		return shopItem;
	}

	/**
	 * Exchange listing layout: the stall layout plus goodId before the quantity and an 8-byte
	 * expireTime after the prices. goodId is what later retrieve and buy requests send.
	 */
	public static ShopItem fromBytesGoodsItem(Message msg) {
		ShopItem shopItem = new ShopItem();

		try {
			fromBytesAtts1(shopItem, msg);
			fromBytesAtts2(shopItem, msg);

			shopItem.goodId = msg.getLong();
			shopItem.quantity = msg.getByte();
			shopItem.money1 = msg.getInt();
			shopItem.money3 = msg.getInt();
			shopItem.expireTime = msg.getLong();
		} catch (Exception e) {
		}

		return shopItem;
	}

	/**
	 * Purchase order layout. quantity is read as a short here. With bMy, the filled count
	 * goodPurchaseCount is also read and added to quantity: a quantity of 7 with a count of 3
	 * gives quantity 10 and goodPurchaseCount 3, which doGoodsPurchaseGetMsg later subtracts
	 * again. expireTime comes from a 2-byte field in this format.
	 */
	public static ShopItem fromBytesGoodsPurchaseItem(Message msg, boolean bMy) {
		ShopItem shopItem = new ShopItem();

		try {
			fromBytesAtts2(shopItem, msg);

			shopItem.goodId = msg.getLong();
			shopItem.quantity = msg.getShort();
			if (bMy) {
				shopItem.goodPurchaseCount = msg.getShort();
				shopItem.quantity += shopItem.goodPurchaseCount;
			}
			shopItem.money1 = msg.getInt();
			shopItem.money3 = msg.getInt();
			shopItem.expireTime = msg.getShort();
		} catch (Exception e) {
		}

		return shopItem;
	}

	@Override
	public String getDesc(Player wearPlayer, int width) {
		return getDesc(wearPlayer, width, false);
	}

	@Override
	public String getDesc(Player wearPlayer, int width, boolean showName) {
		String info = "";
		final int red = 0xff0000;
		final int color = 0x00ff00;

		if (money1 > 0) {

			info += PowerString.makeColorString(
					" " + Model.getMoneyText(11) + money1, 0xffff00);

		}
		if (money2 > 0) {

			info += PowerString.makeColorString(
					" " + Model.getMoneyText(12) + money2, 0x9acaff);

		}
		if (money3 > 0) {

			info += PowerString.makeColorString(
					" " + Model.getMoneyText(13) + money3, 0xc45712);

		}

		if (!Tool.isNullText(info)) {
			// The label is added only when at least one price exists, so free items start straight
			// with the limits.
			info = Utilities.manageString("Ô: %U", info + "\n");
		}
		if (maxBuy >= 0) {
			info = info + Utilities.manageString("Giới hạn mua:  %U",
					PowerString.makeColorString(maxBuy + "", maxBuy == 0 ? red : color))
					+ "  ";
		}
		if (allCount >= 0) {
			info = info
					+ Utilities.manageString("Trong kho: %U cái",
							PowerString.makeColorString(allCount + "",
									allCount != 0 ? color : red)) + "\n";
		}

		return info + super.getDesc(wearPlayer, width, showName);
	}

	/**
	 * Calls Item's getDesc directly, which skips this class's price and limit header.
	 */
	public String getItemDesc(Player wearPlayer, int width) {
		return super.getDesc(wearPlayer, width, false);
	}

	public String getCombinDesc(Player wearPlayer, boolean showAll) {
		return getCombinDesc(wearPlayer, showAll, false);
	}

	/**
	 * Returns an empty string without a player or a bag. Otherwise it lists the money cost, then
	 * each material in extraList as required count against the count owned, taken from
	 * bag.getItemNumByID. Example: 5 needed with 3 owned shows "(Hiện có 3)" in red; 5 owned is
	 * shown uncolored.
	 */
	public String getCombinDesc(Player wearPlayer, boolean showAll,
			boolean showObj) {
		String info = "";

		if (wearPlayer == null || wearPlayer.bag == null) {
			return info;
		}

		info = "Vật liệu yêu cầu: \n";

		// cost money
		String str = getMoneyString();
		if (!Tool.isNullText(str)) {
			info = info + str + "\n";
		}

		// cost item
		if (extraList != null && !extraList.isEmpty()) {

			Item costItem;
			for (int i = 0; i < extraList.size(); i++) {
				costItem = (Item) extraList.elementAt(i);
				// Null slots in extraList are skipped, so the list may contain gaps.
				if (costItem == null) {
					continue;
				}

				int count = wearPlayer.bag.getItemNumByID(costItem.id);
				info += PowerString.makeColorString(costItem.name + " x "
						+ costItem.quantity, Define.getGradeColor(costItem
						.grade));
				if (costItem.quantity > count) {
					info += PowerString
							.makeColorString(
									" "
											+ Utilities
													.manageString("(Hiện có %U)",
															count + ""), 0xff0000);
				} else {
					info += " "
							+ Utilities.manageString("(Hiện có %U)", count
									+ "");
				}
				info += "\n";
			}
		}

		// showAll appends the result item's name. showObj replaces the heading and adds a line
		// about attributes on later upgrades.
		if (showAll) {
			String strall = "Cường hóa trang bị sau khi hợp thành: ";
			if (showObj) {
				strall = "Trang bị cường hóa sau tiến cấp：";
			}
			info = info + "\n" + strall + "\n" + getNameInfo();
			if (showObj) {
				info = info
						+ "\nTiến cấp lần đầu nhận thuộc tính，Tiến cấp lần sau cơ hội 50% nhận thuộc tính mới";
			}

		}

		return info;
	}

	/**
	 * Each amount is passed to addValue as given, under types 11, 12 and 13. Lowering a balance
	 * therefore needs negative values.
	 */
	public static void reduceMoney(Player reducePlayer, int money1, int money2,
			int money3) {
		if (reducePlayer == null) {
			return;
		}

		reducePlayer.addValue(11, money1);
		reducePlayer.addValue(12, money2);
		reducePlayer.addValue(13, money3);
	}

	/** 购买商店物品 **/
	public final static boolean doItemShopBuyMsg(Player myPlayer,
			ShopItem shopItem, int quantity,UIHandler uiHandler) {
		boolean retValue = false;

		// The safe lock is checked before anything else, so a locked account never reaches the
		// confirmation dialog or the network.
		if (!SafeLock.doSafeLockVerify()) {
			return retValue;
		}
		if (myPlayer == null || shopItem == null) {
			return retValue;
		}

		if (!(shopItem instanceof ShopItem)) {
			return retValue;
		}
		short shopId = GameWorld.shopID;

		// Totals are worked out per currency. Example: quantity 3 at money1 15 gives totalMoney1
		// 45.
		int totalMoney1 = quantity * shopItem.money1;
		int totalMoney2 = quantity * shopItem.money2;
		int totalMoney3 = quantity * shopItem.money3;
		StringBuffer sb = new StringBuffer();
		// ask for confirmation on multiple or expensive purchases
		if ((quantity > 1 && totalMoney1 > 0) || totalMoney1 >= 40) {
			// Confirmation is shown when more than one item is bought with a money1 price, or when
			// the money1 total is at least 40. Examples: 1 at 40 asks, 2 at 5 asks, 1 at 39 does
			// not. Purchases priced only in money2 or money3 never ask.
			StringBuffer costSB = new StringBuffer();
			if (totalMoney1 > 0) {
				costSB.append("KNB" + totalMoney1);
			}
			if (totalMoney2 > 0) {
				costSB.append(" Lá" + totalMoney2);
			}
			if (totalMoney3 > 0) {
				costSB.append(" Bạc" + totalMoney3);
			}
			int askResult = UIHandler.waitForTwiceSureUI(GameText
					.getText(15), Utilities
					.manageString(
							"Mua/cFFFF00%U/p cái, cần tiêu hao /cff0000%U/p , đồng ý không?",
							new String[] { shopItem.name + " " + quantity,
									costSB.toString() }), 3);
			// A dialog result of 20 cancels the purchase.
			if (askResult == 20)
				return retValue;
		}
		
		// The local balance check runs before the bag check and the request, so a purchase the
		// player cannot afford sends nothing.
		if (!Model.checkEnoughMoney(totalMoney1, totalMoney2, totalMoney3)) {
			return retValue;
		}
	
		PlayerBag playerBag = myPlayer.bag;
		if (playerBag == null) {
			return retValue;
		}

		// The shop id comes from GameWorld.shopID, set by openItemShop, not from the item itself.
		Message sendMsg = MsgHandler
				.createItemShopBuy(shopId, shopItem, quantity);
		if (!MsgHandler.waitForRequest(sendMsg)) {
			return retValue;
		}

		Message replyMsg = MsgHandler.getReceiveMsg();
		if (replyMsg == null) {
			return retValue;
		}

		// The first byte of the reply picks the branch. A negative value is an error followed by a
		// string; 1 means the price changed; 2 is a success that updates only money and limits; 0
		// is a success that adds the item to the bag. Any other value returns false.
		byte resultType = replyMsg.getByte();
		if (resultType < 0) {

			String error = replyMsg.getString();
			// For -14 the VIP offer depends on the bag item returned by getItem(17). The prompt
			// appears only when that item's expireTime has passed, and the text changes to a
			// renewal offer if getVipLevel() is above zero. If that item is missing or still
			// valid, the method returns false without a prompt.
			if (resultType == -14) {
				String vipStr = "VIP";

				String appAlert = Utilities
						.manageString(
								"Bạn không phải %U, không thể mua vật phẩm %U. Có mở đặc quyền %U?",
								new String[] { vipStr, vipStr, vipStr });
				if (myPlayer.bag == null) {
					return retValue;
				}

				Item chiTiao = myPlayer.bag
						.getItem(17);
				if (chiTiao == null) {
					return retValue;
				}
				long vipTime = (chiTiao.expireTime - System
						.currentTimeMillis());
				// vip privilege has expired
				if (myPlayer.getVipLevel() > 0 && vipTime <= 0) {
					appAlert = Utilities
							.manageString(
									"Đặc quyền %U của bạn đã quá hạn, duy trì xong có thể tiếp tục hưởng quyền %U! Có duy trì %U không?",
									new String[] { vipStr, vipStr, vipStr });
				}
				if (vipTime <= 0) {
					int askResult = UIHandler.waitForTwiceSureUI(GameText
							.getText(15), appAlert,
							3);
					if (askResult == 20)
						return retValue;
					UIHandler.closeAllUI();
					ListPlayer.doOpenVIP(
							chiTiao,
							null);
				}

			} else if (resultType == -19) {
				ListPlayer.doSuperQQNotice();
			} else{
				UIHandler.errorMessage(error);
			}
			return retValue;
		}

		// After a price change the shop list is fetched again with a second request and pushed
		// into the UI. The method still returns false, because nothing was bought.
		if (resultType == 1) {
			if(uiHandler!=null){
				if(uiHandler.getUIObject()!=null){
					uiHandler.getUIObject().tempObjList=getShopItemList(GameWorld.shopID);
				}
				uiHandler.notifyLayerAction(108);
			}
			UIHandler.alertMessage("Người quản lý đã điều chỉnh thuế suất khiến giá tiền thay đổi, mời bạn xem!");
			return retValue;
		}
		// Hair and face items are applied to the player's look at once and redrawn. No bag item is
		// added on this branch.
		if (resultType == 2) { // success
			if(Define.isHairItem(shopItem.id)){
				myPlayer.updateHair(shopItem);
				myPlayer.refreshWorldSprite();
			}else if(Define.isFaceItem(shopItem.id)){
				myPlayer.updateFace(shopItem);
				myPlayer.refreshWorldSprite();
			}
			StringBuffer sb1 = new StringBuffer();
			// Java evaluates arguments left to right, so the three balances are read in reply
			// order: money1, money2, money3.
			Model.setPlayerMoney(replyMsg.getInt(),replyMsg.getInt(),replyMsg.getInt(),sb1);
			shopItem.maxBuy=replyMsg.getShort();
			shopItem.allCount=replyMsg.getShort();
			
			String chp = "Mua thành công" + shopItem.getNameInfo() + "\n" + sb1.toString();
			UIHandler.alertMessage(chp);
			return true;
		}
		if(resultType != 0) {
			return retValue;
		}
		
		// Layout of a 0 reply: item id, position, bought count byte, three balances, then the new
		// maxBuy and allCount.
		int shopItemId = replyMsg.getInt();
		short position = replyMsg.getShort();
		byte buyCount = replyMsg.getByte();

		int ret_money1 = replyMsg.getInt();
		int ret_money2 = replyMsg.getInt();
		int ret_money3 = replyMsg.getInt();

		shopItem.maxBuy=replyMsg.getShort();
		shopItem.allCount=replyMsg.getShort();
		
		// The limits above are already stored before this check. A reply for another id or count
		// therefore still refreshes them, but it adds nothing to the bag and returns false.
		if (shopItemId != shopItem.id || buyCount != quantity) {

			return retValue;
		}
		
		// A copy goes into the bag, so the shop entry stays in the shop list. Its expiry is set
		// from ownTime.
		Item item = shopItem.clone_2();
		item.status = shopItem.status;
		item.setExpireTime(item.ownTime);
		playerBag.addItem(item, (short) quantity);

		StringBuffer sb2 = new StringBuffer();
		Model.setPlayerMoney(ret_money1, ret_money2, ret_money3, sb2);
		String chp = "Mua thành công" + shopItem.getNameInfo() + GameText.getText(64) + quantity + "\n" + sb2.toString();
		UIHandler.alertMessage(chp);
		
		retValue = true;

		return retValue;
	}
	


	/** 出售商店物品 **/
	public final static boolean doItemshopSellMsg(Player myPlayer,
			Item item, int quantity) {
		boolean ret = false;

		// The safe lock and a null item both stop the sale before any dialog appears.
		if (!SafeLock.doSafeLockVerify() || item==null) {
			return ret;
		}

		PlayerBag playerBag = myPlayer.bag;
		if (playerBag == null) {
			return ret;
		}

		// high grade items need confirmation before selling
		if (item.grade >= 3) {

			// Only items of grade 3 and above ask for confirmation. Lower grades are sold at once.
			int askResult = UIHandler
					.waitForTwiceSureUI(
							GameText.getText(15), Utilities
									.manageString("Đồng ý bán %U không?", item
											.getNameInfo()),
							3);
			if (askResult == UIHandler.SURE_NO)
				return ret;
		}

		// quantity is cast to a byte for the request, so it has to fit in byte range.
		Message sendMsg = MsgHandler
				.createItemShopSell(GameWorld.shopID,item.id, item.slotPos, (byte) quantity);
		if (!MsgHandler.waitForRequest(sendMsg)) {
			return ret;
		}

		// The bag changes only after the server accepts the request. The reply's content is not
		// read.
		playerBag.removeBagItemByPos(item.slotPos, quantity);

		UIHandler.alertMessage("Bán thành công" + item.getNameInfo()+GameText.getText(64)+quantity);
		ret = true;

		return ret;
	}

	/**
	 * Sends a list request and reads an unsigned count (0 to 255), then that many entries. Returns
	 * null when the request fails, when there is no reply or when the count is 0, so callers treat
	 * null as nothing to show.
	 */
	private static Vector getShopItemList(short shopID) {
		Vector shopList = null;
		Message msg = MsgHandler.createItemShopListMsg(shopID);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				int count = msg.getByte() & 0xff;
				if (count > 0) {
					shopList = new Vector();
					for (int i = 0; i < count; i++) {
						ShopItem shopItem = ShopItem.fromBytesShopItem(msg,shopID);
						shopList.addElement(shopItem);
					}
				}
			}
		}
		return shopList;
	}

	/** 打开商店 **/
	public final static void openItemShop(short shopID) {
		// GameWorld.shopID changes only when a list arrives. A failed open keeps the previous shop
		// id for later buy and sell calls.
		Vector shopList = getShopItemList(shopID);
		if (shopList != null) {
			GameWorld.shopID = shopID;
			GameWorld.doGetItemSuit(shopList);
			UIHandler.createShopItemUI(shopList, null,0);
			isEnterAutoSell=true;
		}
	}

	/**
	 * Sends the items staged in GameWorld.shopList as the stall, as a normal or an enchant stall.
	 * On success it enters shop mode and locks the matching bag entry, found by each staged item's
	 * slotPos, rather than the staged object itself. Shop type 1 marks an enchant stall and 0 a
	 * normal one; doPlayerShopListMsg reads this back.
	 */
	public static boolean doPlayerShopStartMsg(String shopName,Player player,boolean isenchantshop){
		boolean ret = false;
		Vector shopList = GameWorld.shopList;
		if(shopList==null || shopList.size()<=0 || player==null){
			return ret;
		}
		PlayerBag playerBag = player.bag;
		if(playerBag==null){
			return ret;
		}
		Message sendMsg = null;
		if(isenchantshop){
			sendMsg = MsgHandler.createPlayerEnchantShopStartMsg(shopName,shopList);
		}else{
			sendMsg = MsgHandler.createPlayerShopStartMsg(shopName,shopList);
		}
		if(sendMsg==null || !MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		player.setShopMode(true);
		player.shopName = shopName;
		Item item = null;
		for(int i=0; i<shopList.size(); i++){
			item = (Item)shopList.elementAt(i);
			if(item==null){
				continue;
			}
			item = playerBag.getItem(item.slotPos);
			if(item==null){
				continue;
			}
			item.setShopLocked(true);
		}
		if(isenchantshop){
			player.setShoptype((byte)1);
			UIHandler.alertMessage("Phù ma bày bán thành công! Người khác có thể tiến hanh Phù ma thông qua gian hàng của Ngươi。");
		}else{
			player.setShoptype((byte)0);
			UIHandler.alertMessage(GameText.getText(83), "Bày bán đã bắt đầu, người khác có thể mua vật phẩm của mi!");
		}
		UIHandler.updateWorldIconPoint();
		return true;
	}
	/**
	 * The request depends on the stall owner's shop type: 0 for normal, 1 for enchant. Any other
	 * type leaves sendMsg null and returns false.
	 */
	public static boolean doPlayerShopListMsg(Model model){
		boolean ret = false;
		if(model==null){
			return ret;
		}
		Message sendMsg = null;
		if(model.getShoptype()==0){
			sendMsg = MsgHandler.createPlayerShopItemListMsg(model.getId());
		}else if(1==model.getShoptype()){
			sendMsg = MsgHandler.createPlayerEnchantShopItemListMsg(model.getId());
		}
		if(sendMsg==null || !MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg==null){
			return ret;
		}
		String name = receiveMsg.getString();
		// The count is a signed byte. Zero or a negative value returns false without an alert.
		byte count = receiveMsg.getByte();
		if(count<=0){
			return ret;
		}
		Vector itemList = new Vector();
		ShopItem shopItem = null;
		for(int i=0; i<count; i++){
			shopItem = ShopItem.fromBytesPlayerShopItem(receiveMsg);
			// Entries come back unlocked so they can be selected for buying.
			shopItem.setShopLocked(false);
			itemList.addElement( shopItem );
		}
		if(itemList==null || itemList.size()<=0){
			UIHandler.alertMessage("Không có vật phẩm bày bán ");
			return ret;
		}else{
			GameWorld.doGetItemSuit(itemList);
			if(model.getShoptype()==0){
				// UI type 1 opens a normal stall view and 3 an enchant stall view.
				UIHandler.createShopItemUI(itemList,model,1);	
			}else if(1==model.getShoptype()){
				UIHandler.createShopItemUI(itemList,model,3);
			}else{
				return ret;
			}
		}
		return true;
	}
	public static boolean doPlayerShopBuyMsg(Model model,Item item,int number){
		boolean ret = false;
		if(model==null || item==null){
			return ret;
		}
		Player player = GameWorld.myPlayer;
		if(player==null){
			return ret;
		}
		PlayerBag playerBag = player.bag;
		if(playerBag==null){
			return ret;
		}
		// The copy takes the item's variable data and the requested count, then goes in the
		// request. After success the same object is added to the bag, so the bag shows the
		// requested count; the reply is not read.
		Item shopItem = item.clone_2();
		item.setVarItemDataTo(shopItem);
		shopItem.setShopLocked(false);
		shopItem.quantity = (short)number;
		Message sendMsg = MsgHandler.createPlayerShopBuyMsg(model.getId(), shopItem);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		playerBag.addItem(shopItem);
		return true;
	}
	
	/**
	 * Collects the exchange search filter from the UI widgets into a 6-element array: type, grade,
	 * level, two sort bytes fixed at 1, and name, in the order doGoodsSellFindMsg unpacks it. type
	 * defaults to Byte 0. In update mode widget 20701 must exist and overrides the value from
	 * 15005. grade and level widgets must hold a value, while name may be null.
	 */
	public static Object[] getGoodsFindDataByUI(UIHandler ui, boolean isUpdate){
		Object[] data = null;
		if(ui==null){
			return data;
		}
		Object type = new Byte((byte)0);
		if(isUpdate){
			GWidget gWidget = ui.getGWidgetByEventType( 15005 );
			if(gWidget != null){
				type = gWidget.getObj();
			}
		}else if(ui.getActionGWidget().getEventType()!=6803){
			GWindow gWin = ui.getGWindowByEventType(6801);
			if(gWin==null){
				return data;
			}
			GWidget gWidget = gWin.focusWidget;
			if(gWidget==null || gWidget.getObj()==null){
				return data;
			}
			type = gWidget.getObj();
		}
		GWidget gWidget = null;
		if(isUpdate){
			gWidget = ui.getGWidgetByEventType( 20701 );
			if(gWidget==null || gWidget.getObj()==null){
				return data;
			}
			type = gWidget.getObj();
		}
		gWidget = ui.getGWidgetByEventType( 6804 );
		if(gWidget==null || gWidget.getObj()==null){
			return data;
		}
		Object grade = gWidget.getObj();
		gWidget = ui.getGWidgetByEventType( 6806 );
		if(gWidget==null || gWidget.getObj()==null){
			return data;
		}
		Object level = gWidget.getObj();
		gWidget = ui.getGWidgetByEventType( 6802 );
		if(gWidget==null){
			return data;
		}
		Object name = gWidget.getObj();
		data = new Object[6];
		data[0] = type;
		data[1] = grade;
		data[2] = level;
		data[3] = new Byte((byte)1);
		data[4] = new Byte((byte)1);
		data[5] = name;
		return data;
	}
	
	/**
	 * Expects exactly 6 entries, Bytes at 0 to 4 and a String at 5. Any other type there throws a
	 * ClassCastException. The type byte is converted through Define.getGoodsType before sending.
	 */
	public static Object[] doGoodsSellFindMsg(Object[] data,int size,int page){
		Object[] ret = null;
		if(data==null){
			return ret;
		}
		if(data.length!=6){
			return ret;
		}
		byte type = ((Byte)data[0]).byteValue();
		type = Define.getGoodsType(type);
		byte grade = ((Byte)data[1]).byteValue();
		byte level = ((Byte)data[2]).byteValue();
		byte sortObj = ((Byte)data[3]).byteValue();
		byte sortType = ((Byte)data[4]).byteValue();
		String name = (String)data[5];
		
		Message sendMsg = MsgHandler.createGoodsSellFind(type, grade, level, sortObj, sortType, name, (short)size, page);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg==null){
			return ret;
		}
		// Reply layout: total pages as an int, entry count as a short, then the listings. The
		// result pairs the Vector with the page total.
		int allPage = receiveMsg.getInt();
		Vector itemList = new Vector();
		ShopItem shopItem = null;
		int count = receiveMsg.getShort();
		for(int i=0; i<count; i++){
			shopItem = ShopItem.fromBytesGoodsItem(receiveMsg);
			itemList.addElement(shopItem);
		}
		GameWorld.doGetItemSuit(itemList);
		ret = new Object[]{itemList, new Integer(allPage)};
		return ret;
	}
	
	/**
	 * Returns null when the request or the reply fails, and a Vector, possibly empty, otherwise.
	 * Callers can tell a failure from an empty list.
	 */
	public static Vector doGoodsSellListMsg(){
		Vector itemList = null;
		Message sendMsg = MsgHandler.createGoodsSellList();
		if(!MsgHandler.waitForRequest(sendMsg)){
			return itemList;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg==null){
			return itemList;
		}
		ShopItem shopItem = null;
		itemList = new Vector();
		byte count = receiveMsg.getByte();
		for(int i=0; i<count; i++){
			shopItem = ShopItem.fromBytesGoodsItem(receiveMsg);
			itemList.addElement( shopItem );
		}
		GameWorld.doGetItemSuit(itemList);
		return itemList;
	}
	
	public static boolean doGoodsSellSubmitMsg(Player player,Item item, byte count, int money1, int money3){
		boolean ret = false;
		if(player==null){
			return ret;
		}
		
		PlayerBag playerBag = player.bag;
		if(playerBag==null || item==null){
			return ret;
		}
		Message sendMsg = MsgHandler.createGoodsSellSubmit(item, count, money1, money3);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		// The listed count leaves the bag slot only after the server accepts the listing.
		playerBag.removeBagItemByPos(item.slotPos, count);
		UIHandler.alertMessage("Treo bán thành công!");
		return true;
	}
	
	public static boolean doGoodsSellRetrieveMsg(ShopItem item){
		boolean ret = false;
		if(!SafeLock.doSafeLockVerify()||item==null){
			return ret;
		}
		long goodId = item.goodId;
		// A goodId of 0 or less was never set by an exchange read, so the entry is rejected before
		// any request is sent.
		if(goodId<=0){
			return ret;
		}
		Message sendMsg = MsgHandler.createGoodsSellRetrieve(goodId);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		if(GameWorld.shopList!=null){
			GameWorld.shopList.removeElement(item);
		}
		UIHandler.alertMessage("Hủy treo bán thành công!");
		ret = true;
		return ret;
	}
	
	/**
	 * Checks the local balance, then asks for confirmation through checkTwiceMoney, where a result
	 * of 20 cancels. Local money and the list are not updated here; the caller handles the list.
	 */
	public static boolean doGoodsSellBuyMsg(ShopItem item){
		boolean ret = false;
		if(!SafeLock.doSafeLockVerify()||item==null){
			return ret;
		}
		long goodId = item.goodId;
		if(goodId<=0){
			return ret;
		}
		int money1 = item.money1;
		int money2 = item.money2;
		int money3 = item.money3;
		if(!Model.checkEnoughMoney(money1,money2,money3)){
			return ret;
		}
		StringBuffer sb = new StringBuffer();
		if(checkTwiceMoney(money1,money2,money3,sb)){
			int askResult =  UIHandler.waitForTwiceSureUI("Mua Sở G.Dịch", sb.toString(),
					3);
			if (askResult == 20)
				return ret;
		}
		Message sendMsg = MsgHandler.createGoodsSellBuy(goodId);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		ret = true;
		return ret;
	}
	
	/**
	 * Appends one colored line for each positive price, then wraps them in the prompt. Returns
	 * false and leaves sb untouched when all three prices are zero. Example: money1 5 and money3 0
	 * give a single line and true.
	 */
	public static boolean checkTwiceMoney(int money1,int money2,int money3,StringBuffer sb){
		boolean ret = false;
		
		String str = "";
		if(money1>0){
			str += PowerString.makeColorString("KNB"+money1 ,0xffff00)+"\n";
		}
		if(money2>0){
			str += PowerString.makeColorString("Lá"+money2 ,0x9acaff)+"\n";
		}
		if(money3>0){
			str += PowerString.makeColorString("Bạc"+money3 ,0xc45712)+"\n";
		}
		if(!Tool.isNullText(str)){
			ret = true;
			sb.append(Utilities.manageString("Mua vật phẩm này cần \n%U đồng ý mua không? ", str));
		}
		return ret;
	}

	/**
	 * A null item sends itemId 0. The sort bytes are fixed at 1. The reply starts with the page
	 * total and then a short count; entries are read with bMy false, so goodPurchaseCount stays 0.
	 */
	public static Object[] doGoodsPurchaseListMsg(int typeId,Item item,int size,int page){
		Object[] ret = null;
		int itemId = 0;
		if(item!=null){
			itemId = item.id;
		}
		Message sendMsg = MsgHandler.createGoodsPurchaseList((byte)typeId, itemId, (byte)1, (byte)1, (short)size, page);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg==null){
			return ret;
		}
		Vector itemList = new Vector();
		ShopItem shopItem = null;
		int allPage = receiveMsg.getInt();
		int count = receiveMsg.getShort();
		for(int i=0; i<count; i++){
			shopItem = ShopItem.fromBytesGoodsPurchaseItem(receiveMsg,false);
			itemList.addElement( shopItem );
		}
		GameWorld.doGetItemSuit(itemList);
		ret = new Object[]{itemList, new Integer(allPage)};
		return ret;
	}

	public static void getGoodsProvideInfo(UIHandler ui, Item item){
		if(!SafeLock.doSafeLockVerify()){
			return;
		}
		// A form asks for the amount only when the stack holds more than one; otherwise the whole
		// quantity is used. A fresh 3-slot array receives any quoted prices.
		int count = item.quantity;
		if(count>1){
			GameForm form = GameForm.createGoodsProvideForm(count,GameForm.TYPE_GOODS_AUTO_PROVIDE,2);
			Message msg = GameForm.waitForGameForm(form);
			if(msg==null){
				return;
			}
			count = msg.getInt();
		}
		int[] money = new int[3];
		getGoodsProvideInfo(ui,item,count,money);
	}
	public static void getGoodsProvideInfo(UIHandler ui,Item item, int count, int[] money){
		// Runs only for UI types 68, 207 and 96, which are also the only views refreshed
		// afterwards.
		if(item==null || money==null || 
				(ui.getType()!=68 &&
				ui.getType()!=207 &&
				ui.getType()!=96)){
			return;
		}
		int result = doGoodsAutoProvideMsg(item,count,money);
		// A result of 0 or less covers both the completed sale and every failure. Either way the
		// equipment or bag view is reloaded to match the bag.
		if(result<=0){
			if(ui.getType()==68 ||
					ui.getType()==207){
				UIHandler.updateDataToPlayerEquipUI(ui, GameWorld.myPlayer, false);
			}else if(ui.getType()==96){
				UIHandler.updateDataToMyPlayerBag(ui, GameWorld.myPlayer);
			}
			return;
		}else{
			// A positive result means the server only quoted: money[0] holds money1, money[1]
			// money3 and money[2] the count. Results 1 and 2 add different notes about the 10%
			// price swing, and the menu passes the item and the array on to UIAction.
			String aleart = Utilities.manageString("Bán: %U  Giá:  %U",
					new String[]{item.name+GameText.getText(64)+money[2]+"\n",
							money[0]+Model.getMoneyText(11)+","+money[1]+Model.getMoneyText(13)+"\n"});
			if(result==1){
				aleart += "Giá vật phẩm có thể có dao động 10%, giá giao dịch có thể cao hơn hoặc thập hoăn giá bên trên.";
			}else if(result==2){
				aleart += "Giá vật phẩm dao động quá 10%, hãy xác nhận lại giá giao dịch.";
			}
			String[] menus = new String[]{GameText.getText(23),GameText.getText(125),GameText.getText(4)};
			UIHandler.createAreaMessageWin(aleart,menus,new Object[]{item,money},UIAction.getUIActionInstance(),(byte) 0, ui);
		}
	}
	
	public static boolean doGoodsProvideMsg(UIHandler ui,ShopItem item, int count){
		boolean ret = false;
		if(!SafeLock.doSafeLockVerify()||item==null){
			return ret;
		}
		// Asks for the amount only when none was given and the order holds more than one. Any
		// count still 0 or less becomes 1.
		if(count<=0 && item.quantity>1){
			GameForm form = GameForm.createGoodsProvideForm(count,GameForm.TYPE_GOODS_PROVIDE,4);
			Message msg = GameForm.waitForGameForm(form);
			if(msg==null){
				return ret;
			}
			count = msg.getInt();
		}
		if(count<=0){count = 1;}
		Message sendMsg = MsgHandler.createGoodsProvideMsg(item.goodId, count);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		// Fulfilling the whole order flags the entry with STATUS_DEL. A partial one lowers
		// quantity, for example from 10 to 6 after supplying 4.
		if(item.quantity<=count){
			item.setStatusBit(true, Item.STATUS_DEL);
		}else{
			item.quantity-=count;
		}
		if(ui!=null){
			ui.notifyLayerAction(113);
		}
		ret = true;
		return ret;
	}

	/**
	 * Returns -1 on a local or network failure. Otherwise it reads a success byte, the server's
	 * count (which replaces the argument), money1 and money3. On 0 the count is removed from the
	 * bag slot, the money is added and an alert is shown. On 1 or 2 only the money array is
	 * filled, for a confirmation. Any other byte is returned unchanged.
	 */
	public static int doGoodsAutoProvideMsg(Item item,int count,int[] money){
		int ret=-1;
		if(item==null){
			return ret;
		}
		Message sendMsg = MsgHandler.createGoodsAutoProvide(item, count, money);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg==null){
			return ret;
		}
		byte success = receiveMsg.getByte();
		count = receiveMsg.getShort();
		int money1 = receiveMsg.getInt();
		int money3 = receiveMsg.getInt();
		if(success==0){
			Player player = GameWorld.myPlayer;
			if(player==null){
				// A missing player or bag here returns -1 even though the server reported success,
				// and the bag is left unchanged.
				return ret;
			}
			PlayerBag playerBag = player.bag;
			if(playerBag==null){
				return ret;
			}
			playerBag.removeBagItemByPos(item.slotPos, count);
			player.addValue(11, money1);
			player.addValue(13, money3);
			String strmoney = (money1>0?Model.getMoneyText(11)+money1+" ":"")
				+(money3>0?Model.getMoneyText(13)+money3+" ":"");
			String str = Utilities.manageString("Tự động cung ứng vật phẩm %U cái, nhận được %U", 
					new String[]{count+"",strmoney});
			UIHandler.alertMessage(str);
			ret = 0;
		}else if(success==1 || success==2){
			money[0]=money1;
			money[1]=money3;
			money[2]=count;
			ret = success;
		}else{
			ret = success;
		}
		return ret;
	}
	
	public static Vector doGoodsPurchaseMyListMsg(){
		Vector itemList = null;
		Message sendMsg = MsgHandler.createGoodsPurchaseMyList();
		if(!MsgHandler.waitForRequest(sendMsg)){
			return itemList;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg==null){
			return itemList;
		}
		itemList = new Vector();
		ShopItem shopItem = null;
		byte count = receiveMsg.getByte();
		for(int i=0; i<count; i++){
			// Own orders are read with bMy true, so each entry carries its filled count in
			// goodPurchaseCount.
			shopItem = ShopItem.fromBytesGoodsPurchaseItem(receiveMsg,true);
			itemList.addElement( shopItem );
		}
		GameWorld.doGetItemSuit(itemList);
		return itemList;
	}
	
	public static Object[] doGoodsPurchaseTypeListMsg(int typeId){
		Object[] ret = null;
		Message sendMsg = MsgHandler.createGoodsPurchaseTypeList(typeId);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg==null){
			return ret;
		}
		Vector itemList = new Vector();
		short count = 0;
		try {
			// Each entry holds only attribute block 2. A read failure stops the loop, so the
			// returned count is the announced one and can exceed the Vector's size.
			count = receiveMsg.getShort();
			for(int i=0; i<count; i++){
				ShopItem si = new ShopItem();
				ShopItem.fromBytesAtts2( si, receiveMsg );
				itemList.addElement(si);
			}
		} catch (Exception e) {
		}
		ret = new Object[]{itemList, new Integer(count)};
		return ret;
	}
	
	public static boolean doGoodsPurchaseSubmitMsg(Item item,int money1, int money3, int count){
		boolean ret = false;
		// Needs at least one positive price and a positive count. Those checks run before any
		// request is sent.
		if(item==null||(money1<=0&&money3<=0)||count<=0){
			return ret;
		}
		Player player = GameWorld.myPlayer;
		if(player==null){
			return ret;
		}
		Message sendMsg = MsgHandler.createGoodsPurchaseSubmit(item.id, (short)count, money1, money3);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		// Money is taken locally only after the server accepts. Example: money1 3 and count 5 take
		// 15 from type 11.
		player.addValue(11, -(money1*count));
		player.addValue(13, -(money3*count));
		ret = true;
		return ret;
	}
	
	public static boolean doGoodsPurchaseCancelMsg(ShopItem item){
		boolean ret = false;
		if(!SafeLock.doSafeLockVerify() || item==null){
			return ret;
		}
		Message sendMsg = MsgHandler.createGoodsPurchaseCancel(item.goodId);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		// On success the order leaves GameWorld.shopList, which must not be null at this point.
		GameWorld.shopList.removeElement(item);
		ret = true;
		return ret;
	}
	
	public static boolean doGoodsPurchaseGetMsg(ShopItem item){
		boolean ret = false;
		if(!SafeLock.doSafeLockVerify() || item==null){
			return ret;
		}
		Message sendMsg = MsgHandler.createGoodsPurchaseGet(item.goodId);
		if(!MsgHandler.waitForRequest(sendMsg)){
			return ret;
		}
		// Collecting every filled unit removes the order. Otherwise the filled units are
		// subtracted and the filled count reset: quantity 10 with 3 filled becomes 7 and 0.
		if(item.goodPurchaseCount>=item.quantity){
			GameWorld.shopList.removeElement(item);
		}else{
			item.quantity-=item.goodPurchaseCount;
			item.goodPurchaseCount=0;
		}
		ret = true;
		return ret;
	}
	
	
	/**
	 * Routes a goods menu event to its handler. The exchange events cast goods to ShopItem, so
	 * goods must be a ShopItem there. The method returns true for every event, whatever the
	 * handler's outcome.
	 */
	public static boolean doGoodMenuButton(UIHandler ui,Item goods,int event){
		UIObject uiObj = ui.getUIObject();
		switch(event){
		case 902:
		case 903:
			UIAction.doMenuButton(ui, event, null);
			break;
		case 11092:
			if(goods!=null){
				GameForm.createGoodsHandSellForm(goods.quantity).setUI(ui).setItem(goods);
			}
			break;
		case 11093:
			if(doGoodsSellRetrieveMsg((ShopItem)goods)){
				uiObj.removePageObj(goods);
				ui.notifyLayerAction( 108 );
			}
			break;
		case 11105:
			GameWorld.doGoodPetDetail(goods, ui);
			break;
		case 11120:
			if(doGoodsSellBuyMsg((ShopItem)goods)){
				// Status bit 512 is set before the entry is removed from the page list by slot and
				// quantity, then the view is redrawn.
				goods.setStatusBit(true, 512);
				GameWorld.removeShopListItem(uiObj.getPageObjList(), goods.slotPos, goods.quantity);
				ui.notifyLayerAction( 113 );
				UIHandler.alertMessage("Chúc mừng mi", "Mua vật phẩm Sở G.Dịch thành công");
			}
			break;
		case 11121:
			if(goods!=null){
				GameForm.createGoodsPurchaseForm().setUI(ui);
			}
			break;
		case 11122:
			if(doGoodsPurchaseGetMsg((ShopItem)goods)){
				UIHandler.updateDataToGoodsPurchase(ui, true);
			}
			break;
		case 11123:
			if(doGoodsPurchaseCancelMsg((ShopItem)goods)){
				UIHandler.updateDataToGoodsPurchase(ui, true);
			}
			break;
		case 11124:
			ShopItem.doGoodsProvideMsg(ui, (ShopItem)goods, 0);
			break;
		}
		return true;
	}
	
	public static boolean doGoodPublishOrder(Object obj,UIHandler ui){
		boolean ret = false;
		// Form input 20 is read as money1, money3 and count, in that order. The order is submitted
		// only for a positive count, a positive price and an Item object, and the money display is
		// refreshed after success.
		Message msg = GameForm.getInputMsg(20);
		if(msg==null){
			return ret;
		}
		int money1 = msg.getInt();
		int money3 = msg.getInt();
		int count = msg.getInt();
		if ((money1 > 0 || money3 > 0)
	        && count > 0
	        && obj!=null
	        && obj instanceof Item) {
			ret = doGoodsPurchaseSubmitMsg((Item)obj,money1,money3,count);
			if(ret){
				UIHandler.updateDataToPlayerMoney(ui, GameWorld.myPlayer, true);
				UIHandler.alertMessage("Gửi đơn đặt hàng thành công!");
			}
		}
		return ret;
	}
	
}
