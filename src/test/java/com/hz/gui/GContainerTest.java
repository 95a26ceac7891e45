/*
 * Checks GContainer's tree of widgets: finding a child by event type at any depth, deep cloning,
 * and hit testing that respects bounds, visibility and the window's scrolling. frame builds a
 * 200x200 container holding a 100x50 window at (10, 20). The window has four rows 20 high, each
 * with a text label and a "+" label.
 */
package com.hz.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class GContainerTest {

	/** frame > list window 35 > rows (36) > labels 3102 and "+" 18. */
	private static GContainer frame() {
		GContainer frame = new GContainer();
		frame.setBounds(0, 0, 200, 200);
		GWindow win = new GWindow();
		win.setBounds(10, 20, 100, 50);
		win.setEventType(35);
		frame.add(win);
		for (int i = 0; i < 4; i++) {
			GContainer row = new GContainer();
			row.setBounds(0, 0, 100, 20);
			row.setEventType(36);
			row.setObj(new Integer(i));
			GLabel text = new GLabel();
			text.setBounds(0, 0, 60, 20);
			text.setEventType(3102);
			text.setText("row " + i);
			row.add(text);
			GLabel plus = new GLabel();
			plus.setBounds(80, 0, 20, 20);
			plus.setEventType(18);
			row.add(plus);
			win.add(row);
		}
		return frame;
	}

	@Test
	public void childByEventIsFoundThroughNesting() {
		GContainer frame = frame();
		// getJavaChildByEvent searches nested children and returns the first match, or null when
		// there is none.
		GWindow win = (GWindow) frame.getJavaChildByEvent(35);
		GWidget plus = frame.getJavaChildByEvent(18);
		assertSame(((GContainer) win.getJavaChild(0)).getJavaChild(1), plus);
		// getParentWindow walks up past the row to the window.
		assertSame(win, plus.getParentWindow());
		assertNull(frame.getJavaChildByEvent(99));
	}

	@Test
	public void cloneIsIndependent() {
		GContainer frame = frame();
		GWindow win = (GWindow) frame.getJavaChildByEvent(35);
		GContainer row = (GContainer) win.getJavaChild(0);
		// The clone has no parent and holds its own children, so changing its label, obj or event
		// types leaves the original row untouched.
		GContainer copy = (GContainer) row.getClone();
		assertNotSame(row, copy);
		assertNull(copy.getParent());
		GLabel text = (GLabel) copy.getJavaChildByEvent(3102);
		assertNotSame(row.getJavaChildByEvent(3102), text);
		assertSame(copy, text.getParent());
		text.setText("changed");
		copy.setObj("other");
		copy.getJavaChildByEvent(18).setEventType(19);
		assertEquals("row 0", ((GLabel) row.getJavaChildByEvent(3102)).getText());
		assertEquals(new Integer(0), row.getObj());
		assertNotNull(row.getJavaChildByEvent(18));
		// a cloned window keeps its focus on its own copy of the row
		win.setFocus(2);
		GWindow winCopy = (GWindow) win.getClone();
		// The copy's focus points at its own row 2, and clearing the copy leaves the original's
		// four rows.
		assertSame(winCopy.getJavaChild(2), winCopy.focusWidget);
		winCopy.clear();
		assertEquals(4, win.getChildNum());
	}

	@Test
	public void pointerHitsDeepestWidgetInView() {
		GContainer frame = frame();
		GWindow win = (GWindow) frame.getJavaChildByEvent(35);
		// row 1 is at y 20 + 22; its "+" at x 10 + 80
		GWidget hit = frame.searchPressGWidget(95, 45);
		// The point 95, 45 lies 5 and 3 pixels inside that "+", the deepest widget there.
		assertEquals(18, hit.getEventType());
		assertSame(win.getJavaChild(1), hit.getParent());
		// A hidden widget is skipped, so the hit falls back to its row.
		hit.setShow(false);
		assertSame(win.getJavaChild(1), frame.searchPressGWidget(95, 45));
		// row 3 (y 66..86) lies below the window until it is scrolled into view
		assertNull(frame.searchPressGWidget(20, 20 + 70));
		// Focusing row 3 scrolls it into view, so y 60 inside the window now hits it.
		win.setFocus(3);
		assertEquals(3, ((Integer) frame.searchPressGWidget(20, 20 + 40).getParent().getObj()).intValue());
		// A point outside the window hits nothing.
		assertNull(frame.searchPressGWidget(150, 150));
	}
}
