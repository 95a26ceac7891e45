/*
 * Drives UI handlers directly, without a canvas: fire sets the action widget and calls
 * notifyLayerAction(0) as a press would, and fireRow finds a window's row by object identity or by
 * index. playerWithItem installs GameWorld.myPlayer with one bag item and sets SafeLock.verified
 * so that actions behind the lock go through. tearDown closes every UI and drops the player, so
 * each test starts with an empty UI stack.
 */
package com.hz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.PlayerBag;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;

public class UIActionTest {

	@After
	public void tearDown() {
		UIHandler.closeAllUI();
		GameWorld.myPlayer = null;
	}

	/** A player with a bag holding one item in slot 30, the lock already opened. */
	static Item playerWithItem() throws Exception {
		Player p = new Player();
		p.setBag(new PlayerBag(p));
		GameWorld.myPlayer = p;
		Item it = new Item();
		it.name = "Kiếm";
		it.quantity = 1;
		p.bag.setItem(it, (short) 30);
		// Set by reflection with setAccessible from this package, so the lock counts as already
		// opened.
		java.lang.reflect.Field f = Class.forName("com.hz.main.SafeLock").getDeclaredField("verified");
		f.setAccessible(true);
		f.setBoolean(null, true);
		return it;
	}

	static void fire(UIHandler ui, GWidget w) {
		ui.setActionGWidget(w);
		ui.notifyLayerAction(0);
	}

	/** Fires the row of window `event` whose object is o (or row i when o is null). */
	static void fireRow(UIHandler ui, int event, Object o, int i) {
		GWindow win = ui.getGWindowByEventType(event);
		for (int k = 0; k < win.getChildNum(); k++) {
			// With o null the index i decides; otherwise the first row whose object is o; if no
			// row matches, the test fails.
			if (o == null ? k == i : win.getJavaChild(k).getObj() == o) {
				fire(ui, win.getJavaChild(k));
				return;
			}
		}
		fail("no row");
	}

	@Test
	public void systemMenuReachesAccountManagement() {
		// Opens a menu of subtype MENU_JOBS whose first row leads to a UI of subtype 25.
		UIAction.doMenuButton(11212);
		UIHandler menu = UIHandler.getTopUI();
		assertEquals(UIAction.MENU_JOBS, menu.getSubType());
		fireRow(menu, UIHandler.EVENT_MENU, null, 0); // "Quản lý tài khoản" -> GameWorld.doPlayerManage
		assertEquals(25, UIHandler.getTopUI().getSubType());
	}

	@Test
	public void newMailAttachesTheBagItemPicked() throws Exception {
		Item it = playerWithItem();
		UIHandler mailUI = UIHandler.createMailSendUI("Ai", (byte) 2);
		fire(mailUI, mailUI.getGWidgetByEventType(4708));
		UIHandler picker = UIHandler.getTopUI();
		// The picker, of type 96, lists bag items in window 34.
		assertEquals(96, picker.getType());
		fireRow(picker, 34, it, 0); // -> Mail.addAttachItem
		assertSame(mailUI, UIHandler.getTopUI());
		// The picked item becomes the first attachment of the Mail held as the send UI's object,
		// and the picker closes back to the mail screen.
		assertSame(it, ((Mail) mailUI.getUIObject().object).attachItem[0]);
	}

	@Test
	public void salvageBagMarksThePressedItem() throws Exception {
		Item it = playerWithItem();
		UIHandler bag = UIHandler.createWorldEquipUI(GameWorld.myPlayer, 2);
		fireRow(bag, 34, it, 0); // -> GameWorld.doItemIntegralOnUI
		assertTrue(it.isIntegral());
		// Pressing the same row again toggles the mark off.
		fireRow(bag, 34, it, 0);
		assertFalse(it.isIntegral());
	}

	@Test
	public void emptyEquipmentSlotEquipsTheItemChosen() throws Exception {
		Item it = playerWithItem();
		// The type is set so that getCanEquipListByPos offers the item for slot 0.
		it.type = Define.ITEM_TYPE_ARMOR_HEAD;
		UIHandler bag = UIHandler.createWorldEquipUI(GameWorld.myPlayer, 0);
		fire(bag, bag.getGWindowByEventType(30).getJavaChild(0)); // slot 0 -> GameWorld.getCanEquipListByPos
		UIHandler menu = UIHandler.getTopUI();
		assertEquals(UIAction.MENU_EQUIP, menu.getSubType());
		fireRow(menu, UIHandler.EVENT_MENU, it, 0); // -> GameWorld.doEquipAction
		// Once equipped, the item sits at index 0 of the bag.
		assertSame(it, GameWorld.myPlayer.bag.getItem(0));
	}

	@Test
	public void countryMemberMenuOffersTheRanks() throws Exception {
		playerWithItem();
		// With the player's country rank set to 1, the member's row opens a jobs menu whose first
		// entry leads to subtype 23.
		GameWorld.myPlayer.setCountryRank((byte) 1);
		Country c = new Country(5);
		ListPlayer m = new ListPlayer();
		m.name = "Dân";
		c.memberList.addElement(m);
		UIHandler ui = UIHandler.createCountryStatusUI(c, (byte) 0);
		fireRow(ui, 7901, m, 0);
		UIHandler menu = UIHandler.getTopUI();
		assertEquals(UIAction.MENU_JOBS, menu.getSubType());
		fireRow(menu, UIHandler.EVENT_MENU, null, 0); // "Chức vụ" -> Country.doCountryAdjustJob
		assertEquals(23, UIHandler.getTopUI().getSubType());
	}

	@Test
	public void alertClosesOnItsButtonAndOnBack() {
		UIHandler first = UIHandler.alertMessage("Thông báo", "một");
		UIHandler second = UIHandler.alertMessage("hai");
		// The one-argument alert uses the shared UIAction instance as its listener.
		assertSame(UIAction.getUIActionInstance(), second.getListener());
		// Alerts stack: closing the second shows the first again, and -7 on the first leaves no UI
		// at all.
		second.handleKey(-5);
		assertSame(first, UIHandler.getTopUI());
		first.handleKey(-7);
		assertFalse(UIHandler.hasUI());
	}

	@Test
	public void areaWindowCloseEntryClosesOnlyItself() {
		// A screen of type 2 shown first, as the base the area window sits on.
		UIHandler screen = new UIHandler(2);
		screen.show();
		Vector events = new Vector();
		events.addElement(new Integer(-1));
		// A single entry with event -1 and the text GameText 4; confirming it closes only the area
		// window and leaves the screen on top.
		UIHandler win = UIHandler.createAreaMessageWin("?", new String[] { GameText.getText(4) }, events,
				UIAction.getUIActionInstance(), (byte) 25, screen);
		assertSame(win, UIHandler.getTopUI());
		win.handleKey(-5);
		assertTrue(UIHandler.hasUI());
		assertSame(screen, UIHandler.getTopUI());
	}
}
