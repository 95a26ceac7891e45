/*
 * Checks GWindow's key focus and scrolling. The list helper stacks 20-high labels in a window 50
 * high. Each test presses key codes (-1 up, -2 down, -4 right) and reads focusIndex, focusWidget
 * and the scroll bar's position. The grid test uses 20x20 icons in a 70-wide window. The asserted
 * moves (1 down to 4, 5 up to 2) show three icons to a row, so up and down there move by a whole
 * row.
 */
package com.hz.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class GWindowTest {

	/**
	 * Every row is given y 0. The positions asserted below come from the window's own layout when
	 * add is called, and the 66 quoted for row 3 implies a 22-pixel step per row.
	 */
	private static GWindow list(int rows) {
		GWindow win = new GWindow();
		win.setBounds(0, 0, 100, 50);
		for (int i = 0; i < rows; i++) {
			GLabel row = new GLabel();
			row.setBounds(0, 0, 100, 20);
			row.setEventType(100 + i);
			win.add(row);
		}
		return win;
	}

	@Test
	public void keysMoveFocusAndScrollItIntoView() {
		GWindow win = list(5);
		win.setFirstFocus();
		assertEquals(0, win.focusIndex);
		for (int i = 0; i < 3; i++) {
			// Each press returns true while focus can still move; three presses take focus from 0
			// to 3.
			assertTrue(win.keyPressed(-2));
		}
		assertEquals(3, win.getFocusIndex());
		assertSame(win.getJavaChild(3), win.focusWidget);
		// row 3 spans y 66..86 in a window 50 high: scrolled so its bottom is the window's
		assertEquals(36, win.getScrollBar().getScrollPos());
		// Scroll pos 36 is 86 minus 50. The row's absolute y is its laid-out 66 minus 36, which is
		// 30.
		assertEquals(30, win.focusWidget.getAbsY());
		assertTrue(win.keyPressed(-2));
		// From row 4, the last row, down returns false. Right also returns false, since a single
		// column has nothing beside the focus.
		assertFalse(win.keyPressed(-2));
		assertFalse(win.keyPressed(-4));
		for (int i = 0; i < 4; i++) {
			win.keyPressed(-1);
		}
		assertEquals(0, win.focusIndex);
		// Four presses of up bring focus back to row 0, and the view scrolls back to the top.
		assertEquals(0, win.getScrollBar().getScrollPos());
	}

	@Test
	public void focusSkipsUnfocusableAndRestoresAfterRebuild() {
		GWindow win = list(4);
		((GWidget) win.children.elementAt(0)).setEnableFocus(false);
		win.setFirstFocus();
		// Row 0 is not focusable, so setFirstFocus passes over it.
		assertSame(win.getJavaChild(1), win.focusWidget);
		win.setFocus(2);
		assertSame(win.getJavaChild(3), win.focusWidget);
		int saved = win.focusIndex;
		int sy = win.getScrollBar().getScrollPos();
		win.clear();
		// clear drops the focused widget along with the rows.
		assertNull(win.focusWidget);
		for (int i = 0; i < 2; i++) {
			GLabel row = new GLabel();
			row.setBounds(0, 0, 100, 40);
			win.add(row);
		}
		// fewer rows: the saved focus and scroll are kept within what is there now
		win.setPrevFocus(saved);
		win.setChildrenOffset(0, -sy);
		assertEquals(1, win.focusIndex);
		// Two 40-high rows with the 2-pixel gap end at y 82. The scroll is held at 82 - 50 = 32,
		// and the saved focus at the last row, index 1.
		assertEquals(32, win.getScrollBar().getScrollPos());
	}

	@Test
	public void gridMovesByRowAndColumn() {
		GWindow win = new GWindow();
		win.setBounds(0, 0, 70, 100);
		for (int i = 0; i < 6; i++) {
			GIcon slot = new GIcon();
			slot.setBounds(0, 0, 20, 20);
			win.add(slot);
		}
		// Two rows of 20-high icons fit in the 100-high window, so no scroll bar is made.
		assertNull(win.getScrollBar());
		win.setFocus(1);
		assertTrue(win.keyPressed(-2));
		assertEquals(4, win.focusIndex);
		assertTrue(win.keyPressed(-4));
		assertEquals(5, win.focusIndex);
		assertFalse(win.keyPressed(-4));
		assertTrue(win.keyPressed(-1));
		assertEquals(2, win.focusIndex);
	}
}
