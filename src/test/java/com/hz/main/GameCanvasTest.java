/*
 * Drives GameCanvas.logic() by hand on the TestDevice. Stage changes queue in
 * GameWorld.globalControlList, and logic() applies them only when they reach the head of that
 * queue. A key goes to the topmost UI when one is open, and otherwise to the player on the map.
 * Every static the canvas touches is reset before and after each test.
 */
package com.hz.main;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hz.actor.Player;
import com.hz.common.TestDevice;
import com.hz.map.GameMap;
import com.hz.ui.UIHandler;

/** The canvas loop: stage changes through the control queue, and where a frame's input goes. */
public class GameCanvasTest {
	GameCanvas canvas;

	@BeforeClass
	public static void device() throws Exception {
		TestDevice.init();
	}

	@Before
	public void canvas() {
		GameWorld.globalControlList.removeAllElements();
		GameStore.isFirstStartReported = true; // no first-start report: no server here
		canvas = new GameCanvas(); // queues the login stage 5
		// One tick applies the queued login change.
		canvas.logic();
		assertEquals(5, GameCanvas.gStage);
	}

	@After
	public void clear() {
		UIHandler.closeAllUI();
		GameWorld.globalControlList.removeAllElements();
		GameWorld.myPlayer = null;
		GameWorld.gameMap = null;
		GameStore.setGuideSetting(false, 2);
		GameCanvas.instance = null;
	}

	@Test
	public void stageChangesRunThroughTheControlQueue() {
		GameWorld.changeStage(8);
		GameWorld.changeStage(13); // replaces the queued change
		canvas.logic();
		assertEquals(13, GameCanvas.gStage);
		canvas.logic(); // stage 13 goes back to the world
		assertEquals(20, GameCanvas.gStage);
		assertNotNull(WorldPanel.gameworldPanelUI);

		// only the head of the queue runs: the stage waits for a battle effect to end
		GameWorld.addGlobelControl(Control.createBattleTargetEffect(0, -5, 2, 0));
		GameWorld.changeStage(30);
		// The effect holds the head of the queue for EFFECT_FRAMES ticks, so stage 30 runs on the
		// tick after that and leaves the queue empty.
		for (int i = 0; i < Control.EFFECT_FRAMES; i++) {
			canvas.logic();
			assertEquals(20, GameCanvas.gStage);
		}
		canvas.logic();
		assertEquals(30, GameCanvas.gStage);
		assertTrue(GameWorld.globalControlList.isEmpty());
	}

	@Test
	public void keysGoToTheTopUIElseToTheWorld() {
		Player me = new Player();
		me.setPosition(1, 1);
		GameWorld.myPlayer = me;
		GameWorld.gameMap = new GameMap(1, "m", 5, 5, null);
		GameStore.setGuideSetting(true, 2); // no tutorial
		GameWorld.changeStage(20);
		canvas.logic();

		canvas.keyPressed(-4); // right
		// Movement is spread over ticks, and 20 ticks carry the player one cell, from gx 1 to 2.
		for (int i = 0; i < 20; i++) {
			canvas.logic();
		}
		assertEquals(2, me.getGx());

		UIHandler.alertMessage("x");
		canvas.keyPressed(-4);
		for (int i = 0; i < 20; i++) {
			canvas.logic();
		}
		assertEquals("the UI took the key", 2, me.getGx());
	}
}
