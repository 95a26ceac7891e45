/*
 * Tests money checks and updates against the shared GameWorld.myPlayer, which each test installs
 * and the teardown clears.
 */
package com.hz.actor;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.hz.main.GameWorld;

/** The local player's money checks and updates. */
public class ModelTest {

	/**
	 * Clears the shared local player so one test's money does not reach another.
	 */
	@After
	public void clear() {
		GameWorld.myPlayer = null;
	}

	private static Player me(int m1, int m2, int m3) {
		Player p = new Player();
		p.money1 = m1;
		p.money2 = m2;
		p.money3 = m3;
		GameWorld.myPlayer = p;
		return p;
	}

	@Test
	public void enoughMoneyChecksEachPositiveAmountAgainstItsOwnMoney() {
		me(10, 0, 50);
		assertTrue(Model.checkEnoughMoney(10, 0, 50, false));
		// A negative amount is not compared, so it passes although money2 is 0.
		assertTrue(Model.checkEnoughMoney(0, -5, 50, false));
		assertFalse(Model.checkEnoughMoney(11, 0, 0, false));
		// KNB does not stand in for missing Lá
		assertFalse(Model.checkEnoughMoney(0, 1, 0, false));
		GameWorld.myPlayer = null;
		// With no local player the check fails, even for zero amounts.
		assertFalse(Model.checkEnoughMoney(0, 0, 0, false));
	}

	@Test
	public void setPlayerMoneyTakesTheTotalsAndListsOnlyTheChanges() {
		Player p = me(10, 20, 30);
		StringBuffer sb = new StringBuffer();
		// Arguments are new totals, not deltas: 20 to 25 is listed as +5 and 30 to 0 as -30, while
		// the unchanged money1 is left out.
		Model.setPlayerMoney(10, 25, 0, sb);
		assertEquals(25, p.get(12));
		assertEquals(0, p.get(13));
		String s = sb.toString();
		assertTrue(s, s.indexOf("L\u00e1 +5") >= 0 && s.indexOf("B\u1ea1c -30") >= 0);
		assertEquals(-1, s.indexOf("KNB"));
	}
}
