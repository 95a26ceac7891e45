package com.hz.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.hz.main.GameText;

public class UIActionTest {

	@After
	public void tearDown() {
		UIHandler.closeAllUI();
	}

	@Test
	public void alertClosesOnItsButtonAndOnBack() {
		UIHandler first = UIHandler.alertMessage("Thông báo", "một");
		UIHandler second = UIHandler.alertMessage("hai");
		assertSame(UIAction.getUIActionInstance(), second.getListener());
		second.handleKey(-5);
		assertSame(first, UIHandler.getTopUI());
		first.handleKey(-7);
		assertFalse(UIHandler.hasUI());
	}

	@Test
	public void areaWindowCloseEntryClosesOnlyItself() {
		UIHandler screen = new UIHandler(2);
		screen.show();
		Vector events = new Vector();
		events.addElement(new Integer(-1));
		UIHandler win = UIHandler.createAreaMessageWin("?", new String[] { GameText.getText(4) }, events,
				UIAction.getUIActionInstance(), (byte) 25, screen);
		assertSame(win, UIHandler.getTopUI());
		win.handleKey(-5);
		assertTrue(UIHandler.hasUI());
		assertSame(screen, UIHandler.getTopUI());
	}
}
