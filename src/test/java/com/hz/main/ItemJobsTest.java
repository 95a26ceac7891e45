/*
 * Registers one player through TestGame, then stops the game thread so that every tick runs on the
 * test thread inside GameWorld's blocking calls. Each test calls a GameWorld, Enchant or
 * AutoSellItem job on that player and checks the client's change at once. It then refreshes the
 * bag from the StubServer to check that the server agrees. All tests share one player and one bag,
 * so an item used or moved in one test is changed for the rest. sayYes answers confirm dialogs
 * from a helper thread, because the job waiting on the dialog holds the test thread.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.core.AutoSellItem;
import com.hz.core.Enchant;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import stubserver.StubServer;

/**
 * The bag's item jobs, through GameWorld's own methods against the stand-in server: a new player
 * in the world (started as GameStartTest does) uses, equips, discards, sorts, identifies and
 * inlays the items of the start kit; BAG_REFRESH then shows the server's bag.
 */
public class ItemJobsTest {
	static StubServer server;
	/**
	 * The registered player, kept for the whole class; the jobs change its hp, money and bag in
	 * place.
	 */
	static Player me;

	@BeforeClass
	public static void start() throws Exception {
		server = TestGame.start();
		TestGame.register("items01", "secret01", "Kho");
		me = GameWorld.myPlayer;
		// from here the test thread alone runs the game's ticks (in the blocking calls), as the
		// game thread would: two threads ticking at once race in the emulator's repaint
		GameCanvas.instance.running = false;
		// Gives the game thread time to see running set to false and stop before the UI is
		// cleared.
		Thread.sleep(300);
		UIHandler.closeAllUI();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	/** The player's item of this id, worn or in the bag (ShopJobsTest and BattleMissionTest use it too). */
	static Item find(int id) {
		// Scans from slot 0 up to the end of the bag, so worn slots below BAG_START are found too.
		for (int i = 0; i < PlayerBag.BAG_START + PlayerBag.BAG_NUM; i++) {
			Item it = GameWorld.myPlayer.bag.getItem(i);
			if (it != null && it.id == id) {
				return it;
			}
		}
		return null;
	}

	/** The bag as the server has it. */
	static void refresh() {
		// Passes no UI; the assert fails the test when the refresh returns false.
		assertTrue(GameWorld.doRefreshBag(null));
	}

	/** Answers the next yes/no dialog with yes (the focused button) from another thread. */
	static void sayYes() {
		// The helper thread polls for the dialog while the job that opens it holds the caller, so
		// sayYes must be called before the job.
		Thread t = new Thread(() -> {
			try {
				GameStartTest.waitFor("yes/no dialog", () -> UIHandler.getTopUI() != null
						&& UIHandler.getTopUI().getType() == UIHandler.TYPE_TWICE_SURE);
				GameCanvas.instance.keyPressed(-5);
			} catch (InterruptedException e) {
			}
		});
		// Daemon, so a thread still waiting never keeps the JVM running.
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void potionRaisesHpAndTheServerTakesIt() {
		me.hp = 20;
		// One potion takes hp from 20 to 70 (+50) and its stack from 5 to 4.
		Item potion = find(2001);
		assertTrue(GameWorld.doWorldUseItemAction(me, potion, false));
		assertEquals(70, me.hp);
		assertEquals(4, potion.quantity);
		refresh(); // the queued use goes out first
		assertEquals(4, find(2001).quantity);
		me.hp = 10; // quick HP uses potions until full: two
		GameWorld.doQuickAddHP(me);
		assertEquals(me.hpMax, me.hp);
		refresh();
		// Two more potions used: 4 minus 2 leaves 2 on the server.
		assertEquals(2, find(2001).quantity);
	}

	@Test
	public void theBagsCellsShowTheirCountsAndTheLineTheName() {
		com.hz.ui.UIAction.doMenuButton(null, 11208, me); // the HUD's bag
		UIHandler bag = UIHandler.getUIByType(2);
		com.hz.gui.GWindow cells = bag.getGWindowByEventType(34);
		for (int i = 0; i < cells.getChildNum(); i++) {
			Item it = (Item) cells.getJavaChild(i).getObj();
			// A cell shows its count only for a stack above one; empty cells and single items show
			// 0.
			assertEquals(it != null && it.quantity > 1 ? it.quantity : 0, ((com.hz.gui.GIcon) cells.getJavaChild(i)).getNumber());
		}
		bag.handleKey(-4); // the keys start in the cells: the next cell
		Item next = (Item) cells.focusWidget.getObj();
		assertTrue(((com.hz.gui.GLabel) bag.getGWidgetByEventType(35)).getText().indexOf(next == null ? "" : next.name) >= 0);
		bag.handleKey(-1); // up to the pages, up to the worn slots, right to the second: the line names it, the cells show no focus
		bag.handleKey(-1);
		bag.handleKey(-4);
		// Leaving the cells clears their focus, so only one box is highlighted.
		assertNull(cells.focusWidget);
		assertTrue(((com.hz.gui.GLabel) bag.getGWidgetByEventType(35)).getText().indexOf(((Item) bag.getGWindowByEventType(30).focusWidget.getObj()).name) >= 0);
		// by taps as by the keys: a cell, then the worn slot, each pop-up closed; one box, the line names it
		com.hz.gui.GWindow worn = bag.getGWindowByEventType(30);
		com.hz.gui.GWidget slot = worn.focusWidget, cell = cells.getJavaChild(0);
		bag.handlePointer(cell.getAbsX() + 1, cell.getAbsY() + 1);
		UIHandler.getTopUI().handleKey(-7);
		// Tapping a cell drops the worn row's focus, and tapping the slot then drops the cells'
		// focus.
		assertNull(worn.focusWidget);
		bag.handlePointer(slot.getAbsX() + 1, slot.getAbsY() + 1);
		UIHandler.getTopUI().handleKey(-7);
		assertNull(cells.focusWidget);
		assertTrue(((com.hz.gui.GLabel) bag.getGWidgetByEventType(35)).getText().indexOf(((Item) slot.getObj()).name) >= 0);
		UIHandler.closeAllUI();
	}

	@Test
	public void equipsUnequipsAndRefusesTooHighALevel() {
		Item robe = find(1101);
		assertTrue(GameWorld.doEquipAction(me, robe));
		// The robe is worn in slot 2, where the later asserts read it with getItem(2).
		assertEquals(2, robe.slotPos);
		assertFalse(GameWorld.doEquipAction(me, find(1102))); // level 10 sword: the client's own check
		refresh();
		assertEquals(1101, me.bag.getItem(2).id);
		assertTrue(GameWorld.doUnEquipAction(me, me.bag.getItem(2)));
		refresh();
		assertNull(me.bag.getItem(2));
		assertNotNull(find(1101));
		sayYes();
		// The bind asks for a yes first, which sayYes gives.
		assertTrue(GameWorld.doWorldItemBind(me, find(1101)));
		UIHandler.closeAllUI();
		refresh();
		assertTrue(find(1101).isBinded());
	}

	@Test
	public void discardsAfterTheConfirmAndSorts() {
		Item chest = find(3101);
		sayYes();
		assertTrue(GameWorld.doDelEquipAction(me, chest));
		refresh();
		assertNull(find(3101));
		// sorted by type: the robe (armor) first, the gems (30) before the scrolls (33)
		assertEquals(1101, me.bag.getItem(PlayerBag.BAG_START).id);
		assertTrue(find(3001).slotPos < find(40000).slotPos);
	}

	@Test
	public void opensTheLockedChestWithTheHighKey() {
		sayYes(); // -48: use the high key (12039)
		// Returns false even though the chest opens after the yes; both 3102 and 3103 are gone
		// afterwards.
		assertFalse(GameWorld.doWorldUseItemAction(me, find(3102), false));
		UIHandler.closeAllUI();
		assertNull(find(3102));
		assertNull(find(3103));
		refresh();
		assertNull(find(3102));
	}

	@Test
	public void identifiesThenOffersTheHighScroll() {
		Item robe = find(1101);
		// The first identify uses the plain scroll 40000 and gives the robe powers.
		assertTrue(GameWorld.doWorldIdentifyItemAction(null, me, robe, null, false));
		assertTrue(robe.power1 > 0);
		assertNull(find(40000));
		UIHandler.closeAllUI();
		// no plain scroll left: -49 asks to use the high one (12040)
		sayYes();
		// Returns false: the high scroll is used only after the dialog, and the offer of new
		// powers follows it.
		assertFalse(GameWorld.doWorldIdentifyItemAction(null, me, robe, null, false));
		// the robe was identified before: the new powers are offered, and "Đồng ý" takes them
		UIHandler result = UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 17);
		Item offered = (Item) UIObject.getUIObj(result).object;
		GameCanvas.instance.keyPressed(-5);
		// Ticks by hand until the offer window closes, for at most 200 ticks, because the game
		// thread is stopped.
		for (int i = 0; i < 200 && UIHandler.getUIByType(UIHandler.TYPE_AREA_MSG, 17) != null; i++) {
			GameCanvas.waitTick();
		}
		assertEquals(offered.powerValue1, robe.powerValue1);
		refresh();
		assertNull(find(40022));
		// The server keeps the offered powers, not the robe's earlier ones.
		assertEquals(offered.power1, find(1101).power1);
		assertEquals(offered.powerValue2, find(1101).powerValue2);
	}

	@Test
	public void inlaysAndSwapsAGem() {
		Item robe = find(1101);
		StringBuffer sb = new StringBuffer();
		assertTrue(GameWorld.doWorldAttachItemAction(me, robe, find(3001), sb));
		assertEquals(1, robe.attachDone);
		assertEquals(1, robe.attachPower);
		// Gem 3001 gives attachPower 1. Swapping in 3002 through a byte-50 window raises it to 3
		// and uses up 3002.
		UIHandler swap = UIHandler.createAreaMessageWin("", null, null, null, (byte) 50, null);
		sayYes();
		GameWorld.doWorldAttachChangeGemSelect(find(3002), robe, swap);
		assertEquals(3, robe.attachPower);
		refresh();
		assertNull(find(3002));
		assertEquals(3, find(1101).attachPower);
	}

	@Test
	public void repairsTheWornRobeForSilver() {
		Item robe = find(1101);
		assertTrue(GameWorld.doEquipAction(me, robe));
		// Repairing the worn robe from 70 to 100 durability costs 60 silver from money3.
		assertEquals(70, robe.durability);
		int silver = me.money3;
		sayYes();
		GameWorld.doBrowseShop((short) 10001, null); // the repair NPC function
		assertEquals(100, robe.durability);
		assertEquals(silver - 60, me.money3);
		refresh();
		assertEquals(100, me.bag.getItem(2).durability);
		assertTrue(GameWorld.doUnEquipAction(me, me.bag.getItem(2)));
	}

	@Test
	public void storesAndTakesOutInBothStores() {
		Item sword = find(1102);
		// Operation 1 moves the sword into the store at STORE_START and operation 0 moves it back.
		// The store list is fetched in between to check the move.
		assertTrue(GameWorld.doStorageOpeAction(me, sword, 1));
		assertEquals(PlayerBag.STORE_START, sword.slotPos);
		assertTrue(GameWorld.doStorageListAction(me));
		assertEquals(1102, me.bag.getItem(PlayerBag.STORE_START).id);
		assertTrue(GameWorld.doStorageOpeAction(me, me.bag.getItem(PlayerBag.STORE_START), 0));
		assertNotNull(find(1102));
		// the VIP store starts empty: a non-VIP is refused (and offered VIP)
		sayYes();
		assertFalse(GameWorld.doVIPStorageListAction(me));
	}

	@Test
	public void salvagesCombinesUpgradesAndStars() {
		int silver = me.money3;
		// doItemIntegralOnUI picks the sword and doItemIntegral_2 carries out the salvage.
		// Afterwards 40021 stands at 6 and money3 is 25 lower.
		GameWorld.doItemIntegralOnUI(null, find(1102), true);
		assertTrue(GameWorld.doItemIntegral_2(null));
		assertNull(find(1102));
		assertEquals(6, find(40021).quantity);
		assertEquals(silver - 25, me.money3);
		// the compose shop 10050 makes a bronze sword of the wooden one (taken off first)
		assertTrue(GameWorld.doUnEquipAction(me, me.bag.getItem(PlayerBag.POS_WEAPON)));
		GameWorld.doBrowseShop((short) 10050, null);
		UIHandler shop = UIHandler.getUIByType(68);
		// The first recipe from doEnterCombinShop turns 1001 into 1103 for 50 more silver (75 in
		// all) and two 40021, taking it from 6 to 4.
		ShopItem recipe = (ShopItem) GameWorld.doEnterCombinShop().elementAt(0);
		sayYes();
		GameWorld.doItemCombin_2_2(shop, recipe, find(1001));
		assertNull(find(1001));
		Item bronze = find(1103);
		assertEquals(silver - 75, me.money3);
		assertEquals(4, find(40021).quantity);
		// the advanced shop 23400 upgrades it, a star stone gives it a star
		UIHandler.closeAllUI();
		GameWorld.doBrowseShop((short) 23400, null);
		sayYes();
		// The same call in shop 23400 upgrades the bronze sword in place and sets isUpgradeItem.
		GameWorld.doItemCombin_2_2(UIHandler.getUIByType(68), (ShopItem) GameWorld.doEnterCombinShop().elementAt(0), bronze);
		assertTrue(bronze.isUpgradeItem);
		// the upgraded sword identified in upgrade mode, chosen in the identify window: the bag
		// screen's flag 524288 and the upgrade scroll, not the high one (12040)
		UIHandler.closeAllUI();
		UIHandler bag = UIHandler.createWorldEquipUI(me, 0);
		// Two downs and a select choose the upgrade entry in the identify window. The loop ticks
		// until scroll 40024 is used.
		GameWorld.doWorldIdentifyItemSelect(bag, me, bronze);
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-5);
		for (int i = 0; i < 200 && find(40024) != null; i++) {
			GameCanvas.waitTick();
		}
		assertNull(find(40024));
		assertTrue(bag.isStatusFlag(524288));
		UIHandler.closeAllUI();
		// The star menu with byte 2 gives one star. After the refresh the sword's attack is 6 to
		// 10, and 40021 stands at 1.
		GameWorld.doItemStarMenu(null, bronze, (byte) 2, false, false);
		assertEquals(1, bronze.star);
		refresh();
		assertEquals(1, find(1103).star);
		assertEquals("the attack its offer showed", 6, find(1103).atkMin);
		assertEquals(10, find(1103).atkMax);
		assertEquals(1, find(40021).quantity);
		// the robe combined into itself: new powers, taken with COMBIN_CONFIRM
		UIHandler.closeAllUI();
		GameWorld.doBrowseShop((short) 10050, null);
		shop = UIHandler.getUIByType(68);
		// Zeroing power1 lets the later check prove that new powers arrived. The combine alone
		// leaves it at 0 until doItemCombin_5 takes the offer.
		find(1101).power1 = 0;
		sayYes();
		GameWorld.doItemCombin_2_2(shop, (ShopItem) GameWorld.doEnterCombinShop().elementAt(1), find(1101));
		assertEquals(0, find(1101).power1);
		GameWorld.doItemCombin_5(shop, null, (byte) 0);
		assertTrue(find(1101).power1 > 0);
		UIHandler.closeAllUI();
	}

	@Test
	public void autoSellsJunkAbsorbsAndEnchants() {
		int silver = me.money3;
		// doGetItemLists opens the auto-sell window (type 42), and the object it holds runs the
		// sale. Junk 5001 goes for 12 silver.
		AutoSellItem.doGetItemLists();
		((AutoSellItem) UIHandler.getUIByType(42).getUIObject().object).doSellItem();
		assertNull(find(5001));
		assertEquals(silver + 12, me.money3);
		UIHandler.closeAllUI();
		// absorb the shoes into enchant points; the gloves' second power enchants the robe
		Enchant.doItemEnChantOnUI(null, find(1105), true);
		// Absorbing 1105 gives 10 enchant points. All of them are spent when 1106's power goes on
		// the robe as enchantPower1 5.
		assertTrue(Enchant.doItemEnChant(null, Enchant.ENCHANT_TYPE_SURE));
		assertEquals(10, me.enchantValue);
		assertNull(find(1105));
		Item robe = find(1101);
		Enchant.doEnchantGetLists(robe, false, null);
		UIHandler list = UIHandler.getUIByType(207);
		sayYes();
		Enchant.doEnchantItemUse(find(1106), robe, list);
		assertEquals(0, me.enchantValue);
		assertEquals(5, robe.enchantPower1);
		assertNull(find(1106));
		UIHandler.closeAllUI();
	}

	@Test
	public void buysAnEnchantAtAnotherPlayersEnchantStall() throws Exception {
		// the seller absorbs its shoes (10 points), identifies its robe and puts it on an enchant stall at 30 KNB
		ShopTradeTest.Other seller = new ShopTradeTest.Other("seller01", server.getPort());
		// Builds the seller's absorb request by hand for item 1105.
		Message absorb = new Message(11519);
		absorb.putByte(Enchant.ENCHANT_TYPE_SURE);
		absorb.putByte((byte) 1);
		absorb.putShort((short) 40);
		absorb.putInt(1105);
		seller.call(absorb);
		ShopItem up = new ShopItem();
		up.slotPos = 34;
		up.id = 1101;
		// Sends the bag message for the robe at slot 34. The quantity and price are set only
		// afterwards, for the stall list.
		seller.call(MsgHandler.createPlayerBagMessage((byte) 5, (byte) 5, up, (short) -1, false));
		up.quantity = 1;
		up.money1 = 30;
		Vector list = new Vector();
		list.addElement(up);
		seller.call(MsgHandler.createPlayerEnchantShopStartMsg("Ph\u00f9 ma", list));
		// the buyer opens it from the seller's player menu and picks its first gear in the stall's list
		com.hz.actor.Player owner = new com.hz.actor.Player();
		owner.setId(seller.id);
		owner.setShoptype((byte) 1);
		assertTrue(ShopItem.doPlayerShopListMsg(owner));
		UIHandler stall = UIHandler.getUIByType(41);
		// The stall's first page entry is the robe, and it has a second power.
		ShopItem robe = (ShopItem) UIObject.getUIObj(stall).getPageObjList().elementAt(0);
		assertTrue(robe.power2 > 0);
		Enchant.doEnchantGetLists(robe, true, stall);
		int money = me.money1;
		sayYes();
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-5);
		// Ticks by hand until money1 drops by the 30 KNB price.
		for (int i = 0; i < 200 && me.money1 == money; i++) {
			GameCanvas.waitTick();
		}
		assertEquals(money - 30, me.money1);
		assertTrue(UIObject.getUIObj(stall).getPageObjList().isEmpty());
		boolean enchanted = false;
		refresh();
		for (int slot = PlayerBag.BAG_START; slot < PlayerBag.BAG_START + PlayerBag.BAG_NUM; slot++) {
			Item it = me.bag.getItem(slot);
			// Some bag item must now carry the robe's second power as its first enchant.
			enchanted |= it != null && it.enchantPower1 == robe.power2 && it.enchantPowerValue1 == robe.powerValue2;
		}
		assertTrue(enchanted);
		// the seller's record: the sale and the enchant points it took
		Message record = seller.call(MsgHandler.createPlayerEnchantShopRecordMsg());
		assertTrue(MsgHandler.showPlayerShopRecordMsg(record).contains("Kho: "));
		// After the record text, the next int in the reply is the enchant points taken, which
		// equal robe.powerValue1.
		assertEquals(robe.powerValue1, record.getInt());
		seller.call(MsgHandler.createPlayerEnchantShopEndMsg());
		// Ends the stall before closing the seller's socket.
		seller.socket.close();
		UIHandler.closeAllUI();
	}
}
