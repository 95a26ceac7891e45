/*
 * Checks the client's shop, stall, trading house, points, top-up and VIP jobs over a real
 * connection to a StubServer. Every test logs in a new account through MsgHandler in enter, so
 * money starts at 1000 KNB and the kit is full each time. A second account, Other, speaks raw
 * Message frames on its own socket, skipping the pushes it meets, and plays the buyer, the seller
 * or the supplier. The daemon thread started in start presses yes on any TYPE_TWICE_SURE screen
 * every 30 ms. The money checks are derived from these fixed start values, such as 1000 minus two
 * potions at 10 giving 980.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.TestDevice;
import com.hz.core.Item;
import com.hz.core.PayInfo;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.lori.app.PipActivity;

import stubserver.StubServer;

/**
 * The shop and trade jobs through the client's code against the stand-in server: the client
 * (MsgHandler's connection) is one player; a second player talks on a plain socket. A helper
 * thread answers the yes/no questions (yes) as a player would. (A text form needs the running
 * MIDlet: the jobs that ask one were tried in the running game.)
 */
public class ShopTradeTest {
	/**
	 * One server for the whole class; its port is published as "server-port" before any connection
	 * opens.
	 */
	static StubServer server;
	/**
	 * Volatile, so the answer thread sees the stop set by stopAll.
	 */
	static volatile boolean stop;

	@BeforeClass
	public static void start() throws Exception {
		TestDevice.init();
		server = new StubServer(0);
		server.start();
		System.setProperty("server-port", String.valueOf(server.getPort()));
		// Polls the top screen every 30 ms and presses its yes widget, since the jobs block while
		// they wait for that answer.
		Thread answer = new Thread(() -> {
			while (!stop) {
				UIHandler top = UIHandler.getTopUI();
				if (top != null && top.getType() == UIHandler.TYPE_TWICE_SURE) {
					top.setActionGWidget(top.getGWidgetByEventType(UIHandler.EVENT_YES));
					top.notifyLayerAction(0);
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so the thread cannot keep the JVM alive if stopAll is not reached.
		answer.setDaemon(true);
		answer.start();
	}

	@AfterClass
	public static void stopAll() throws Exception {
		// Stops the answer thread before the connection and server it acts through are closed.
		stop = true;
		MsgHandler.closeSocketConnection();
		server.close();
	}

	/**
	 * Makes every account name new across the tests (shop1, shop2, …); the Other names reuse it.
	 */
	static int count;
	Player me;

	/** A new player in the world on the client's connection, with the start money (1000 KNB) and kit. */
	@Before
	public void enter() throws Exception {
		// Drops the previous test's login, so each test enters on a new connection.
		MsgHandler.closeSocketConnection();
		assertTrue(MsgHandler.openLoginServer());
		String user = "shop" + (++count);
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserRegisterMsg(user, "matma1", "")));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserLoginMsg(user, "matma1")));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createPlayerListMsg((short) 1)));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createAutoCreateActor(1, 0)));
		// The auto-created actor's reply carries its id, needed to enter the game.
		int id = MsgHandler.getReceiveMsg().getInt();
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createEnterGameMsg(id)));
		me = new Player();
		me.setId(id);
		GameWorld.myPlayer = me;
		// Fills me from the enter reply; the check below holds for a new account.
		MsgHandler.processEnterGameMsg(MsgHandler.getReceiveMsg(), me);
		assertEquals(1000, me.money1);
	}

	/** The second player: its own connection, in the world. */
	static class Other {
		/**
		 * All four fields are set once in the constructor; the socket is closed by the test that
		 * made the Other.
		 */
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		final int id;

		Other(String user) throws IOException {
			this(user, server.getPort());
		}

		/**
		 * Runs the same register, login, list, create and enter steps as enter, with its own
		 * password.
		 */
		Other(String user, int port) throws IOException {
			socket = new Socket(InetAddress.getLoopbackAddress(), port);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(socket.getOutputStream());
			call(MsgHandler.createUserRegisterMsg(user, "matma2", ""));
			call(MsgHandler.createUserLoginMsg(user, "matma2"));
			call(MsgHandler.createPlayerListMsg((short) 1));
			// The id is the first int after the status byte that call has checked.
			id = call(MsgHandler.createAutoCreateActor(0, 0)).getInt();
			call(MsgHandler.createEnterGameMsg(id));
		}

		/** Sends m; its reply (accepted), the pushes between skipped. */
		Message call(Message m) throws IOException {
			m.writeTo(out);
			for (;;) {
				Message r = Message.readFrom(in);
				if (r.getType() == m.getType()) {
					assertEquals(0, r.getByte());
					return r;
				}
			}
		}
	}

	/**
	 * Scans the bag slots BAG_START to BAG_START + BAG_NUM - 1 and returns the first item with
	 * that id, or null.
	 */
	static Item bagItem(Player p, int id) {
		for (int slot = PlayerBag.BAG_START; slot < PlayerBag.BAG_START + PlayerBag.BAG_NUM; slot++) {
			Item it = p.bag.getItem(slot);
			if (it != null && it.id == id) {
				return it;
			}
		}
		return null;
	}

	static Vector shopGoods(int shop) {
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createItemShopListMsg((short) shop)));
		Message r = MsgHandler.getReceiveMsg();
		Vector v = new Vector();
		// The reply's first byte counts the items that follow.
		for (int n = r.getByte(); n > 0; n--) {
			v.addElement(ShopItem.fromBytesShopItem(r, (short) shop));
		}
		// Stored after the list is read, as the shop in GameWorld.shopID.
		GameWorld.shopID = (short) shop;
		return v;
	}

	@Test
	public void npcShopBuysWithMoneyAndSellsForSilver() {
		Vector goods = shopGoods(1);
		ShopItem potion = (ShopItem) goods.elementAt(0), sword = (ShopItem) goods.elementAt(2), vipPotion = (ShopItem) goods.elementAt(3);
		assertEquals("B\u00ecnh HP nh\u1ecf", potion.name);
		assertTrue(ShopItem.doItemShopBuyMsg(me, potion, 1, null));
		assertTrue(ShopItem.doItemShopBuyMsg(me, potion, 1, null));
		// Two potions at 10 each take 20 of the 1000.
		assertEquals(980, me.money1);
		assertEquals(7, bagItem(me, 2001).quantity);
		// Both refusals must leave the money unchanged, as checked after them.
		assertFalse(ShopItem.doItemShopBuyMsg(me, sword, 1, null)); // 5000 KNB: too little money
		assertFalse(ShopItem.doItemShopBuyMsg(me, vipPotion, 1, null)); // -14: VIP only
		assertEquals(980, me.money1);

		int silver = me.money3;
		assertTrue(ShopItem.doItemshopSellMsg(me, bagItem(me, 2001), 7));
		// 7 potions sell for 35 silver, 5 each, and leave no potion in the bag.
		assertEquals(silver + 35, me.money3);
		assertEquals(null, bagItem(me, 2001));
	}

	@Test
	public void pointsShopSpendsPoints() {
		GameWorld.shopID = 10040;
		Vector goods = GameWorld.doGetIntegralShopList();
		ShopItem sword = (ShopItem) goods.elementAt(2); // one at a time: no count asked
		assertEquals(40, sword.integral);
		assertTrue(GameWorld.doIntegralBuy(null, sword));
		assertTrue(GameWorld.doIntegralBuy(null, sword));
		// Two swords at 40 leave 20 points, too few for a third.
		assertEquals(20, me.integral);
		assertFalse(GameWorld.doIntegralBuy(null, sword)); // 40 points: refused
		int swords = 0;
		for (int slot = PlayerBag.BAG_START; slot < PlayerBag.BAG_START + PlayerBag.BAG_NUM; slot++) {
			swords += me.bag.getItem(slot) != null && me.bag.getItem(slot).id == 1001 ? 1 : 0;
		}
		assertEquals(2, swords);
	}

	@Test
	public void stallSellsToAnotherPlayerAndItsEndLetsThePlayerWalk() throws Exception {
		Other buyer = new Other("buyer" + count);
		Item potion = bagItem(me, 2001);
		// Copies the bag potion's data, as a stall listing does, then sets 3 at 20 KNB.
		ShopItem up = new ShopItem(); // as GameWorld.doStallUpItem puts it up: 3 at 20 KNB
		potion.setItemDataTo(up);
		potion.setVarItemDataTo(up);
		up.quantity = 3;
		up.money1 = 20;
		GameWorld.shopList = new Vector();
		GameWorld.shopList.addElement(up);
		assertTrue(ShopItem.doPlayerShopStartMsg("Ti\u1ec7m", me, false));
		assertTrue(me.isShopMode());

		Message list = buyer.call(MsgHandler.createPlayerShopItemListMsg(me.getId()));
		assertEquals("Ti\u1ec7m", list.getString());
		assertEquals(1, list.getByte());
		ShopItem seen = ShopItem.fromBytesPlayerShopItem(list);
		assertEquals(3, seen.quantity);
		// The buyer asks for 2 of the 3 on offer.
		seen.quantity = 2;
		Message paid = buyer.call(MsgHandler.createPlayerShopBuyMsg(me.getId(), seen));
		// 2 × 20 = 40 taken from the buyer's 1000, leaving 960.
		assertEquals(960, paid.getInt());

		// Ending the stall clears shopList and shop mode, credits the 40 (1000 → 1040) and unlocks
		// the 3 potions left.
		assertTrue(GameWorld.doStallEnd(null));
		assertFalse(me.isShopMode());
		assertEquals(null, GameWorld.shopList);
		assertEquals(1040, me.money1);
		assertEquals(3, bagItem(me, 2001).quantity);
		assertFalse(bagItem(me, 2001).isShopLocked());
		buyer.socket.close();
	}

	@Test
	public void tradingHouseLotsAndOrdersMoveMoneyAndItems() throws Exception {
		Other other = new Other("other" + count);
		Message m = new Message(MsgHandler.GOODS_SELL_SUBMIT); // the other player consigns 2 potions for 30 KNB
		// Slot 30, item 2001, count 2, price 30 KNB, then 0.
		m.putShort((short) 30);
		m.putInt(2001);
		m.putByte((byte) 2);
		m.putInt(30);
		m.putInt(0);
		other.call(m);

		Object[] found = ShopItem.doGoodsSellFindMsg(new Object[] { new Byte((byte) 0), new Byte((byte) 0), new Byte((byte) 0),
				new Byte((byte) 1), new Byte((byte) 1), "hp nh\u1ecf" }, 20, 0);
		Vector lots = (Vector) found[0];
		assertEquals(1, lots.size());
		assertTrue(ShopItem.doGoodsSellBuyMsg((ShopItem) lots.elementAt(0)));
		// Paying 30 leaves 970, and the 2 potions bought join the kit's 5.
		assertEquals(970, me.money1);
		assertEquals(7, bagItem(me, 2001).quantity);
		// Searching with an empty name now finds nothing, since the only lot was sold.
		assertEquals(0, ((Vector) ShopItem.doGoodsSellFindMsg(new Object[] { new Byte((byte) 0), new Byte((byte) 0),
				new Byte((byte) 0), new Byte((byte) 1), new Byte((byte) 1), "" }, 20, 0)[0]).size());

		Item charm = new Item();
		charm.id = 2002;
		// An order of 2 at 12 holds back 24: 970 → 946.
		assertTrue(ShopItem.doGoodsPurchaseSubmitMsg(charm, 12, 0, 2));
		assertEquals(946, me.money1);
		Message orders = other.call(MsgHandler.createGoodsPurchaseList((byte) 0, 2002, (byte) 1, (byte) 1, (short) 20, 0));
		orders.getInt();
		assertEquals(1, orders.getShort());
		ShopItem order = ShopItem.fromBytesGoodsPurchaseItem(orders, false);
		// The supplier's money comes back as 1000 + 30 from the potions + 12 for one charm.
		assertEquals(1000 + 30 + 12, other.call(MsgHandler.createGoodsProvideMsg(order.goodId, 1)).getInt());

		GameWorld.shopList = ShopItem.doGoodsPurchaseMyListMsg();
		ShopItem mine = (ShopItem) GameWorld.shopList.elementAt(0);
		assertEquals(1, mine.goodPurchaseCount);
		// Collecting the one supplied charm must leave 4 in the bag.
		assertTrue(ShopItem.doGoodsPurchaseGetMsg(mine));
		assertEquals(4, bagItem(me, 2002).quantity);
		assertTrue(ShopItem.doGoodsPurchaseCancelMsg(mine));
		// Cancelling refunds the 12 of the unfilled charm: 946 + 12 = 958.
		assertEquals(958, me.money1); // the open one paid back
		other.socket.close();
	}

	@Test
	public void tradingHouseSearchScreenFindsByKindGradeAndLevel() throws Exception {
		Other seller = new Other("seller" + count);
		for (int slot : new int[] { 35, 40 }) { // the level 10 sword and the shoes, 50 silver each
			Message m = new Message(MsgHandler.GOODS_SELL_SUBMIT);
			m.putShort((short) slot);
			m.putInt(slot == 35 ? 1102 : 1105);
			m.putByte((byte) 1);
			m.putInt(0);
			m.putInt(50);
			seller.call(m);
		}
		UIAction.doMenuButton(null, 11375, me);
		UIHandler search = UIHandler.getTopUI();
		GWindow kinds = search.getGWindowByEventType(6801);
		kinds.setFocus(1); // "Kiếm": the weapons
		press(search, search.getGWidgetByEventType(6806)); // "Lv 1-10"
		// Choosing a grade no lot has must yield an empty result, which proves the grade filter
		// applies.
		press(search, search.getGWidgetByEventType(6804)); // "Thường": no lot is of that grade
		press(search, kinds.focusWidget);
		assertEquals(0, UIHandler.getTopUI().getGWindowByEventType(9701).getChildNum());
		press(search, search.getGWidgetByEventType(6804)); // "Tinh chế"
		press(search, kinds.focusWidget);
		GWindow found = UIHandler.getTopUI().getGWindowByEventType(9701);
		assertEquals(1, found.getChildNum());
		// Only the level 10 sword matches the weapons, grade and level filters.
		assertEquals(1102, ((ShopItem) found.getJavaChild(0).getObj()).id);
		UIHandler.closeAllUI();
		Message mine = seller.call(MsgHandler.createGoodsSellList());
		for (int n = mine.getByte(); n > 0; n--) { // the lots taken back: the other tests search the same house
			seller.call(MsgHandler.createGoodsSellRetrieve(ShopItem.fromBytesGoodsItem(mine).goodId));
		}
		seller.socket.close();
	}

	/**
	 * Makes w the acted widget and fires its layer action, as a press does.
	 */
	static void press(UIHandler ui, GWidget w) {
		ui.setActionGWidget(w);
		ui.notifyLayerAction(0);
	}

	@Test
	public void topUpByStoreCreditsNothing() {
		PayInfo channels = PayInfo.getOnlyInstance();
		// Four pay channels; the fourth opens the store's packages.
		assertEquals(4, channels.getBillList().size());
		assertTrue(((PayInfo) channels.getBillList().elementAt(3)).doMenuAction()); // the store's packages (screen 88)
		PayInfo packages = (PayInfo) UIHandler.getTopUI().getUIObject().object;
		((PayInfo) packages.getBillList().elementAt(0)).doMenuAction();
		// Choosing the first package only records the "knb_100" request, so the money stays at
		// 1000.
		assertEquals("knb_100", PipActivity.requests.lastElement());
		assertEquals(1000, me.money1);
	}

	@Test
	public void vipBoughtWithMoneyGivesTheCardAndOpensTheVipStore() throws Exception {
		assertFalse(GameWorld.isVip(me));
		// doBuyVIP is private and static, so it is called by reflection with a null receiver.
		java.lang.reflect.Method buy = ListPlayer.class.getDeclaredMethod("doBuyVIP", int.class, int.class);
		buy.setAccessible(true);
		com.hz.ui.UIHandler bag = com.hz.ui.UIHandler.createWorldEquipUI(me, 0); // bought from the bag: its money line at once
		// Arguments 1 and 50: the money must fall by 50, and the open bag screen's money line must
		// show it.
		buy.invoke(null, 1, 50);
		assertEquals(950, me.money1);
		assertTrue(((com.hz.gui.GLabel) bag.getGWidgetByEventType(36)).getText().startsWith("KNB 950"));
		Item card = me.bag.getItem(17);
		assertNotNull(card);
		// The card must expire more than six days from now.
		assertTrue(card.expireTime > System.currentTimeMillis() + 6 * 24 * 3600000L);
		assertTrue(GameWorld.isVip(me));
		assertTrue(GameWorld.doVIPStorageListAction(me)); // empty, open to a VIP
		// Storing one potion makes it the first item in the VIP store slots.
		assertTrue(GameWorld.doVIPStorageOpeAction(me, bagItem(me, 2001), 1));
		assertTrue(GameWorld.doVIPStorageListAction(me));
		assertEquals(2001, me.bag.getItem(com.hz.core.PlayerBag.VIP_STORE_START).id);
	}
}
