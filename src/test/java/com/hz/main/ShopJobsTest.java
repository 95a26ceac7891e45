/*
 * Runs the shop screens of one registered player through the UI calls a player makes, with the
 * canvas loop stopped so that GameCanvas.waitTick on the test thread advances the game. Any form a
 * job opens is filled by fillLater on a daemon thread, because the job blocks the test thread
 * while it waits. The yes dialogs are answered by ItemJobsTest.sayYes, always set up before the
 * press that shows them. text and rows read what a screen shows, and job focuses a row before
 * choosing a menu entry. The tests share the player and its money, so each one checks amounts
 * relative to a value read just before.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.core.NewArena;
import com.hz.core.ShopItem;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import stubserver.StubServer;

/**
 * The shops a new player opens from the start map's NPCs and icons (points, arena, furnace, pet,
 * rune and world shop) and the lists of a stall and the trading house after a buy, through the
 * game started as GameStartTest does, against the stand-in server. (ItemJobsTest's player keeps
 * its start kit counted; these jobs spend it, so they have a player of their own.)
 */
public class ShopJobsTest {
	/**
	 * Started once for the class by TestGame.start; closed in stop.
	 */
	static StubServer server;
	/**
	 * The registered player, read from GameWorld.myPlayer after register.
	 */
	static Player me;

	@BeforeClass
	public static void start() throws Exception {
		server = TestGame.start();
		TestGame.register("shops01", "secret01", "Tiem");
		me = GameWorld.myPlayer;
		GameCanvas.instance.running = false; // the test thread alone runs the ticks (ItemJobsTest)
		// Gives the game time to settle before the screens opened on entry are closed.
		Thread.sleep(300);
		UIHandler.closeAllUI();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	@After
	public void closeScreens() {
		UIHandler.closeAllUI();
	}

	/** Fills the next form of this type from another thread (the test thread waits in it). */
	static void fillLater(int type, String... texts) {
		// Must run apart from the test thread, which is blocked inside the job that shows the
		// form.
		Thread t = new Thread(() -> {
			try {
				TestGame.fill(type, texts);
			} catch (InterruptedException e) {
			}
		});
		// Daemon, so a form that never appears leaves no thread keeping the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	/** The text a screen's text area shows. */
	static String text(UIHandler ui, int event) throws Exception {
		// Reads GTextArea's private "text" field by reflection; the widget for the event must be a
		// GTextArea.
		java.lang.reflect.Field f = com.hz.gui.GTextArea.class.getDeclaredField("text");
		f.setAccessible(true);
		return (String) f.get(ui.getGWidgetByEventType(event));
	}

	/** The texts of a list screen's rows. */
	static String rows(UIHandler ui, int event) {
		GWindow w = ui.getGWindowByEventType(event);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < w.getChildNum(); i++) {
			com.hz.gui.GWidget row = w.getJavaChild(i);
			// A row that is a container holds its label as the child with event + 1; any other row
			// must itself be a GLabel.
			row = row instanceof com.hz.gui.GContainer ? ((com.hz.gui.GContainer) row).getJavaChildByEvent(event + 1) : row;
			// Each text ends with '|', so two rows read "A|B|".
			sb.append(((com.hz.gui.GLabel) row).getText()).append('|');
		}
		return sb.toString();
	}

	/** Chooses a row's job as the player does: the row focused, then the job's menu entry. */
	static void job(UIHandler ui, int list, int row, int event) {
		// The row must have focus first, because the menu job acts on the focused row.
		UIHandler.setWindowFoucsGWidget(ui.getGWindowByEventType(list).getJavaChild(row));
		UIAction.doMenuButton(ui, event, me);
	}

	@Test
	public void pointsShowAtOnceAndTheFurnaceTakesItsPriceInSilver() throws Exception {
		GameWorld.doBrowseShop((short) 10040, null);
		assertEquals("\u0110i\u1ec3m: 100", text(UIHandler.getTopUI(), 6802));
		UIHandler.closeAllUI();
		GameWorld.doBrowseShop((short) 11001, null);
		UIHandler furnace = UIHandler.getTopUI();
		assertEquals("B\u00ecnh HP l\u1edbn  B\u1ea1c25|", rows(furnace, 6801));
		int silver = me.money3;
		// Asks for 2 at 25 silver each, which is why the money must fall by 50.
		fillLater(GameForm.TYPE_INTEGRAL_BUY, "2");
		ItemJobsTest.sayYes();
		// The press acts on this widget; notifyLayerAction then blocks until the form and the yes
		// dialog are answered.
		furnace.setActionGWidget(furnace.getGWindowByEventType(6801).getJavaChild(0)); // the row pressed
		furnace.notifyLayerAction(0);
		// Polls up to 100 ticks, until the reply has changed the silver.
		for (int i = 0; i < 100 && me.money3 == silver; i++) {
			GameCanvas.waitTick();
		}
		assertEquals(silver - 50, me.money3);
		assertTrue(((com.hz.gui.GLabel) furnace.getGWidgetByEventType(36)).getText().endsWith("B\u1ea1c " + me.money3)); // the money line at once
	}

	@Test
	public void theArenaShopSpendsTheArenaPointsAFightGave() throws Exception {
		ShopTradeTest.Other other = new ShopTradeTest.Other("rival01", server.getPort());
		NewArena.doActive();
		other.call(new Message(12525));
		NewArena.doEnter(false);
		// Challenges the first arena entry; the fight's result is given as arena points.
		NewArena.doChallenge((NewArena) GameCanvas.newArena.vArenaNew.elementAt(0), 0);
		GameWorld.changeStage(20); // back in the world after the fight's replay
		for (int i = 0; i < 100 && me.arenaPoint == 0; i++) {
			GameCanvas.waitTick();
		}
		int points = me.arenaPoint;
		// A win gives 10 points, a loss 2, so the points are one of these.
		assertTrue(points == 10 || points == 2); // a win or a loss
		GameWorld.doBrowseShop((short) 10020, null);
		UIHandler shop = UIHandler.getTopUI();
		assertEquals("\u0110i\u1ec3m: " + points, text(shop, 6802));
		assertEquals("Ki\u1ebfm g\u1ed7  2 \u0111i\u1ec3m|Ki\u1ebfm s\u1eaft  50 \u0111i\u1ec3m|", rows(shop, 6801));
		Vector goods = shop.getUIObject().getPageObjList();
		ItemJobsTest.sayYes();
		// The first good costs 2 points and is bought; the second costs 50, more than either
		// result gives, so only 2 points are spent.
		assertTrue(GameWorld.doIntegralBuy(shop, (ShopItem) goods.elementAt(0)));
		ItemJobsTest.sayYes();
		assertFalse(GameWorld.doIntegralBuy(shop, (ShopItem) goods.elementAt(1))); // 50: too few, refused
		assertEquals(points - 2, me.arenaPoint);
		other.socket.close();
	}

	@Test
	public void theWorldShopIconListsGoods() {
		UIAction.doMenuButton(null, UIHandler.WORLD_ICON_SHOP, me);
		// Screen type 41 is the one the world shop icon opens; it must list two goods.
		assertEquals(2, UIHandler.getUIByType(41).getUIObject().getPageObjList().size());
	}

	@Test
	public void thePetAndRuneShopsMakeTheirItemsFromTheKit() {
		for (short shop : new short[] { 10911, 23100 }) {
			GameWorld.doBrowseShop(shop, null);
			UIHandler ui = UIHandler.getTopUI();
			ItemJobsTest.sayYes();
			// The first combinable item of each shop, made after the yes was arranged.
			GameWorld.doItemCombin_2(ui, (ShopItem) GameWorld.doEnterCombinShop().elementAt(0));
			UIHandler.closeAllUI();
		}
		assertEquals(2, ItemJobsTest.find(40005).quantity); // a life pill more, a reset stone less
		assertEquals(1, ItemJobsTest.find(40004).quantity);
		assertNotNull(ItemJobsTest.find(1107)); // the gloves made rune gloves
		assertNull(ItemJobsTest.find(1106));
	}

	@Test
	public void aStallAndATradingHouseBuyLeaveTheirListsWithoutTheBoughtLot() throws Exception {
		ShopTradeTest.Other seller = new ShopTradeTest.Other("seller01", server.getPort());
		// Slot 30 holds the potion on the seller's side.
		ShopItem up = new ShopItem(); // 3 potions at 5 KNB on the seller's stall
		up.slotPos = 30;
		up.id = 2001;
		up.quantity = 3;
		up.money1 = 5;
		Vector list = new Vector();
		list.addElement(up);
		seller.call(MsgHandler.createPlayerShopStartMsg("Ch\u1ee3", list));
		Player owner = new Player();
		owner.setId(seller.id);
		assertTrue(ShopItem.doPlayerShopListMsg(owner));
		UIHandler stall = UIHandler.getTopUI();
		fillLater(GameForm.TYPE_PLAYER_SHOP_BUY, "1");
		// Buying 1 of the 3 leaves the row at x2; the replaceAll below strips the /c codes with
		// six word characters and the /p markers before comparing.
		job(stall, 4101, 0, 11417);
		assertEquals("B\u00ecnh HP nh\u1ecf x2  KNB5|", rows(stall, 4101).replaceAll("/c\\w{6}|/p", ""));
		UIHandler.closeAllUI();

		Message lot = new Message(MsgHandler.GOODS_SELL_SUBMIT); // the seller's shoes for 50 silver
		// Slot 40, item 1105, count 1, then the two prices, 0 and 50.
		lot.putShort((short) 40);
		lot.putInt(1105);
		lot.putByte((byte) 1);
		lot.putInt(0);
		lot.putInt(50);
		seller.call(lot);
		UIAction.doMenuButton(null, 11375, me);
		UIHandler search = UIHandler.getTopUI();
		GWindow kinds = search.getGWindowByEventType(6801);
		kinds.setFocus(0); // every kind
		search.setActionGWidget(kinds.focusWidget);
		search.notifyLayerAction(0);
		UIHandler found = UIHandler.getTopUI();
		ItemJobsTest.sayYes();
		// The only lot is bought, so the found list is left empty.
		job(found, 9701, 0, 11120);
		assertEquals(0, found.getGWindowByEventType(9701).getChildNum());
		UIHandler.closeAllUI();

		Message order = new Message(MsgHandler.GOODS_PURCHASE_SUBMIT); // the seller orders 2 potions at 3 KNB
		order.putInt(2001);
		// Count 2, price 3, then 0.
		order.putShort((short) 2);
		order.putInt(3);
		order.putInt(0);
		seller.call(order);
		UIAction.doMenuButton(null, 11378, me);
		job(UIHandler.getTopUI(), 9701, 0, 11379); // the orders of the first kind, the potion
		UIHandler orders = UIHandler.getTopUI();
		fillLater(GameForm.TYPE_GOODS_PROVIDE, "2");
		// Supplying 2 fills the order of 2, so it leaves the list.
		job(orders, 9701, 0, 11124);
		assertEquals(0, orders.getGWindowByEventType(9701).getChildNum()); // supplied in full: gone
		seller.socket.close();
	}
}
