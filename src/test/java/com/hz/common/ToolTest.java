/*
 * Checks Tool's static helpers: bit masks, lenient number parsing and formatting, the inclusive
 * range of rand, menu and event vectors kept side by side, and phone validation that gives a
 * reason.
 */
package com.hz.common;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ToolTest {
	@Test
	public void bitsAreMasks() {
		// setBit ORs the mask in when true and clears it when false. Here 2048 | 4 is set, and
		// clearing 2048 then leaves 4.
		int flags = Tool.setBit(true, 2048, 0);
		flags = Tool.setBit(true, 4, flags);
		assertTrue(Tool.isBit(2048, flags));
		assertFalse(Tool.isBit(8, flags));
		assertEquals(4, Tool.setBit(false, 2048, flags));
	}

	@Test
	public void numbers() {
		assertEquals(12, Tool.parseInt(" 12 ", 0));
		assertEquals(7, Tool.parseInt("x", 7));
		// The byte 200 is stored as -56, and byte2short reads it back unsigned as 200.
		assertEquals(200, Tool.byte2short((byte) 200));
		// 90 + 50 = 140, which is capped at the upper bound of 100.
		assertEquals(100, Tool.sumValue(90, 50, 0, 100));
		assertEquals("1.5", Tool.getPointValue(15, 1));
		assertEquals("-0.5", Tool.getPointValue(-5, 1));
		assertEquals("9999", Tool.getMoneyText(9999, 1));
		// Amounts of 10000 and above are shown in units of 10000 with one decimal, so 123456
		// becomes 12.3 vạn. Below that, the plain number is kept.
		assertEquals("12.3 vạn", Tool.getMoneyText(123456, 1));
		assertEquals("1 vạn", Tool.getMoneyText(10000, 1));
	}

	@Test
	public void randIncludesBothEnds() {
		boolean low = false, high = false;
		// With 500 draws from three values, missing either end is practically impossible.
		for (int i = 0; i < 500; i++) {
			int r = Tool.rand(0, 2);
			assertTrue(r >= 0 && r <= 2);
			low |= r == 0;
			high |= r == 2;
		}
		assertTrue(low && high);
	}

	@Test
	public void choiceMenuKeepsListsAligned() {
		Vector menu = new Vector(), events = new Vector();
		// A null label with event -1 still takes a slot, so both vectors keep the same length.
		Tool.addChoiceMenu(menu, null, events, -1);
		Tool.addChoiceMenu(menu, "Xem", events, 30051);
		assertArrayEquals(new String[] { null, "Xem" }, Tool.getStringArrayByVector(menu));
		assertEquals(new Integer(30051), events.elementAt(1));
		assertTrue(Tool.isArrayIndexOutOfBounds(2, menu));
		assertFalse(Tool.isArrayIndexOutOfBounds(1, new int[2]));
		assertTrue(Tool.isArrayIndexOutOfBounds(0, (String[]) null));
	}

	@Test
	public void phoneCheckGivesReason() {
		StringBuffer err = new StringBuffer();
		assertTrue(Tool.isPhoneString("0912345678", err));
		assertFalse(Tool.isPhoneString("09a", err));
		assertTrue(err.length() > 0);
	}
}
