/*
 * All tests share one MIDlet session started once in start(): one guest in the world, plus the
 * Peer logged in as a second character. Tests run in name order because each leaves the world in
 * the state the next one expects: same map, menus closed, the peer present. Steps drive the game
 * by key codes and by taps converted from grid cells to screen coordinates, then poll with
 * GameStartTest.waitFor for the effect. closeAll clears menus so that each step starts from the
 * bare world. stop() closes the peer's socket before the server.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import stubserver.StubServer;

/**
 * The world ground, played through the MIDlet under the headless device against the stand-in: a
 * guest walks by tap to an NPC and talks to it, sees a second player (a plain connection) and opens
 * its menu, jumps to the second map and back through the teleports, and sets a safe lock that
 * guards a teleport to that player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldGroundTest {
	static StubServer server;
	/** the second player: a connection of its own speaking the Message frames */
	static TestGame.Peer peer;
	/**
	 * The id the server returned for the peer's new character, used to find its model through
	 * GameWorld.getModel.
	 */
	static int peerId;

	@BeforeClass
	public static void start() throws Exception {
		server = TestGame.start();
		TestGame.guest();
		// Presses the confirm key whenever a UI is on top and stops once four checks in a row find
		// none, or after 60 rounds of 300 ms, so the guide's screens are gone before the tests
		// begin.
		for (int i = 0, quiet = 0; i < 60 && quiet < 4; i++) { // the guide's notes
			boolean open = UIHandler.getTopUI() != null;
			quiet = open ? 0 : quiet + 1;
			if (open) {
				GameCanvas.instance.keyPressed(-5);
			}
			Thread.sleep(300);
		}

		peer = new TestGame.Peer(server.getPort());
		// The peer repeats the client's own login sequence with the same message builders; each
		// call waits for the matching reply and asserts status 0.
		Message m = new Message(MsgHandler.AUTO_CREATE_PLAYER);
		m.putString(null);
		peer.call(m);
		peer.call(MsgHandler.createPlayerListMsg((short) 1));
		// The reply to the auto-created actor carries the new character's id right after the
		// status byte.
		peerId = peer.call(MsgHandler.createAutoCreateActor(0, 1)).getInt();
		peer.call(MsgHandler.createEnterGameMsg(peerId));
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.socket.close();
		server.close();
	}

	/** A tap on a cell of the map. */
	static void tap(int gx, int gy) throws InterruptedException {
		// The centre of a cell in map pixels is g * TILE + TILE / 2; subtracting the camera offset
		// turns it into the screen point that pointerReleased expects.
		int x = gx * GameMap.TILE + GameMap.TILE / 2 - GameView.camX, y = gy * GameMap.TILE + GameMap.TILE / 2 - GameView.camY;
		GameCanvas.instance.pointerReleased(x, y);
		Thread.sleep(200);
	}

	/**
	 * Key -7 lets the top screen close through its own handling, then closeAllUI removes whatever
	 * is left; the sleeps let the canvas thread catch up.
	 */
	static void closeAll() throws InterruptedException {
		GameCanvas.instance.keyPressed(-7);
		Thread.sleep(200);
		UIHandler.closeAllUI();
		Thread.sleep(200);
	}

	@Test
	public void a_tapWalksToAnNpcAndTalks() throws Exception {
		tap(15, 7); // a walk starts, then the merchant is tapped during a step
		GameStartTest.waitFor("walking", () -> GameWorld.myPlayer.isAutoMove());
		NPC merchant = GameWorld.getNpcByID(102);
		tap(merchant.getGx(), merchant.getGy());
		GameStartTest.waitFor("talk", () -> UIHandler.getTopUI() != null);
		// A Manhattan distance of exactly 1 means the walk stopped on a cell next to the merchant,
		// not on it.
		assertEquals(1, Math.abs(GameWorld.myPlayer.getGx() - merchant.getGx()) + Math.abs(GameWorld.myPlayer.getGy() - merchant.getGy()));
		closeAll();
	}

	@Test
	public void a1_aLevelUpGuidesANewPlayerToItsPoints() throws Exception {
		// A hand-built level-up message with exp, the next level and an int; reset rewinds it so
		// that processUpLevelMsg reads it from the start.
		Message up = new Message(0);
		up.putInt(GameWorld.myPlayer.exp + 10);
		up.putByte((byte) (GameWorld.myPlayer.getLevel() + 1));
		up.putInt(200);
		up.reset();
		MsgHandler.processUpLevelMsg(up, GameWorld.myPlayer, new StringBuffer());
		assertEquals(GameWorld.GUIDE_ADD_POINT_UI_OPEN, GameWorld.guideType);
		GameCanvas.instance.keyPressed(49); // '1', as the step asks: the attribute sheet
		GameStartTest.waitFor("the sheet's step", () -> GameWorld.guideType == GameWorld.GUIDE_ADD_POINT_TIPS);
		assertTrue("points are added in guide mode", UIHandler.getUIByType(3).isStatusFlag(128));
		// Resets the guide state so that later steps do not meet the guide's prompts.
		GameWorld.cleanGuide();
		closeAll();
	}

	@Test
	public void b_anotherPlayerIsSeenMovesAndHasAMenu() throws Exception {
		GameStartTest.waitFor("the other player", () -> GameWorld.getModel(peerId) != null);
		// The peer's entry must reach the chat log as a system line built from its name.
		String entered = GameWorld.getModel(peerId).getName() + " \u0111\u00e3 v\u00e0o game.";
		GameStartTest.waitFor("the system line", () -> ChatMsg.allChatMsg.contains(entered));
		// the switches pushed after the entry show their HUD icons
		assertTrue(WorldPanel.gameworldPanelUI.getGWidgetByEventType(UIHandler.WORLD_ICON_ONLINE_REWARD).isShow());
		// The peer sends an int and then the cell 4,9; the client must show the other model
		// walking there.
		Message move = new Message(MsgHandler.MOVE);
		move.putInt(1);
		move.putShort((short) 4);
		move.putShort((short) 9);
		peer.send(move);
		Model other = GameWorld.getModel(peerId);
		GameStartTest.waitFor("its walk", () -> other.getGx() == 4 && other.getGy() == 9);
		tap(4, 9);
		GameStartTest.waitFor("its menu", () -> UIHandler.getTopUI() != null && UIHandler.getTopUI().getType() == UIHandler.TYPE_CHOICE_MENU);
		// The six downward presses count entries in the player menu's order, so a change in that
		// order needs a change here.
		for (int i = 0; i < 6; i++) {
			GameCanvas.instance.keyPressed(-2);
		}
		GameCanvas.instance.keyPressed(-5); // "Danh thiếp": its sheet on the photo tab
		GameStartTest.waitFor("its card", () -> UIHandler.getUIByType(3) != null
				&& ((com.hz.actor.Player) UIHandler.getUIByType(3).getFrameContainer().getObj()).getId() == peerId);
		UIHandler card = UIHandler.getUIByType(3); // his album is for viewing: no "+ Chụp", no "Đổi"
		GameStartTest.waitFor("his album", () -> card.getGWidgetByEventType(3302) != null);
		com.hz.gui.GContainer slot = (com.hz.gui.GContainer) ((com.hz.gui.GWindow) card.getGWidgetByEventType(3302)).getJavaChild(0);
		assertFalse(slot.getJavaChildByEvent(3304).isShow());
		assertFalse(card.getGWidgetByEventType(3307).isShow());
		closeAll();
	}

	@Test
	public void c_theTeleportsJumpToTheSecondMapAndBack() throws Exception {
		NPC gate = GameWorld.getNpcByID(105);
		tap(gate.getGx(), gate.getGy());
		GameStartTest.waitFor("the second map", () -> GameCanvas.gStage == 20 && GameWorld.getCurMapID() == 2);
		// Models belong to a map: leaving map 1 drops the peer's model.
		assertNull("the other player stays behind", GameWorld.getModel(peerId));
		assertEquals(1, GameWorld.getNPCList().length);
		GameCanvas.instance.keyPressed(53); // key 5 beside the way back
		GameStartTest.waitFor("back", () -> GameCanvas.gStage == 20 && GameWorld.getCurMapID() == 1);
		// The way back puts the guest at column 17.
		assertEquals(17, GameWorld.myPlayer.getGx());
		// Re-entering map 1 brings the peer's model back.
		GameStartTest.waitFor("the other player again", () -> GameWorld.getModel(peerId) != null);
	}

	@Test
	public void d_aSafeLockGuardsTheTeleportToAPlayer() throws Exception {
		systemMenu(18); // "Cài khóa an toàn"
		TestGame.fill(GameForm.TYPE_SAFELOCK_SET, "2468");
		GameStartTest.waitFor("set", () -> UIHandler.getTopUI() != null);
		closeAll();

		Model other = GameWorld.getModel(peerId);
		flyTo(other);
		// A wrong code: after a second's wait the guest must not be standing on the peer's cell.
		TestGame.fill(GameForm.TYPE_SAFELOCK_VERIFY, "1111");
		Thread.sleep(1000);
		assertTrue("refused", GameWorld.myPlayer.getGx() != other.getGx() || GameWorld.myPlayer.getGy() != other.getGy());
		// The count of item 2002 after the refusal is the baseline; the successful teleport must
		// use exactly one.
		int charms = GameWorld.myPlayer.getItemNumByIdInBag(2002);
		closeAll();

		flyTo(other);
		TestGame.fill(GameForm.TYPE_SAFELOCK_VERIFY, "2468");
		GameStartTest.waitFor("beside the player", () -> GameWorld.myPlayer.getGx() == other.getGx() && GameWorld.myPlayer.getGy() == other.getGy());
		assertEquals(charms - 1, GameWorld.myPlayer.getItemNumByIdInBag(2002));

		systemMenu(20); // "Hủy khóa an toàn": the next teleport asks no code
		TestGame.fill(GameForm.TYPE_SAFELOCK_REMOVE, "2468");
		GameStartTest.waitFor("removed", () -> UIHandler.getTopUI() != null);
		closeAll();
		// Clears the cached verification so that doSafeLockVerify decides afresh; with the lock
		// removed, it passes without asking.
		SafeLock.verified = false;
		assertTrue(SafeLock.doSafeLockVerify());
	}

	@Test
	public void e_aLostBattleEndsRevivedOnTheRebornMap() throws Exception {
		closeAll();
		tap(GameWorld.getNpcByID(105).getGx(), GameWorld.getNpcByID(105).getGy());
		GameStartTest.waitFor("the second map", () -> GameCanvas.gStage == 20 && GameWorld.getCurMapID() == 2);
		// Each round starts battle 10001 and presses confirm whenever a UI is open, for up to 3000
		// waits of 20 ms or until the stage is back to 20; the loop ends only once a loss has
		// moved the guest off map 2.
		while (GameWorld.getCurMapID() == 2) { // the server's two slimes, fought until they win
			GameWorld.toBattle(10001, false);
			GameStartTest.waitFor("a battle", () -> GameCanvas.battle != null);
			for (int i = 0; i < 3000 && GameCanvas.gStage != 20; i++) {
				if (UIHandler.getTopUI() != null) {
					GameCanvas.instance.keyPressed(-5); // attack, the first slime
				}
				Thread.sleep(20);
			}
		}
		GameStartTest.waitFor("the reborn map", () -> GameCanvas.gStage == 20 && GameWorld.getCurMapID() == 1);
		// The guest comes back with full hp.
		assertEquals(GameWorld.myPlayer.hpMax, GameWorld.myPlayer.hp);
	}

	@Test
	public void f_aGuestAtLevelFiveIsAskedToMakeANamedAccount() throws Exception {
		closeAll();
		assertTrue("the enter-game data marks a guest", GameWorld.myPlayer.isTourist());
		// The level is set locally; pressing '1' as a level-5 guest must bring up the area-message
		// prompt before the sheet.
		GameWorld.myPlayer.setLevel((byte) 5);
		GameCanvas.instance.keyPressed(49); // '1': the attribute sheet, but first the prompt
		GameStartTest.waitFor("the prompt", () -> UIHandler.getTopUI() != null && UIHandler.getTopUI().getType() == UIHandler.TYPE_AREA_MSG);
		closeAll();
	}

	@Test
	public void g_aPlayerWhoLogsOutLeavesTheMap() throws Exception {
		GameStartTest.waitFor("the other player", () -> GameWorld.getModel(peerId) != null);
		peer.call(MsgHandler.createPlayerLoginOutMsg((byte) 1)); // "Chọn nhân vật"
		// The peer's own logout must make the client drop its model from the map.
		GameStartTest.waitFor("he left", () -> GameWorld.getModel(peerId) == null);
	}

	/** The world menu's "Hệ thống", then its entry n. */
	static void systemMenu(int n) throws InterruptedException {
		// Opens the world menu, then presses down once for each label before "Hệ thống" in
		// WorldPanel.MENU_LABELS, so the menu on screen must follow that array's order.
		GameCanvas.instance.keyPressed(-6);
		Thread.sleep(300);
		for (int i = 0; !"Hệ thống".equals(WorldPanel.MENU_LABELS[i]); i++) {
			GameCanvas.instance.keyPressed(-2);
		}
		GameCanvas.instance.keyPressed(-5);
		Thread.sleep(300);
		// n downward presses and a confirm pick entry n, counted from 0.
		for (int i = 0; i < n; i++) {
			GameCanvas.instance.keyPressed(-2);
		}
		GameCanvas.instance.keyPressed(-5);
	}

	/** Touches the player and picks "Dịch chuyển tới" in its menu. */
	static void flyTo(Model other) throws InterruptedException {
		tap(other.getGx(), other.getGy());
		GameStartTest.waitFor("its menu", () -> UIHandler.getTopUI() != null && UIHandler.getTopUI().getType() == UIHandler.TYPE_CHOICE_MENU);
		// The teleport entry sits two places down in the player menu.
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-2);
		GameCanvas.instance.keyPressed(-5);
	}

}
