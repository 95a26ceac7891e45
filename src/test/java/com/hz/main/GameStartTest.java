/*
 * Boots the whole MIDlet with microemulator's Headless launcher and plays it with key presses. The
 * game runs on its own threads, so the test thread polls static game state. The StubServer's port
 * reaches the game through the server-port system property, which must be set before Headless.main
 * starts the MIDlet.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import com.hz.battle.Battle;

import stubserver.StubServer;

/**
 * The start: the MIDlet under the emulator's headless device, against the stand-in server, from the
 * login menu through register (GameForm TYPE_REGISTER and GameWorld's login code), the server line,
 * the character list and a new character named in GameForm TYPE_PLAYER_NAME, to the world stage;
 * then a walk to the start map's monster, its local battle won with the battle menu, and back.
 */
public class GameStartTest {
	static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new StubServer(0);
		server.start();
		System.setProperty("server-port", String.valueOf(server.getPort()));
		// The record store is kept in memory, so no saved account carries over between runs. The
		// game classes load from the system class loader, so the test reads the same static fields
		// the game writes.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.hz.GameMIDlet" });
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	/**
	 * Polls c every 50 ms for up to 200 tries, about ten seconds. It then asserts c once more, so
	 * a timeout fails with the what message.
	 */
	static void waitFor(String what, Check c) throws InterruptedException {
		for (int i = 0; i < 200 && !c.ok(); i++) {
			Thread.sleep(50);
		}
		assertTrue(what, c.ok());
	}

	interface Check {
		boolean ok();
	}

	@Test
	public void registersAndReachesTheWorld() throws Exception {
		waitFor("login menu", () -> GameCanvas.instance != null && GameCanvas.gStage == 5);
		GameCanvas.instance.keyPressed(-2); // down to "register"
		GameCanvas.instance.keyPressed(-5);
		waitFor("register form", () -> GameForm.currentForm != null);
		GameForm form = GameForm.currentForm;
		assertEquals(GameForm.TYPE_REGISTER, form.getType());
		((TextField) form.get(0)).setString("starter01");
		((TextField) form.get(1)).setString("secret01");
		// Fires the form's OK command directly rather than pressing a key on the form.
		form.commandAction(form.cmdOK, form);
		waitFor("server lines", () -> GameCanvas.gStage == 8);
		GameCanvas.instance.keyPressed('1');
		waitFor("character list", () -> topUI() != null);
		GameCanvas.instance.keyPressed(-5); // "create a character"
		// Gives the sex choice time to open before the next select key.
		Thread.sleep(300);
		GameCanvas.instance.keyPressed(-5); // the first sex
		waitFor("name form", () -> GameForm.currentForm != null);
		form = GameForm.currentForm;
		assertEquals(GameForm.TYPE_PLAYER_NAME, form.getType());
		((TextField) form.get(0)).setString("Hero");
		form.commandAction(form.cmdOK, form);
		waitFor("world", () -> GameCanvas.gStage == 20 && GameWorld.myPlayer != null);
		assertEquals("starter01", GameWorld.username);
		assertEquals("Hero", GameWorld.myPlayer.name);
		assertNotNull(GameWorld.gameMap);

		// walk down to the start map's monster (2 cells below; group 1 of monster 9001), closing the
		// new player's guide notes and the login reward's ask on the way: a local battle
		for (int i = 0; i < 30 && GameCanvas.gStage == 20; i++) {
			// While a UI is on top, -7 closes it; otherwise -2 steps one cell down. The loop ends
			// as soon as the stage leaves 20.
			GameCanvas.instance.keyPressed(topUI() != null ? -7 : -2);
			Thread.sleep(300);
		}
		waitFor("battle", () -> GameCanvas.gStage == 30 && GameCanvas.battle != null);
		Battle battle = GameCanvas.battle;
		// Battle.ENEMY_START indexes the first enemy, whose id is the monster's 9001.
		assertEquals(9001, battle.getPlayer(Battle.ENEMY_START).id);
		// "attack", then the monster, until the fight is over
		for (int i = 0; i < 100 && GameCanvas.gStage == 30; i++) {
			GameCanvas.instance.keyPressed(-5);
			Thread.sleep(150);
		}
		waitFor("back in the world", () -> GameCanvas.gStage == 20);
		assertEquals(Battle.RESULT_WIN, battle.battleResult);
	}

	/**
	 * Returns the topmost UI, or null when none is open. The waits use it to tell an open dialog
	 * from the bare world.
	 */
	static Object topUI() {
		return com.hz.ui.UIHandler.getTopUI();
	}
}
