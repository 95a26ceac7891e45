/*
 * Dispatches the events of every screen and menu that uses this shared listener.
 * processLayerAction sorts a UI's code by the UI's type: alerts and yes/no boxes close, area
 * windows and choice menus go to doMenuChoice, and other screens go to doScreenEvent for a fired
 * widget or to doScreenRefresh for a reload code. Those handlers deal with what is special to a
 * screen and pass everything else to doMenuButton, which maps event numbers to jobs and, by number
 * range, to the bag, item, player and country handlers. Menus built here pair a label array with
 * an event array in the same order, and a choice comes back by the same path with the opener as
 * ui.
 */
package com.hz.ui;

import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.ActivityData;
import com.hz.core.ActorLoginReward;
import com.hz.core.Authentication;
import com.hz.core.AutoSellItem;
import com.hz.core.ChargeActivity;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Enchant;
import com.hz.core.Item;
import com.hz.core.LotteryDraw;
import com.hz.core.Mail;
import com.hz.core.Photo;
import com.hz.core.Mission;
import com.hz.core.NewArena;
import com.hz.core.ObjectData;
import com.hz.core.PayDescribe;
import com.hz.core.PayInfo;
import com.hz.core.PlayerBag;
import com.hz.core.PlayerTurnMonster;
import com.hz.core.RandomMission;
import com.hz.core.Skill;
import com.hz.core.Raiders;
import com.hz.core.ShopItem;
import com.hz.core.SpriteGuide;
import com.hz.core.Vitality;
import com.hz.core.WarBuild;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameText2;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.ServerInfo;
import com.hz.main.WorldPanel;
import com.hz.net.Message;

/**
 * The shared listener of every screen without a listener of its own: it closes the dialogs and
 * routes the menu choices and button events to the jobs that handle them (area message windows and
 * choice menus by their sub type, the other screens by their type and event). Jobs without a
 * button of their own are reached through job menus (openJobMenu): the world menu's activities
 * (11211) and system (11212) entries, the bag's 11450, the item pop-up's 11460 and the country
 * screen's 11481 buttons; a choice comes back to doMenuButton with the opener as ui.
 */
public class UIAction implements UIListener {

	/** Choice menus of this class: the character list and the sex of a new character. */
	public static final short MENU_PLAYER_LIST = 200, MENU_CREATE_SEX = 201;
	/** Character list entries: create a new character. */
	public static final int EVENT_CREATE_ACTOR = 11401;
	/** Screen buttons: previous / next page of the screen's paged list, back. */
	public static final int EVENT_PAGE_PREV = 902, EVENT_PAGE_NEXT = 903, EVENT_BACK = 998;

	/** Choice menu of job events (openJobMenu). */
	public static final short MENU_JOBS = 202, MENU_DONATE = 203, MENU_RESOURCE = 204, MENU_EQUIP = 205, MENU_IDENTIFY_TYPE = 206;
	/** Menu buttons of the bag screen, the item pop-up and the country status screen. */
	public static final int EVENT_BAG_MENU = 11450, EVENT_ITEM_MENU = 11460, EVENT_COUNTRY_MENU = 11481;
	/** The country menu's list of countries (a row opens that country's screen) and its applications list. */
	static final int EVENT_COUNTRY_LIST = 11340, EVENT_COUNTRY_APPLICANTS = 11341;
	/** The list of countries' filter (its 11481 button): 7910 all, 7910 + n those with building n (Define.buildingText). */
	static final int EVENT_COUNTRY_FILTER = 7910;
	/** Command book 8: the day's country missions anew. */
	static final int EVENT_COUNTRY_BOOK_MISSIONS = 11342;

	/**
	 * This array and ACTIVITY_EVENTS are read pairwise by index, like every label and event array
	 * below: the i-th label fires the i-th event. A final GameText 4 label pairs with -1, which
	 * doMenuChoice treats as close. An entry added to one array needs its partner at the same
	 * position in the other.
	 */
	static final String[] ACTIVITY_MENU = { "Danh sách hoạt động", "Thưởng đăng nhập", "Thưởng nạp", "Năng động", "Quay số may mắn",
			"Thưởng online", "Vương Giả Tranh Bá", "Báo danh Tranh Bá", "Tình hình Tranh Bá", "Nhiệm vụ khiêu chiến",
			"Trả nhiệm vụ khiêu chiến", "Bỏ nhiệm vụ khiêu chiến", "Báo danh liên server", "Hủy báo danh", "Báo danh quốc gia",
			"Hủy báo danh quốc gia", "Trợ Giúp", "Nhận thưởng", "Bán nhanh", "Người chơi xung quanh", "Công lược thú cưng", "Sở giao dịch", GameText.getText(4) };
	/**
	 * Most of these events have their own case in doMenuButton. 11344 shares a case with the lucky
	 * draw icon, and 11374 opens the trading house menu.
	 */
	static final int[] ACTIVITY_EVENTS = { 11380, 11381, 11382, 11383, 11344, 11384, 11385, 11386, 11387, 11388, 11389,
			11390, 11391, 11392, 11393, 11394, 11395, 11396, 11397, 11398, 11399, 11374, -1 };
	static final String[] SYSTEM_MENU = { "Quản lý tài khoản", "Liên kết điện thoại", "Liên kết email", "Lấy lại mật mã",
			"Tìm tài khoản", "Hủy liên kết", "Khóa tài khoản", "Mở khóa tài khoản", "Xác thực danh tính", "Mã mời",
			"Sàn giao dịch", "Kiểm tra phiên bản", "Chọn nhân vật", "Về màn hình đầu", "Nạp tiền", "Kênh nạp thẻ", "VIP", "Mã quà tặng",
			"Cài khóa an toàn", "Sửa khóa an toàn", "Hủy khóa an toàn", GameText.getText(4) };
	/**
	 * 11439 to 11441 become the safe lock operation by subtracting 11438, so they must stay
	 * consecutive.
	 */
	static final int[] SYSTEM_EVENTS = { 11420, 11421, 11422, 11423, 11424, 11425, 11426, 11427, 11428, 11429, 11431,
			11432, 11433, 11434, 11435, 11438, 11436, 11437, 11439, 11440, 11441, -1 };
	static final String[] BAG_MENU = { "Sắp xếp túi", "Hồi HP nhanh", "Bày bán", "Dừng bày bán", "Ghi chép bày bán",
			"Loại bày bán", "Phân giải", "Hấp thu Phù Ma", "Biến thân", "Hủy biến thân", GameText.getText(4) };
	/**
	 * 11449 sits outside the 11451-11459 range, so doMenuButton's default branch names it
	 * separately to reach doBagEvent.
	 */
	static final int[] BAG_EVENTS = { 11451, 11452, 11453, 11454, 11455, 11456, 11457, 11458, 11449, 11459, -1 };
	static final String[] ITEM_MENU = { "Sử dụng", "Vứt bỏ", "Bán VIP", "Giám định", "Khảm nạm", "Thay bảo thạch", "Khóa",
			"Tăng sao", "Bán cho tiệm", "Bày bán", "Hủy bày bán", "Đổi giá", "Xem", "Treo bán Sở G.Dịch", "Tự động cung ứng",
			"Chọn phân giải", "Chọn hấp thu", "Phù ma", "Cất vào kho", "Cất kho quốc gia", "Biến thân" };
	/**
	 * 11461-11480 fall in the range doMenuButton's default branch sends to doItemEvent; 11416 lies
	 * outside that range and is named there on its own.
	 */
	static final int[] ITEM_EVENTS = { 11461, 11462, 11463, 11464, 11465, 11466, 11467, 11468, 11469, 11470, 11471, 11472,
			11473, 11474, 11475, 11476, 11477, 11478, 11479, 11416, 11480 };
	static final String[] COUNTRY_MENU = { "Xin gia nhập", "Rời quốc gia", "Thuế suất", "Phí vào", "Đổi tên", "Chiêu mộ",
			"Thông báo", "Báo online", "Kích hoạt", "Tăng Phồn Vinh", "Cưỡng công", "Quân đội", "Liên minh", "Nhiệm vụ quốc gia",
			"Xin làm binh sĩ", "Kho quốc gia", "Tuyên chiến", "Danh sách cưỡng công", "Lập liên minh", "Rời liên minh",
			"Xin viện trợ", "Kiến trúc", "Quyên góp", "Đổi tài nguyên", "Chỉ Lệnh Thư", "Xếp hạng chiến", "Các liên minh", "Trại quân", "Danh sách quốc gia", "Đơn xin gia nhập", GameText.getText(4) };
	/**
	 * EVENT_COUNTRY_LIST and EVENT_COUNTRY_APPLICANTS have cases of their own in doMenuButton. The
	 * 11338-11373 events reach doCountryEvent through its range test, and the 11482-11499 events
	 * through the range above EVENT_COUNTRY_MENU.
	 */
	static final int[] COUNTRY_EVENTS = { 11482, 11483, 11484, 11485, 11486, 11487, 11488, 11489, 11490, 11491, 11492,
			11493, 11494, 11495, 11496, 11367, 11368, 11369, 11370, 11371, 11372, 11373, 11497, 11498, 11499, 11338, 11339, 11419, EVENT_COUNTRY_LIST, EVENT_COUNTRY_APPLICANTS, -1 };

	static final String[] PLAYER_MENU = { "Xem chiến đấu", "Xem bày bán", "Dịch chuyển tới", "Kết bạn", "Gửi thư", "Chat riêng", "Danh thiếp",
			"Công lược", GameText.getText(4) };
	/**
	 * The player events act on the Model focused in the list that opened the menu; doModelEvent
	 * and the 11216, 11223 and 11224 cases read it with getFocusObj.
	 */
	static final int[] PLAYER_EVENTS = { 11405, 11406, 11407, 11408, 11402, 11216, 11223, 11224, -1 };
	static final String[] MEMBER_MENU = { "Chức vụ", "Trục xuất", "Nhường ngôi", GameText.getText(4) };
	/**
	 * Member and application events go through doModelEvent like the player menu; the application
	 * ones also use the screen's Country.
	 */
	static final int[] MEMBER_EVENTS = { 11409, 11410, 11411, -1 };
	static final String[] APPLY_MENU = { "Duyệt đơn", "Từ chối đơn", "Duyệt tất cả", "Từ chối tất cả", GameText.getText(4) };
	static final int[] APPLY_EVENTS = { 11412, 11413, 11414, 11415, -1 };

	static final String[] STORE_MENU = { "Lấy ra", "Xóa", "Xem thú", GameText.getText(4) };
	/**
	 * The row menus of the country lists act on the row focused in the list that opened them,
	 * through doCountryRowEvent.
	 */
	static final int[] STORE_EVENTS = { 11350, 11351, 11352, -1 };
	static final String[] WAR_MENU = { "Tuyên chiến", "Diễn tập", "Cưỡng công", "Xem", GameText.getText(4) };
	static final int[] WAR_EVENTS = { 11353, 11354, 11355, 11356, -1 };
	static final String[] UNION_MENU = { "Xin gia nhập", "Duyệt", "Từ chối", "Trục xuất", "Nhường minh chủ", GameText.getText(4) };
	static final int[] UNION_EVENTS = { 11357, 11358, 11359, 11360, 11361, -1 };
	static final String[] SOLDIER_MENU = { "Duyệt", "Từ chối", "Trục xuất", GameText.getText(4) };
	static final int[] SOLDIER_EVENTS = { 11362, 11363, 11364, -1 };
	static final String[] BUILD_MENU = { "Nâng cấp", "Dỡ bỏ", GameText.getText(4) };
	/**
	 * 11365 and 11366 use the focused row's position in its list as the building position.
	 */
	static final int[] BUILD_EVENTS = { 11365, 11366, -1 };

	static final String[] TRADE_TOP_MENU = { "Hàng đang bán", "Hàng của tôi", "Đơn đặt hàng của tôi", "Đặt mua", GameText.getText(4) };
	static final int[] TRADE_TOP_EVENTS = { 11375, 11376, 11377, 11378, -1 };
	static final String[] TRADE_MENU = { "Mua", "Xem thú", "Thu hồi", "Nhận hàng", "Hủy đơn", "Cung ứng", "Đặt mua món này",
			"Đơn mua món này", GameText.getText(4) };
	/**
	 * These reach ShopItem.doGoodMenuButton with the focused Item, except 11379, which lists the
	 * purchase orders of that item's kind.
	 */
	static final int[] TRADE_EVENTS = { 11120, 11105, 11093, 11122, 11123, 11124, 11121, 11379, -1 };

	static final String[] BOOK_MENU = { "Phồn vinh", "Dân số", "Đất đai", "Quân đội", "Quân đội (dùng đất)", Define.getCountryBookText(8),
			GameText.getText(4) };
	/**
	 * 11332 and 11334 to 11337 become the command book type by subtracting 11330, giving 2, 4, 5,
	 * 6 and 7.
	 */
	static final int[] BOOK_EVENTS = { 11332, 11334, 11335, 11336, 11337, EVENT_COUNTRY_BOOK_MISSIONS, -1 };

	static final String[] MISSION_MENU = { "Nhiệm vụ phát bố", "Xác nhận phát bố", "Nhiệm vụ chỉ định", GameText.getText(4) };
	/**
	 * 11330 and 11333 fill the mission list of the type 84 screen, and 11331 publishes the rows
	 * marked there.
	 */
	static final int[] MISSION_EVENTS = { 11330, 11331, 11333, -1 };

	static final String[] STALL_MENU = { "Mua", "Xem", GameText.getText(4) };
	/**
	 * Used on a player's stall (type 41, sub type 1). Both act on the focused entry.
	 */
	static final int[] STALL_EVENTS = { 11417, 11418, -1 };

	/**
	 * The one shared listener, created on first use by getUIActionInstance; the class keeps no
	 * per-screen fields, since each screen's state lives in its own UIObject.
	 */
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
		// The widget that fired, or null when none did; the branches below check it before using
		// it.
		GWidget w = ui.getActionGWidget();
		switch (ui.getType()) {
		case UIHandler.TYPE_ALERT:
			// Both the confirm (0) and back (1) codes just close an alert, after which
			// doAlertClosed lets a failed rename or account change ask again.
			if (code == 0 || code == 1) {
				ui.close();
				doAlertClosed(ui);
			}
			return;
		case UIHandler.TYPE_TWICE_SURE:
			// a yes/no dialog whose caller set no listener of its own only informs; the login reward's ask (sub type 7) opens its list
			if (code == 0 || code == 1) {
				ui.close();
				// Only the yes button of the sub type 7 box acts: it opens the login reward list
				// through the same event as the activities menu entry.
				if (code == 0 && ui.getSubType() == 7 && w != null && w.getEventType() == UIHandler.EVENT_YES) {
					doMenuButton(11381);
				}
			}
			return;
		case UIHandler.TYPE_AREA_MSG:
		case UIHandler.TYPE_CHOICE_MENU:
			// Code 1 closes the window. Closing the character list also returns the game to the
			// line choice, since that list has no close entry of its own.
			if (code == 1) {
				ui.close();
				if (ui.getSubType() == MENU_PLAYER_LIST) {
					GameWorld.changeStage(8); // back to the line choice
				}
			} else if (code == 0 && w != null) {
				doMenuChoice(ui, w);
			}
			return;
		}
		// For any other screen, code 1 is back, code 0 is a fired widget and every other code asks
		// the screen to reload. The arena asks before leaving, so its back is not a plain close.
		if (code == 1 && ui.getType() == 173) {
			NewArena.doExit(); // leaving the arena asks, then goes back to the world
		} else if (code == 1) {
			ui.close();
			// The parent is told with code 107 only after this screen has closed, so the screen
			// underneath can react to its return.
			if (ui.getParent() != null) {
				ui.getParent().notifyLayerAction(107);
			}
		} else if (code == 0) {
			if (w != null) {
				doScreenEvent(ui, w);
			}
		} else {
			// Codes other than 0 and 1 are reload codes such as 50, 111 or 17, sorted per screen
			// type in doScreenRefresh.
			doScreenRefresh(ui, code);
		}
	}

	public void processLayerClose(UIHandler ui) {
		// A close request only closes; unlike back (code 1 in processLayerAction), it tells no
		// parent.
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
		// Only the focused window is read, so on a screen with several lists the object comes from
		// whichever list has the key focus.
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
		// ev, o and text describe the chosen entry. parent is the screen under the menu, which
		// most jobs act on, and menuData holds the caller's extra objects for the sub types that
		// read arr.
		int ev = w.getEventType();
		Object o = w.getObj();
		String text = UIHandler.getMenuText(w);
		UIHandler parent = ui.getParent();
		Object data = ui.menuData;
		Object[] arr = data instanceof Object[] ? (Object[]) data : null;
		// Close entries are an Integer entry with event -1 (openJobMenu lists) or any other entry
		// labelled GameText 4, such as the null first entry of the equip menu.
		if ((o instanceof Integer && ev == -1) || (!(o instanceof Integer) && GameText.getText(4).equals(text))) {
			ui.close();
			return;
		}
		int sub = ui.getSubType();
		// Choice menus close before their job runs, so a dialog the job opens appears over the
		// parent rather than over the menu.
		if (ui.getType() == UIHandler.TYPE_CHOICE_MENU) {
			ui.close();
			switch (sub) {
			case MENU_PLAYER_LIST:
				// The list holds ListPlayer objects for the characters and one Integer for the
				// create entry, and the event tells them apart.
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
				// The menu's UIObject carries the member whose rank is set, and the event is the
				// rank, with 100 meaning dismiss.
				Country.doCountryAdjustJob(parent, u != null ? u.getModel() : null, ev);
				break;
			case 25: // account management
				doMenuButton(parent, ev, GameWorld.myPlayer);
				break;
			case 50: // pet strategies: the job filter (the entry's index), then the first page again
				UIObject pu = uiObj(parent);
				if (pu != null && pu.object instanceof Raiders) {
					((Raiders) pu.object).petJobIndex = (byte) ev;
					// Resetting before loading drops the pages of the old filter, so the list
					// restarts from page one with the new job.
					pu.doResetPageData();
					pu.doLoadPageData();
				}
				break;
			case MENU_EQUIP: // an item for the empty equipment slot (kept in intValue1)
				if (o instanceof Item) {
					Player ep = playerOf(parent);
					// intValue1 of the menu's UIObject is the slot that doScreenEvent stored when
					// it opened this menu. The parent's equipment view is redrawn only when
					// equipping succeeds.
					if (GameWorld.doEquipAction(ep, (Item) o, uiObj(ui).intValue1)) {
						UIHandler.updateDataToPlayerEquipUI(parent, ep, false);
					}
				}
				break;
			case MENU_DONATE: // a donation or resource exchange row {kind, amount} / {id, from, n, to, n}
			case MENU_RESOURCE:
				// The Country comes from the screen under the menu. Rows are int arrays built by
				// doCountryEvent, and its close entry, an Integer, has already been caught above.
				Country dc = uiObj(parent) != null ? uiObj(parent).getCountry() : null;
				if (o instanceof int[] && dc != null) {
					if (sub == MENU_DONATE) {
						Country.doCountryPeopleDonateAction(dc, (int[]) o);
					} else {
						Country.doCountryResourseAction(dc, (int[]) o);
					}
					UIHandler.updateCountryInfoUI(parent, dc, false);
				}
				break;
			case 56: // stall sale type
				// ev is the stall type chosen, applied to the stall of the parent screen.
				Enchant.doChangeShopType(parent, ev);
				break;
			case 58: // identity verification
				Authentication.handlerLockMenuAction(ev);
				break;
			case MENU_IDENTIFY_TYPE: // the document type of the identity screen (parent)
				if (uiObj(parent) != null && uiObj(parent).object instanceof Authentication) {
					Authentication au = (Authentication) uiObj(parent).object;
					// ev is the index of the document type, because the menu's events are the
					// Integers 0 to n-1 built in doScreenEvent case 174. The number form opens
					// right after so the number is entered for that type.
					au.selectindex = (byte) ev;
					doIdentifyForm(parent, au);
				}
				break;
			default:
				// The remaining choice menus, MENU_JOBS among them, are job menus: the event runs
				// through doMenuButton with the opener as ui.
				doMenuButton(parent, ev, GameWorld.myPlayer);
				break;
			}
			return;
		}
		// From here on come the area windows (type 15). Unlike choice menus, several of them stay
		// open after a choice so that more choices can follow.
		UIObject u = uiObj(ui);
		switch (sub) {
		case 0: // auto supply at the changed price: confirm sells, the rest closes
			ui.close();
			// arr is {Item, int[] money}, and only the confirm label sells, passing money[2] and
			// the money array.
			if (arr != null && GameText.getText(23).equals(text)) {
				int[] money = (int[]) arr[1];
				ShopItem.getGoodsProvideInfo(parent, (Item) arr[0], money[2], money);
			}
			break;
		case 1: // gem to inlay
			if (o instanceof Item && ui.getObj() instanceof Item) {
				StringBuffer sb = new StringBuffer();
				// The gem goes into the item the window was opened for. Any message the job writes
				// into sb is shown after the window has been updated.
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
			// Sub type 17 is the identify result: event 1 identifies again, and event 2 copies the
			// new powers onto the item kept in the UIObject only when the request succeeds.
			if (sub == 17 && ev == 1 && u != null) {
				GameWorld.doWorldIdentifyItemSelect(parent, u.getPlayer(), u.getItem());
			} else if (sub == 17 && ev == 2 && u != null) { // the identify's new powers taken
				if (MsgHandler.waitForRequest(MsgHandler.createPlayerBagMessage((byte) 8, (byte) 8, u.getItem(), (short) -1))) {
					((Item) u.object).setItemPowerDataTo(u.getItem());
				}
			} else {
				doMenuButton(parent, ev, GameWorld.myPlayer);
			}
			break;
		case 20: // war declaration asked of us
			ui.close();
			// The country id to view comes from intValue1 of the window's UIObject, or 0 without
			// one.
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
			// Only event 30106 punishes, and it acts on the Country kept in the window's UIObject.
			if (ev == 30106 && u != null) {
				Country.doWinActionDo(u.getCountry());
			}
			break;
		case 25: // resolve the equipment
			ui.close();
			// Event 11182 goes on to the next step of resolving; any other choice only closes.
			if (ev == 11182) {
				GameWorld.doItemIntegral_2(parent);
			}
			break;
		case 26: // combine the shop entry focused in the shop
			ui.close();
			Object si = getFocusObj(parent);
			// The shop entry is read from the parent's focused row rather than from this window,
			// so the choice applies to what the shop shows.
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
			// This window stays open. 11185 goes on with the combine, and 11186, 11188 and 11189
			// replace with modes 0, 1 and 2.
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
			// Event 1 accepts; any other choice only closes.
			if (ev == 1) {
				GameWorld.doPartnerAdd();
			}
			break;
		case 36: // lottery draw
			// An event of 0 leaves the draw window as it is.
			if (ev > 0) {
				LotteryDraw.doLotteryDraw(ui, ev);
			}
			break;
		case 41: // poll
			ui.close();
			// ev is the chosen poll entry, applied to the parent's poll list.
			ActivityData.doSelectPollList(parent, ev);
			break;
		case 45: // pet skill book: replace
			// arr must be {Item, MyPet, Vector, Vector, Item} in that order, as the caller built
			// it, and the label text picks the skill. The window stays open.
			if (arr != null) {
				GameWorld.doSelectPetAddSkillMenu((Item) arr[0], text, ui, (MyPet) arr[1], (Vector) arr[2], (Vector) arr[3], (Item) arr[4]);
			}
			break;
		case 46:
			ui.close();
			if (arr != null) {
				// Here arr is {MyPet, Item}, and the label text decides what happens.
				GameWorld.doSelectPetAddSkillMenu2(text, (MyPet) arr[0], (Item) arr[1]);
			}
			break;
		case 47: // login reward
			ui.close();
			UIObject pu = uiObj(parent);
			if (ev == 11313 && pu != null) {
				// the tier focused in the login reward screen, else the one shown
				Object tier = getFocusObj(parent);
				ActorLoginReward.doActorLoginRewardGet(parent, tier instanceof ActorLoginReward ? (ActorLoginReward) tier : pu.getActorloginreward());
			}
			break;
		case 48: // pet reset stone
			if (arr != null) {
				// arr is {MyPet, Item}; the label text picks the use and the window stays open.
				GameWorld.doPetUseResetItemMenuSelect((MyPet) arr[0], (Item) arr[1], text);
			}
			break;
		case 49: // star up: traditional or ascension info
			if (arr != null) {
				// The star menus read arr as {Item, Player} and keep the window open for the next
				// step.
				GameWorld.doItemStarMenuSelect(ui, (Item) arr[0], text, (Player) arr[1]);
			}
			break;
		case 75: // star up: do it
			if (arr != null) {
				GameWorld.doItemStar(ui, (Item) arr[0], text, (Player) arr[1]);
			}
			break;
		case 74:
			if (arr != null) {
				GameWorld.doItemUpgradeStarMenuSelect(ui, (Item) arr[0], text, (Player) arr[1]);
			}
			break;
		case 50: // gem swap: the swap window (not the bag) closes once the gem is swapped
			if (o instanceof Item && ui.getObj() instanceof Item) {
				GameWorld.doWorldAttachChangeGemSelect((Item) o, (Item) ui.getObj(), ui);
			}
			break;
		case 57: // pet strategy: view the pet of the focused entry
			ui.close();
			Object r = getFocusObj(parent);
			// Only a strategy that carries a pet opens the pet sheet, in mode 5.
			if (ev == 12306 && r instanceof Raiders && ((Raiders) r).pet != null) {
				UIHandler.createPetInfoUI(((Raiders) r).pet, parent, (byte) 5);
			}
			break;
		case 61: // absorb into enchant points
			ui.close();
			// 11198 confirms the absorb (ENCHANT_TYPE_SURE) after the ENCHANT_TYPE_SEE preview
			// started from the bag menu.
			if (ev == 11198) {
				Enchant.doItemEnChant(parent, Enchant.ENCHANT_TYPE_SURE);
			}
			break;
		case 63: // buy from an enchant stall; "Thông tin vật phẩm" (no owner) shows the stall's item
			// A stall row with no owner id is the stall's own item, which is only shown, not
			// bought.
			if (o instanceof Enchant && ((Enchant) o).enchantplayerid == 0) {
				Item shown = ((Enchant) o).enchantshopitem;
				UIHandler.alertMessage(shown.getNameInfo(false), shown.getDesc(GameWorld.myPlayer));
			} else if (o instanceof Enchant) {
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
					// The reward's index in the full vitality list is sent with it, or -1 when
					// that list is missing.
					int index = all.vItemVitality != null ? all.vItemVitality.indexOf(f) : -1;
					Vitality.doGetReward((Vitality) f, parent, index);
				}
			}
			break;
		case 66:
			ui.close();
			// The event picks which vitality information the parent screen shows.
			Vitality.doSeeInfoSelect(ev, parent);
			break;
		case 71: // the transformation's info: its cancel entry (11459) ends it
			ui.close();
			// Every choice that gets past the close test cancels the transformation, whatever its
			// event.
			PlayerTurnMonster.doCancelTurnMonsterCard();
			break;
		case 72: // identify: traditional or advanced
			ui.close();
			if (u != null && text != null) {
				// the upgrade identify is a mode of the bag screen (flag 524288), not the high scroll (12040)
				if (parent != null) {
					parent.setStatusFlag(GameText2.STR_EQ_IDENTIFY_UPGRADE.equals(text), 524288);
				}
				// The identify then runs in the mode just set on the parent screen.
				GameWorld.doWorldIdentifyItemAction(parent, u.getPlayer(), u.getItem(), null, false);
			}
			break;
		default:
			ui.close();
			// Sub types not listed behave like job menus: the window closes and the event runs on
			// the parent.
			doMenuButton(parent, ev, GameWorld.myPlayer);
			break;
		}
	}

	// ---- screens ----

	/** A widget fired in a screen that uses this listener. */
	static void doScreenEvent(UIHandler ui, GWidget w) {
		int ev = w.getEventType();
		Object o = w.getObj();
		// Milestone rows and the pet evolve button act the same on every screen, so they are
		// checked before the type switch.
		if (o instanceof com.hz.core.Milestone) { // a milestone chapter's part: what it asks
			UIHandler.alertMessage(((com.hz.core.Milestone) o).name, ((com.hz.core.Milestone) o).desc);
			return;
		}
		if (ev == 8604 && uiObj(ui).object instanceof com.hz.core.PetEvolve) { // the pet evolves, for its money
			com.hz.core.PetEvolve pe = (com.hz.core.PetEvolve) uiObj(ui).object;
			// The screen closes only when the player says yes and the evolve succeeds. A refusal
			// or a failure leaves it open.
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15), com.hz.common.Utilities.manageString(GameText2.STR_PET_EVOLVE_ASK,
					"" + pe.needMoney3)) == UIHandler.SURE_YES && pe.doPetEvolve()) {
				ui.close();
			}
			return;
		}
		// A case that returns has dealt with the event. A break falls through to doMenuButton at
		// the end, which handles back, paging and the menu buttons for every screen.
		switch (ui.getType()) {
		case 66: // characters on sale: a row is bought; "Tìm" lists those found by name or id
			Vector onSale = null;
			if (o instanceof ListPlayer) {
				// A successful buy reloads the list with the unfiltered search (0, ""); a failed
				// buy leaves the list as it was.
				onSale = ListPlayer.doActorBuy((ListPlayer) o) ? ListPlayer.doActorSellList((byte) 0, "") : null;
			} else if (ev == 6604) {
				Message f = GameForm.waitForGameForm(GameForm.createActorSellSearch());
				// The search form's answer holds a byte and then a string, read in that order.
				onSale = f == null ? null : ListPlayer.doActorSellList(f.getByte(), f.getString());
			} else {
				break;
			}
			if (onSale != null) {
				// The list is kept in tempObjList as well as shown in window 6601.
				uiObj(ui).tempObjList = onSale;
				UIHandler.fillList(ui, 6601, onSale);
			}
			return;
		case 37: // mission list: a row or its "Chi tiết" opens the mission: the way while under way, the hand-in when done
			if (o instanceof Mission) {
				Mission m = (Mission) o;
				Player me = GameWorld.myPlayer;
				// Mode 10 is the hand-in for a finished mission, and 8 shows the way for one still
				// under way.
				com.hz.actor.NPC.doMissionInfoView(me, m, GameWorld.getNpcByID(m.submitNpcId), (byte) (m.isComplete(me) ? 10 : 8), ui);
				return;
			}
			break;
		case 44: // mail list: a row opens the mail; a tab shows its mails; claim all; write
			UIObject mu = uiObj(ui);
			if (o instanceof Mail) {
				Mail.doMailDetailMsg((Mail) o);
			} else if (ev == 4410 && o instanceof Integer) {
				// The tab's Integer is the mail kind. Its first page loads through the same 111
				// reload that doScreenRefresh uses after a change.
				mu.intValue1 = ((Integer) o).intValue();
				mu.pageIndex = 0;
				doScreenRefresh(ui, 111);
			} else if (ev == 4408) {
				Mail.doMailSendGM();
			} else if (ev == 4405) {
				// Claims the attachments of the mails in the current list of the current kind.
				Mail.doAllAttach(mu.tempObjList, mu.intValue1);
			} else if (ev == 4406) {
				UIHandler.createMailSendUI("", (byte) 2);
			} else {
				break;
			}
			return;
		case 81: // activities and strategies: a row opens its poll, map / shop or text
			if (o instanceof com.hz.core.InfoData) {
				// A non-null answer's first element is the list that replaces the rows shown.
				Object[] r = ((com.hz.core.InfoData) o).doViewGameHelp();
				if (r != null) {
					UIHandler.updateDataToActivityListUI(ui, (Vector) r[0]);
				}
				return;
			}
			if (o instanceof ActivityData) {
				ActivityData a = (ActivityData) o;
				// A poll comes first. A row with neither map nor shop only shows its text, and
				// otherwise a yes jumps to its map or shop.
				if (a.pollIDList.length > 0) {
					ActivityData.doPollList(a, ui);
				} else if (!(a.isHasMap() || a.isHasShop())) {
					UIHandler.alertMessage(a.title, a.detailInfo);
				} else if (UIHandler.waitForTwiceSureUI(a.title, a.detailInfo, 3) == UIHandler.SURE_YES) {
					a.doJumpMap();
				}
				return;
			}
			break;
		case 35: // the items usable on a pet (sub type 5): the chosen one is used on it, its sheet refreshed
			UIObject iu = uiObj(ui);
			// Only an item that was actually used redraws the list and tells the pet sheet below
			// to redraw with code 50.
			if (o instanceof Item && ui.getSubType() == 5 && iu.object instanceof MyPet
					&& GameWorld.doWorldUseItemAction(GameWorld.myPlayer, (Item) o, true, iu.getItem(), (MyPet) iu.object)) {
				UIHandler.updateDataToWorldItemListUI(ui, GameWorld.myPlayer);
				if (ui.getParent() != null) {
					ui.getParent().notifyLayerAction(50);
				}
				return;
			}
			break;
		case 2: // equipment and bag: a page tab shows its page, an item opens its pop-up (salvage: marks it)
			// 3201 and 3202 are the page tabs; the page shown follows the tab focus.
			if (ev == 3201 || ev == 3202) {
				UIHandler.updateDataToMyPlayerBag(ui, playerOf(ui));
				return;
			}
			if (o instanceof Item && ui.getSubType() == 2) {
				// In salvage mode (sub type 2), touching an item toggles its mark instead of
				// opening its pop-up.
				GameWorld.doItemIntegralOnUI(ui, (Item) o, !((Item) o).isIntegral());
				return;
			}
			if (o instanceof Item) {
				UIHandler.createEquipPopUI(ui, playerOf(ui), (Item) o);
				return;
			}
			// An empty slot of the equipment window (event 30) has the slot number as its event,
			// below the first bag slot.
			if (w.getParentWindow() == ui.getGWindowByEventType(30) && ev >= 0 && ev < PlayerBag.BAG_START) {
				// an empty equipment slot: the bag items that fit it
				Vector fit = GameWorld.getCanEquipListByPos((byte) ev);
				fit.insertElementAt(null, 0); // labelled GameText 4: closes
				// The labels are built from fit after the insert, so names and objects stay in
				// step. The slot is kept in the menu's intValue1 for MENU_EQUIP to read.
				UIObject.getUIObj(UIHandler.createChoiceMenu(GameWorld.getItemNameInfo(fit, true), fit, -1, getUIActionInstance(),
						MENU_EQUIP, ui)).intValue1 = ev;
				return;
			}
			break;
		case 96: // bag picker: a page tab, or an item attached to the new mail below
			if (ev == 3201 || ev == 3202) {
				UIHandler.updateDataToMyPlayerBag(ui, GameWorld.myPlayer);
				return;
			}
			// Sub type 3 is the auto-supply picker: a chosen item joins the supply instead of a
			// mail.
			if (o instanceof Item && ui.getSubType() == 3) {
				ShopItem.getGoodsProvideInfo(ui, (Item) o);
				return;
			}
			UIHandler mailUI = ui.getParent();
			if (o instanceof Item && mailUI != null && mailUI.getType() == 47 && uiObj(mailUI).object instanceof Mail) {
				Mail mail = (Mail) uiObj(mailUI).object;
				Item item = (Item) o;
				// The same bag item cannot be attached twice; isSameAttachItem gives its
				// attachment index, or a negative value when it is not attached.
				if (mail.isSameAttachItem(item) >= 0) {
					UIHandler.alertMessage("V\u1eadt ph\u1ea9m n\u00e0y \u0111\u00e3 \u0111\u00ednh k\u00e8m!");
					return;
				}
				int count = item.quantity;
				if (count > 1) { // how many of the stack
					// The number entered is capped at the stack size, and zero or less cancels:
					// with 10 in the stack, an answer of 15 attaches 10.
					Message m = GameForm.waitForGameForm(GameForm.createMailAttachItem(count));
					if (m == null) {
						return;
					}
					count = Math.min(count, m.getInt());
					if (count <= 0) {
						return;
					}
				}
				Item attach = item;
				if (count < item.quantity) { // a part of the stack
					// Part of a stack is attached as a clone with the same bag slot and the
					// smaller count, so the bag item keeps its own quantity.
					attach = item.clone_2();
					attach.slotPos = item.slotPos;
					attach.quantity = (short) count;
				}
				// The picker closes before the mail changes, so the refreshed attachment list is
				// drawn on the mail screen.
				ui.close();
				if (mail.addAttachItem(attach)) {
					UIHandler.fillList(mailUI, 4701, attachList(mail));
				}
				return;
			}
			break;
		case 4: // item pop-up: 11096 equips (or takes off) the item
			if (ev == 11096 && uiObj(ui) != null && uiObj(ui).getItem() != null) {
				Item item = uiObj(ui).getItem();
				UIHandler parent = ui.getParent();
				Player p = playerOf(parent);
				ui.close();
				// A worn item is taken off and any other item is put on. The screen under the
				// pop-up is redrawn only on success.
				if (item.isEquited() ? GameWorld.doUnEquipAction(p, item) : GameWorld.doEquipAction(p, item)) {
					UIHandler.updateDataToPlayerEquipUI(parent, p, false);
				}
				return;
			}
			break;
		case 162: // online reward: its row claims it
			if (o instanceof com.hz.core.OnLineReWard) {
				com.hz.core.OnLineReWard.doGet(ui);
				return;
			}
			break;
		case 89: // login reward: a tier shows its text and claim (area window 47)
			if (o instanceof ActorLoginReward) {
				// The tier's menu is area window 47 of doMenuChoice, which does the claiming.
				ActorLoginReward.doActorLoginRewardMenu((ActorLoginReward) o, ui);
				return;
			}
			break;
		case 90: // vitality: a reward box, an activity, the rules / VIP
			Vitality v = uiObj(ui) != null ? uiObj(ui).getVitality() : null;
			if (ev == 9005) {
				// 9005 shows the rules and VIP information.
				Vitality.doSeeInfoMenu(ui);
			} else if (o instanceof Vitality && v != null && v.vItemVitality != null && v.vItemVitality.contains(o)) {
				Vitality.doSeeReward((Vitality) o, ui);
			} else if (o instanceof Vitality) {
				Vitality.doSeeCon((Vitality) o, ui);
			}
			return;
		case 91: // lucky draw: tabs reload the page, a row shows the player, 9105 draws
			UIObject lu = uiObj(ui);
			// The page buttons break out to doMenuButton, which turns the page.
			if (ev == EVENT_PAGE_PREV || ev == EVENT_PAGE_NEXT) {
				break;
			} else if (ev == 20902 || ev == 20903) {
				lu.setPageObjList(null); // an empty history page leaves the other tab's list otherwise
				lu.doResetPageData();
				UIHandler.fillList(ui, 9101, lu.getPageData());
				UIHandler.updateDataToLotteryDrawNowUI(ui);
			} else if (ev == 9105) {
				// 9105 draws and redraws the draw window.
				lu.getLotteryDraw().doLotteryDrawView(ui, false);
			} else if (o != null) {
				// The row's position on the current page picks the player, and the focused tab (1
				// the history, otherwise the current draw) picks which list that position refers
				// to.
				int i = lu.pageData.indexOf(o);
				GWindow tabs = ui.getGWindowByEventType(20901);
				if (tabs != null && tabs.focusIndex == 1) {
					LotteryDraw.doSeeLotteryDrawHistoryPlayerInfo(ui, lu.getLotteryDraw(), i);
				} else {
					LotteryDraw.doSeeLotteryDrawNowPlayerInfo(ui, lu.getLotteryDraw(), i);
				}
			}
			return;
		case 93: // pet strategies: 9305 the job filter, a row its strategy (then its pet)
			if (ev == 9305 && uiObj(ui).object instanceof Raiders) {
				// 9305 opens the job filter menu, answered by choice menu 50 in doMenuChoice.
				Raiders.doPetRaidersSelectJob(ui, (Raiders) uiObj(ui).object, w);
				return;
			}
			if (o instanceof Raiders && ((Raiders) o).pet != null) {
				// Other strategy rows with a pet show that pet's strategy menu.
				Raiders.doSeePetKeyMenu(ui, ((Raiders) o).pet.petraidersinfo);
				return;
			}
			break;
		case 80: // country buildings, 82 soldiers, 83 unions, 94 country store, 95 war targets: a row opens its menu
			// Type 80 rows are war buildings. Any other event on that screen falls into the code
			// shared with the country lists below.
			if (o instanceof WarBuild) {
				Country.doBuildUpdateLevel(uiObj(ui).getCountry(), (WarBuild) o, ui);
				return;
			}
		case 82:
		case 83:
		case 94:
		case 95:
			// Button 9404 fills list 9401 with the system store when loading it succeeds.
			if (ev == 9404 && uiObj(ui).getCountry().doCountryStorageList(true)) { // the system store
				UIHandler.fillList(ui, 9401, uiObj(ui).getCountry().storeItemList);
				return;
			}
			if (ev >= 8205 && ev <= 8208) { // the soldiers or their applicants; accept or refuse all applicants
				Country ac = uiObj(ui).getCountry();
				// 8205 shows the soldiers and 8206 the applicants, and the 132 reload fetches the
				// chosen list. 8207 accepts all applicants and 8208 refuses them all.
				if (ev <= 8206) {
					ac.soldierType = ev == 8205 ? Country.SOLDIER_TYPE_WAR_MENBER : Country.SOLDIER_TYPE_APPLY;
					doScreenRefresh(ui, 132);
				} else {
					Country.doSoldierDealApply(ac, ev == 8207, ui);
				}
				return;
			}
			// Any other row opens the row menu matching the screen type. The menu's event comes
			// back through doMenuButton to doCountryRowEvent.
			if (o != null && uiObj(ui) != null && uiObj(ui).getCountry() != null) {
				int t = ui.getType();
				openJobMenu(ui, t == 80 ? BUILD_MENU : t == 82 ? SOLDIER_MENU : t == 83 ? UNION_MENU : t == 94 ? STORE_MENU : WAR_MENU,
						t == 80 ? BUILD_EVENTS : t == 82 ? SOLDIER_EVENTS : t == 83 ? UNION_EVENTS : t == 94 ? STORE_EVENTS : WAR_EVENTS);
				return;
			}
			break;
		case 99: // trading house search: 6802 asks the name, 6804 / 6806 take the next grade / level; a kind (6805) or 6803 searches
			if (ev == 6802) {
				// The name button keeps the current name as its object, and the form starts with
				// it.
				Message key = GameForm.waitForGameForm(GameForm.createGoodsNameForm(o == null ? "" : (String) o));
				if (key != null) {
					setGoodsFilter(ui, ev, key.getString());
				}
			} else if (ev == 6804 || ev == 6806) {
				// The grade cycles through one more value than gradeText has, 0 meaning all: with
				// 5 grades, 5 goes back to 0. The level cycles through the length of
				// goodsLevelText.
				int n = ev == 6804 ? Define.gradeText.length + 1 : Define.goodsLevelText.length;
				setGoodsFilter(ui, ev, new Byte((byte) ((((Byte) o).byteValue() + 1) % n)));
			} else if (ev == 6803 || ev == 6805) {
				Object[] filters = ShopItem.getGoodsFindDataByUI(ui, false);
				// When the filters come back null, no list opens.
				UIHandler found = filters == null ? null : UIHandler.openListScreen(97, 0, "S\u1edf G.D\u1ecbch", null, "", filters);
				if (found != null) { // paged (902 / 903)
					// The result list pages itself by PAGE_GOODS; 902 and 903 reach doTurnPage
					// through doMenuButton.
					uiObj(found).pageType = UIObject.PAGE_GOODS;
					UIHandler.fillList(found, 9701, uiObj(found).getPageData());
				}
			}
			return;
		case 97: // trading house: a row opens the trading menu
			if (o instanceof Item) {
				openJobMenu(ui, TRADE_MENU, TRADE_EVENTS);
				return;
			}
			break;
		case 84: // country missions: a row is viewed / accepted (in the publish list: marked), 8405 the menu
			ObjectData od = o instanceof ObjectData ? (ObjectData) o : null;
			if (ev == 8405) {
				openJobMenu(ui, MISSION_MENU, MISSION_EVENTS);
			} else if (od != null && uiObj(ui).intValue1 == 1) {
				od.setStatus(!od.isStatus(1), 1);
				if (w instanceof com.hz.gui.GLabel) {
					((com.hz.gui.GLabel) w).setText(UIHandler.rowText(od));
				}
			} else if (od != null) {
				// Outside the publish list, a row views or accepts the mission.
				Country.handleCountryMissionAction(od.getCountryMission(), null, ui);
			} else {
				break;
			}
			return;
		case 140: // war rankings / alliance lists: a tab loads its list; an alliance row opens the alliance menu
		case 141:
			// 14002-14004 and 14103-14105 are the tabs, and fillTabList loads the list of
			// whichever tab has focus.
			if ((ev >= 14002 && ev <= 14004) || (ev >= 14103 && ev <= 14105)) {
				fillTabList(ui, uiObj(ui).getCountry());
				return;
			}
			// On the alliance screen, only a row with an alliance id opens the alliance menu.
			if (o instanceof Country && ui.getType() == 141 && ((Country) o).leagueid > 0) { // an alliance, not a war
				openJobMenu(ui, UNION_MENU, UNION_EVENTS);
				return;
			}
			break;
		case 98: // top-up channels
		case 88: // a channel's packages
			// Channel rows and package rows each run their own action.
			if (o instanceof PayInfo) {
				((PayInfo) o).doMenuAction();
				return;
			}
			break;
		case 92: // nearby players: a row opens the player menu
			if (o instanceof Model) {
				openJobMenu(ui, PLAYER_MENU, PLAYER_EVENTS);
				return;
			}
			break;
		case 87: // top-up rewards: a tier is claimed
			if (o instanceof ChargeActivity && uiObj(ui).object instanceof ChargeActivity) {
				ChargeActivity ca = (ChargeActivity) uiObj(ui).object;
				ChargeActivity tier = (ChargeActivity) o;
				// A tier that cannot be claimed shows why. A claimable one asks first, then sends
				// its item id (0 without an item) and its index in the tier list.
				if (tier.status != ChargeActivity.STATUS_CAN_GET) {
					UIHandler.alertMessage(tier.getStatusText());
				} else if (UIHandler.waitForTwiceSureUI(GameText.getText(15), "Nhận thưởng mốc nạp " + tier.demand + "?", 3) == UIHandler.SURE_YES) {
					ca.doGetChargeActivityItem(ui, tier.item != null ? tier.item.id : 0, (byte) ca.vChangeActivityLists.indexOf(tier));
				}
				return;
			}
			break;
		case 173: // new arena: an opponent is challenged; the buttons below the list
			NewArena na = uiObj(ui) != null ? uiObj(ui).getNewArena() : null;
			// An opponent row challenges at the arena's first cost; the buttons 17310-17315 act on
			// the arena screen itself.
			if (o instanceof NewArena && na != null) {
				NewArena.doChallenge((NewArena) o, na.firstCost);
				return;
			}
			switch (ev) {
			case 17310:
				NewArena.doRefresh(ui);
				return;
			case 17311:
				NewArena.doClearInterval(ui);
				return;
			case 17312:
				NewArena.doAddSurplus(ui);
				return;
			case 17313:
				NewArena.doSaveAdjust();
				return;
			case 17314:
				NewArena.doSeeState();
				return;
			case 17315:
				NewArena.doExit();
				return;
			}
			break;
		case 61: // mercenaries: a row opens its sheet
			if (o instanceof Mercenary) {
				openMercenaryUI((Mercenary) o, ui);
				return;
			}
			break;
		case 65: // skill shop: a row learns the skill
			if (o instanceof Skill) {
				Skill.doLearn(ui, (Skill) o);
				return;
			}
			break;
		case 42: // auto-sell: sell them all
			if (uiObj(ui) != null && uiObj(ui).object instanceof AutoSellItem) {
				// The screen closes first, and then everything is sold from the data its UIObject
				// holds.
				ui.close();
				((AutoSellItem) uiObj(ui).object).doSellItem();
				return;
			}
			break;
		case 207: // enchant: the chosen item gives its enchant to the held one
			if (o instanceof Item && uiObj(ui) != null && uiObj(ui).object instanceof Enchant) {
				// The touched item gives its enchant to the item held by the screen's Enchant.
				Enchant.doEnchantItemUse((Item) o, ((Enchant) uiObj(ui).object).item, ui);
				return;
			}
			break;
		case 41: // goods: buy one from the NPC shop (0), a stall (1) or an enchant stall (3)
			if (o instanceof ShopItem) {
				// Sub type 1 is a player's stall (its menu), 3 an enchant stall (its lists), and
				// any other the NPC shop, which buys one and redraws the money shown.
				if (ui.getSubType() == 1) {
					openJobMenu(ui, STALL_MENU, STALL_EVENTS);
				} else if (ui.getSubType() == 3) {
					Enchant.doEnchantGetLists((Item) o, true, ui);
				} else {
					ShopItem.doItemShopBuyMsg(GameWorld.myPlayer, (ShopItem) o, 1, ui);
					UIHandler.updateDataToPlayerMoney(ui, GameWorld.myPlayer, false);
				}
				return;
			}
			break;
		case 68: // points shops (1-3) buy; combine shops show what an entry makes, then combine
			if (o instanceof ShopItem && ui.getSubType() >= 1 && ui.getSubType() <= 3) {
				GameWorld.doIntegralBuy(ui, (ShopItem) o);
				Player pl = GameWorld.myPlayer;
				// After a points purchase, label 6802 shows the shop's currency: integral, arena
				// points or sky arena points for sub types 1, 2 and 3.
				UIHandler.setLabelText(ui, 6802, "\u0110i\u1ec3m: " + (ui.getSubType() == 1 ? pl.integral
						: ui.getSubType() == 2 ? pl.arenaPoint : pl.skyarenaPoint));
				return;
			}
			if (o instanceof ShopItem) {
				// In the combine shops, an entry starts the combine at its first step.
				GameWorld.doItemCombin_1(ui, (ShopItem) o);
				return;
			}
			break;
		case 64: // storage: an item is taken out, then the storage is shown again; 6404 opens the bag to put items in (11479)
			if (ev == 6404 && uiObj(ui) != null) {
				// 6404 opens the bag of the storage's player; items are put in from there with
				// 11479.
				UIHandler.createWorldEquipUI(uiObj(ui).getPlayer(), 0);
				return;
			}
			if (o instanceof Item && uiObj(ui) != null && uiObj(ui).getPlayer() != null) {
				Player p = uiObj(ui).getPlayer();
				byte kind = (byte) ui.getSubType();
				// Sub type 4 is the VIP storage, and operation 0 takes the item out (1 puts one
				// in, in doItemEvent 11479). The storage screen is rebuilt rather than updated.
				if (kind == 4 ? GameWorld.doVIPStorageOpeAction(p, (Item) o, 0) : GameWorld.doStorageOpeAction(p, (Item) o, 0)) {
					ui.close();
					UIHandler.updateDataToPlayerEquipUI(UIHandler.getUIByType(2), p, false); // the bag under it, if open
					UIHandler.createStorageUI(kind, p);
				}
				return;
			}
			break;
		case 45: // a mail read: its menu, with the attachment focused in list 4501 (11364 a failed top-up: top up again)
			if (ev == 11364) {
				PayDescribe.doPayDesList(ui);
				return;
			}
			if (uiObj(ui) != null && uiObj(ui).object instanceof Mail) {
				Mail mail = (Mail) uiObj(ui).object;
				if (o instanceof Item) { // an attachment or reward: see it
					Mail.doMenuButton(ui, mail, (Item) o, 910);
					return;
				}
				GWindow list = ui.getGWindowByEventType(4501);
				Object it = list != null && list.focusWidget != null ? list.focusWidget.getObj() : null;
				// The focused row counts as the chosen reward only when it is the very same object
				// as an entry of selectItem.
				boolean reward = false; // the reward chosen: a selectItem focused
				for (int i = 0; mail.selectItem != null && i < mail.selectItem.length; i++) {
					reward |= it != null && mail.selectItem[i] == it;
				}
				// The remaining buttons act on the mail, with the chosen reward or null.
				Mail.doMenuButton(ui, mail, reward ? (Item) it : null, ev);
				return;
			}
			break;
		case 46: // helper window: the hints of the sprite guide
			if (uiObj(ui) != null && uiObj(ui).getSpriteguide() != null) {
				// The helper window's buttons all go to the sprite guide it holds.
				SpriteGuide.doMenuButton(ui, uiObj(ui).getSpriteguide(), ev);
				return;
			}
			break;
		case 47: // new mail: recipient, content, money, fee, send; an attached item pressed is taken off
			if (uiObj(ui) != null && uiObj(ui).object instanceof Mail) {
				Mail mail = (Mail) uiObj(ui).object;
				// i is the attachment index of a touched attached item, or -1 for any other
				// widget, which then goes to the send buttons.
				int i = o instanceof Item ? mail.isSameAttachItem((Item) o) : -1;
				if (i >= 0 && UIHandler.waitForTwiceSureUI(((Item) o).name,
						"B\u1ecf \u0111\u00ednh k\u00e8m v\u1eadt ph\u1ea9m n\u00e0y?") == UIHandler.SURE_YES) {
					// Answering no to the removal keeps the attachment and does nothing else.
					mail.setAttachItem(null, i);
					UIHandler.fillList(ui, 4701, attachList(mail));
				} else if (i < 0) {
					doMailSendEvent(ui, mail, ev);
				}
				return;
			}
			break;
		case 174: // identity verification: the document type, then its number and date; the photo sent
			if (uiObj(ui) != null && uiObj(ui).object instanceof Authentication) {
				Authentication au = (Authentication) uiObj(ui).object;
				if (ev == 17403) {
					// The choice menu's events are the indexes 0 to n-1, which MENU_IDENTIFY_TYPE
					// stores as the document type.
					Vector types = new Vector();
					for (int i = 0; i < Authentication.identifyCard.length; i++) {
						types.addElement(new Integer(i));
					}
					UIHandler.createChoiceMenu(Authentication.identifyCard, types, -1, getUIActionInstance(), MENU_IDENTIFY_TYPE, ui);
				} else if (ev == 17405 && Tool.isNullText(au.cardNum)) {
					doIdentifyForm(ui, au); // "Gửi" asks the number first
				} else if (ev == 17404 || ev == 17405) {
					Photo.enterCamera((byte) 1); // its preview's upload sends it (Authentication.doUploadIdentify)
				}
				return;
			}
			break;
		case 79: // country status: tabs, a member's rank menu (an applicant's: approve, reject), the country menu, a listed country
			if (o instanceof Country) {
				// Sub type 3 lists war targets, so its rows open the war menu; elsewhere a country
				// row opens that country's status.
				if (ui.getSubType() == 3) {
					openJobMenu(ui, WAR_MENU, WAR_EVENTS);
				} else {
					Country.doViewCountryStatus(((Country) o).id);
				}
				return;
			}
			if (o instanceof Model && ev != EVENT_COUNTRY_MENU) {
				// While the member list shows applications, a row opens the approve and reject
				// menu; otherwise it opens the member menu.
				boolean applicants = uiObj(ui).getCountry() != null && uiObj(ui).getCountry().searchMemberStatus == Define.SEARCH_MEM_APPLY;
				openJobMenu(ui, applicants ? APPLY_MENU : MEMBER_MENU, applicants ? APPLY_EVENTS : MEMBER_EVENTS);
				return;
			}
			// On the country list, the menu button opens the building filter: entry 0 for all
			// countries, entries 1-6 for one building each, then close. Events 7910-7916 come back
			// through doMenuButton's default branch.
			if (ev == EVENT_COUNTRY_MENU && uiObj(ui).pageType == UIObject.PAGE_COUNTRY_LIST) {
				String[] labels = new String[8];
				int[] events = new int[8];
				for (int i = 0; i < 7; i++) {
					labels[i] = i == 0 ? "Tất cả" : Define.getBuildingText2(i);
					events[i] = EVENT_COUNTRY_FILTER + i;
				}
				labels[7] = GameText.getText(4);
				events[7] = -1;
				openJobMenu(ui, labels, events);
				return;
			}
			// The menu button on a country's own status breaks out to doMenuButton, which opens
			// COUNTRY_MENU.
			if (ev != EVENT_COUNTRY_MENU && ev != EVENT_PAGE_PREV && ev != EVENT_PAGE_NEXT) {
				doCountryStatusEvent(ev, ui, w);
				return;
			}
			break;
		case 85: // quick start: sex buttons
			if (ev == 8502 || ev == 8503) {
				ui.close();
				// 8502 gives sex 0 and 8503 sex 1.
				GameWorld.toursex = ev - 8502; // kept for a start again after a check code
				GameWorld.tourstyle = 0;
				GameWorld.doTourist(GameWorld.toursex, GameWorld.tourstyle);
				return;
			}
			break;
		}
		// Every event not consumed above, including back (998) and the page buttons, runs as a
		// menu event with this screen as its ui.
		doMenuButton(ui, ev, GameWorld.myPlayer);
	}

	/** A screen asked to show its data again: 111 the mail list, 50 the arena page, the goods lists. */
	static void doScreenRefresh(UIHandler ui, int code) {
		UIObject u = uiObj(ui);
		// Screens without a UIObject have nothing to reload.
		if (u == null) {
			return;
		}
		// Any paged list except the arena gets the loaded page in window type * 100 + 1, such as
		// 9701 for type 97.
		if (code == 50 && u.pageType != UIObject.PAGE_NONE && ui.getType() != 173) {
			// a paged list loaded a page
			UIHandler.fillList(ui, ui.getType() * 100 + 1, u.pageData);
		}
		switch (ui.getType()) {
		case 44: // 111 the list changed, 50 a page turned (UIObject.doTurnPage)
			if (code == 111 || code == 50) {
				// Asks for the page at pageIndex of mail kind intValue1 and keeps the rows. r[1]
				// is the number that updateMailListUI shows.
				Object[] r = Mail.doMailListMsg(u.intValue1, u.pageIndex, u.pageIndex + 1);
				if (r != null) {
					u.tempObjList = (Vector) r[0];
					UIHandler.fillList(ui, 4401, u.tempObjList);
					UIHandler.updateMailListUI(ui, ((Integer) r[1]).intValue());
				}
			}
			break;
		case 173:
			if (code == 50) {
				// The arena draws its page from pageData itself.
				UIHandler.updateDatatoNewArena(ui, u.pageData);
			}
			break;
		case 41:
		case 42:
		case 68:
			// Shop screens redraw from the data they hold, whatever the code.
			UIHandler.updateDataToShopItemUI(ui);
			break;
		case 97: // 19: the purchase order form answered (for the focused item kind); 113 in the orders: a supply; else the list changed
			// Code 19 publishes a purchase order for the focused item kind. Code 113 on the order
			// list (sub type 3) reloads the orders of the kind kept in the UIObject.
			if (code == 19 && getFocusObj(ui) != null) {
				ShopItem.doGoodPublishOrder(getFocusObj(ui), ui);
			}
			Object[] orders = code == 113 && ui.getSubType() == 3
					? ShopItem.doGoodsPurchaseListMsg(0, u.object instanceof Item ? (Item) u.object : null, 20, 0) : null;
			if (orders != null) {
				u.setPageObjList((Vector) orders[0]);
				UIHandler.alertMessage("Cung ứng thành công!");
			}
			// The list window is always refilled from the screen's current list.
			UIHandler.fillList(ui, 9701, UIHandler.listOf(ui));
			break;
		case 2: // 17: the consign form of the item kept in the UIObject answered; else a job changed the bag
			Message m = code == 17 ? GameForm.getInputMsg(18) : null;
			if (m != null && u.getItem() != null) {
				// The two amounts are read into locals first because the form's third int is the
				// type. Java evaluates arguments left to right, so reading them inline would pass
				// the first int as the type.
				int m1 = m.getInt(), m3 = m.getInt();
				ShopItem.doGoodsSellSubmitMsg(playerOf(ui), u.getItem(), (byte) m.getInt(), m1, m3);
			}
			// The bag is redrawn on every reload, with or without a consignment.
			UIHandler.updateDataToPlayerEquipUI(ui, playerOf(ui), false);
			break;
		case 79:
			// The country status redraws on any code.
			UIHandler.updateCountryInfoUI(ui, u.getCountry(), false);
			break;
		case 80: // 131 a war building upgraded
			if (code == 131) {
				// 131 rebuilds the list of war buildings.
				UIHandler.fillList(ui, 8001, warBuilds(u.getCountry()));
			}
			break;
		case 82: // 132, 133 soldiers dealt with or put out
			// 132 and 133 reload the first page of soldiers, 20 rows.
			Object[] sl = code == 132 || code == 133 ? Country.doGetSoldierList(u.getCountry(), 20, 0) : null;
			if (sl != null) {
				u.getCountry().soldierList = (Vector) sl[0];
				UIHandler.updateCountryArmyUI(ui, u.getCountry(), false);
			}
			break;
		case 83: // 134 the alliance changed
			if (code == 134) {
				// 134 reloads the union, its list and its info label.
				Country.doGetMyUnion(u.getCountry());
				UIHandler.fillList(ui, 8301, u.getCountry().myUnionList);
				UIHandler.setLabelText(ui, 8302, u.getCountry().getUnionInfo1());
			}
			break;
		}
	}

	/** The buttons of the new mail screen (4705 recipient, 4706 content, 4707 money, 11085 send). */
	static void doMailSendEvent(UIHandler ui, Mail mail, int ev) {
		Message m;
		switch (ev) {
		case 4705:
			// The recipient form answers the name and then the send type, read in that order.
			m = GameForm.waitForGameForm(GameForm.createSendMailName(mail.getToName(), mail.sendType));
			if (m != null) {
				mail.setToName(m.getString());
				mail.sendType = (byte) m.getInt();
				UIHandler.setLabelText(ui, 4709, mail.getToName());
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
			// money1 and money3 are read in the order the form writes them; the fee button (4710)
			// does the same with reqMoney1 and reqMoney3.
			m = GameForm.waitForGameForm(GameForm.createSendMailMoney(mail.money1, mail.money3));
			if (m != null) {
				mail.money1 = m.getInt();
				mail.money3 = m.getInt();
				UIHandler.updateMailSendUI(ui, mail);
			}
			break;
		case 4708: // attach a bag item (the picker's choice comes back to doScreenEvent, type 96)
			UIHandler.createBagOperateUI((byte) 0, null, ui);
			break;
		case 4710: // the fee the receiver pays
			m = GameForm.waitForGameForm(GameForm.createSendMailReqMoney(mail.reqMoney1, mail.reqMoney3));
			if (m != null) {
				mail.reqMoney1 = m.getInt();
				mail.reqMoney3 = m.getInt();
				UIHandler.updateMailSendUI(ui, mail);
			}
			break;
		default:
			// Other buttons, the send button 11085 among them, go to Mail.doMenuButton.
			Mail.doMenuButton(ui, mail, ev);
			break;
		}
	}

	/** The attached items of a mail being written. */
	static Vector attachList(Mail mail) {
		Vector v = new Vector();
		// Empty attachment slots are skipped, so a list position is not a slot number;
		// isSameAttachItem gives the slot.
		for (int i = 0; mail.attachItem != null && i < mail.attachItem.length; i++) {
			if (mail.attachItem[i] != null) {
				v.addElement(mail.attachItem[i]);
			}
		}
		return v;
	}

	/** The player a screen shows (its UIObject's), else the own player. */
	static Player playerOf(UIHandler ui) {
		UIObject u = uiObj(ui);
		// Falls back to the own player, so screens with no player of their own act on myPlayer.
		return u != null && u.getPlayer() != null ? u.getPlayer() : GameWorld.myPlayer;
	}

	/** A mercenary's sheet (type 62; sub type 0 hire at a soldier shop, from the list's sub type). */
	static void openMercenaryUI(Mercenary mer, UIHandler parent) {
		// The sheet gets its own PlayerInfoUIAction listener for the mercenary and the list's sub
		// type. Parent and object are set before the data is filled, so its buttons can find them.
		UIHandler ui = UIHandler.openScreen(62, parent.getSubType(), new PlayerInfoUIAction(mer));
		if (ui != null) {
			ui.setParent(parent);
			ui.setObj(mer);
			PlayerInfoUIAction.updateDataToPetMerInfoUI(ui, mer, -1, true);
			PlayerInfoUIAction.updateMerOpeMenu(ui, mer);
		}
	}

	static Vector warBuilds(Country c) {
		Vector v = new Vector();
		// Copies the build array into a Vector for fillList; a null array gives an empty list.
		for (int i = 0; c.buildList != null && i < c.buildList.length; i++) {
			v.addElement(c.buildList[i]);
		}
		return v;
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
			// The member tab always starts from all members on the first page, even after the
			// applications list was shown.
			c.searchMemberStatus = Define.SEARCH_MEM_ALL;
			u.pageType = UIObject.PAGE_COUNTRY_MEMBER;
			u.doResetPageData();
			UIHandler.fillList(ui, 7901, u.getPageData());
			break;
		case 7445: // the war buildings (type 80, sub type 2): a row upgrades it
			Country.doGetBuildList(c);
			UIHandler.updateCountryInfoUI(ui, c, false);
			// The buildings open as a new list screen over the status, and its UIObject gets the
			// same Country.
			UIHandler bu = UIHandler.openListScreen(80, 2, "Kiến trúc chiến", warBuilds(c), "", c);
			if (bu != null) {
				uiObj(bu).setCountry(c);
			}
			break;
		case 11143: // on the new map the screens close
			if (Country.doEnterCountry(c, ui)) {
				UIHandler.closeAllUI();
			}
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
		if (player == null) {
			player = me; // an NPC function (GameWorld.doSpecialShop) names none: the own player
		}
		switch (event) {
		case EVENT_BACK:
			if (ui != null) {
				// Back is sent to the screen itself as code 1, so it closes just as
				// processLayerAction's back would.
				ui.notifyLayerAction(1);
			}
			break;
		case EVENT_PAGE_PREV:
		case EVENT_PAGE_NEXT:
			if (uiObj(ui) != null) {
				// Turns one page: -1 for 902 and +1 for 903.
				uiObj(ui).doTurnPage(event == EVENT_PAGE_PREV ? -1 : 1);
			}
			break;
		case 11204: // mail
			UIHandler.createMailListUI((byte) 0, Mail.MAIL_TYPE_PLAYER, "Thư", null);
			break;
		case 11205: // friends
			GameWorld.doAddFriend(ui);
			break;
		case 11214: // chat on the channel chosen last
			GameForm.createChatForm(-1, true);
			break;
		case 11223: // the card and photos of the player focused (the sheet's photo tab)
		case 11224: // the raiders sheet of the player focused
			if (getFocusObj(ui) instanceof Model) {
				Model m = (Model) getFocusObj(ui);
				// A new Player is built from the focused row's id, name, level, job and sex for
				// the sheet to show.
				Player other = new Player();
				other.id = m.getId();
				other.setName(m.getName());
				other.setLevel(m.getLevel());
				other.setJob(m.getJob());
				other.setSex(m.sex);
				if (event == 11224) {
					UIHandler.createRaidersPlayerInfoUI(other);
					break;
				}
				PlayerInfoUIAction.updateDataToPlayerInfoUI(UIHandler.createWorldPlayerInfoUI(other, -1), other, 34, true);
			}
			break;
		case 11216: // a private chat with the player focused
			if (getFocusObj(ui) instanceof Model) {
				GameForm.createPrivateChatForm((Model) getFocusObj(ui), true);
			}
			break;
		case 11206: // skills
		case UIHandler.WORLD_ICON_FORMATION: // formation: the skill tab
			if (me != null) {
				// the sheet's header (name, level, ID) comes from the base tab
				PlayerInfoUIAction.updateDataToPlayerInfoUI(UIHandler.createWorldPlayerInfoUI(me, -1), me, 31, true);
			}
			break;
		case WorldPanel.EVENT_MISSION: // missions
			UIHandler.createPlayerMissionListUI((byte) 0, 0);
			break;
		case WorldPanel.EVENT_BAG: // bag and equipment
			if (me != null) {
				UIHandler.createWorldEquipUI(me, 0);
			}
			break;
		case 11209: // country (one without a country: the list of countries to join)
			// getCountryId() <= 0 is the test for having no country.
			if (me != null && me.getCountryId() <= 0) {
				openCountryList();
			} else if (me != null) {
				Country.doViewCountryStatus(me.getCountryId());
			}
			break;
		case EVENT_COUNTRY_LIST:
			openCountryList();
			break;
		case EVENT_COUNTRY_BOOK_MISSIONS:
			// The book is used on the country of the screen the menu was opened from.
			if (uiObj(ui) != null && uiObj(ui).getCountry() != null) {
				uiObj(ui).getCountry().doCountryBookUse(Define.COUNTRY_COMMAND_REFRESH_TASK);
			}
			break;
		case EVENT_COUNTRY_APPLICANTS: // the applications to the screen's country, a page at a time
			if (uiObj(ui) != null && uiObj(ui).getCountry() != null) {
				// Applications are shown in the member list window (7901), paged from the first
				// page.
				uiObj(ui).getCountry().searchMemberStatus = Define.SEARCH_MEM_APPLY;
				uiObj(ui).pageType = UIObject.PAGE_COUNTRY_MEMBER;
				uiObj(ui).doResetPageData();
				UIHandler.fillList(ui, 7901, uiObj(ui).getPageData());
			}
			break;
		case 11211: // activities
			// Job menus open over the screen the event came from, which becomes the ui of their
			// choices.
			openJobMenu(ui, ACTIVITY_MENU, ACTIVITY_EVENTS);
			break;
		case 11380:
			Vector acts = ActivityData.doBrowseActivityList();
			if (acts != null) {
				openActivityList(acts);
			}
			break;
		case 11381: // login reward tiers (type 89): a row shows its tier and claim
			ActorLoginReward alr = ActorLoginReward.doActorLoginRewardList();
			if (alr != null) {
				// The screen keeps the whole reward data in its UIObject, which area window 47
				// uses when no tier is focused.
				UIHandler lr = UIHandler.openListScreen(89, 0, "Thưởng đăng nhập", alr.actorLoginRewardList,
						"Đăng nhập liên tục: " + alr.sumDay + " ngày", alr);
				if (lr != null) {
					uiObj(lr).setActorloginreward(alr);
				}
			}
			break;
		case 11382:
		case UIHandler.WORLD_ICON_CHARGE:
			ChargeActivity.doGetChargeActivityLists();
			break;
		case 11383: // daily vitality (type 90): a row shows its reward box
			Vitality v = Vitality.doEnter();
			if (v != null) {
				UIHandler vu = UIHandler.openListScreen(90, 0, "Năng động", null, "", v);
				if (vu != null) {
					uiObj(vu).setVitality(v);
					// The screen's labels are set from the vitality data first, then list 9004 is
					// filled with the activities.
					UIHandler.updteDataToVitality(vu);
					UIHandler.fillList(vu, 9004, v.vConVitality);
				}
			}
			break;
		case UIHandler.WORLD_ICON_LOTTERY: // the login lottery (Vitality's "Login rút thưởng") is the daily lucky draw
		case 11344: // daily lucky draw (type 91): the players of this draw, the draw window on top
			UIHandler ld = UIHandler.openListScreen(91, 0, "Quay số may mắn", null, "", null);
			if (ld != null) {
				LotteryDraw d = new LotteryDraw();
				// The first tab is focused first, so the list shows the current draw and a row
				// picks from it.
				ld.getGWindowByEventType(20901).setFirstFocus();
				uiObj(ld).setLotteryDraw(d);
				UIHandler.fillList(ld, 9101, uiObj(ld).getPageData());
				UIHandler.updateDataToLotteryDrawNowUI(ld);
				d.doLotteryDrawView(ld, false);
			}
			break;
		case UIHandler.WORLD_ICON_ONLINE_REWARD:
		case 11384:
			UIHandler.createOnLineRewardUI();
			break;
		case 11385:
			NewArena.doEnter(false);
			break;
		case 11386:
			NewArena.doActive();
			break;
		case 11387:
			NewArena.doSeeState();
			break;
		case 11388: // challenge mission, by its status: the wait (pay to end it), done for today, its goal, or take it
			RandomMission rm = RandomMission.doRandomMissionInfo();
			String title = "Nhi\u1ec7m v\u1ee5 khi\u00eau chi\u1ebfn";
			// With no data, nothing opens. While waiting, a yes pays to end the wait; when done
			// for today, only the count is shown; when not yet taken, a yes takes it. Each
			// accepted case, and any other status, ends by showing the mission's progress and
			// details.
			if (rm == null) {
				break;
			} else if (rm.rmissionStatus == RandomMission.STATUS_WAIT) {
				if (UIHandler.waitForTwiceSureUI(title, rm.getRandomMissionTime(), 3) != UIHandler.SURE_YES
						|| !RandomMission.doRandomMissionAccept(rm, true)) {
					break;
				}
			} else if (rm.rmissionStatus == RandomMission.STATUS_END_1 || rm.rmissionStatus == RandomMission.STATUS_END_2) {
				UIHandler.alertMessage(title, "H\u00f4m nay \u0111\u00e3 ho\u00e0n th\u00e0nh " + rm.getRandomMissionCount());
				break;
			} else if (rm.rmissionStatus == RandomMission.STATUS_START_1 && (UIHandler.waitForTwiceSureUI(rm.name + " "
					+ rm.getRandomMissionCount(), rm.getDetails(false), 3) != UIHandler.SURE_YES || !RandomMission.doRandomMissionAccept(rm, false))) {
				break;
			}
			UIHandler.alertMessage(rm.name, RandomMission.getRandomMissionDoingDesc(rm) + rm.getDetails(false));
			break;
		case 11389:
			if (RandomMission.doRandomMissionSumbit()) {
				UIHandler.updateWorldPlayerInfoUI(); // its exp and level
			}
			break;
		case 11390:
			// Giving up asks for the mission info again first, so it acts on the current mission.
			RandomMission.doRandomMissionGiveUp(RandomMission.doRandomMissionInfo());
			break;
		case 11391:
			ActivityData.doMixServerActivityActorJoin();
			break;
		case 11392:
			ActivityData.doMixServerActivityActorCancel();
			break;
		case 11393:
			ActivityData.doMixServerActivityCountryJoin();
			break;
		case 11394:
			ActivityData.doMixServerActivityCountryCancel();
			break;
		case 11399: // pet strategies (type 93), paged by Raiders
			UIHandler pr = UIHandler.openListScreen(93, 0, "Công lược thú cưng", null, "", new Raiders());
			if (pr != null) {
				uiObj(pr).pageType = UIObject.PAGE_RAIDERS;
				UIHandler.fillList(pr, 9301, uiObj(pr).getPageData());
			}
			break;
		case 11374: // trading house
			openJobMenu(ui, TRADE_TOP_MENU, TRADE_TOP_EVENTS);
			break;
		case 11375: // trading house lists (type 97; sub 0 on sale (found by the search screen 99), 1 mine, 2 my orders, 3 orders of an item, 4 item kinds)
			UIHandler search = UIHandler.openListScreen(99, 0, "T\u00ecm S\u1edf G.D\u1ecbch", null, "", null);
			if (search != null) {
				Vector kinds = new Vector();
				// One row per goods type. The labels are set after fillList because the rows are
				// built from Byte objects.
				for (int i = 0; i < Define.goodsTypeText.length; i++) {
					kinds.addElement(new Byte((byte) i));
				}
				GWindow kw = UIHandler.fillList(search, 6801, kinds);
				for (int i = 0; kw != null && i < kw.getChildNum(); i++) {
					((com.hz.gui.GLabel) kw.getJavaChild(i)).setText(Define.getGoodsTypeText(i));
				}
				// The search starts with no name, all grades and all levels.
				setGoodsFilter(search, 6802, null);
				setGoodsFilter(search, 6804, new Byte((byte) 0));
				setGoodsFilter(search, 6806, new Byte((byte) 0));
			}
			break;
		case 11376:
			// Own goods on sale open as sub type 1, own orders as 2 and the kinds to order as 4.
			openTradeList(1, new Object[] { ShopItem.doGoodsSellListMsg() });
			break;
		case 11377:
			// The own orders are also kept in GameWorld.shopList.
			GameWorld.shopList = ShopItem.doGoodsPurchaseMyListMsg();
			openTradeList(2, new Object[] { GameWorld.shopList });
			break;
		case 11378:
			openTradeList(4, ShopItem.doGoodsPurchaseTypeListMsg(0));
			break;
		case 11379: // the purchase orders for the focused item kind
			Object kind = getFocusObj(ui);
			openTradeList(3, ShopItem.doGoodsPurchaseListMsg(0, kind instanceof Item ? (Item) kind : null, 20, 0));
			if (UIHandler.getTopUI() != null && UIHandler.getTopUI().getType() == 97) {
				uiObj(UIHandler.getTopUI()).object = kind; // reloaded after a supply
			}
			break;
		case 11093: // trading house row jobs (ShopItem.doGoodMenuButton)
		case 11105:
		case 11120:
		case 11121:
		case 11122:
		case 11123:
		case 11124:
			if (getFocusObj(ui) instanceof Item) {
				// The trading row jobs all act on the item focused in the list the menu was opened
				// from.
				ShopItem.doGoodMenuButton(ui, (Item) getFocusObj(ui), event);
			}
			break;
		case 11417: // a player's stall (type 41 sub type 1): buy or view the focused entry
		case 11418:
			Object se = getFocusObj(ui);
			if (!(se instanceof Item)) {
				break;
			}
			// Buying redraws the money shown. A pet entry is viewed as a pet and anything else as
			// an item.
			if (event == 11417) {
				GameWorld.doStallBuy((Item) se, ui);
				UIHandler.updateDataToPlayerMoney(ui, GameWorld.myPlayer, false);
			} else if (((Item) se).isPetType()) {
				GameWorld.doStallPetDetail((Item) se, ui);
			} else {
				((Item) se).doViewItem();
			}
			break;
		case 11419: // the army camp's state (country information, war view)
			Country camp = Country.doGetCampInfo();
			if (camp != null) {
				UIHandler.createCountryInfo(camp, ui, (byte) 1);
			}
			break;
		case 11400: // NPC function: the reward of the random NPC talked to
			GameWorld.doGetRandomNpcAward();
			break;
		case 11438: // top-up channels (type 98): a row picks the channel
			PayInfo pay = PayInfo.getOnlyInstance();
			if (pay != null) {
				UIHandler.openListScreen(98, 0, "K\u00eanh n\u1ea1p th\u1ebb", pay.getBillList(), "", pay);
			}
			break;
		case 11398: // nearby players (type 92)
			// The nearby list is made of the models of type 0.
			UIHandler.openListScreen(92, 0, "Người chơi xung quanh", GameWorld.getTypeModel(0), "", null);
			break;
		case UIHandler.WORLD_ICON_GUIDE:
		case 11395: // the helper sprite
			SpriteGuide.doMission();
			break;
		case 11396:
			GameWorld.doGetWardItem();
			break;
		case 11397:
			AutoSellItem.doGetItemLists();
			break;
		case UIHandler.WORLD_ICON_EVENT: // the player's events: a guest is asked to make a named account
			GameWorld.doModifyTourist(true, true);
			break;
		case UIHandler.WORLD_ICON_SHOP: // the world shop (shop 4, as Vitality's "buy goods")
			GameWorld.doBrowseShop((short) 4, null);
			break;
		case 11217: // strategies: the topics of the sprite guide (type 3)
			SpriteGuide sg = new SpriteGuide();
			// The strategy topics load into a new SpriteGuide, and the activity list opens only
			// when some were loaded.
			SpriteGuide.doSpriteGuide(SpriteGuide.SPRITE_GUIDE_TYPE3, null, sg);
			if (sg.strategyList != null) {
				openActivityList(sg.strategyList);
			}
			break;
		case 11212: // system
			openJobMenu(ui, SYSTEM_MENU, SYSTEM_EVENTS);
			break;
		case 11439: // the safe lock: set, change, remove
		case 11440:
		case 11441:
			// 11439, 11440 and 11441 become operations 1, 2 and 3.
			SafeLock.doSafeLockOperate((byte) (event - 11438));
			break;
		case 11420: // account management
			GameWorld.doPlayerManage();
			break;
		case 11421:
		case 11422:
			GameWorld.doBindTelephone(event == 11421);
			break;
		case 11423:
			GameWorld.doResetPassword();
			break;
		case 11424:
			GameWorld.doFindPassword();
			break;
		case 11425:
			GameWorld.doCancelBind();
			break;
		case 11426:
		case 11427:
			GameWorld.doLockUser(event == 11426);
			break;
		case 11428:
			Authentication.createIdentifyChooiceMenu();
			break;
		case 11429:
			GameWorld.doGetInvite();
			break;
		case 11431:
			GameWorld.doTradePlatSSOLink();
			break;
		case 11432:
			GameWorld.doVesionCheck();
			break;
		case 11433: // back to the character list
		case 11434: // back to the title screen
			// 11433 leaves to the character list and 11434 to the login screen.
			GameWorld.doLogOutMsg(event == 11433 ? Define.ACTOR_LEAVE_TYPE_BACKTOLIST : Define.ACTOR_LEAVE_TYPE_BACKTOLOGIN, true);
			break;
		case 11435: // top-up
			PayDescribe.doPayDesList(null);
			break;
		case 11436: // VIP: own privileges, else the offer
			if (GameWorld.isVip(me)) {
				ListPlayer.getVipInfo();
			} else {
				ListPlayer.doOpenVIP(null, null);
			}
			break;
		case 11437: // gift code (NPC function 10007)
			GameWorld.doBrowseShop(Define.SHOP_REWARD_CODE, null);
			break;
		case 11213:
			GameWorld.doQuitGame();
			break;
		case 11221: // card: own card and photos
		case 11222:
			if (player != null) {
				com.hz.core.PlayerCard card = uiObj(ui) != null ? uiObj(ui).getPlayerCard() : null;
				// A card exists only once the sheet's photo tab has loaded one; without it, the
				// sheet opens on that tab.
				if (card == null) {
					// not on the photo tab yet: the player's sheet (its header from the base tab) opens there
					PlayerInfoUIAction.updateDataToPlayerInfoUI(UIHandler.createWorldPlayerInfoUI(player, -1), player, 34, true);
				} else {
					com.hz.core.PlayerCard.doPlayerCardSeeOrCreate(player, card, ui);
				}
			}
			break;
		case 11232: // the pet
			MyPet pet = GameWorld.getPlayerPet();
			if (pet != null) {
				UIHandler.createPetInfoUI(pet, null);
			}
			break;
		case 11233: // the mercenaries: a row opens its sheet
			if (me != null) {
				UIHandler.createMercenaryListUI(me, (byte) 1);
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
		case EVENT_BAG_MENU:
			openJobMenu(ui, BAG_MENU, BAG_EVENTS);
			break;
		case EVENT_COUNTRY_MENU:
			openJobMenu(ui, COUNTRY_MENU, COUNTRY_EVENTS);
			break;
		default:
			// Events without a case are routed by range: 11451-11459 and 11449 to the bag (only
			// with a screen), 11461-11480 and 11416 to the item pop-up, 11402 and 11405-11415 to
			// the focused player, 7910-7916 to the country filter, and 11482-11499, 11330-11339
			// and 11350-11373 to the screen's country. Numbers matched by a case above never get
			// here.
			if (((event > EVENT_BAG_MENU && event < EVENT_ITEM_MENU) || event == 11449) && ui != null) {
				doBagEvent(ui, event, playerOf(ui));
			} else if ((event > EVENT_ITEM_MENU && event < EVENT_COUNTRY_MENU) || event == 11416) {
				doItemEvent(ui, event);
			} else if ((event >= 11405 && event <= 11415 || event == 11402) && getFocusObj(ui) instanceof Model) {
				doModelEvent(ui, event, (Model) getFocusObj(ui));
			} else if (event >= EVENT_COUNTRY_FILTER && event <= EVENT_COUNTRY_FILTER + 6 && uiObj(ui) != null) {
				// The building filter is stored on the list's Country and the list reloads from
				// its first page; 7910 (filter 0) shows all countries.
				uiObj(ui).getCountry().searchBuildingID = (byte) (event - EVENT_COUNTRY_FILTER);
				uiObj(ui).doResetPageData();
				UIHandler.fillList(ui, 7901, uiObj(ui).getPageData());
				UIHandler.setLabelText(ui, 7900, "Danh sách quốc gia" + (event == EVENT_COUNTRY_FILTER ? "" : ": " + Define.getBuildingText2(event - EVENT_COUNTRY_FILTER)));
			} else if (((event > EVENT_COUNTRY_MENU && event < 11500) || (event >= 11330 && event < 11340) || (event >= 11350 && event < 11374))
					&& uiObj(ui) != null
					&& uiObj(ui).getCountry() != null) {
				doCountryEvent(ui, uiObj(ui).getCountry(), event);
			}
			break;
		}
	}

	/** A trading house list (type 97) from a reply {Vector, ...}; a row opens the trading menu. */
	static void openTradeList(int sub, Object[] r) {
		// r[0] must be the Vector of rows; a failed request (null) opens nothing.
		if (r != null && r[0] instanceof Vector) {
			UIHandler ui = UIHandler.openListScreen(97, sub, "Sở G.Dịch", (Vector) r[0], "", null);
			if (ui != null) {
				// paged object list, so that withdrawn entries drop out (UIObject.removePageObj)
				uiObj(ui).tempObjList = null;
				uiObj(ui).setPageObjList((Vector) r[0]);
			}
		}
	}

	/** The active countries a page at a time (Country.doCountryList), on a country screen (type 79). */
	static void openCountryList() {
		// A Country with id -1 holds the filter and paging data that the country list reads.
		Country all = new Country(-1);
		UIHandler ui = UIHandler.openListScreen(79, 0, "Danh sách quốc gia", null, "", all);
		if (ui != null) {
			uiObj(ui).setCountry(all);
			uiObj(ui).pageType = UIObject.PAGE_COUNTRY_LIST;
			uiObj(ui).doResetPageData();
			UIHandler.fillList(ui, 7901, uiObj(ui).getPageData());
			UIHandler.setLabelText(ui, 7902, all.idefinecationInfo);
			// On this list the country menu button is relabelled as the filter.
			UIHandler.setLabelText(ui, EVENT_COUNTRY_MENU, "Lọc");
		}
	}

	/** A filter of the trading house search (type 99), shown on its button: 6802 the name, 6804 the grade (0 all), 6806 the level (0 all). */
	static void setGoodsFilter(UIHandler ui, int event, Object value) {
		GWidget w = ui.getGWidgetByEventType(event);
		w.setObj(value);
		// The label shows the value. A null or empty name means any name, and grade 0 means all,
		// while grade i shows gradeText[i - 1].
		int i = value instanceof Byte ? ((Byte) value).byteValue() : 0;
		((com.hz.gui.GLabel) w).setText(event == 6802 ? "T\u00ean: " + (value == null || "".equals(value) ? "(m\u1ecdi t\u00ean)" : value)
				: event == 6804 ? "Ph\u1ea9m: " + (i == 0 ? "T\u1ea5t c\u1ea3" : Define.gradeText[i - 1])
				: "C\u1ea5p: " + Define.getGoodsLevelText((byte) i));
	}

	/** A choice menu of job events; the choice comes back to doMenuButton with the opener as ui. */
	static void openJobMenu(UIHandler opener, String[] labels, int[] events) {
		Vector v = new Vector();
		// Events are boxed as Integers in label order; doMenuChoice reads them back and treats -1
		// as close.
		for (int i = 0; i < events.length; i++) {
			v.addElement(new Integer(events[i]));
		}
		UIHandler.createChoiceMenu(labels, v, -1, getUIActionInstance(), MENU_JOBS, opener);
	}

	/** The bag menu (button 11450 of the bag screen, type 2). */
	static void doBagEvent(UIHandler ui, int event, Player p) {
		switch (event) {
		case 11451:
			GameWorld.doRefreshBag(ui);
			break;
		case 11452:
			GameWorld.doQuickAddHP(p);
			break;
		case 11453:
			GameWorld.doStallStart(ui);
			break;
		case 11454:
			GameWorld.doStallEnd(ui);
			break;
		case 11455:
			GameWorld.doStallRecord();
			break;
		case 11456: // normal or enchant stall
			Enchant.doChangeShopTypeMenu(ui, null);
			break;
		case 11457: // salvage the marked items
			GameWorld.doItemIntegral_1(ui);
			break;
		case 11458: // absorb the marked items into enchant points
			Enchant.doItemEnChant(ui, Enchant.ENCHANT_TYPE_SEE);
			break;
		case 11459:
			PlayerTurnMonster.doCancelTurnMonsterCard();
			break;
		case 11449: // the transformation shown
			PlayerTurnMonster.doSeeTurnMonsterInfo("");
			break;
		}
		// The bag is redrawn after every bag menu job, whatever it did.
		UIHandler.updateDataToPlayerEquipUI(ui, p, false);
	}

	/** A player touched on the map: the nearby players' list (type 92) of that one, with its menu open. */
	public static void doTouchPlayer(Model m) {
		Vector v = new Vector();
		v.addElement(m);
		// The one-row list is the opener, so the menu's events find the player with getFocusObj on
		// it.
		openJobMenu(UIHandler.openListScreen(92, 0, m.getName(), v, "", null), PLAYER_MENU, PLAYER_EVENTS);
	}

	/** The menu of the player focused in a list: nearby players (type 92) or country members (type 79). */
	static void doModelEvent(UIHandler ui, int event, Model m) {
		// c is null on the nearby players list; only the application jobs use it.
		Country c = uiObj(ui) != null ? uiObj(ui).getCountry() : null;
		switch (event) {
		case 11405:
			GameWorld.doBattleSeeInter(m.getId());
			break;
		case 11406:
			ShopItem.doPlayerShopListMsg(m);
			break;
		case 11407:
			GameWorld.doRelationFlyAction(m);
			break;
		case 11408:
			// The notice shows only when the friend request succeeds.
			if (MsgHandler.waitForRequest(MsgHandler.createRelationAddById(Define.RELATION_FRIEND, m.getId()))) {
				UIHandler.alertMessage("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n t\u1edbi " + m.getName());
			}
			break;
		case 11402:
			UIHandler.createMailSendUI(m.getName(), (byte) 0);
			break;
		case 11409:
			Country.doCountryAdjustJob(ui, m);
			break;
		case 11410:
			Country.doCountryDelMem(ui, m);
			break;
		case 11411:
			Country.doCountryBecomeKing(ui, m);
			break;
		case 11412:
		case 11413:
			if (m instanceof ListPlayer) {
				Country.doCountryApplyDeal(ui, c, (ListPlayer) m, event == 11412);
			}
			break;
		case 11414:
		case 11415:
			Country.doCountryApplyAllDeal(ui, c, event == 11414);
			break;
		}
	}

	/** The country menu (button 11481 of the country status screen, type 79) on its country. */
	static void doCountryEvent(UIHandler ui, Country c, int event) {
		switch (event) {
		case 11482:
			c.doCountryApply();
			break;
		case 11483:
			Country.doLeaveCountry(c);
			break;
		case 11484:
			c.doCountryTaxRateModify();
			break;
		case 11485:
			c.doCountryEnterRateModify();
			break;
		case 11486:
			c.doCountryChangeName(Define.COUNTRY_COMMAND_CHANGE_NAME);
			break;
		case 11487:
			// Recruiting and the online notice are toggles: each sends the opposite of the current
			// flag.
			c.doCountryRecruit(!c.isOpenRecruit);
			break;
		case 11488:
			c.doCountryAfficheModify();
			break;
		case 11489:
			c.doCountrySetOnlineNotify(!c.onlineNotify);
			break;
		case 11490:
			Country.doCountryActive(c.id, c);
			break;
		case 11491:
			c.doCountryKingCommand(Define.COUNTRY_COMMAND_KING_COMMAND);
			break;
		case 11492:
			c.doCountryCreateWarCommand(Define.COUNTRY_COMMAND_CREATE_WAR);
			break;
		case 11493: // army camp: the soldiers of its first page
			// The army screen opens and then gets its first 20 soldiers. The Country comes from
			// the new screen, not from c.
			UIHandler au = UIHandler.createCountryArmyUI();
			Country ac = au != null ? uiObj(au).getCountry() : null;
			Object[] sl = ac != null ? Country.doGetSoldierList(ac, 20, 0) : null;
			if (sl != null) {
				ac.soldierList = (Vector) sl[0];
				UIHandler.updateCountryArmyUI(au, ac, false);
			}
			break;
		case 11494:
			UIHandler.createWarUnionUI();
			break;
		case 11495:
			UIHandler.createCountryMemberMission(c, (byte) 0);
			break;
		case 11496:
			Country.doSoldierApply();
			break;
		case 11367: // country store (type 94)
			if (c.doCountryStorageList(false)) {
				// The store screen opens only when loading succeeds, and its UIObject gets c.
				UIHandler.openListScreen(94, 0, "Kho quốc gia", c.storeItemList, "", c).getUIObject().setCountry(c);
			}
			break;
		case 11368: // war targets (type 95): 0 declare, 1 command war
		case 11369:
			// 11368 lists the declare targets and 11369 the command-war targets, and the screen's
			// sub type (0 or 1) records which.
			Object[] r = event == 11368 ? Country.doWarDeclareList(c, 20, 0) : Country.doCommandCreateWarDeclareList(c, 20, 0);
			if (r != null) {
				UIHandler.openListScreen(95, event - 11368, "Tuyên chiến", (Vector) r[0], "", c).getUIObject().setCountry(c);
			}
			break;
		case 11370:
			Country.doCreateUnion(c, ui);
			break;
		case 11371:
			Country.doQuitUnion(c, ui);
			break;
		case 11372:
			Country.doUnionApplyHelp(c);
			break;
		case 11497: // donate to the treasury: every row of the five kinds
		case 11498: // exchange resources: every row of the three groups
			Vector labels = new Vector(), rows = new Vector();
			if (event == 11497) {
				c.getLoadDonateData();
			} else {
				c.getLoadResourseData();
			}
			// Donations list five kinds of text (10301-10305) and exchanges three groups
			// (10303-10305). Each row is labelled "from -> to" and carries its int array, added
			// only while both the text and the object arrays have an entry.
			for (int k = 0; k < (event == 11497 ? 5 : 3); k++) {
				String[][] tx = event == 11497 ? c.getCountryDonateText(10301 + k) : c.getCountryResourseText(10303 + k);
				int[][] ob = event == 11497 ? c.getCountryDonateObj(10301 + k) : c.getCountryResourseObj(10303 + k);
				for (int i = 0; tx != null && ob != null && i < tx.length && i < ob.length; i++) {
					labels.addElement(tx[i][0] + " -> " + tx[i][1]);
					rows.addElement(ob[i]);
				}
			}
			labels.addElement(GameText.getText(4));
			// The close entry is the Integer -1, which doMenuChoice catches before the country job
			// sees the int arrays.
			rows.addElement(new Integer(-1));
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(labels), rows, -1, getUIActionInstance(), event == 11497 ? MENU_DONATE : MENU_RESOURCE, ui);
			// Opening a menu returns without the status redraw at the end; the redraw happens when
			// the menu's choice runs.
			return;
		case 11499: // command books: 2 prosperity, 4 population, 5 land, 6 army, 7 army from land
			openJobMenu(ui, BOOK_MENU, BOOK_EVENTS);
			return;
		case 11330: // country missions (type 84): the day's list to publish, publish the marked ones, the appointed ones
		case 11333:
			if (event == 11330) {
				c.doCountryMissionList(0);
			} else {
				c.doCountryMissionAppointList();
			}
			// intValue1 tells case 84 of doScreenEvent which list is shown: 1 is the publish list,
			// where rows toggle marks.
			uiObj(ui).intValue1 = event == 11330 ? 1 : 0;
			UIHandler.fillList(ui, 8401, event == 11330 ? c.missionPublicList : c.missionAppointList);
			return;
		case 11331:
			Country.doCountryPublishMission(0, c);
			return;
		case 11338: // war rankings (type 140) and alliance lists (type 141): their first tab
		case 11339:
			// These screens number their windows from type * 100: for type 140 the label is 14000,
			// the tabs 14001 and the list 14006.
			UIHandler tu = UIHandler.openScreen(event == 11338 ? 140 : 141, 0, null); // its tabs are window T*100+1
			if (tu != null) {
				uiObj(tu).object = c;
				UIHandler.setLabelText(tu, tu.getType() * 100, event == 11338 ? "Xếp hạng chiến" : "Liên minh");
				uiObj(tu).setCountry(c);
				GWindow tabs = tu.getGWindowByEventType(event == 11338 ? 14001 : 14101);
				tabs.setFirstFocus();
				fillTabList(tu, c);
			}
			return;
		case 11332: // a command book of type event - 11330
		case 11334:
		case 11335:
		case 11336:
		case 11337:
			// 11332 gives book 2, and 11334 to 11337 give books 4 to 7.
			c.doCountryBookUse((byte) (event - 11330));
			break;
		case 11373: // buildings (type 80): a row upgrades or removes
			Country.getCountryBuildingInfo(c);
			UIHandler.createCountryInfo(c, ui, (byte) 0);
			break;
		default: // a job on the row focused in the country list screens
			// Row jobs return at once, since doCountryRowEvent refreshes the lists it needs
			// itself.
			doCountryRowEvent(ui, c, event, getFocusObj(ui));
			return;
		}
		// Jobs that break redraw the status screen with the country's new data.
		UIHandler.updateCountryInfoUI(ui, c, false);
	}

	/** The list of the focused tab of a war ranking (140) or alliance (141) screen, in window T*100+6. */
	static void fillTabList(UIHandler ui, Country c) {
		// Loads the first page (20 rows) of the focused tab's list; a failed request empties the
		// list window.
		Object[] r = ui.getType() == 140 ? Country.doUIGetWarTopList(ui, c, 20, 0) : Country.doUIGetUnionList(ui, c, 20, 0);
		UIHandler.fillList(ui, ui.getType() * 100 + 6, r != null ? (Vector) r[0] : null);
	}

	/** Row menus of the country screens: store items, war targets, unions, soldiers, buildings. */
	static void doCountryRowEvent(UIHandler ui, Country c, int event, Object row) {
		Country t = row instanceof Country ? (Country) row : null;
		Item it = row instanceof Item ? (Item) row : null;
		Model m = row instanceof Model ? (Model) row : null;
		GWindow list = ui.getFocusWindow();
		// index is the focused row of the focused list, used as the building position, or -1 when
		// no window has focus.
		int index = list != null ? list.focusIndex : -1;
		switch (event) {
		case 11350:
			Country.doCountryStoreGet(c, it);
			break;
		case 11351:
			Country.doCountryStoreDel(c, it);
			break;
		case 11352:
			Country.doSeeCountryStoragePet(it);
			break;
		case 11353:
		case 11354:
			if (t != null) {
				Country.doWarDeclare(t, event == 11354);
			}
			break;
		case 11355:
			if (t != null) {
				c.doCommandCreateWarDeclare(t);
			}
			break;
		case 11356:
			if (t != null) {
				Country.doViewWarCountryInfo(t.id);
			}
			break;
		case 11357:
			Country.doAddUnion(t, c);
			break;
		case 11358:
		case 11359:
			Country.doDealApplyUnion(c, t, event == 11358, ui);
			break;
		case 11360:
			Country.doUnionDelMember(c, t, ui);
			break;
		case 11361:
			Country.doUnionChange(c, t, ui);
			break;
		case 11362:
		case 11363:
			Country.doSoldierDealApply(c, m, event == 11362, ui);
			break;
		case 11364:
			Country.doSoldierDelete(m, ui);
			break;
		case 11365:
		case 11366:
			if (event == 11365 ? c.doCountryBuildingUpgrade(index) : c.doCountryBuildingRemove(index)) {
				// A changed building closes the list and reopens the country info on the same
				// parent, so the list is built anew.
				ui.close();
				UIHandler.createCountryInfo(c, ui.getParent(), (byte) 0);
			}
			break;
		}
		if (ui.getType() == 94) { // an item taken out or removed
			UIHandler.fillList(ui, 9401, c.storeItemList);
		}
	}

	/** The item menu (button 11460 of the item pop-up, type 4): a job on the pop-up's item. */
	static void doItemEvent(UIHandler pop, int event) {
		Item item = uiObj(pop) != null ? uiObj(pop).getItem() : null;
		if (item == null) {
			return;
		}
		UIHandler bag = pop.getParent();
		Player p = playerOf(bag);
		// The pop-up closes first. Every job then works on the bag screen under it, which is
		// redrawn at the end.
		pop.close();
		switch (event) {
		case 11461:
			if (item.power1 == Define.POWER_PET_EGG) {
				// A pet egg is hatched by its bag slot instead of being used.
				GameWorld.doTaskGetPet(item.slotPos);
			} else {
				GameWorld.doWorldUseItemAction(p, item, true);
			}
			break;
		case 11416: // into the open country store
			UIHandler cs = UIHandler.getUIByType(94);
			if (cs != null && Country.doCountryStoragePut(uiObj(cs).getCountry(), p, item)) {
				UIHandler.fillList(cs, 9401, uiObj(cs).getCountry().storeItemList);
			}
			break;
		case 11462:
			GameWorld.doDelEquipAction(p, item);
			break;
		case 11463: // remote sale: VIP only
			if (GameWorld.isVip(p)) {
				GameWorld.doVIPSellEquipAction(p, item);
			} else {
				ListPlayer.doOpenVIP(null, null);
			}
			break;
		case 11464:
			GameWorld.doWorldIdentifyItemSelect(bag, p, item);
			break;
		case 11465:
			GameWorld.doWorldAttachItemMenu(p, item, bag);
			break;
		case 11466:
			GameWorld.doWorldAttachChangeGemMenu(item, bag);
			break;
		case 11467:
			GameWorld.doWorldItemBind(p, item);
			break;
		case 11468:
			GameWorld.doItemStarMenu(bag, item, (byte) 1, false, true);
			break;
		case 11469: // sell to the NPC shop last opened
			// The whole stack is sold.
			ShopItem.doItemshopSellMsg(p, item, item.quantity);
			break;
		case 11470:
			GameWorld.doStallUpItem(item, bag);
			break;
		case 11471:
			// The stall jobs take the stall's copy of the item from stallEntry, or the bag item
			// when there is none.
			GameWorld.doStallDownItem(stallEntry(item));
			break;
		case 11472:
			GameWorld.doStallChangePrice(stallEntry(item));
			break;
		case 11473:
			item.doViewItem();
			break;
		case 11474: // trading house: consign (the form answers this bag screen with 17)
			ShopItem.doGoodMenuButton(bag, item, 11092);
			break;
		case 11475: // auto supply, from the bag picker (type 96 sub type 3) where more items can be supplied
			// The auto-supply info goes to a new picker opened over the bag with sub type 3, where
			// more items can be picked (doScreenEvent case 96).
			ShopItem.getGoodsProvideInfo(UIHandler.createBagOperateUI((byte) 3, item, bag), item);
			break;
		case 11476: // mark for salvage
			GameWorld.doItemIntegralOnUI(bag, item, !item.isIntegral());
			break;
		case 11477: // mark for enchant absorbing
			Enchant.doItemEnChantOnUI(bag, item, !item.isIntegral());
			break;
		case 11478: // enchant it from another item
			Enchant.doEnchantGetLists(item, false, bag);
			break;
		case 11479: // into the open storage
			UIHandler st = UIHandler.getUIByType(64);
			byte kind = (byte) (st != null ? st.getSubType() : 0);
			// The storage kind is the open storage's sub type, or 0 when none is open, and
			// operation 1 puts the item in. On success, the storage screen is deleted and built
			// anew.
			if (kind == 4 ? GameWorld.doVIPStorageOpeAction(p, item, 1) : GameWorld.doStorageOpeAction(p, item, 1)) {
				UIHandler.deleteUI(st);
				UIHandler.createStorageUI(kind, p);
			}
			break;
		case 11480: // transformation card: only a card item
			if (item.power1 == Define.POWER_TURN_MONSTER_CARD) {
				PlayerTurnMonster.doUseTurnMonsterCard(item);
			} else {
				UIHandler.alertMessage("Kh\u00f4ng ph\u1ea3i th\u1ebb bi\u1ebfn th\u00e2n!");
			}
			break;
		}
		UIHandler.updateDataToPlayerEquipUI(bag, p, false);
	}

	/** The stall's copy (GameWorld.shopList) of a bag item put up, else the item itself. */
	static Item stallEntry(Item item) {
		for (int i = 0; GameWorld.shopList != null && i < GameWorld.shopList.size(); i++) {
			Item e = (Item) GameWorld.shopList.elementAt(i);
			// Matched by bag slot, and only among the ShopItem entries of the stall list.
			if (e instanceof ShopItem && e.slotPos == item.slotPos) {
				return e;
			}
		}
		return item;
	}

	/** True when the item pop-up offers the action (ITEM_EVENTS) for the item, by the checks of the method it calls. */
	static boolean isItemEventFor(Item item, int event) {
		// Most jobs are offered only for an item that is not worn, as the default shows.
		boolean worn = item.isEquited(), gear = item.isEquipClass();
		switch (event) {
		case 11461:
			return !worn && (item.isCanUse(Item.CAN_USE_WORLD) || item.isPetEgg());
		case 11464:
			return !worn && item.isIdentifyItem();
		case 11465:
			// Inlaying needs a free socket: fewer done than attachCount.
			return item.isCanAttach() && item.attachDone < item.attachCount;
		case 11466:
			return item.attachDone > 0;
		case 11467:
			return !item.isBinded();
		case 11468: // stars: gear that takes them (GameWorld.getStarInfo)
			return gear && item.ascensionStar > 0;
		case 11478:
			return gear;
		case 11470:
		case 11474:
			return !worn && !item.isBinded() && !item.isSelling();
		case 11471:
		case 11472:
			return item.isSelling();
		case 11473:
			return true;
		case 11476:
		case 11477:
			return !worn && gear;
		case 11479:
			// The storage and country store entries are offered only while that screen is open.
			return !worn && UIHandler.getUIByType(64) != null;
		case 11416:
			return !worn && UIHandler.getUIByType(94) != null;
		case 11480:
			return item.power1 == Define.POWER_TURN_MONSTER_CARD;
		default: // discard, VIP sale, sale to the shop, auto-supply
			return !worn;
		}
	}

	/** The activity / strategy list screen (type 81, list window 8102). */
	static void openActivityList(Vector list) {
		UIHandler ui = UIHandler.getUIByType(81);
		// An open activity screen is reused and only its list replaced; if none can be opened,
		// nothing happens.
		if (ui == null && (ui = UIHandler.openScreen(81, 0, null)) == null) {
			return;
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
		// Fight, rest and release on a mercenary's sheet go to doMercenaryButton; the same events
		// on a pet sheet are handled below.
		if (shown instanceof Mercenary && me != null && (event == 11131 || event == 11132 || event == 11134)) {
			doMercenaryButton(me, (Mercenary) shown, ui, event);
			return;
		}
		switch (event) {
		case EVENT_BACK:
			ui.notifyLayerAction(1);
			break;
		case 11131: // fight: the sheet keeps its pet
			// Pet jobs act on the pet's bag item, and on success tell the sheet to redraw (50) or
			// close (1).
			if (item != null && GameWorld.doEquipAction(me, item, -1, pet, ui)) {
				ui.notifyLayerAction(50);
			}
			break;
		case 11132: // rest
			if (item != null && GameWorld.doUnEquipAction(me, item, pet, ui)) {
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
		case 11137: // life item (Trường Sinh) / reset stone (Đá Tẩy Tủy) / potential stone on the pet
		case 11138:
		case 11139:
			Vector stones = null;
			if (me != null && pet != null) {
				// 11138 takes the reset stones and 11139 the skill items, while 11137 gathers the
				// life items from the bag slots. Only the first item found is used.
				stones = event == 11138 ? me.bag.getPetItemReset1() : event == 11139 ? me.bag.getPetItemAddSkillList() : new Vector();
				for (int slot = PlayerBag.BAG_START; event == 11137 && slot <= me.bag.bagEnd; slot++) {
					Item it = me.bag.getItem(slot);
					if (it != null && it.isPetAgeItem()) {
						stones.addElement(it);
					}
				}
			}
			if (stones != null && !stones.isEmpty()) {
				if (GameWorld.doWorldUseItemAction(me, (Item) stones.elementAt(0), true, item, pet)) {
					ui.notifyLayerAction(50);
				}
			} else if (pet != null) {
				UIHandler.alertMessage("Trong túi không có vật phẩm này!");
			}
			break;
		case 62: // the own pet's name: renamed in the pet name form
			// Only the own pet in use can be renamed, and its item takes the same name as the pet.
			if (pet != null && pet.owner == me && pet == me.getPet()) {
				Message in = GameForm.waitForGameForm(GameForm.createPetChangeNameForm(pet.getName()));
				String name = in == null ? null : in.getString();
				if (name != null && MsgHandler.waitForRequest(MsgHandler.createPetRenameMsg(name))) {
					pet.setName(name);
					item.name = name;
					ui.notifyLayerAction(50);
				}
			}
			break;
		case 11329: // a raiders pet: its strategy
			if (pet != null) {
				UIHandler.alertMessage(pet.petraidersinfo);
			}
			break;
		}
	}

	/**
	 * A mercenary's sheet buttons: Player.merList holds the mercenaries that fight with the player
	 * (PlayerInfoUIAction.updateMerOpeMenu). 11131 puts it in, 11132 takes it out to rest (its row
	 * stays in the open list), 11134 lets it go for good (the server forgets it) and closes the sheet.
	 */
	static void doMercenaryButton(Player me, Mercenary mer, UIHandler ui, int event) {
		// 11134 sends 0 (release), 11131 sends 1 (fight) and 11132 sends 2 (rest). Nothing changes
		// locally unless the request succeeds.
		byte op = (byte) (event == 11134 ? 0 : event == 11131 ? 1 : 2);
		if (!MsgHandler.waitForRequest(MsgHandler.createMercenarySetMsg(mer.groupId, op))) {
			return;
		}
		if (op == 0) {
			me.merHired.removeElement(mer);
		}
		Vector team = new Vector();
		// merList is rebuilt without the mercenary (matched by groupId) and gets it back only when
		// it fights, so it is never listed twice: from [A, B], fighting C gives [A, B, C] and
		// resting B gives [A].
		for (int i = 0; me.merList != null && i < me.merList.length; i++) {
			if (me.merList[i] != null && ((Mercenary) me.merList[i]).groupId != mer.groupId) {
				team.addElement(me.merList[i]);
			}
		}
		if (event == 11131) {
			team.addElement(mer);
		}
		me.merList = new Model[team.size()];
		team.copyInto(me.merList);
		UIHandler list = ui.getParent();
		// A released mercenary is also dropped from the open mercenary list (window 6101).
		if (event == 11134 && list != null && uiObj(list).tempObjList != null) {
			uiObj(list).tempObjList.removeElement(mer);
			UIHandler.fillList(list, 6101, uiObj(list).tempObjList);
		}
		// Release closes the sheet (1); fight and rest redraw it (50).
		ui.notifyLayerAction(event == 11134 ? 1 : 50);
	}

	/** The identity screen's number and date form (GameForm TYPE_PLAYER_IDENTIFY). */
	static void doIdentifyForm(UIHandler ui, Authentication au) {
		Message m = GameForm.waitForGameForm(GameForm.createIdentifyForm(au));
		if (m != null) {
			// The form answers the number and then the date. A cancelled form keeps the old
			// values, but the screen is still redrawn.
			au.cardNum = m.getString();
			au.cardDate = m.getString();
		}
		UIHandler.updateDataToIdentifyUI(ui);
	}

	/** The mission list (type 37) opened from a chat form: the chosen mission goes into the chat. */
	public static void processPlayerMissionListLayer(UIHandler ui, int code, GameForm form) {
		if (code == 1) {
			ui.close();
			// Back returns to the chat form. A mission row closes the list and inserts the mission
			// into the chat.
			form.setCurrentForm();
		} else if (code == 0 && ui.getActionGWidget() != null && ui.getActionGWidget().getObj() instanceof Mission) {
			ui.close();
			form.doInsertMission((Mission) ui.getActionGWidget().getObj());
		}
	}

	/** The bag (type 96) opened from a chat form: the chosen item goes into the chat. */
	public static void processBagOperateLayer(UIHandler ui, int code, GameForm form) {
		int ev = ui.getActionGWidget() != null ? ui.getActionGWidget().getEventType() : -1;
		// Page tabs are checked first, since a tab also arrives as a code 0 widget.
		if (code == 0 && (ev == 3201 || ev == 3202)) { // a page tab shows its page
			UIHandler.updateDataToMyPlayerBag(ui, GameWorld.myPlayer);
		} else if (code == 1) {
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
		// The reply is read only when the request succeeds; a failed request leaves playerList as
		// it was.
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return false;
		}
		Vector list = new Vector();
		// Each character's fields are read in the reply's order: id, name, level, job, sex.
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
		// The new list replaces the old one, and the line is saved as the last one entered.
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
		// With no list loaded, one is loaded first from the last line; if that fails, nothing is
		// shown.
		if (playerList == null && !doPlayerListMsg(null, ServerInfo.getLastServerInfo(), false)) {
			return;
		}
		// All screens close, so the character list is the only UI.
		UIHandler.closeAllUI();
		Vector names = new Vector(), events = new Vector();
		for (int i = 0; i < playerList.size(); i++) {
			ListPlayer p = (ListPlayer) playerList.elementAt(i);
			names.addElement(p.name + " (Lv " + p.level + ")");
			events.addElement(p);
		}
		// The create entry carries an Integer event, which doMenuChoice tells apart from the
		// ListPlayer rows. The list has no close entry, and back returns to the line choice.
		names.addElement("Tạo nhân vật");
		events.addElement(new Integer(EVENT_CREATE_ACTOR));
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(names), events, -1, getUIActionInstance(), MENU_PLAYER_LIST, null);
	}

	static void doCreateActorMenu() {
		Vector events = new Vector();
		events.addElement(new Integer(Define.SEX_MALE));
		events.addElement(new Integer(Define.SEX_FEMALE));
		// The -1 entry closes the menu in doMenuChoice, while the two sexes are passed on as the
		// event.
		events.addElement(new Integer(-1));
		UIHandler.createChoiceMenu(new String[] { "Nam", "Nữ", GameText.getText(4) }, events, -1, getUIActionInstance(),
				MENU_CREATE_SEX, null);
	}

	/** Asks the new character's name, makes it with the sex (reply: int id) and enters the game with it. */
	static void doCreateActor(int sex) {
		Message name = sex < 0 ? null : GameForm.waitForGameForm(GameForm.createPlayerNameForm(""));
		// A cancelled name form goes back to the character list.
		if (name == null) {
			doPlayerListUIMsg();
			return;
		}
		Message msg = MsgHandler.createCreateActorMsg(name.getString(), sex);
		if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
			ListPlayer p = new ListPlayer();
			p.id = msg.getInt();
			// The list is dropped so that it is loaded again, with the new character, next time.
			playerList = null;
			doPlayerListEnterGame(p);
		}
	}

	/**
	 * Enters the world with a character: the reply fills the own player and the map, then String
	 * the ask to take today's login reward ("" none).
	 */
	public static void doPlayerListEnterGame(ListPlayer lp) {
		if (lp == null) {
			return;
		}
		MsgHandler.loadingText = "Vào trò chơi...";
		Message msg = MsgHandler.createEnterGameMsg(lp.id);
		if (!MsgHandler.waitForRequest(msg) || (msg = MsgHandler.getReceiveMsg()) == null) {
			return;
		}
		// The player must exist before processEnterGameMsg fills it. That call reads the reply's
		// fields and the reward ask is the string after them, so these reads cannot change order.
		GameWorld.createMyPlayer(lp.id);
		MsgHandler.processEnterGameMsg(msg, GameWorld.myPlayer);
		String rewardAsk = msg.getString(); // today's login reward not taken: the server's ask ("" none)
		UIHandler.closeAllUI();
		// All screens close before the stage change; the reward ask and the login notices then
		// open in the world.
		GameWorld.changeStage(20);
		if (rewardAsk != null && rewardAsk.length() > 0) {
			GameWorld.doLoginRewardAsk(rewardAsk);
		}
		GameWorld.createLoginNoticeListUI(); // the log-in's notice, once
		GameWorld.clearLoginNoticeList();
	}
}
