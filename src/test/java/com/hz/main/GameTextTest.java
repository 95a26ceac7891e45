/*
 * Checks GameText.getText lookups by index, and that index 1 and an index far past the table both
 * give an empty string.
 */
package com.hz.main;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameTextTest {
	@Test
	public void tableLineIsTextNumber() {
		assertEquals("Quay lại", GameText.getText(4));
		assertEquals("Thông báo", GameText.getText(15));
		assertTrue(GameText.getText(177).indexOf("%U") >= 0);
		assertEquals("", GameText.getText(1));
		assertEquals("", GameText.getText(100000));
	}
}
