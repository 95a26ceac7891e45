/*
 * Opens single game screens through UIHandler's factory methods with a fresh Player set as
 * GameWorld.myPlayer, then checks that the widgets found by event type hold the given model
 * objects and texts. setUp and tearDown both close every open UI, so the static UI stack and the
 * global player never carry over between tests. The put helper places items straight into bag
 * slots. The text and row helpers read labels by event type or by child index.
 */
package com.hz.ui;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.core.ChargeActivity;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.NewArena;
import com.hz.core.OnLineReWard;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;

/** The screens open from their layouts and show the data they are given. */
public class UIHandlerScreensTest {
	/**
	 * Rebuilt for each test with an empty PlayerBag, which the equip screen and the pop-up menus
	 * read.
	 */
	private Player player;

	@Before
	public void setUp() {
		// Empties the static UI stack first, so getUIByType cannot return a screen left open by
		// another test class.
		UIHandler.closeAllUI();
		player = new Player();
		player.setName("Lão Tôn");
		player.setBag(new PlayerBag(player));
		// tearDown resets this to null, so the global player is only set while a test runs.
		GameWorld.myPlayer = player;
	}

	@After
	public void tearDown() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
	}

	/**
	 * Builds a named item with the given count, stores it at an absolute bag slot and returns it
	 * so tests can compare by identity; the count is narrowed to short, so values above 32767
	 * would wrap.
	 */
	private Item put(String name, int slot, int quantity) {
		Item it = new Item();
		it.name = name;
		it.quantity = (short) quantity;
		player.bag.setItem(it, (short) slot);
		return it;
	}

	/**
	 * Casts without a check, so the widget registered for the event must be a GLabel; if the
	 * lookup gives null, getText throws and the test fails.
	 */
	private static String text(UIHandler ui, int event) {
		return ((GLabel) ui.getGWidgetByEventType(event)).getText();
	}

	/**
	 * Reads the label at child index i of a list window, where each entry is one child.
	 */
	private static String row(GWindow win, int i) {
		return ((GLabel) win.getJavaChild(i)).getText();
	}

	/**
	 * The helmet goes to slot 0 and the potion to slot 30.
	 */
	@Test
	public void worldEquipShowsWornItemsBagPageAndMoney() {
		Item helmet = put("Mũ sắt", 0, 1);
		put("Bình máu", 30, 5);
		player.money3 = 250;
		UIHandler ui = UIHandler.createWorldEquipUI(player, 0);
		assertSame(ui, UIHandler.getUIByType(2));
		GWidget slot0 = ui.getGWindowByEventType(30).getJavaChildByEvent(0);
		assertSame(helmet, slot0.getObj());
		GWindow bag = ui.getGWindowByEventType(34);
		// Slot 0 shows in the worn-item window 30 while slot 30 lands in bag cell 0, so the first
		// bag page of 30 cells covers slots 30..59 and cell 1 is empty.
		assertEquals(30, bag.getChildNum());
		assertEquals("a cell shows the count, the line below the name", 5, ((GIcon) bag.getJavaChild(0)).getNumber());
		assertTrue(text(ui, 35).indexOf("Bình máu") >= 0);
		assertNull(bag.getJavaChild(1).getObj());
		// Matched by substring, because the money label may hold more text around the amount.
		assertTrue(text(ui, 36).indexOf("Bạc 250") >= 0);

		// the second page holds slots 60..89
		put("Ngọc", 61, 1);
		// Moving the page tab to index 1 and refreshing the bag rebuilds the 30 cells from slots
		// 60..89, so slot 61 becomes cell 1.
		ui.getGWindowByEventType(32).setFocus(1);
		UIHandler.updateDataToMyPlayerBag(ui, player);
		// Focus starts on cell 0, which is slot 60 and empty, so only moving to cell 1 brings the
		// gem's name into label 35.
		UIHandler.setWindowFoucsGWidget(ui.getGWindowByEventType(34).getJavaChild(0));
		ui.handleKey(-4); // the next cell: its name on the line below
		assertTrue(text(ui, 35).indexOf("Ngọc") >= 0);
	}

	/**
	 * The player sheet registers as type 3 with a PlayerInfoUIAction listener. The pet sheet is
	 * opened as its child and found by type 52 with subtype 0.
	 */
	@Test
	public void playerAndPetSheetsShowTheirModel() {
		UIHandler ui = UIHandler.createWorldPlayerInfoUI(player, -1);
		assertSame(ui, UIHandler.getUIByType(3));
		assertTrue(ui.getListener() instanceof PlayerInfoUIAction);
		assertSame(player, ui.getFrameContainer().getObj());
		// Event 52 is the name label in both the player and the pet layouts, which is why one
		// helper reads either sheet.
		assertEquals("Lão Tôn", text(ui, 52));

		MyPet pet = new MyPet(player);
		pet.setName("Hổ con");
		// The player sheet is passed as parent, so the pet sheet can be traced back to it through
		// getParent.
		UIHandler sheet = UIHandler.createPetInfoUI(pet, ui);
		assertSame(sheet, UIHandler.getUIByType(52, 0));
		assertSame(pet, sheet.getObj());
		assertSame(ui, sheet.getParent());
		assertEquals("Hổ con", text(sheet, 52));
	}

	@Test
	public void worldIconsFollowTheOpenActivities() {
		// A bare handler of type 20 with one label under the online-reward icon event is enough
		// for updateWorldIconPoint, which shows or hides that label from OnLineReWard.isShowIcon.
		UIHandler hud = new UIHandler(20);
		GLabel icon = new GLabel();
		icon.setEventType(UIHandler.WORLD_ICON_ONLINE_REWARD);
		hud.addEventGWidget(icon);
		// The static flag is saved and restored in finally, so later tests see its earlier value
		// even when an assertion fails.
		boolean was = OnLineReWard.isShowIcon;
		try {
			OnLineReWard.isShowIcon = true;
			UIHandler.updateWorldIconPoint(hud);
			assertTrue(icon.isShow());
			OnLineReWard.isShowIcon = false;
			UIHandler.updateWorldIconPoint(hud);
			assertFalse(icon.isShow());
		} finally {
			OnLineReWard.isShowIcon = was;
		}
	}

	/**
	 * The menu window 4 depends on the item's type: the anytime-use potion gets one set of entries
	 * and the head armour another.
	 */
	@Test
	public void itemPopUpOffersTheItemsOwnActions() {
		Item potion = put("Bình máu", 30, 1);
		potion.type = Define.ITEM_TYPE_ANYTIME_USE;
		UIHandler ui = UIHandler.createEquipPopUI(null, player, potion);
		assertSame(potion, ui.getUIObject().getItem());
		GWindow menu = ui.getGWindowByEventType(4);
		assertEquals(11461, menu.getJavaChild(0).getEventType()); // use, no equip, no identify
		assertEquals(998, menu.getJavaChild(menu.getChildNum() - 1).getEventType());
		for (int i = 0; i < menu.getChildNum(); i++) {
			assertTrue(menu.getJavaChild(i).getEventType() != 11464);
		}

		Item helmet = put("Mũ sắt", 31, 1);
		helmet.type = Define.ITEM_TYPE_ARMOR_HEAD;
		UIHandler second = UIHandler.createEquipPopUI(null, player, helmet);
		// Opening a second item pop-up removes the first from uiStack, so at most one item menu is
		// open at a time.
		assertFalse(UIHandler.uiStack.contains(ui));
		assertEquals(11096, second.getGWindowByEventType(4).getJavaChild(0).getEventType());
	}

	@Test
	public void shopListsGoodsWithTheirPrice() {
		ShopItem a = new ShopItem();
		a.name = "Kiếm gỗ";
		a.money3 = 120;
		ShopItem b = new ShopItem();
		b.name = "Áo vải";
		b.integral = 7;
		Vector goods = new Vector();
		goods.addElement(a);
		goods.addElement(b);
		UIHandler ui = UIHandler.createShopItemUI(goods, null, 0);
		// The third argument, 0, becomes the subtype the shop is found by.
		assertSame(ui, UIHandler.getUIByType(41, 0));
		GWindow list = ui.getGWindowByEventType(4101);
		assertEquals("Kiếm gỗ  " + a.getMoneyString(), row(list, 0));
		assertEquals("Áo vải  7 điểm", row(list, 1));

		// a removed entry goes on refresh
		goods.removeElementAt(0);
		// The rows are rebuilt from the same Vector the screen was given, so removing from the
		// caller's list is what drops the row; the window shrinks to one child holding b.
		UIHandler.updateDataToShopItemUI(ui);
		assertEquals(1, list.getChildNum());
		assertSame(b, list.getJavaChild(0).getObj());
	}

	@Test
	public void missionListAndHelperWindow() {
		// missionList is {null, m} but the window gets one row, so null slots are skipped and the
		// row's object is m.
		Mission m = new Mission((short) 7);
		m.name = "Diệt sói";
		player.missionList = new Mission[] { null, m };
		UIHandler ui = UIHandler.createPlayerMissionListUI((byte) 0, 12);
		GWindow list = ui.getGWindowByEventType(1);
		assertEquals(1, list.getChildNum());
		GContainer r = (GContainer) list.getJavaChild(0);
		assertSame(m, r.getObj());
		assertEquals("Diệt sói", ((GLabel) r.getJavaChildByEvent(2)).getText());
		assertNotNull(r.getJavaChildByEvent(9));

		// Texts and event codes are parallel Vectors: entry i shows menu i and fires events i, so
		// both need the same length.
		Vector menu = new Vector(), events = new Vector();
		menu.addElement("Nhận");
		events.addElement(new Integer(11050));
		UIHandler help = UIHandler.createMissionUI("Diệt sói", "Giết 5 con sói", menu, events, null, (byte) 9, null);
		// The helper window is looked up by type 46 and the subtype passed as (byte) 9.
		assertSame(help, UIHandler.getUIByType(46, 9));
		assertEquals("Diệt sói", text(help, 4600));
		GWindow w = help.getGWindowByEventType(6);
		assertEquals(11050, w.getJavaChild(0).getEventType());
		assertEquals("Nhận", row(w, 0));
	}

	@Test
	public void readMailShowsTitleAndItsOperations() {
		Mail mail = new Mail();
		mail.type = Mail.MAIL_TYPE_PLAYER;
		mail.title = "Chào";
		mail.datetime = "01/01";
		// The screen keeps the mail instance itself as its UI object, so its operations work on
		// the object the test built.
		UIHandler ui = UIHandler.createMailReceUI(mail);
		assertSame(mail, ui.getUIObject().object);
		assertEquals("Chào", text(ui, 4500));
		assertEquals("01/01", text(ui, 4504));
		GWindow ops = ui.getGWindowByEventType(4505);
		assertEquals(11080, ops.getJavaChild(0).getEventType());

		// The send screen builds a new Mail addressed to the given name and also shows that name
		// in label 4709.
		UIHandler send = UIHandler.createMailSendUI("Lão Tôn", (byte) 2);
		assertEquals("Lão Tôn", ((Mail) send.getUIObject().object).getToName());
		assertEquals("Lão Tôn", text(send, 4709));
	}

	@Test
	public void countryInfoShowsNameAndBuildings() {
		Country c = new Country(-1);
		c.name = "Thục";
		// Each buildingList entry is a byte pair; the row text must equal getBuildingName of the
		// pair's two values, here 1 and 2.
		c.buildingList.addElement(new byte[] { 1, 2 });
		UIHandler ui = UIHandler.createCountryInfo(c, null, (byte) 1);
		assertSame(ui, UIHandler.getUIByType(80, 1));
		assertSame(c, ui.getUIObject().getCountry());
		assertEquals("Thục", text(ui, 8000));
		assertEquals(c.getBuildingName(1, 2), row(ui.getGWindowByEventType(8001), 0));
	}

	@Test
	public void chargeActivityListsItsTiers() {
		ChargeActivity ca = new ChargeActivity();
		// Tiers are the ChargeActivity objects inside vChangeActivityLists of the outer one; one
		// tier with demand 100 gives one row that starts with the demand.
		ca.vChangeActivityLists = new Vector();
		ChargeActivity tier = new ChargeActivity();
		tier.demand = 100;
		ca.vChangeActivityLists.addElement(tier);
		UIHandler ui = UIHandler.createChargeActivityUI(ca);
		GWindow list = ui.getGWindowByEventType(8701);
		assertEquals(1, list.getChildNum());
		assertTrue(row(list, 0).startsWith("100"));
	}

	@Test
	public void arenaRowsShowTheLoadedPage() {
		UIHandler ui = UIHandler.createUIFromXML(173);
		// With pageIndex set to 1 before the update, the given Vector fills the rows as the second
		// page. Row 0 shows the single opponent, and row 1 has nothing to show, so it is hidden
		// but stays a child.
		UIObject.getUIObj(ui).pageIndex = 1; // the second page came from the server
		NewArena a = new NewArena();
		a.name = "Đối thủ";
		Vector page = new Vector();
		page.addElement(a);
		UIHandler.updateDatatoNewArena(ui, page);
		GWindow w = ui.getGWindowByEventType(17307);
		assertSame(a, w.getJavaChild(0).getObj());
		assertEquals("Đối thủ", row(w, 0));
		assertFalse(w.getJavaChild(1).isShow());
	}

	/**
	 * The face window holds FACE_NUM children, and focus starts on the first.
	 */
	@Test
	public void facePickerHoldsTheFaces() {
		UIHandler ui = UIHandler.createFaceUI();
		assertSame(ui, UIHandler.getUIByType(106));
		GWindow w = ui.getGWindowByEventType(10601);
		assertEquals(UIHandler.FACE_NUM, w.getChildNum());
		assertEquals(0, w.focusIndex);
	}
}
