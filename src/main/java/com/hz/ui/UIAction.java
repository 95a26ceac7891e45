package com.hz.ui;

import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.Authentication;
import com.hz.core.Country;
import com.hz.core.Enchant;
import com.hz.core.Item;
import com.hz.core.LotteryDraw;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.SpriteGuide;
import com.hz.core.Vitality;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.net.Message;

/**
 * The shared listener of every screen without a listener of its own: it closes the dialogs and
 * routes the menu choices and button events to the jobs that handle them (area message windows and
 * choice menus by their sub type, the other screens by their type and event).
 */
public class UIAction implements UIListener {

	/** Choice menus of this class: the character list and the sex of a new character. */
	public static final short MENU_PLAYER_LIST = 200, MENU_CREATE_SEX = 201;
	/** Character list entries: create a new character. */
	public static final int EVENT_CREATE_ACTOR = 11401;
	/** Screen buttons: previous / next page of the screen's paged list, back. */
	public static final int EVENT_PAGE_PREV = 902, EVENT_PAGE_NEXT = 903, EVENT_BACK = 998;

	static UIAction instance;

	/** The characters of the line entered last (ListPlayer each). */
	public static Vector playerList;

	public static UIAction getUIActionInstance() {
		if (instance == null) {
			instance = new UIAction();
		}
		return instance;
	}

	public void processLayerAction(UIHandler ui, int code) {
		GWidget w = ui.getActionGWidget();
		switch (ui.getType()) {
		case UIHandler.TYPE_ALERT:
			if (code == 0 || code == 1) {
				ui.close();
				doAlertClosed(ui);
			}
			return;
		case UIHandler.TYPE_TWICE_SURE:
			// a yes/no dialog whose caller set no listener of its own only informs (sub type 7 the login reward)
			if (code == 0 || code == 1) {
				ui.close();
			}
			return;
		case UIHandler.TYPE_AREA_MSG:
		case UIHandler.TYPE_CHOICE_MENU:
			if (code == 1) {
				ui.close();
			} else if (code == 0 && w != null) {
				doMenuChoice(ui, w);
			}
			return;
		}
		if (code == 1) {
			ui.close();
			if (ui.getParent() != null) {
				ui.getParent().notifyLayerAction(107);
			}
		} else if (code == 0) {
			if (w != null) {
				doScreenEvent(ui, w);
			}
		} else {
			doScreenRefresh(ui, code);
		}
	}

	public void processLayerClose(UIHandler ui) {
		ui.close();
	}

	/** A closed error box of a guest's rename (101) or account change (102) asks again. */
	static void doAlertClosed(UIHandler ui) {
		if (ui.getSubType() == 101) {
			GameWorld.doModifyActorName();
		} else if (ui.getSubType() == 102) {
			GameWorld.doModifyPlayerName();
		}
	}

	// ---- area message windows and choice menus ----

	/** The object of the focused entry of a UI's key window, or null. */
	static Object getFocusObj(UIHandler ui) {
		GWindow win = ui == null ? null : ui.getFocusWindow();
		return win == null || win.focusWidget == null ? null : win.focusWidget.getObj();
	}

	static UIObject uiObj(UIHandler ui) {
		return ui == null ? null : ui.getUIObject();
	}

	/**
	 * A menu entry chosen in an area window (type 15) or a choice menu (type 16). The entry's event
	 * is the Integer of the caller's event list (else its index), its obj that element, its text
	 * the label; entries with event -1 (and, in menus without events, the GameText 4 entry) close.
	 */
	static void doMenuChoice(UIHandler ui, GWidget w) {
		int ev = w.getEventType();
		Object o = w.getObj();
		String text = UIHandler.getMenuText(w);
		UIHandler parent = ui.getParent();
		Object data = ui.menuData;
		Object[] arr = data instanceof Object[] ? (Object[]) data : null;
		if ((o instanceof Integer && ev == -1) || (!(o instanceof Integer) && GameText.getText(4).equals(text))) {
			ui.close();
			return;
		}
		int sub = ui.getSubType();
		if (ui.getType() == UIHandler.TYPE_CHOICE_MENU) {
			ui.close();
			switch (sub) {
			case MENU_PLAYER_LIST:
				if (ev == EVENT_CREATE_ACTOR) {
					doCreateActorMenu();
				} else if (o instanceof ListPlayer) {
					doPlayerListEnterGame((ListPlayer) o);
				}
				break;
			case MENU_CREATE_SEX:
				doCreateActor(ev);
				break;
			case 23: // country rank of a member (100 dismiss)
				UIObject u = uiObj(ui);
				Country.doCountryAdjustJob(parent, u != null ? u.getModel() : null, ev);
				break;
			case 25: // account management
				doMenuButton(parent, ev, GameWorld.myPlayer);
				break;
			case 50: // pet strategies: the job filter (the entry's index), then the first page again
				UIObject pu = uiObj(parent);
				if (pu != null && pu.object instanceof Raiders) {
					((Raiders) pu.object).petJobIndex = (byte) ev;
					pu.doResetPageData();
					pu.doLoadPageData();
				}
				break;
			case 56: // stall sale type
				Enchant.doChangeShopType(parent, ev);
				break;
			case 58: // identity verification
				Authentication.handlerLockMenuAction(ev);
				break;
			default:
				doMenuButton(parent, ev, GameWorld.myPlayer);
				break;
			}
			return;
		}
		UIObject u = uiObj(ui);
		switch (sub) {
		case 0: // auto supply at the changed price: confirm sells, the rest closes
			ui.close();
			if (arr != null && GameText.getText(23).equals(text)) {
				int[] money = (int[]) arr[1];
				ShopItem.getGoodsProvideInfo(parent, (Item) arr[0], money[2], money);
			}
			break;
		case 1: // gem to inlay
			if (o instanceof Item && ui.getObj() instanceof Item) {
				StringBuffer sb = new StringBuffer();
				GameWorld.doWorldAttachItemAction(GameWorld.myPlayer, (Item) ui.getObj(), (Item) o, sb);
				UIHandler.updateAttachMessageUI(ui, GameWorld.myPlayer, (Item) o, false);
				if (sb.length() > 0) {
					UIHandler.alertMessage(sb.toString());
				}
			}
			break;
		case 15:
		case 16:
		case 17:
			ui.close();
			if (sub == 17 && ev == 1 && u != null) {
				GameWorld.doWorldIdentifyItemSelect(parent, u.getPlayer(), u.getItem());
			} else {
				doMenuButton(parent, ev, GameWorld.myPlayer);
			}
			break;
		case 20: // war declaration asked of us
			ui.close();
			if (ev == 30100) {
				Country.doViewCountryInfo(u != null ? u.intValue1 : 0);
			} else if (ev == 30101) {
				Country.doWarDeclareAsk(Country.WAR_DECLARE_ASK_AGREE);
			} else if (ev == 30102) {
				Country.doWarDeclareAsk(Country.WAR_DECLARE_ASK_REFUSE);
			}
			break;
		case 22: // punish the defeated country
			ui.close();
			if (ev == 30106 && u != null) {
				Country.doWinActionDo(u.getCountry());
			}
			break;
		case 25: // resolve the equipment
			ui.close();
			if (ev == 11182) {
				GameWorld.doItemIntegral_2(parent);
			}
			break;
		case 26: // combine the shop entry focused in the shop
			ui.close();
			Object si = getFocusObj(parent);
			if (ev == 11184 && si instanceof ShopItem) {
				GameWorld.doItemCombin_2(parent, (ShopItem) si);
			}
			break;
		case 27: // combine: the item to work on
			ui.close();
			if (o instanceof Item && u != null) {
				GameWorld.doItemCombin_2_2(parent, u.getShopItem(), (Item) o);
			}
			break;
		case 28: // combine result: go on, or replace all / powers / skill
			if (ev == 11185) {
				GameWorld.doItemCombin_3(parent, ui);
			} else if (ev == 11186) {
				GameWorld.doItemCombin_5(parent, ui, (byte) 0);
			} else if (ev == 11188) {
				GameWorld.doItemCombin_5(parent, ui, (byte) 1);
			} else if (ev == 11189) {
				GameWorld.doItemCombin_5(parent, ui, (byte) 2);
			}
			break;
		case 29: // marriage
			ui.close();
			if (ev == 1) {
				GameWorld.doPartnerAdd();
			}
			break;
		case 36: // lottery draw
			if (ev > 0) {
				LotteryDraw.doLotteryDraw(ui, ev);
			}
			break;
		case 41: // poll
			ui.close();
			ActivityData.doSelectPollList(parent, ev);
			break;
		case 45: // pet skill book: replace
			if (arr != null) {
				GameWorld.doSelectPetAddSkillMenu((Item) arr[0], text, ui, (MyPet) arr[1], (Vector) arr[2], (Vector) arr[3], (Item) arr[4]);
			}
			break;
		case 46:
			ui.close();
			if (arr != null) {
				GameWorld.doSelectPetAddSkillMenu2(text, (MyPet) arr[0], (Item) arr[1]);
			}
			break;
		case 47: // login reward
			ui.close();
			UIObject pu = uiObj(parent);
			if (ev == 11313 && pu != null) {
				ActorLoginReward.doActorLoginRewardGet(parent, pu.getActorloginreward());
			}
			break;
		case 48: // pet reset stone
			if (arr != null) {
				GameWorld.doPetUseResetItemMenuSelect((MyPet) arr[0], (Item) arr[1], text);
			}
			break;
		case 49:
		case 75: // star up
			if (arr != null) {
				GameWorld.doItemStarMenuSelect(ui, (Item) arr[0], text, (Player) arr[1]);
			}
			break;
		case 74:
			if (arr != null) {
				GameWorld.doItemUpgradeStarMenuSelect(ui, (Item) arr[0], text, (Player) arr[1]);
			}
			break;
		case 50: // gem swap
			if (o instanceof Item && ui.getObj() instanceof Item) {
				ui.close();
				GameWorld.doWorldAttachChangeGemSelect((Item) o, (Item) ui.getObj(), parent);
			}
			break;
		case 57: // pet strategy: view the pet of the focused entry
			ui.close();
			Object r = getFocusObj(parent);
			if (ev == 12306 && r instanceof Raiders && ((Raiders) r).pet != null) {
				UIHandler.createPetInfoUI(((Raiders) r).pet, parent, (byte) 5);
			}
			break;
		case 61: // absorb into enchant points
			ui.close();
			if (ev == 11198) {
				Enchant.doItemEnChant(parent, Enchant.ENCHANT_TYPE_SURE);
			}
			break;
		case 63: // buy from an enchant stall
			if (o instanceof Enchant) {
				Enchant.doEnchantShopBuy((Enchant) o, ui);
			}
			break;
		case 64: // vitality reward
			ui.close();
			if (ev == 16909) {
				UIObject pv = uiObj(parent);
				Object f = getFocusObj(parent);
				if (pv != null && pv.getVitality() != null && f instanceof Vitality) {
					Vitality all = pv.getVitality();
					int index = all.vItemVitality != null ? all.vItemVitality.indexOf(f) : -1;
					Vitality.doGetReward((Vitality) f, parent, index);
				}
			}
			break;
		case 66:
			ui.close();
			Vitality.doSeeInfoSelect(ev, parent);
			break;
		case 72: // identify: traditional or advanced
			ui.close();
			if (u != null && text != null) {
				GameWorld.doWorldIdentifyItemAction(parent, u.getPlayer(), u.getItem(), null, "Tiến cấp giám định".equals(text));
			}
			break;
		default:
			ui.close();
			doMenuButton(parent, ev, GameWorld.myPlayer);
			break;
		}
	}

	// ---- screens ----

	/** A widget fired in a screen that uses this listener. */
	static void doScreenEvent(UIHandler ui, GWidget w) {
		int ev = w.getEventType();
		Object o = w.getObj();
		switch (ui.getType()) {
		case 44: // mail list: a row opens the mail
			if (o instanceof Mail) {
				Mail.doMailDetailMsg((Mail) o);
				return;
			}
			break;
		case 81: // activities and strategies: a row opens its poll, map / shop or text
			if (o instanceof com.hz.core.InfoData) {
				Object[] r = ((com.hz.core.InfoData) o).doViewGameHelp();
				if (r != null) {
					UIHandler.updateDataToActivityListUI(ui, (Vector) r[0]);
				}
				return;
			}
			if (o instanceof ActivityData) {
				ActivityData a = (ActivityData) o;
				if (a.isHaspoll) {
					ActivityData.doPollList(a, ui);
				} else if (!(a.isHasMap() || a.isHasShop())) {
					UIHandler.alertMessage(a.title, a.detailInfo);
				} else if (UIHandler.waitForTwiceSureUI(a.title, a.detailInfo, 3) == UIHandler.SURE_YES) {
					a.doJumpMap();
				}
				return;
			}
			break;
		case 2: // equipment and bag: an item opens its pop-up
			if (o instanceof Item) {
				UIObject u = uiObj(ui);
				UIHandler.createEquipPopUI(ui, u != null && u.getPlayer() != null ? u.getPlayer() : GameWorld.myPlayer, (Item) o);
				return;
			}
			break;
		case 4: // item pop-up: 11096 equips (or takes off) the item
			if (ev == 11096 && uiObj(ui) != null && uiObj(ui).getItem() != null) {
				Item item = uiObj(ui).getItem();
				UIHandler parent = ui.getParent();
				UIObject pu = uiObj(parent);
				Player p = pu != null && pu.getPlayer() != null ? pu.getPlayer() : GameWorld.myPlayer;
				ui.close();
				if (item.isEquited() ? GameWorld.doUnEquipAction(p, item) : GameWorld.doEquipAction(p, item)) {
					UIHandler.updateDataToPlayerEquipUI(parent, p, false);
				}
				return;
			}
			break;
		case 41: // goods: buy one from the NPC shop (0), a stall (1) or an enchant stall (3)
			if (o instanceof ShopItem) {
				if (ui.getSubType() == 1) {
					GameWorld.doStallBuy((Item) o, ui);
				} else if (ui.getSubType() == 3) {
					Enchant.doEnchantGetLists((Item) o, true, ui);
				} else {
					ShopItem.doItemShopBuyMsg(GameWorld.myPlayer, (ShopItem) o, 1, ui);
				}
				return;
			}
			break;
		case 68: // combine shop: an entry shows what it makes, then combines
			if (o instanceof ShopItem) {
				GameWorld.doItemCombin_1(ui, (ShopItem) o);
				return;
			}
			break;
		case 64: // storage: an item is taken out, then the storage is shown again
			if (o instanceof Item && uiObj(ui) != null && uiObj(ui).getPlayer() != null) {
				Player p = uiObj(ui).getPlayer();
				byte kind = (byte) ui.getSubType();
				if (kind == 4 ? GameWorld.doVIPStorageOpeAction(p, (Item) o, 0) : GameWorld.doStorageOpeAction(p, (Item) o, 0)) {
					ui.close();
					UIHandler.createStorageUI(kind, p);
				}
				return;
			}
			break;
		case 45: // a mail read: its menu, with the attachment focused in list 4501
			if (uiObj(ui) != null && uiObj(ui).object instanceof Mail && !(o instanceof Item)) {
				GWindow list = ui.getGWindowByEventType(4501);
				Object it = list != null && list.focusWidget != null ? list.focusWidget.getObj() : null;
				Mail.doMenuButton(ui, (Mail) uiObj(ui).object, it instanceof Item ? (Item) it : null, ev);
				return;
			}
			break;
		case 46: // helper window: the hints of the sprite guide
			if (uiObj(ui) != null && uiObj(ui).getSpriteguide() != null) {
				SpriteGuide.doMenuButton(ui, uiObj(ui).getSpriteguide(), ev);
				return;
			}
			break;
		case 47: // new mail: recipient, content, money, send
			if (uiObj(ui) != null && uiObj(ui).object instanceof Mail) {
				doMailSendEvent(ui, (Mail) uiObj(ui).object, ev);
				return;
			}
			break;
		case 174: // identity verification: the card number and date
			if (ev == 17403 && uiObj(ui) != null && uiObj(ui).object instanceof Authentication) {
				Authentication au = (Authentication) uiObj(ui).object;
				Message m = GameForm.waitForGameForm(GameForm.createIdentifyForm(au));
				if (m != null) {
					au.cardNum = m.getString();
					au.cardDate = m.getString();
					UIHandler.updateDataToIdentifyUI(ui);
				}
				return;
			}
			break;
		case 79: // country status
			doCountryStatusEvent(ev, ui, w);
			return;
		case 85: // quick start: sex buttons
			if (ev == 8502 || ev == 8503) {
				ui.close();
				GameWorld.doTourist(ev - 8502, 0);
				return;
			}
			break;
		}
		doMenuButton(ui, ev, GameWorld.myPlayer);
	}

	/** A screen asked to show its data again: 111 the mail list, 50 the arena page, the goods lists. */
	static void doScreenRefresh(UIHandler ui, int code) {
		UIObject u = uiObj(ui);
		if (u == null) {
			return;
		}
		switch (ui.getType()) {
		case 44:
			if (code == 111) {
				Object[] r = Mail.doMailListMsg(u.intValue1, 0, 1);
				if (r != null) {
					u.tempObjList = (Vector) r[0];
					UIHandler.fillList(ui, 4401, u.tempObjList);
				}
			}
			break;
		case 173:
			if (code == 50) {
				UIHandler.updateDatatoNewArena(ui, u.pageData);
			}
			break;
		case 41:
		case 42:
		case 68:
			UIHandler.updateDataToShopItemUI(ui);
			break;
		}
	}

	/** The buttons of the new mail screen (4705 recipient, 4706 content, 4707 money, 11085 send). */
	static void doMailSendEvent(UIHandler ui, Mail mail, int ev) {
		Message m;
		switch (ev) {
		case 4705:
			m = GameForm.waitForGameForm(GameForm.createSendMailName(mail.getToName(), mail.sendType));
			if (m != null) {
				mail.setToName(m.getString());
				mail.sendType = (byte) m.getInt();
				UIHandler.setLabelText(ui, 4703, mail.getToName());
			}
			break;
		case 4706:
			m = GameForm.waitForGameForm(GameForm.createSendMailContent(mail.getContent()));
			if (m != null) {
				mail.setContent(m.getString());
				GWidget t = ui.getGWidgetByEventType(4702);
				if (t instanceof com.hz.gui.GTextArea) {
					((com.hz.gui.GTextArea) t).setText(mail.getContent());
				}
			}
			break;
		case 4707:
			m = GameForm.waitForGameForm(GameForm.createSendMailMoney(mail.money1, mail.money3));
			if (m != null) {
				mail.money1 = m.getInt();
				mail.money3 = m.getInt();
			}
			break;
		default:
			Mail.doMenuButton(ui, mail, ev);
			break;
		}
	}

	/** Country status tabs: 7443 info, 7444 members, 7445 buildings, 11143 enter the city. */
	public static void doCountryStatusEvent(int event, UIHandler ui, GWidget w) {
		UIObject u = uiObj(ui);
		Country c = u != null ? u.getCountry() : null;
		if (c == null) {
			return;
		}
		switch (event) {
		case 7443:
			UIHandler.updateCountryInfoUI(ui, c, false);
			break;
		case 7444:
			u.pageType = UIObject.PAGE_COUNTRY_MEMBER;
			u.doResetPageData();
			UIHandler.fillList(ui, 7901, u.getPageData());
			break;
		case 7445:
			Country.doGetBuildList(c);
			UIHandler.updateCountryInfoUI(ui, c, false);
			break;
		case 11143:
			Country.doEnterCountry(c, ui);
			break;
		}
	}

	// ---- menu events ----

	/** A menu event of the world (HUD, world menu, NPC functions 11201-11500). */
	public static void doMenuButton(int event) {
		doMenuButton(null, event, GameWorld.myPlayer);
	}

	/** Runs a menu event; ui is the screen it came from (or null), player the one shown there. */
	public static void doMenuButton(UIHandler ui, int event, Player player) {
		Player me = GameWorld.myPlayer;
		switch (event) {
		case EVENT_BACK:
			if (ui != null) {
				ui.notifyLayerAction(1);
			}
			break;
		case EVENT_PAGE_PREV:
		case EVENT_PAGE_NEXT:
			if (uiObj(ui) != null) {
				uiObj(ui).doTurnPage(event == EVENT_PAGE_PREV ? -1 : 1);
			}
			break;
		case 11204: // mail
			UIHandler.createMailListUI((byte) 0, Mail.MAIL_TYPE_PLAYER, "Thư", null);
			break;
		case 11205: // friends
			GameWorld.doAddFriend(ui);
			break;
		case 11206: // skills
			if (me != null) {
				UIHandler.createWorldPlayerInfoUI(me, 31);
			}
			break;
		case 11207: // missions
			UIHandler.createPlayerMissionListUI((byte) 0, 0);
			break;
		case 11208: // bag and equipment
			if (me != null) {
				UIHandler.createWorldEquipUI(me, 0);
			}
			break;
		case 11209: // country
			if (me != null) {
				Country.doViewCountryStatus(me.getCountryId());
			}
			break;
		case 11211: // activities
			openActivityList(ActivityData.doBrowseActivityList());
			break;
		case 11217: // strategies (filled by SpriteGuide)
			openActivityList(null);
			break;
		case 11212: // system: account management
			GameWorld.doPlayerManage();
			break;
		case 11213:
			GameWorld.doQuitGame();
			break;
		case 11221: // card: own card and photos
		case 11222:
			if (player != null) {
				com.hz.core.PlayerCard.doPlayerCardSeeOrCreate(player, uiObj(ui) != null ? uiObj(ui).getPlayerCard() : null, ui);
			}
			break;
		case 11232: // the pet
			MyPet pet = GameWorld.getPlayerPet();
			if (pet != null) {
				UIHandler.createPetInfoUI(pet, null);
			}
			break;
		case 11254:
			GameWorld.doModifyActorName();
			break;
		case 11255:
			GameWorld.doModifyPlayerName();
			break;
		case 11270:
			GameWorld.doChangePassword();
			break;
		}
	}

	/** The activity / strategy list screen (type 81, list window 8102). */
	static void openActivityList(Vector list) {
		UIHandler ui = UIHandler.getUIByType(81);
		if (ui == null) {
			ui = UIHandler.createUIFromXML(81);
			if (ui == null) {
				return;
			}
			UIObject.getUIObj(ui);
			ui.setDefaultListener();
			ui.show();
		}
		if (list != null) {
			UIHandler.updateDataToActivityListUI(ui, list);
		}
	}

	/** Pet and mercenary buttons of the pet / mercenary sheets (types 52, 62). */
	public static void doMerPetMenuButton(Player opePlayer, UIHandler ui, int event) {
		Player me = GameWorld.myPlayer;
		Object shown = ui.getObj();
		MyPet pet = shown instanceof MyPet ? (MyPet) shown : null;
		Item item = pet != null ? pet.petItem : null;
		switch (event) {
		case EVENT_BACK:
			ui.notifyLayerAction(1);
			break;
		case 11131: // fight
			if (item != null && GameWorld.doEquipAction(me, item)) {
				ui.notifyLayerAction(50);
			}
			break;
		case 11132: // rest
			if (item != null && GameWorld.doUnEquipAction(me, item)) {
				ui.notifyLayerAction(50);
			}
			break;
		case 11134: // set free
			if (item != null && GameWorld.doDelEquipAction(me, item)) {
				ui.notifyLayerAction(1);
			}
			break;
		case 11135: // the pet's items
			if (pet != null) {
				UIHandler.createWorldItemListUI(me, (byte) 5, item, pet, ui);
			}
			break;
		}
	}

	/** The mission list (type 37) opened from a chat form: the chosen mission goes into the chat. */
	public static void processPlayerMissionListLayer(UIHandler ui, int code, GameForm form) {
		if (code == 1) {
			ui.close();
			form.setCurrentForm();
		} else if (code == 0 && ui.getActionGWidget() != null && ui.getActionGWidget().getObj() instanceof Mission) {
			ui.close();
			form.doInsertMission((Mission) ui.getActionGWidget().getObj());
		}
	}

	/** The bag (type 96) opened from a chat form: the chosen item goes into the chat. */
	public static void processBagOperateLayer(UIHandler ui, int code, GameForm form) {
		if (code == 1) {
			ui.close();
			form.setCurrentForm();
		} else if (code == 0 && ui.getActionGWidget() != null && ui.getActionGWidget().getObj() instanceof Item) {
			ui.close();
			form.doInsertItem((Item) ui.getActionGWidget().getObj());
		}
	}

	// ---- characters (start) ----

	/**
	 * Enters a server line and loads its characters (reply: byte n, then n x (int id, String name,
	 * byte level, byte job, byte sex)); isShow shows the list. False when the request fails.
	 */
	public static boolean doPlayerListMsg(UIHandler parent, ServerInfo line, boolean isShow) {
		if (line == null) {
			return false;
		}
		MsgHandler.loadingText = "Tải danh sách nhân vật...";
		Message msg = MsgHandler.createPlayerListMsg(line.id);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return false;
		}
		Vector list = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			ListPlayer p = new ListPlayer();
			p.id = msg.getInt();
			p.name = msg.getString();
			p.level = msg.getByte();
			p.job = msg.getByte();
			p.sex = msg.getByte();
			list.addElement(p);
		}
		playerList = list;
		ServerInfo.lastLoginLineId = line.id;
		GameStore.saveSystem();
		if (isShow) {
			doPlayerListUIMsg();
		}
		return true;
	}

	/** Shows the character list: a character enters the game, or a new one is made. */
	public static void doPlayerListUIMsg() {
		if (playerList == null && !doPlayerListMsg(null, ServerInfo.getLastServerInfo(), false)) {
			return;
		}
		UIHandler.closeAllUI();
		Vector names = new Vector(), events = new Vector();
		for (int i = 0; i < playerList.size(); i++) {
			ListPlayer p = (ListPlayer) playerList.elementAt(i);
			names.addElement(p.name + " (Lv " + p.level + ")");
			events.addElement(p);
		}
		names.addElement("Tạo nhân vật");
		events.addElement(new Integer(EVENT_CREATE_ACTOR));
		String[] s = new String[names.size()];
		names.copyInto(s);
		UIHandler.createChoiceMenu(s, events, -1, getUIActionInstance(), MENU_PLAYER_LIST, null);
	}

	static void doCreateActorMenu() {
		Vector events = new Vector();
		events.addElement(new Integer(0));
		events.addElement(new Integer(1));
		events.addElement(new Integer(-1));
		UIHandler.createChoiceMenu(new String[] { "Nam", "Nữ", GameText.getText(4) }, events, -1, getUIActionInstance(),
				MENU_CREATE_SEX, null);
	}

	/** Makes a character of the sex (reply: int id) and enters the game with it. */
	static void doCreateActor(int sex) {
		if (sex < 0) {
			doPlayerListUIMsg();
			return;
		}
		Message msg = MsgHandler.createAutoCreateActor(sex, 0);
		if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
			ListPlayer p = new ListPlayer();
			p.id = msg.getInt();
			playerList = null;
			doPlayerListEnterGame(p);
		}
	}

	/** Enters the world with a character: the reply fills the own player and the map. */
	public static void doPlayerListEnterGame(ListPlayer lp) {
		if (lp == null) {
			return;
		}
		MsgHandler.loadingText = "Vào trò chơi...";
		Message msg = MsgHandler.createEnterGameMsg(lp.id);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		GameWorld.createMyPlayer(lp.id);
		MsgHandler.processEnterGameMsg(msg, GameWorld.myPlayer);
		UIHandler.closeAllUI();
		GameWorld.changeStage(20);
	}
}
