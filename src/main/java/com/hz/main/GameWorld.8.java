package com.hz.main;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.AniResourceSave;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GameWorld {
	public static String username = "", password = "", phoneNumber = "", tempUsername = "", tempPassword = "", tempPhoneNumber = "", tempRealName = "", tempIDCard = "";
	public static Player myPlayer = null;
	public static int sessionID;

	// Reorders the list so that real players come first and robots after them
	private static final Vector robotModelList(Vector modelList) {
		// A null or empty list is returned as it is. Otherwise null entries are dropped and each
		// group keeps its order.
		if (modelList != null && modelList.size() > 0) {
			Vector<Model> temv = new Vector<Model>(), temv1 = new Vector(), temv2 = new Vector();
			for (int i = 0; i < modelList.size(); i++) {
				Model m = (Model) modelList.elementAt(i);
				if (m != null) {
					if (!m.isRobot()) {
						temv1.addElement(m);
					} else {
						temv2.addElement(m);
					}
				}
			}

			Model m = null;
			for (int j = 0; j < temv1.size(); j++) {
				m = (Model) temv1.elementAt(j);
				if (m != null) {
					temv.addElement(m);
				}
			}

			for (int k = 0; k < temv2.size(); k++) {
				m = (Model) temv2.elementAt(k);
				if (m != null) {
					temv.addElement(m);
				}
			}
			// The result is a new Vector; the caller's list is not reordered.
			modelList = temv;
		}
		return modelList;
	}

	public static void doGetItemSuit(Vector itemList) {
		if (itemList == null || itemList.size() <= 0) {
			return;
		}

		Hashtable reqSetHash = new Hashtable();

		Item item;
		for (int i = 0; i < itemList.size(); i++) {
			item = (Item) itemList.elementAt(i);
			if (item == null) {
				continue;
			}

			int setID = item.getItemSetID();
			// Only positive set IDs whose suit is not cached yet are requested. Using the ID as
			// both key and value removes duplicates.
			if (setID > 0 && getSuit(setID) == null) {
				Integer key = new Integer(setID);
				reqSetHash.put(key, key);
			}
		}

		if (reqSetHash.size() > 0) {
			byte[] reqIDList = new byte[reqSetHash.size()];
			int offset = 0;
			Enumeration en = reqSetHash.elements();
			while (en.hasMoreElements()) {
				reqIDList[offset++] = ((Integer) en.nextElement()).byteValue();
			}

			Message msg = MsgHandler.createGetSuitInfoMsg(reqIDList);
			MsgHandler.addSyncMessage(msg);
			MsgHandler.nextSyncTime = 0;
		}
	}

	// ==========================[ROLE]==========================
	public static void doLogOutMsg(byte logoutType, boolean isSend) {
		if (isSend) {
			Message sendMsg = MsgHandler.createPlayerLoginOutMsg(logoutType);

			switch (logoutType) {
			case 1:
				MsgHandler.waitForRequest(sendMsg);
				return;
			case 3:
				MsgHandler.waitForRequest(sendMsg);
				break;
			}
		}

		// When isSend is true, type 1 has already returned, so the player list opens for type 1
		// only when isSend is false. Type 3 is sent and then falls through to closing the UI and
		// socket. Types 4 and 5 are never sent.
		switch (logoutType) {
		case 1:
		case 4:
			UIAction.doPlayerListUIMsg();
			break;
		case 3:
		case 5:
			UIHandler.closeAllUI();
			MsgHandler.closeSocketConnection();

			changeStage(5);
			break;
		}

	}

	public static boolean doSpecialCode(String code) {
		boolean z = false;

		Message msg = MsgHandler.createSpecialCodeMsg(code);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				boolean isHaveMail = msg.getBoolean();
				if (isHaveMail) {
					UIHandler.alertMessage("Thao t\u00e1c th\u00e0nh c\u00f4ng, h\u00e3y v\u00e0o h\u00f2m th\u01b0 nh\u1eadn th\u01b0\u1edfng!");
				}
				// True means a reply arrived, whether or not mail was waiting.
				z = true;
			}
		}
		return z;
	}

	public static void doRepairEquip() {
		if (myPlayer == null) {
			return;
		}
		short repaitPos = -1;

		String title = "S\u1eeda trang b\u1ecb";
		// The same position -1 is used for this cost quote, for message 12019 and for the local
		// repair, so the quote and the repair cover the same equipment.
		int totalMoney = PlayerBag.repairEquip(myPlayer, repaitPos, true);

		String infoText = Utilities.manageString("S\u1eeda m\u1ecdi trang b\u1ecb tr\u00ean ng\u01b0\u1eddi c\u1ea7n %U, s\u1eeda kh\u00f4ng?", PowerString.makeColorString(
				totalMoney + Model.getMoneyText(13), 16711680));
		if (UIHandler.waitForTwiceSureUI(title, infoText) != 20) {
			Message msg = new Message(12019);
			msg.putShort(repaitPos);

			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					int money3 = msg.getInt();

					// Silver is set to the amount the server returns rather than reduced locally,
					// and only then is the local repair applied.
					myPlayer.setMoneyByType(13, money3);
					PlayerBag.repairEquip(myPlayer, repaitPos, false);

					UIHandler.updateWorldIconPoint();
					UIHandler.alertMessage("S\u1eeda m\u1ecdi trangb\u1ecb th\u00e0nh c\u00f4ng!");
				}
			}
		}
	}

	public static boolean doRefurseBag(UIHandler uiHandler) {
		// Returns false only without a player; shop mode and a failed request still return true.
		boolean z = true;
		if (myPlayer == null) {
			z = false;
		} else if (myPlayer.isShopMode()) {
			UIHandler.alertMessage("\u0110ang b\u00e0y b\u00e1n kh\u00f4ng th\u1ec3 s\u1eafp x\u1ebfp t\u00fai ");
		} else {
			Message sendMsg = MsgHandler.createBagRefreshMsg();

			if (MsgHandler.waitForRequest(sendMsg)) {
				UIHandler.updateDataToMyPlayerBag(uiHandler, myPlayer);
			}
		}
		return z;
	}

	// ==========================[PLAYER SHOP]==========================
	public static Vector shopList = null;

	public static boolean doStallUpItem(Item item, UIHandler parentUI) {
		boolean z = false;
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}

		if (item == null || parentUI == null) {
			return false;
		}

		Player player = myPlayer;
		if (player == null) {
			z = false;
		} else if (GameCanvas.isEscortStatus()) {
			UIHandler.alertMessage("V\u1eadt ph\u1ea9m \u0111ang \u00e1p ti\u00eau kh\u00f4ng th\u1ec3 b\u00e0y b\u00e1n!");
		} else if (item.isBinded()) {
			UIHandler.alertMessage("V\u1eadt ph\u1ea9m kh\u00f3a kh\u00f4ng th\u1ec3 b\u00e0y b\u00e1n!");
		} else if (shopList != null && shopList.size() >= 30) {
			UIHandler.alertMessage("V\u1eadt ph\u1ea9m \u0111\u0103ng b\u00e0y b\u00e1n \u0111\u00e3 \u0111\u1ea7y!");
		} else {
			int moneyIcon, price, num;

			boolean isEnchantShop = parentUI.isStatusFlag(262144);
			// A non-positive item price is offered as 1 in the form.
			GameForm gameForm = GameForm.createPlayerShopSellForm(item.price > 0 ? item.price : 1, item.quantity,
					isEnchantShop, item.powerValue1);
			Message inputMsg = GameForm.waitForGameForm(gameForm);

			if (inputMsg == null) {
				z = false;
			} else {
				moneyIcon = inputMsg.getInt();
				price = inputMsg.getInt();
				num = inputMsg.getInt();

				// The quantity is capped at what the item holds.
				if (num > item.quantity) {
					num = item.quantity;
				}

				if (isEnchantShop) {
					int temnum = 1;
					if (num > temnum) {
						temnum = num;
					}
					int tempenchantvalue = 0;
					if (shopList != null) {
						Item tempitem = null;
						for (int i = 0; i < shopList.size(); i++) {
							tempitem = (Item) shopList.elementAt(i);
							if (tempitem != null) {
								int tempcount = 1;
								if (tempcount < tempitem.quantity) {
									tempcount = tempitem.quantity;
								}
								tempenchantvalue += tempcount * (tempitem.powerValue1);
							}
						}
					}
					// Each listed entry counts at least one unit. Example: entries of quantity 3
					// and 0 with powerValue1 5 and 4 give 3*5 + 1*4 = 19; adding 2 units of
					// powerValue1 10 needs an enchant value of at least 20 + 19 = 39.
					if (player.getEnchantValue() < temnum * item.powerValue1 + tempenchantvalue) {
						UIHandler.alertMessage("L\u00ean k\u1ec7 th\u1ea5t b\u1ea1i! \u0110i\u1ec3m Ph\u00f9 ma tr\u00ean ng\u01b0\u1eddi kh\u00f4ng \u0111\u1ee7\u3002");
						return false;
					}
				}

				if (shopList == null) {
					shopList = new Vector();
				}

				ShopItem shopItem = new ShopItem();
				item.setItemDataTo(shopItem);
				item.setVarItemDataTo(shopItem);
				shopItem.quantity = (short) num;
				// Only currencies 11 and 13 set a price here; any other icon sets none.
				if (moneyIcon == 11) {
					shopItem.money1 = price;
				} else if (moneyIcon == 13) {
					shopItem.money3 = price;
				}

				// No message is sent here; the item only joins the local shopList and is marked as
				// selling.
				shopList.addElement(shopItem);
				item.setSelling(true);
				z = true;
			}
		}

		return z;
	}

	public static boolean doStallDownItem(Item item) {
		boolean z = false;
		if (item != null) {
			if (shopList != null) {
				// The bag item at the same slot is cleared even when the entry was not in
				// shopList, and the call succeeds for any non-null item.
				shopList.removeElement(item);
			}

			if (myPlayer != null) {
				if (myPlayer.bag != null) {
					Item bagItem = myPlayer.bag.getItem(item.slotPos);
					if (bagItem != null) {
						bagItem.setSelling(false);
					}
				}
			}

			z = true;
		}
		return z;
	}

	public static boolean doStallChangePrice(Item item) {
		boolean z = false;
		if (item == null) {
			z = false;
		} else if (!(item instanceof ShopItem)) {
			z = false;
		} else {
			int moneyIcon = ((ShopItem) item).getMoneyIconIndex();
			GameForm gameForm = GameForm.createPlayerShopPriceForm(moneyIcon, ((ShopItem) item).getPrice());
			Message inputMsg = GameForm.waitForGameForm(gameForm);
			if (inputMsg == null) {
				z = false;
			} else {
				moneyIcon = inputMsg.getInt();
				int price = inputMsg.getInt();

				((ShopItem) item).money1 = 0;
				((ShopItem) item).money2 = 0;
				((ShopItem) item).money3 = 0;

				switch (moneyIcon) {
				case 11:
					((ShopItem) item).money1 = price;
					break;
				case 12:
					((ShopItem) item).money2 = price;
					break;
				case 13:
					((ShopItem) item).money3 = price;
					break;
				}

				z = true;
			}
		}

		return z;
	}

	public static boolean doStallStart(UIHandler uiHandler) {
		boolean isSuccess = false;
		if (SafeLock.doSafeLockVerify()) {
			if (!myPlayer.isShopMode()) {
				if (GameCanvas.isEscortStatus()) {
					UIHandler.alertMessage("V\u1eadt ph\u1ea9m \u0111ang \u00e1p ti\u00eau kh\u00f4ng th\u1ec3 b\u00e0y b\u00e1n!");
					return isSuccess;
				}
				if (shopList == null || shopList.isEmpty()) {
					UIHandler.alertMessage(GameText.getText(83), "H\u00e3y ch\u1ecdn v\u1eadt ph\u1ea9m treo b\u00e1n r\u1ed3i m\u1edf b\u00e0y b\u00e1n!");
				} else {
					// The stall name defaults to the player's name.
					GameForm gameForm = GameForm.createPlayerShopNameForm(Utilities.manageString("%U",
							myPlayer.getName()));

					Message inputMsg = GameForm.waitForGameForm(gameForm);
					if (inputMsg != null) {
						String shopName = inputMsg.getString();

						boolean isenchantshop = uiHandler.isStatusFlag(262144);
						isSuccess = ShopItem.doPlayerShopStartMsg(shopName, myPlayer, isenchantshop);
						if (isSuccess) {
							uiHandler.notifyLayerAction(50);
						}
					}
				}
			}
		}
		return isSuccess;
	}

	public static boolean doStallEnd(UIHandler uiHandler) {
		boolean z = false;

		Player player = myPlayer;
		if (player != null) {
			Message sendMsg = null;
			// Shop type 0 is a normal stall and 1 an enchant stall; any other type sends nothing
			// and returns false.
			if (player.getShoptype() == 0) {
				sendMsg = MsgHandler.createPlayerShopEndMsg();
			} else if (1 == player.getShoptype()) {
				sendMsg = MsgHandler.createPlayerEnchantShopEndMsg();
			}
			if (sendMsg != null) {
				if (MsgHandler.waitForRequest(sendMsg)) {
					if (uiHandler != null) {
						uiHandler.notifyLayerAction(50);
					}

					z = true;
				}
			}
		}

		return z;
	}

	public static boolean doStallRecord() {
		boolean z = false;
		if (myPlayer != null) {
			if (!myPlayer.isShopMode()) {
				UIHandler.alertMessage("Mi kh\u00f4ng trong tr\u1ea1ng th\u00e1i b\u00e0y b\u00e1n ");
			} else {
				Message msg = null;
				if (myPlayer.getShoptype() == 0) {
					msg = MsgHandler.createPlayerShopRecordMsg();
				} else if (1 == myPlayer.getShoptype()) {
					msg = MsgHandler.createPlayerEnchantShopRecordMsg();
				}
				if (msg != null && MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();

					if (msg != null) {
						String content = MsgHandler.showPlayerShopRecordMsg(msg);
						if (1 == myPlayer.getShoptype()) {
							// This extra int follows the record data, so it must be read only
							// after showPlayerShopRecordMsg has consumed the record.
							int tempEnchant = msg.getInt();
							if (tempEnchant > 0) {
								content += (Utilities.manageString("Ti\u00eau hao \u0111i\u1ec3m Ph\u00f9 Ma: %U",
										tempEnchant + ""));
							}
						}

						if (Tool.isNullText(content)) // case empty
						{
							content = "V\u1eadt ph\u1ea9m ti\u1ec7m c\u1ee7a mi v\u1eabn ch\u01b0a b\u00e1n!";
						}

						UIHandler.alertMessage(GameText.getText(98), content,
								20, true);
						z = true;
					}

				}
			}
		}

		return z;
	}

	public static boolean doStallBuy(Item item, UIHandler uiHandler) {
		boolean z = false;
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (item == null || uiHandler == null) {
			return false;
		}

		// A single-unit item is bought without asking for a quantity.
		int num = 1;

		if (item.quantity > num) {
			GameForm gameForm = GameForm.createPlayerShopBuyForm(item.name, item.quantity);

			Message inputMsg = GameForm.waitForGameForm(gameForm);
			if (inputMsg == null) {
				return false;
			}

			num = inputMsg.getInt();
		}

		int localmoney1 = 0;
		int localmoney2 = 0;
		int localmoney3 = 0;
		// Items that are not ShopItem skip the money check and the confirmation.
		if (item instanceof ShopItem) {
			localmoney1 = num * ((ShopItem) item).money1;
			localmoney2 = num * ((ShopItem) item).money2;
			localmoney3 = num * ((ShopItem) item).money3;

			if (!Model.checkEnoughMoney(localmoney1, localmoney2, localmoney3)) {
				return false;
			}

			// Confirmation is asked only when money1 reaches 40. Example: 3 units at money1 15
			// give 45 and prompt; 2 units give 30 and buy at once.
			if (localmoney1 >= 40) {
				StringBuffer moneysb = new StringBuffer();
				if (localmoney1 > 0) {
					moneysb.append("KNB" + localmoney1);
				}

				if (localmoney2 > 0) {
					moneysb.append(" L\u00e1" + localmoney2);
				}

				if (localmoney3 > 0) {
					moneysb.append(" B\u1ea1c" + localmoney3);
				}

				if (UIHandler.waitForTwiceSureUI(
						GameText.getText(15),
						Utilities.manageString("Mua/cFFFF00%U/p c\u00e1i, c\u1ea7n ti\u00eau hao /cff0000%U/p , \u0111\u1ed3ng \u00fd kh\u00f4ng?",
								new String[] { item.name + " " + num, moneysb.toString() }),
						3) == 20) {
					return false;
				}
			}

		}

		UIObject uiObj = (UIObject) uiHandler.getObj();
		if (uiObj == null) {
			z = false;
		} else {
			Vector itemList = uiObj.getPageObjList();
			Model model = uiObj.getModel();

			boolean isSuccess = ShopItem.doPlayerShopBuyMsg(model, item, num);
			if (!isSuccess) {
				z = false;
			} else {
				// The seller's quantity is reduced locally, and the entry leaves the page list
				// once it reaches zero.
				item.quantity -= num;
				if (item.quantity <= 0) {
					itemList.removeElement(item);
				}

				UIHandler.alertMessage(
						Utilities.manageString("Mua \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m b\u00e0y b\u00e1n %U", item.getNameInfo() + GameText.getText(64)
								+ num));
				uiHandler.notifyLayerAction(108);
				z = true;
			}
		}

		return z;
	}

	public static boolean doStallPetDetail(Item item, UIHandler uiHandler) {
		boolean z = false;
		if (item != null && uiHandler != null) {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj != null) {
				Model model = uiObj.getModel();
				if (model != null) {
					MyPet pet = new MyPet(null);
					pet.petItem = item;

					if (MyPet.doPetInfoMsg(pet, 1, new Object[] { new Integer(model.getId()),
							new Short(item.slotPos) })) {
						UIHandler.createPetInfoUI(pet, uiHandler);
						z = true;
					}
				}
			}
		}
		return z;
	}

	public static boolean doGoodPetDetail(Item item, UIHandler uiHandler) {
		boolean z = false;
		if (item != null && item instanceof ShopItem) {
			MyPet pet = new MyPet(null);
			pet.petItem = item;

			if (MyPet.doPetInfoMsg(pet, 2, new Object[] { new Long(((ShopItem) item).goodId) })) {
				UIHandler.createPetInfoUI(pet, uiHandler);
				z = true;
			}
		}
		return z;
	}

	// ==========================[LOGIN FUNCTION]==========================
	public static long ukey;

	public static void doVesionCheck() {
		// An open login connection is reused; otherwise a new one is opened.
		if (MsgHandler.isOpenLoginConn() || MsgHandler.openLoginServer()) {
			Message msg = MsgHandler.createCheckEditionMsg((byte) 1);
			MsgHandler.waitForRequest(msg);
		} else {
			UIHandler.alertMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
		}
	}

	public static void doTourist(int sex, int style) {
		if (MsgHandler.openLoginServer()) {
			Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.createAutoCreatePlayer();
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if (msg != null) {
						byte rs = msg.getByte();
						if (rs < 0) {
							// The error text comes before the image bytes, so it is read even when
							// only the image is used.
							String strerror = msg.getString();
							if (rs == -13) {
								byte[] imgbyte = msg.getBytes();
								doImgCheckLogin(imgbyte, (byte) 3);
							} else {
								UIHandler.alertMessage(strerror);
							}
						} else {
							username = msg.getString();
							password = msg.getString();
							tempUsername = username;
							tempPassword = password;
							ukey = msg.getLong();
							sessionID = msg.getInt();
							MsgHandler.PHOTO_IP = msg.getString();
							ServerInfo areaServer = ServerInfo.fromTouristBytes(msg);

							GameStore.saveSystem();
							// resume as normal
							if (UIAction.doPlayerListMsg(null, (ServerInfo) areaServer.lineList.elementAt(0), false)) {
								msg = MsgHandler.createAutoCreateActor(sex, style);
								if (MsgHandler.waitForRequest(msg)) {
									msg = MsgHandler.getReceiveMsg();
									if (msg != null) {
										int id = msg.getInt();

										ListPlayer listPlayer = new ListPlayer();
										listPlayer.setId(id);
										UIAction.doPlayerListEnterGame(listPlayer);
									}
								}
							}
						}
					}
				}
			}
		} else {
			UIHandler.alertMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
		}
	}

	public static void doLoginServer(byte loginType) {
		if (!MsgHandler.openLoginServer()) {
			UIHandler.alertMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
		} else {
			MsgHandler.loadingText = "K\u1ebft n\u1ed1i server...";
			Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
			if (MsgHandler.waitForRequest(msg)) {
				// These locals shadow the static fields, which is why the statics are written
				// through the GameWorld prefix below.
				String userName = tempUsername, password = tempPassword, phoneNumber = tempPhoneNumber, tempRealName = GameWorld.tempRealName, tempIDCard = GameWorld.tempIDCard;

				// begin register
				if (loginType == 1) {
					// A failed registration ends the whole login.
					msg = MsgHandler.createUserRegisterMsg(userName, password, phoneNumber);
					if (MsgHandler.waitForRequest(msg)) {
						GameWorld.username = userName;
						GameWorld.password = password;
						GameWorld.phoneNumber = phoneNumber;

						GameStore.saveSystem();
					} else {
						return;
					}
				}

				MsgHandler.loadingText = "\u0110ang \u0111\u0103ng nh\u1eadp...";
				// Login always uses the temp credentials; the stored ones are overwritten only
				// after the server accepts them.
				msg = MsgHandler.createUserLoginMsg(tempUsername, tempPassword);
				if (MsgHandler.waitForRequest(msg)) {
					GameWorld.username = userName;
					GameWorld.password = password;
					GameWorld.phoneNumber = phoneNumber;
					GameStore.saveSystem();

					AniResourceSave.strAniFilePath = com.lori.common.Tool.doCheckHasFold(false);

					MsgHandler.loadingText = "T\u1ea3i danh s\u00e1ch server...";
					msg = MsgHandler.createAreaLineListMsg();
					if (MsgHandler.waitForRequest(msg)) {
						// normal login
						if (loginType == 2) {
							boolean isSuccess = UIAction.doPlayerListMsg(null, ServerInfo.getLastServerInfo(), true);
							if (isSuccess) {
								return;
							}
						}
						changeStage(8);
					}
				}
			}
		}
	}

}
